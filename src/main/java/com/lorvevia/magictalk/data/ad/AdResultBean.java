/*
 * Mutable wrapper around one SdkConfigBean, which is null until set.
 */
package com.lorvevia.magictalk.data.ad;

public class AdResultBean {
    private SdkConfigBean sdkConfigBean;

    public SdkConfigBean getSdkConfigBean() {
        return sdkConfigBean;
    }

    public void setSdkConfigBean(SdkConfigBean sdkConfigBean) {
        this.sdkConfigBean = sdkConfigBean;
    }
}
