/*
 * Builds a bottom sheet whose constructor shows only the entry views for the requested targets.
 * Each share handler checks the network, disables the tapped view, then shares through
 * WeChatClient or copies the share URL. It finishes in onShared, which dismisses the sheet and
 * calls the optional share listener. Cancel and outside taps dismiss the sheet and call their own
 * listeners instead. show places the window at the bottom at full size and drops the dim only when
 * dimEnabled is false.
 */
package com.lorvevia.magictalk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Share;
import com.lorvevia.magictalk.util.AppUtils;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.share.WeChatClient;

import java.util.List;

/**
 * The share sheet at the bottom of the screen: one entry per {@link Target} asked for; a tap shares
 * the {@link Share} through WeChat (friend or moments) or copies its link.
 */
public class ShareBottomPop extends Dialog {

    public enum Target {
        WECHAT, MOMNET, LINK, DOUYIN
    }

    /**
     * Called only after a share or a link copy goes through, never on cancel or on outside taps.
     */
    public interface IShareClickListener {
        void onShareClick();
    }

    public interface OnCancelListener {
        void onDialogCancel();
    }

    public interface OnOutSideListener {
        void onDialogOutSide();
    }

    /**
     * Read in the constructor right after ButterKnife.bind(this), so they must be set by then.
     */
    public View douYin;
    public View moment;
    public View wechat;
    public View link;

    protected final Activity mActivity;
    protected final Share mShare;
    protected final String mShareSource;
    /**
     * Only read by show; the dialog theme is the same either way.
     */
    private final boolean mDimEnabled;
    private final IShareClickListener mShareClickListener;
    private OnCancelListener mOnCancelListener;
    private OnOutSideListener mOnOutSideListener;

    public ShareBottomPop(boolean dimEnabled, Activity activity, Share share, List<Target> targets, String shareSource) {
        this(dimEnabled, activity, share, targets, shareSource, null);
    }

    public ShareBottomPop(boolean dimEnabled, Activity activity, Share share, List<Target> targets, String shareSource,
                          IShareClickListener listener) {
        super(activity, R.style.ZZDialogDimEnabled);
        mActivity = activity;
        mShare = share;
        mShareSource = shareSource;
        mDimEnabled = dimEnabled;
        mShareClickListener = listener;
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_share_bottom_pop);
        ButterKnife.bind(this);
        // Null targets hide all four entries; a target listed twice changes nothing.
        douYin.setVisibility(targets != null && targets.contains(Target.DOUYIN) ? View.VISIBLE : View.GONE);
        moment.setVisibility(targets != null && targets.contains(Target.MOMNET) ? View.VISIBLE : View.GONE);
        wechat.setVisibility(targets != null && targets.contains(Target.WECHAT) ? View.VISIBLE : View.GONE);
        link.setVisibility(targets != null && targets.contains(Target.LINK) ? View.VISIBLE : View.GONE);
    }

    public void setOnCancelListener(OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    public void setOnOutSideListener(OnOutSideListener listener) {
        mOnOutSideListener = listener;
    }

    public void shareToDouYin(View view) {
        dismiss();
    }

    public void shareToMoment(View view) {
        shareToWeChat(view, true);
    }

    public void shareToWechat(View view) {
        shareToWeChat(view, false);
    }

    public void shareToLink(View view) {
        // When offline, shows a toast and returns, leaving the sheet open and the button enabled.
        if (Utility.isNetWorkError(mActivity)) {
            ToastUtils.showShort(mActivity.getString(R.string.net_work_share_button_error_title));
            return;
        }
        Utility.disableFor2Seconds(view);
        try {
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // A null share copies an empty string; a clipboard failure is swallowed, and the sheet
            // still closes as if the link was copied.
            cm.setText(mShare == null ? "" : mShare.getUrl());
        } catch (Exception e) {
        }
        onShared();
    }

    public void onCancel() {
        dismiss();
        if (mOnCancelListener != null) {
            mOnCancelListener.onDialogCancel();
        }
    }

    public void empty() {
        dismiss();
        if (mOnOutSideListener != null) {
            mOnOutSideListener.onDialogOutSide();
        }
    }

    /**
     * isCircle is true for moments and false for a friend chat.
     */
    private void shareToWeChat(View view, boolean isCircle) {
        if (Utility.isNetWorkError(mActivity)) {
            ToastUtils.showShort(mActivity.getString(R.string.net_work_share_button_error_title));
            return;
        }
        Utility.disableFor2Seconds(view);
        // This check comes after the view is disabled, so without WeChat installed the sheet stays
        // open and shows a toast.
        if (!WeChatClient.getInstance(mActivity).isWXAppInstalled()) {
            ToastUtils.showShort(R.string.weixin_share_not_installed);
            return;
        }
        // With a null share nothing is sent, but the sheet still closes and the listener is still
        // called.
        if (mShare != null) {
            WeChatClient.getInstance(mActivity).share(mShare, isCircle, false);
        }
        onShared();
    }

    private void onShared() {
        // Dismissed before the listener runs, so the listener sees a closed sheet.
        dismiss();
        if (mShareClickListener != null) {
            mShareClickListener.onShareClick();
        }
    }

    @Override
    public void show() {
        // Skips showing when the activity is finished, since a dialog needs a live activity
        // window.
        if (AppUtils.isActivityFinished(mActivity)) {
            return;
        }
        super.show();
        // Window settings are applied after super.show; with no window, the dialog keeps the
        // theme's layout.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Both dimensions fill the screen, with the content anchored by the bottom gravity.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        if (!mDimEnabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
