/*
 * Shows a full-screen popup that lists share targets in a two-column grid and sends a tapped item
 * to a clipboard copy or to one of two WeChatClient share calls. setVideo must run before an item
 * is tapped, because each share path reads the Share it stores. Showing starts an in-animation on
 * the share panel. dismiss() only starts the out-animation, and that animation's end listener does
 * the real PopupWindow dismissal.
 */
package com.lorvevia.magictalk.view.video;

import android.app.Activity;
import android.content.ClipboardManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.Share;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.util.EyeModeUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.share.WeChatClient;
import com.lorvevia.magictalk.view.share.VideoShareAdapter;
import com.lorvevia.magictalk.view.share.VideoShareListener;
import com.lorvevia.magictalk.view.share.VideoShareModel;

import app.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

public class PlayerShareWindow extends PopupWindow {
    private String pv = StringDecryptor.decrypt("");
    private Activity mActivity;
    private RecyclerView mRecyclerView;
    private View shareContent;
    private Animation mInAnimation;
    private Animation mOutAnimation;
    /**
     * Holds the Share passed in through setVideo and stays null until setVideo is called.
     */
    private Share share;

    public PlayerShareWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.view_video_share, null, false)
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // mActivity is assigned before init because init loads the animations and builds the grid
        // layout manager from it.
        mActivity = activity;
        init();
    }

    /**
     * Compares item.type against three StringDecryptor results in turn; a null item, or a type
     * that matches none of them, does nothing.
     */
    private void handleClicked(View view, VideoShareModel item) {
        if (item == null) {
            return;
        }

        if (StringDecryptor.decrypt("").equals(item.type)) {
            shareToWechat(view);
        } else if (StringDecryptor.decrypt("").equals(item.type)) {
            shareToMoment(view);
        } else if (StringDecryptor.decrypt("").equals(item.type)) {
            shareToCopy(view);
        }
    }

    private void init() {
        // Clipping is turned off so the popup may extend past the screen bounds; the non-null
        // background drawable is what lets PopupWindow react to outside touches and the back key.
        setClippingEnabled(false);
        setBackgroundDrawable(new BitmapDrawable());
        mRecyclerView = getContentView().findViewById(R.id.videoshare_recyclerview);
        shareContent = getContentView().findViewById(R.id.share_pop_content);
        mInAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.pop_right_in);
        mOutAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.pop_right_out);
        // The window closes only when the out-animation ends, through super.dismiss(), because the
        // overridden dismiss() just starts this animation.
        mOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                PlayerShareWindow.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Only one target is added here, so the grid holds a single item.
        List<VideoShareModel> data = new ArrayList<>();
        data.add(new VideoShareModel(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), R.drawable.share_link));
        VideoShareAdapter adapter = new VideoShareAdapter(data, new VideoShareListener() {
            @Override
            public void onItemClicked(View view, VideoShareModel item) {
                handleClicked(view, item);
            }
        });

        final GridLayoutManager mGridLayoutManager = new GridLayoutManager(mActivity, 2);
        mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // An item spans both columns when the adapter holds at most one item, otherwise one
        // column. The single item added above therefore fills the row, while three items would
        // show as two in the first row and one in the second.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemCount() <= 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        // A tap on the content view that no child consumes runs the animated dismiss.
        getContentView().setOnClickListener(v -> {
            dismiss();
        });
    }

    private void shareToCopy(View view) {
        // The network check comes first, so with no connection only a toast is shown and the popup
        // stays open.
        if (Utility.isNetWorkError(mActivity)) {
            ToastUtils.showShort(mActivity.getString(R.string.net_work_share_button_error_title));
            return;
        }
        Utility.disableFor2Seconds(view);
        if (mActivity == null) return;
        // The clipboard service is looked up by a StringDecryptor name. Any exception from the
        // lookup, the cast or setText is swallowed and skips the toast, but dismiss below still
        // runs.
        try {
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(StringDecryptor.decrypt(""));
            cm.setText(share.getUrl());
            ToastUtils.showShort(StringDecryptor.decrypt(""));
        } catch (Exception e) {
        }
        dismiss();
        StringBuilder builder = new StringBuilder(StringDecryptor.decrypt(""));
        builder.append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt(""));
    }

    private void shareToMoment(View view) {
        if (Utility.isNetWorkError(mActivity)) {
            ToastUtils.showShort(mActivity.getString(R.string.net_work_share_button_error_title));
            return;
        }
        Utility.disableFor2Seconds(view);
        if (mActivity == null) return;
        // When WeChatClient reports the app as not installed, a toast is shown and nothing is
        // shared.
        if (!WeChatClient.getInstance(mActivity).isWXAppInstalled()) {
            ToastUtils.showShort(R.string.weixin_share_not_installed);
            return;
        }
        // Same call as in shareToWechat except that the second argument is true.
        WeChatClient.getInstance(mActivity).share(share, true, false);
        dismiss();
        StringBuilder builder = new StringBuilder(StringDecryptor.decrypt(""));
        builder.append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt(""));
    }

    private void shareToWechat(View view) {

        if (Utility.isNetWorkError(mActivity)) {
            ToastUtils.showShort(mActivity.getString(R.string.net_work_share_button_error_title));
            return;
        }
        Utility.disableFor2Seconds(view);
        if (mActivity == null) return;
        if (!WeChatClient.getInstance(mActivity).isWXAppInstalled()) {
            ToastUtils.showShort(R.string.weixin_share_not_installed);
            return;
        }
        // Passes false as the second argument, unlike shareToMoment; this path does not call
        // dismiss, so the popup stays open after sharing.
        WeChatClient.getInstance(mActivity).share(share, false, false);
        StringBuilder builder = new StringBuilder(StringDecryptor.decrypt(""));
        builder.append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt("")).append(StringDecryptor.decrypt(""));
    }


    /**
     * Starts the out-animation instead of closing at once; the listener set in init closes the
     * window when the animation ends. Calling this again while it runs restarts the animation.
     */
    @Override
    public void dismiss() {
        shareContent.startAnimation(mOutAnimation);
    }

    /**
     * Stores the video's Share and, when an album is given, writes the album id into it with
     * setsId; a null album leaves the Share as returned.
     */
    public void setVideo(VideoModel video, Album album) {
        share = video.getShare();
        if (album != null) {
            share.setsId(album.getId());
        }
    }

    /**
     * Only this overload starts the in-animation and the EyeModeUtil check; the other show methods
     * inherited from PopupWindow skip both.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        if (shareContent != null) {
            shareContent.startAnimation(mInAnimation);
        }
        // Exceptions from the EyeModeUtil check are ignored, so the popup stays shown.
        try {
            EyeModeUtil.getInstance().checkEyeMode(getContentView());
        } catch (Exception e) {
        }
    }
}
