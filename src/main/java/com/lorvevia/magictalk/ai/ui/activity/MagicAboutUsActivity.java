/*
 * Shows an about screen: onCreate binds the layout's views, then initView routes both image views'
 * clicks to onClick. The back image closes the activity, while the logo counts taps in clickCount
 * and opens an AppInfoDialog once enough have accumulated.
 */
package com.lorvevia.magictalk.ai.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ai.ui.view.AppInfoDialog;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;

public class MagicAboutUsActivity extends UIBaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_magic_about_back)
    public ImageView iv_magic_about_back;

    @BindView(R.id.iv_magic_logo)
    public ImageView iv_magic_logo;

    private int clickCount = 0;

    private void initView() {
        iv_magic_about_back.setOnClickListener(this);
        iv_magic_logo.setOnClickListener(this);
    }

    private void showAppInfoDialog() {
        AppInfoDialog appInfoDialog = new AppInfoDialog(this);
        appInfoDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_magic_about_back) {
            finish();
        }else if (v.getId() == R.id.iv_magic_logo){
            // Tapping the logo repeatedly opens the app info dialog
            if (clickCount>=5){
                // Taps one to five raise the count from 0 to 5; the sixth tap opens the dialog and
                // resets the count to 0, so another six taps are needed.
                clickCount =0;
                showAppInfoDialog();
            }else{
                clickCount++;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_about_us);
        // Must run after setContentView, which creates the views, and before initView, which
        // dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
    }
}
