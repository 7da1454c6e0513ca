// Stand-in for the GeYan one-tap sign-in SDK's com.g.gysdk.GyErrorCode (not served by any registry).
package com.g.gysdk;

public enum GyErrorCode {
    LOGIN_PAGE_DISMISSED(30010);

    public final int value;

    GyErrorCode(int value) {
        this.value = value;
    }
}
