/*
 * Header view for an album list screen that also takes part in payment. It inflates and binds its
 * layout, registers on the default EventBus, and caches the content container's layout params for
 * render to adjust. Payment events on the main thread are acted on only when PayManager's current
 * context is null or equals this view's context. They then set begin-pay on the per-context
 * PayManager and either query the order status or end in success or failure. PayCallback results
 * are rebroadcast as PayStatusEvent. Detaching releases the manager, unregisters from EventBus and
 * cancels pending purchases.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.PayType;
import com.lorvevia.magictalk.event.PayStatusEvent;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.TagUtil;

import com.blankj.utilcode.util.SizeUtils;
import app.audio.model.IdHolder;
import app.audio.model.PaySuccessEvent;
import app.payment.PayManager;
import app.payment.PurchaseManager;
import app.StringDecryptor;

import de.greenrobot.event.EventBus;

import java.util.Random;

public class AlbumListHeaderView extends RelativeLayout implements PayManager.PayCallback {
    @BindView(R.id.item_album_header)
    public RelativeLayout mItemAlbumHeader;
    @BindView(R.id.item_list_image)
    public ImageView mHeaderImage;
    @BindView(R.id.item_list_bg_blur)
    public ImageView mHeaderImageBlur;
    @BindView(R.id.item_list_desc)
    public TextView desc;
    @BindView(R.id.left_top_iv)
    public ImageView mLeftIv;
    @BindView(R.id.right_top_iv_right)
    public ImageView mRightIvRight;
    @BindView(R.id.right_top_iv_left)
    public ImageView mRightIvLeft;
    @BindView(R.id.left_bottom_iv)
    public ImageView mLeftBottomIv;
    @BindView(R.id.clContent)
    public ConstraintLayout clContent;
    private Context mContext;
    private Album mAlbum;
    /**
     * Stays PAY unless render receives a non-null album.
     */
    private PayType payType = PayType.PAY;
    /**
     * Cached in init from clContent so render can edit this same params object and reapply it.
     */
    private LayoutParams mParams;


    public AlbumListHeaderView(Context context) {
        super(context);
        init(context);
    }

    public AlbumListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AlbumListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.item_album_list_header, this);
        ButterKnife.bind(this);
        // Unregistered only in onDetachedFromWindow, so the onEventMainThread handlers below
        // receive events while the view is attached.
        EventBus.getDefault().register(this);
        mParams = (LayoutParams) clContent.getLayoutParams();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 销毁View的时候销毁
        PayManager.getManager(mContext).release();
        EventBus.getDefault().unregister(this);
        PurchaseManager.getInstance().cancelPending();
    }

    /**
     * Acts only while this context's PayManager is paying. It sets begin-pay and asks
     * PurchaseManager to query the order status, passing true.
     */
    public void onEventMainThread(PaySuccessEvent event) {
        if (PayManager.getCurrentContext() != null && PayManager.getCurrentContext() != mContext) {
            return;
        }
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (PayManager.getManager(mContext).isPaying()) {
            PayManager.getManager(mContext).setBeginPay(true);
            PurchaseManager.getInstance().queryOrderStatus(true);
        }
    }


    /**
     * Both branches first set begin-pay and clear the purchase flag. An id of 2 counts as failure:
     * back-from-WX is cleared and FAIL is posted. Any other id, or a null holder, is handled as a
     * successful payment.
     */
    public void onEventMainThread(IdHolder idHolder) {
        if (PayManager.getCurrentContext() != null && PayManager.getCurrentContext() != mContext) {
            return;
        }
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (PayManager.getManager(mContext).isPaying()) {
            PayManager.getManager(mContext).setBeginPay(true);
            PayManager.getManager(mContext).setPurchase(false);
            if (idHolder != null && idHolder.getId() == 2) {
                PayManager.getManager(mContext).setBackFromWX(false);
                EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.FAIL));
            } else {
                PayManager.getManager(mContext).handlePaySuccess();
            }
        }
    }

    public void render(final Album album, int top) {
        this.mAlbum = album;
        // Content sits at top plus 56dp, and the blurred background spans the full width at top
        // plus 286dp. For example, top = 72px on a 2x screen gives a 184px margin and a 644px tall
        // background.
        mParams.topMargin = top + SizeUtils.dp2px(56);
        clContent.setLayoutParams(mParams);
        RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, top + SizeUtils.dp2px(286));
        mHeaderImageBlur.setLayoutParams(headParams);
        // The layout above is applied even for a null album; only payType and the image, tags and
        // text need one.
        if (album != null) {
            payType = mAlbum.getPayType();
        }

        if (ImageDisplayer.isActivityFinished(this.getContext())) {
            return;
        }

        // nextInt(3) picks index 0, 1 or 2 among the three backgrounds, so the background can
        // change on each render.
        Random random = new Random();
        int index = random.nextInt(3);
        int[] images = new int[]{R.drawable.video_vip_bg_01, R.drawable.video_vip_bg_02, R.drawable.video_vip_bg_03};
        mHeaderImageBlur.setImageResource(images[index]);
        // With a null album the random background is still set, but the cover, tags and
        // description keep their earlier content.
        if (album == null) {
            return;
        }

        ImageDisplayer.displayImage(album.getNewImageVerUrl(), mHeaderImage);

        TagUtil.setTag(mLeftIv, mRightIvRight, mRightIvLeft, mLeftBottomIv, album.getImage_ver_corner());

        desc.setText(album.getDescription());
    }

    /**
     * Not part of PayCallback; it posts START for PayStatusEvent listeners.
     */
    public void start() {
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.START));
    }


    /**
     * Each PayCallback result is rebroadcast on the default EventBus as the matching
     * PayStatusEvent status.
     */
    @Override
    public void success() {
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.SUCC));
    }

    @Override
    public void fail() {
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.FAIL));
    }

    @Override
    public void repeat() {
        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.REPEAT));
    }

}
