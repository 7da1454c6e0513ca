/*
 * A small tool screen with two buttons wired through ButterKnife. One raises the stored play
 * counter by 100 and the other clears the cache. Each handler first disables the pressed button
 * for one second.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;

import app.AppPreferences;
import app.StringDecryptor;

public class ConsoleActivity extends UIBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_console);
        ButterKnife.bind(this);
        // Shows the top bar's back button.
        setBackButton(true);
    }

    @OnClick(R.id.add_play_counts)
    public void addCounts(View view) {
        Utility.disableFor1Second(view);
        //播放计数增加100次
        long counter = AppPreferences.getInstance(this).getCounter();
        AppPreferences.getInstance(this).setCounter(counter + 100);
        ToastUtils.showShort(StringDecryptor.decrypt(""));
    }

    @OnClick(R.id.clean_cache)
    public void cleanCache(View view) {
        Utility.disableFor1Second(view);
        //清除缓存
        Utility.cleanCache();
    }
}
