/*
 * Turns a raw payment result map into three string fields: a status, a result and a memo. Each
 * field is read back through its getter, and toString prints all three.
 */
package com.lorvevia.magictalk.data;

import android.text.TextUtils;

import app.StringDecryptor;

import java.util.Map;

/**
 * 支付结果封装类
 */
public class PayResult {

    private String result;
    private String resultStatus;
    private String memo;

    public PayResult(Map<String, String> rawResult) {

        // A null map leaves all three fields null instead of failing.
        if (rawResult == null) {
            return;
        }

        // Each key is compared with TextUtils.equals against decoded key names, tested in order.
        // Because of the else-if chain a key sets at most one field, and keys that match none are
        // ignored.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, StringDecryptor.decrypt(""))) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, StringDecryptor.decrypt(""))) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, StringDecryptor.decrypt(""))) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        // Joins the strings returned by decrypt with the status, memo and result in that order;
        // null fields print as null.
        return StringDecryptor.decrypt("") + resultStatus + StringDecryptor.decrypt("")
                + memo + StringDecryptor.decrypt("") + result + StringDecryptor.decrypt("");
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
