/*
 * Shows a test screen. onCreate inflates the layout, sets a pink title and a back icon that
 * finishes the activity, and styles the status bar with ImmersionBar. It then loads one image into
 * iv_test_img through ImageDisplayer.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.ImageDisplayer;

import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;

public class AdTestActivity extends UIBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_test);
        setActivityTitle(StringDecryptor.decrypt(""));
        setActivityTitleColor(getResources().getColor(R.color.pink_80));
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // fitsSystemWindows(true) keeps the content below the status bar. autoDarkModeEnable lets
        // ImmersionBar switch to dark status-bar icons on the white bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoDarkModeEnable(true)
                .flymeOSStatusBarFontColor(R.color.black)
                .init();
        findViewById(R.id.tv_banner_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ImageView testImg=findViewById(R.id.iv_test_img);
        // FIT_XY stretches the image to fill the view, without keeping its aspect ratio.
        ImageDisplayer.displayImageCommon(testImg, StringDecryptor.decrypt(""), ImageView.ScaleType.FIT_XY, true, 0);
    }

}
