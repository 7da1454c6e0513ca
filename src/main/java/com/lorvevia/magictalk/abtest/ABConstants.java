/*
 * Holds one public constant string, produced by StringDecryptor when the class loads.
 */
package com.lorvevia.magictalk.abtest;

import app.StringDecryptor;

public class ABConstants {
    public static final String BANNER_AD_CLOSE_TEST_KEY = StringDecryptor.decrypt("");
}
