// Stand-in for Matisse's com.zhihu.matisse.internal.entity.IncapableCause (not served by any registry).
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    public static final int TOAST = 0;

    private final int form;
    private final String message;

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }

    public int getForm() {
        return form;
    }

    public String getMessage() {
        return message;
    }
}
