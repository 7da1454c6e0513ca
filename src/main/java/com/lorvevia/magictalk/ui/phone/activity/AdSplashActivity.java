/*
 * Shows a borderless full-screen splash that closes itself from onCreate. onCreate sets up the
 * window, binds the views, reads whether it was opened from home and calls init, which marks the
 * views as initialized and calls finishSplash. finishSplash finishes only while resumed is true;
 * otherwise it sets the flag back to true. onPause clears resumed, and onResume calls finishSplash
 * only when no pause came before it. Back and Home key events are consumed.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.BarHide;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.base.AdSplashCancelInterface;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.AppManager;

import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;

public class AdSplashActivity extends UIBaseActivity implements AdSplashCancelInterface {

    /**
     * Intent extra key read in onCreate; when the extra is absent, fromHome defaults to false.
     */
    public static final String fromHomeExtraKey = StringDecryptor.decrypt("");

    @BindView(R.id.img_phone_splash_bg)
    public ImageView mSplashBgImageView;
    @BindView(R.id.img_phone_splash_logo)
    public ImageView mLogo;
    @BindView(R.id.splash_adLogo_layout)
    public RelativeLayout adLogoLayout;

    public boolean fromHome;
    public boolean initialized = false;

    public final String tag = StringDecryptor.decrypt("");

    /**
     * Starts true, so the first finishSplash call, made from onCreate through init, closes the
     * activity at once.
     */
    public boolean resumed = true;

    public final void init() {
        initView();
        finishSplash();
    }

    public final void initView() {
        initialized = true;
    }

    /**
     * Example: with resumed true and the extra set to true, checkHomeAction runs on mActivity and
     * then finish; with the extra absent, only finish runs. With resumed false, nothing closes and
     * the flag is reset.
     */
    public final void finishSplash() {

        if (resumed) {
            if (fromHome) {
                AppManager.getInstance().checkHomeAction(mActivity);
                finish();
            } else {
                finish();
            }
        } else {
            resumed = true;
        }
    }

    /**
     * Returns false; the bars are styled by setupImmersionBar, which onCreate calls itself.
     */
    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    public final void setupImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature throws once content has been added, so any exception is ignored and
        // setup continues.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ignored) {

        }

        // Drops translucency and enables drawing of the bar backgrounds, so the layout extends
        // under the status bar. The status bar is then made transparent.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0);
        }

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_advertisement);
        ButterKnife.bind(this);

        // Must be read before init, so that finishSplash sees the real launch source.
        fromHome = getIntent().getBooleanExtra(fromHomeExtraKey, false);

        setupImmersionBar();
        init();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back and Home instead of passing them to the default key
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {

        super.onPause();
        // Cleared so that the next onResume skips finishSplash.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Trace: pause then resume gives resumed false, so the activity is not finished and the
        // flag is set to true; a resume without a pause before it runs finishSplash.
        if (resumed) {
            finishSplash();
        }

        resumed = true;
    }

}
