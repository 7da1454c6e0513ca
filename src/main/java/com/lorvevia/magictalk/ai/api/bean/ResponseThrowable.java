/*
 * Checked exception that wraps a cause Throwable together with an int code.
 */
package com.lorvevia.magictalk.ai.api.bean;

/**
 * 异常信息处理类
 */

public class ResponseThrowable extends Exception {

    public int code;
    public String message;

    public ResponseThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
