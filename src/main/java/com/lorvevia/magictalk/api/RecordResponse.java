/*
 * Response envelope holding a payload, a body-level status and a message; isSuccess accepts status
 * 200 to 299, so an unset 0 fails.
 */
package com.lorvevia.magictalk.api;

import java.io.Serializable;

public class RecordResponse<T> implements Serializable {
    public T record;
    public int status;
    public String message;

    public T getData() {
        return record;
    }

    public String getMessage() {
        return message;
    }


    public boolean isSuccess() {
        return status >= 200 && status <= 299;
    }
}
