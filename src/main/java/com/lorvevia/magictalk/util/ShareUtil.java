/*
 * Builds a Share model from the given title, moment title, content, image URL and link, then shows
 * a ShareBottomPop dialog that offers only the WECHAT and MOMNET targets. The dialog is subclassed
 * inline. Each share action runs the base dialog behaviour first, then checks that WeChat is
 * installed, and only then reads the network state.
 */
package com.lorvevia.magictalk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.lorvevia.magictalk.data.Share;
import com.lorvevia.magictalk.util.share.WeChatClient;
import com.lorvevia.magictalk.view.ShareBottomPop;

import java.util.ArrayList;
import java.util.List;

public class ShareUtil {

    public static void onShare(Activity mActivity, String shareUrl,String coverImg, String shareTitle, String momentTitle, String shareContent, String shareId, String analyticType) {

        Share share = new Share();
        share.setTitle(shareTitle);
        share.setMomentTitle(momentTitle);
        share.setContent(shareContent);
        share.setImageUrl(coverImg);
        share.setUrl(shareUrl);
        // These two entries are the only targets handed to the dialog.
        List<ShareBottomPop.Target> shareList = new ArrayList<>();
        shareList.add(ShareBottomPop.Target.WECHAT);
        shareList.add(ShareBottomPop.Target.MOMNET);

        // shareId goes straight to the dialog along with the share model and target list.
        Dialog mShareDialog = new ShareBottomPop(false, mActivity, share, shareList, shareId, new ShareBottomPop.IShareClickListener() {
            @Override
            public void onShareClick() {
            }
        }) {
            @Override
            public void shareToMoment(View view) {
                // super runs before the install check, so the base share behaviour is attempted
                // whether or not WeChat is present. The check only decides whether the rest of
                // this override runs.
                super.shareToMoment(view);
                if (!WeChatClient.getInstance(mActivity).isWXAppInstalled()) {
                    return;
                }
                // Network state is read only after the WeChat install check passes.
                boolean isNetworkError = Utility.isNetWorkError(mActivity);
                if (isNetworkError) {
                }
            }

            @Override
            public void shareToWechat(View view) {
                // Follows the same order as shareToMoment: the base behaviour first, then the
                // install check, then the network read.
                super.shareToWechat(view);
                if (!WeChatClient.getInstance(mActivity).isWXAppInstalled()) {
                    return;
                }
                boolean isNetworkError = Utility.isNetWorkError(mActivity);
                if (isNetworkError) {
                }
            }
        };

        mShareDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        // The show listener is set before show() so that it is already in place when the dialog
        // appears.
        mShareDialog.show();


    }

}
