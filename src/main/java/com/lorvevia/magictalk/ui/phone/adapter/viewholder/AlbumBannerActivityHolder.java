/*
 * Shows a floating activity banner in an album list, set up from a key passed to bind, using the
 * fixed layout item_album_banner_activity.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.view.pop.FloatBannerView;

public class AlbumBannerActivityHolder extends BaseViewHolder {

    public String configKey;
    public FloatBannerView bannerView;

    public AlbumBannerActivityHolder(@NonNull Context context, ViewGroup parent) {
        super(context, R.layout.item_album_banner_activity, parent);
    }

    @Override
    public void initView(View itemView) {
        bannerView = itemView.findViewById(R.id.item_activity_banner_view);
    }

    /**
     * The key is stored before the check, so configKey holds the last value even when it is empty;
     * a null or empty key hides the banner and skips both initConfig and the listener setup.
     */
    public void bind(String configKey) {
        this.configKey = configKey;

        if (TextUtils.isEmpty(this.configKey)) {
            bannerView.setVisibility(View.GONE);
            return;
        }

        bannerView.initConfig(configKey);
        bannerView.setOnOtherClickListener(new FloatBannerView.OnOtherClickListener() {
            @Override
            public void onClicked() {

            }
        });
    }

}
