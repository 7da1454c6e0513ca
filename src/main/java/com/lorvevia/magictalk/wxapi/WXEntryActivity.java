package com.lorvevia.magictalk.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * The page WeChat answers to after a WeChat sign-in or share. {@link #bindWechatState} tells
 * whether the sign-in was started to bind WeChat to the account (my account page) rather than to log in.
 * The WeChat SDK isn't part of this build, so no answer ever arrives: the page closes at once.
 */
public class WXEntryActivity extends Activity {

    public static boolean bindWechatState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
