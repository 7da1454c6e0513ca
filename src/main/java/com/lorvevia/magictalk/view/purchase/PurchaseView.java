/*
 * A paywall overlay that inflates its own layout, binds its subviews and subscribes itself to the
 * default EventBus from construction until it is detached. render stores the album and VIP flag,
 * then on the main thread (posting there if needed) sets the prompt text and calls initPrice,
 * which hides the view when Utility.getUserStatus() is true and the current user is VIP, and
 * otherwise shows it and plays a sound. Tapping the open button logs a tracking event and starts a
 * payment through PayManager with this view as the callback. start, success, repeat and fail add
 * or remove a dimming shade on the grandparent view and rebroadcast the state as a PayStatusEvent.
 * Payment events are ignored when PayManager's current context is set to a context other than this
 * view's.
 */
package com.lorvevia.magictalk.view.purchase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.event.AudioOrVideoOpenVipSuccessEvent;
import com.lorvevia.magictalk.event.PayStatusEvent;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.track.TrackSdk;

import app.StringDecryptor;
import core.common.base.event.VipRefreshEvent;
import app.audio.model.IdHolder;
import app.audio.model.PaySuccessEvent;
import app.payment.PayManager;
import app.payment.PurchaseManager;
import app.text.TextLimiter;
import app.text.pay.PayRequest;

import de.greenrobot.event.EventBus;

public class PurchaseView extends FrameLayout implements View.OnClickListener, PayManager.PayCallback
{

    /**
     * When null, render returns before touching the UI and getAlbumTrackMsg returns an empty
     * string.
     */
    private Album mAlbum;
    /**
     * Chooses between two tracking labels and pay positions, and whether a successful VIP opening
     * posts OPEN_VIP_SUCC or VipRefreshEvent.
     */
    private boolean isVipVideo;

    @BindView(R.id.purchase_btn)
    public TextView mPurchaseBtn;
    @BindView(R.id.purchase_parent_layout)
    public RelativeLayout parentLayout;
    @BindView(R.id.pay_style_layout)
    public LinearLayout payStyleLayout;
    @BindView(R.id.vip_style_layout)
    public LinearLayout vipStyleLayout;
    @BindView(R.id.purchase_open)
    public LinearLayout purchaseOpenBtn;

    @BindView(R.id.purchase_ad_no_limit)
    public View adNoView;
    @BindView(R.id.purchase_video_no_limit)
    public View videoNoView;
    @BindView(R.id.fl_purchase_back)
    public View mFlPurchaseBack;
    @BindView(R.id.tv_purchase_text)
    public TextView mTvPurchaseText;
    /**
     * Sample id of the last load, read by the load listener and by stopRing; it starts at 0.
     */
    private int soundId;

    /**
     * Non-null only between playRing and stopRing; a new pool is built on every playRing call.
     */
    private SoundPool soundPool = null;
    private String mVideoId;
    /**
     * Compared with PayManager.getCurrentContext() to filter payment events, and finished by the
     * back button when it is an Activity.
     */
    private Context mContext;

    public PurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflation must come before ButterKnife.bind, which looks up the inflated children. The
     * EventBus registration here is undone only in onDetachedFromWindow.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_view_purchase_content, this);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setBackgroundResource(R.drawable.bg_video_purchase_round);
        mFlPurchaseBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext instanceof Activity) {
                    ((Activity)mContext).finish();
                    TrackSdk.onEvent(StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(isVipVideo ? "" : ""), getAlbumTrackMsg());
                }
            }
        });
        // An empty listener still makes the view clickable, so taps on the overlay are consumed
        // and do not reach the views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }



    /**
     * The fields are assigned before the null check, so a null album still replaces the old one
     * and the VIP flag.
     */
    public void render(Album album, int videoId, boolean isVip) {
        this.isVipVideo = isVip;
        mAlbum = album;
        this.mVideoId = String.valueOf(videoId);
        if (mAlbum == null) {
            return;
        }
        mPurchaseBtn.setOnClickListener(this);
        // Off the main thread the text and price setup are posted to the view's queue; the lambda
        // uses the isVip parameter, not the field.
        if (!isMainThread()) {
            post(() -> {
                if (isVip) {
                    mTvPurchaseText.setText(StringDecryptor.decrypt(""));
                } else {
                    mTvPurchaseText.setText(StringDecryptor.decrypt(""));
                }
                initPrice();
            });
        } else {
            if (mAlbum == null) {
                return;
            }
            mPurchaseBtn.setOnClickListener(this);
            if (isVip) {
                mTvPurchaseText.setText(StringDecryptor.decrypt(""));
            } else {
                mTvPurchaseText.setText(StringDecryptor.decrypt(""));
            }
            initPrice();
        }
    }

    /**
     * A thread without a Looper gets null from myLooper, so this returns false there.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * The VIP layout is applied on every call. playRing runs on each call for a non-VIP user, even
     * when the view is already visible, so a VipRefreshEvent replays the sound.
     */
    public void initPrice() {
        setVipStyle();
        if (Utility.getUserStatus() && User.getCurrent().isVip()) {
            setVisibility(GONE);
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            playRing();
        }
    }

    // Covers the grandparent view with a shade while a payment is in progress
    private void addTipShade() {
        // The shade goes on the grandparent, and nothing is added when the parent or grandparent
        // is missing. It is given the id tag_ignore, which removeTipShade looks up, and any
        // exception is swallowed.
        try {
            if (getParent() == null || getParent().getParent() == null) {
                return;
            }
            ViewGroup rootView = (ViewGroup) getParent().getParent();
            if (hasTipShade()) {
                return;
            }
            View view = new View(getContext());
            view.setId(R.id.tag_ignore);
            view.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.addView(view);
        } catch (Exception e) {
        }
    }


    /**
     * Scans only the grandparent's direct children for a String tag stored under key tag_ignore
     * that equals the decrypted constant. A non-String tag throws ClassCastException, which is
     * caught and gives false.
     */
    private boolean hasTipShade() {
        try {
            if (getParent() == null || getParent().getParent() == null) {
                return false;
            }
            ViewGroup rootView = (ViewGroup) getParent().getParent();
            for (int i = 0; i < rootView.getChildCount(); i++) {
                View v = rootView.getChildAt(i);
                String tag = (String) v.getTag(R.id.tag_ignore);
                if (!TextUtils.isEmpty(tag) && StringDecryptor.decrypt("").equals(tag)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * findViewById searches the grandparent's whole subtree but removes only the first view it
     * finds with that id.
     */
    private void removeTipShade() {
        try {
            if (getParent() == null || getParent().getParent() == null) {
                return;
            }
            ViewGroup rootView = (ViewGroup) getParent().getParent();
            View tipShade = rootView.findViewById(R.id.tag_ignore);
            if (tipShade != null)
                rootView.removeView(tipShade);
        } catch (Exception e) {
        }
    }

    /**
     * The shade is added before START is broadcast, so subscribers see the status with the overlay
     * already dimmed.
     */
    public void start() {
        addTipShade();
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.START));
    }

    @Override
    public void success() {
        removeTipShade();
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.SUCC));
    }

    @Override
    public void repeat() {
        removeTipShade();
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.REPEAT));
    }

    @Override
    public void fail() {
        removeTipShade();
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.FAIL));
    }

    /**
     * Acts only while PayManager is waiting for a result. It marks the result received and clears
     * the paying flag. An event whose id is 2 is treated as failure: paySuccess is set false, FAIL
     * is posted and the order is not checked. Any other id, or a null event, goes on to
     * checkOrder.
     */
    public void onEventMainThread(IdHolder event) {
        if (PayManager.getCurrentContext() != null && PayManager.getCurrentContext() != mContext) {
            return;
        }
        removeTipShade();
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (PayManager.getInstance(mContext).isWaitingResult()) {
            PayManager.getInstance(mContext).setResultReceived(true);
            PayManager.getInstance(mContext).setPaying(false);
            if (event != null && event.getId() == 2) {
                PayManager.getInstance(mContext).setPaySuccess(false);
                EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.FAIL));
                return;
            }
            PayManager.getInstance(mContext).checkOrder();
        }
    }

    /**
     * Unlike the IdHolder handler, this marks the result received without clearing the paying
     * flag, then asks PurchaseManager to query the order status.
     */
    public void onEventMainThread(PaySuccessEvent event) {
        if (PayManager.getCurrentContext() != null && PayManager.getCurrentContext() != mContext) {
            return;
        }
        removeTipShade();
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (PayManager.getInstance(mContext).isWaitingResult()) {
            PayManager.getInstance(mContext).setResultReceived(true);
            PurchaseManager.getInstance().queryOrderStatus(true);
        }
    }

    /**
     * Reruns initPrice so a VIP change hides or reshows the overlay; exceptions are swallowed.
     */
    public void onEventMainThread(VipRefreshEvent event) {
        try {
            initPrice();
        } catch (Exception e) {
        }
    }

    /**
     * Registration happens only in init, so a view reattached after detaching gets no more events.
     * Pending PurchaseManager work is cancelled and the PayManager instance for this context is
     * released.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PayManager.getInstance(mContext).release();
        EventBus.getDefault().unregister(this);
        PurchaseManager.getInstance().cancelPending();
    }

    private void setPayStyle() {
        parentLayout.setBackgroundResource(R.color.transparent);
        payStyleLayout.setVisibility(View.VISIBLE);
        vipStyleLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the VIP layout over the video background and hides the pay layout.
     */
    private void setVipStyle() {
        parentLayout.setBackgroundResource(R.color.color_video_bg);
        payStyleLayout.setVisibility(View.GONE);
        vipStyleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Also bound by the ViewBinding class through a debounced listener. The tracking event fires
     * before the payment starts, and the same album track message goes into the request's extra.
     */
    @OnClick({R.id.purchase_open})
    public void purchase() {
        String orderFrom = StringDecryptor.decrypt("");
        TrackSdk.onEvent(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""), null,
                isVipVideo ? StringDecryptor.decrypt("") :
                        StringDecryptor.decrypt(""), getAlbumTrackMsg());

        PayRequest payRequest = new PayRequest();
        payRequest.setPosition(isVipVideo ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
        payRequest.setExtra(getAlbumTrackMsg());
        PayManager.getInstance(mContext).pay(mAlbum, true, false, this, orderFrom, StringDecryptor.decrypt(""), true, payRequest);
    }

    /**
     * Also fires when an ancestor's visibility changes. GONE stops the sound and VISIBLE logs an
     * impression; INVISIBLE does neither.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE) {
            stopRing();
        } else if (visibility == VISIBLE) {
            TrackSdk.onEvent(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(isVipVideo ? "" : ""), getAlbumTrackMsg());
        }

    }


    /**
     * Only stops the sound; EventBus and PayManager are left to onDetachedFromWindow.
     */
    public void onDestroy() {
        stopRing();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public Album getmAlbum() {
        return mAlbum;
    }

    public void setmAlbum(Album mAlbum) {
        this.mAlbum = mAlbum;
    }

    /**
     * Joins constant separators with the album id and its name, shortened by TextLimiter. An album
     * with id 7 gives separator, 7, separator, shortened name; a null album gives "".
     */
    public String getAlbumTrackMsg() {
        StringBuilder sb = new StringBuilder();
        if (mAlbum == null) return "";
        sb.append(StringDecryptor.decrypt(""))
                .append(mAlbum.getId())
                .append(StringDecryptor.decrypt(""))
                .append(TextLimiter.INSTANCE.limit(mAlbum.getName()));
        return sb.toString();
    }

    /**
     * Handles only the VIDEO type. The status defaults to a constant when the event has no user. A
     * match reruns initPrice and then posts either OPEN_VIP_SUCC or VipRefreshEvent, which this
     * view also receives, so initPrice runs again.
     */
    public void onEventMainThread(AudioOrVideoOpenVipSuccessEvent event) {
        if (PayManager.getCurrentContext() != null && PayManager.getCurrentContext() != mContext) {
            return;
        }
        if (event.getType() == AudioOrVideoOpenVipSuccessEvent.Type.VIDEO) {
            User user = event.getUser();
            String userStatus = StringDecryptor.decrypt("");
            if (user != null) {
                userStatus = user.getIs_vip();
            }
            if (StringDecryptor.decrypt("").equals(userStatus)) {
                initPrice();
                if (this.isVipVideo)
                    EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.OPEN_VIP_SUCC));
                else
                    EventBus.getDefault().post(new VipRefreshEvent());
            }
        }
    }

    /**
     * Any earlier pool is released first, so at most one exists. Playback starts in the
     * load-complete listener because a sample cannot play before it has loaded. An exception
     * during setup is swallowed and may leave the new pool assigned.
     */
    private void playRing() {
        stopRing();
        try {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(getContext(), R.raw.pay_vip_video, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    //调用播放被创建好的音频流，进行播放即可
                    pool.play(soundId,1,1,0,0,1);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Releasing and nulling the pool makes repeated calls no-ops.
     */
    private void stopRing() {
        if (soundPool != null) {
            if (soundId >= 0) {
                soundPool.stop(soundId);
            }
            soundPool.release();
            soundPool.setOnLoadCompleteListener(null);
            soundPool = null;
        }
    }

    /**
     * Registered on mPurchaseBtn by render but does nothing; purchases start from purchase_open.
     */
    @Override
    public void onClick(View view) {
    }
}
