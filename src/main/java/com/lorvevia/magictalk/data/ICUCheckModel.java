/*
 * Holds one limit_ctl string, which is null until assigned.
 */
package com.lorvevia.magictalk.data;

public class ICUCheckModel {
    public String limit_ctl;

    public ICUCheckModel() {
    }
}
