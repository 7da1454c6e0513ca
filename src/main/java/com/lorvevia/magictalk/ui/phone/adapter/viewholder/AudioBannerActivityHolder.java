/*
 * Binds a list row that shows a floating activity banner built from a configuration string.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.CategoryTabBean;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.view.pop.FloatBannerView;

import app.StringDecryptor;

public class AudioBannerActivityHolder extends BaseViewHolder {

    public String activityConfig;
    public FloatBannerView bannerView;

    public AudioBannerActivityHolder(@NonNull Context context, ViewGroup parent) {
        super(context, R.layout.item_audio_banner_activity, parent);
    }

    @Override
    public void initView(View itemRoot) {
        bannerView = itemRoot.findViewById(R.id.item_activity_banner_view);
    }

    /**
     * The config is stored in activityConfig before it is tested, so the field always holds the
     * last value bound. A null or empty config hides the banner. Any other config is passed to the
     * banner, which also gets a fresh AudioPathModel with l2 set.
     */
    public void bind(String config, CategoryTabBean model) {
        this.activityConfig = config;
        if (TextUtils.isEmpty(activityConfig)) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.initConfig(activityConfig);
            AudioPathModel pathModel = new AudioPathModel();
            pathModel.l2 = StringDecryptor.decrypt("");
            bannerView.setPathModel(pathModel);
        }
    }
}
