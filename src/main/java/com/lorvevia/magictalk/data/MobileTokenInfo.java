/*
 * Holds the reply to a mobile-number token request: a numeric result code, a message, an operator
 * type, and a nested ResultDataBean with the access code, mobile number, expiry and validity. The
 * outer object and the inner bean each carry their own operatorType, and the two are set
 * independently.
 */
package com.lorvevia.magictalk.data;

import app.StringDecryptor;

public class MobileTokenInfo {

    private int resultCode;
    private String resultMsg;
    private ResultDataBean resultData;
    private String operatorType;

    public String getOperatorType() {
        return operatorType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public ResultDataBean getResultData() {
        return resultData;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public boolean isSuccess() {
        // Only code 0 counts as success; any other value, positive or negative, is a failure. An
        // int that was never filled in also reads 0, so a bean left unset reports success.
        return resultCode == 0;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * A static nested class, so it can be created without an enclosing MobileTokenInfo.
     */
    public static class ResultDataBean {

        private String accessCode;
        private String mobile;
        private String expires;
        private String operatorType;
        /**
         * validity is a long while expires is kept as text; neither is parsed or checked against
         * the other here.
         */
        private long validity;

        public String getAccessCode() {
            return accessCode;
        }

        public String getExpires() {
            return expires;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOperatorType() {
            return operatorType;
        }

        public long getValidity() {
            return validity;
        }

        public void setAccessCode(String accessCode) {
            this.accessCode = accessCode;
        }

        public void setExpires(String expires) {
            this.expires = expires;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setOperatorType(String operatorType) {
            this.operatorType = operatorType;
        }

        public void setValidity(long validity) {
            this.validity = validity;
        }

        @Override
        public String toString() {
            // Joins the strings returned by decrypt with each field in turn. Every string field is
            // followed by a quote character, and the result ends with a closing brace. Null fields
            // appear as the text null.
            return StringDecryptor.decrypt("") +
                    expires + '\'' +
                    StringDecryptor.decrypt("") +
                    accessCode + '\'' +
                    StringDecryptor.decrypt("") +
                    mobile + '\'' +
                    StringDecryptor.decrypt("") +
                    operatorType + '\'' +
                    StringDecryptor.decrypt("") +
                    validity +
                    '}';
        }
    }
}
