/*
 * A purchase button for a video album, built as a RelativeLayout. render() stores the album and
 * runs initPrice, which sets the button's text, clickability and visibility from the album's pay
 * type, the user's login and VIP state and any stored purchase record. It then runs bindEvent,
 * which sends clicks to PayManager.pay with this view as the callback. The callbacks re-post each
 * payment outcome as a PayStatusEvent on the default EventBus. The view registers on that bus when
 * built and unregisters on detach, and its two event handlers re-price the stored album.
 */
package com.lorvevia.magictalk.view.purchase;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.AlbumExtraInfo;
import com.lorvevia.magictalk.data.PayType;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.event.AudioOrVideoOpenVipSuccessEvent;
import com.lorvevia.magictalk.event.PayStatusEvent;
import com.lorvevia.magictalk.pay.PayRecordManager;
import com.lorvevia.magictalk.statistics.AVSourceReport;
import com.lorvevia.magictalk.statistics.SourceManager;
import com.lorvevia.magictalk.util.Utility;

import app.StringDecryptor;
import app.audio.model.SenderRef;
import app.payment.PayManager;
import app.text.pay.PayRequest;

import de.greenrobot.event.EventBus;

public class VideoPurchaseView extends RelativeLayout implements PayManager.PayCallback {
    private Context mContext;

    @BindView(R.id.purchase_btn)
    public TextView mPurchaseBtn;
    /**
     * Album last passed to render; the event handlers re-price this one, and while it is still
     * null initPrice returns at once.
     */
    private Album playlistModel;
    /**
     * Optional companion view, such as a divider, whose visibility follows this view through the
     * overridden setVisibility.
     */
    private View mLineView;
    /**
     * Pay type of the album most recently priced, written by initPrice.
     */
    private PayType payType = null;

    public VideoPurchaseView(Context context) {
        super(context);
        init(context);
    }


    public VideoPurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflation must come before ButterKnife.bind, since mPurchaseBtn is looked up among the
     * inflated children. The isRegistered guard keeps a second register call on the same instance
     * from happening.
     */
    private void init(Context context) {
        this.mContext = context;
        // Passing this as root attaches the layout's children directly to this view, so
        // purchase_btn is found inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_purchase, this);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 展示价格
     */
    public void initPrice(final Album album) {
        if (album == null) {
            return;
        }
        payType = album.getPayType();
        // 指定专辑的提示文案
        String albumText = getShowStr(album);
        // Only PAY, VIP and PAY_VIPF change the button; any other type leaves its text and
        // visibility as they were.
        switch (payType) {
            case PAY:
                // A logged-in user is first checked for a VIDEO purchase record keyed by the album
                // id as a string; owning the album hides the button.
                if (Utility.getUserStatus()) {
                    boolean albumPayRecord = PayRecordManager.getInstance().hasRecord(String.valueOf(album.getId()), PayRecordManager.Type.VIDEO);
                    if (albumPayRecord) {
                        mPurchaseBtn.setText(getResources().getString(R.string.already_pay));
                        mPurchaseBtn.setClickable(false);
                        setVisibility(GONE);
                    } else if (album.isNoCheap()) {
                        mPurchaseBtn.setText(TextUtils.isEmpty(albumText) ? String.format(getResources().getString(R.string.album_purchase), album.getPrice()) : albumText);
                        mPurchaseBtn.setClickable(true);
                        setVisibility(VISIBLE);
                    } else {
                        mPurchaseBtn.setText(TextUtils.isEmpty(albumText) ? String.format(getResources().getString(R.string.audio_album_purchase_btn), album.getPrice(), album.getVip_price()) : albumText);
                        mPurchaseBtn.setClickable(true);
                        setVisibility(VISIBLE);
                    }
                } else {
                    if (album.isNoCheap()) {
                        mPurchaseBtn.setText(TextUtils.isEmpty(albumText) ? String.format(getResources().getString(R.string.album_purchase), album.getPrice()) : albumText);
                        mPurchaseBtn.setClickable(true);
                        setVisibility(VISIBLE);
                    } else {
                        mPurchaseBtn.setText(TextUtils.isEmpty(albumText) ? String.format(getResources().getString(R.string.audio_album_purchase_btn), album.getPrice(), album.getVip_price()) : albumText);
                        mPurchaseBtn.setClickable(true);
                        setVisibility(VISIBLE);
                    }
                }
                break;
            case VIP:
                // Unlike PAY, the record is checked whether or not the user is logged in, and a
                // hit hides the view without touching the text.
                boolean albumPayRecord = PayRecordManager.getInstance().hasRecord(String.valueOf(album.getId()), PayRecordManager.Type.VIDEO);
                if (albumPayRecord) {
                    setVisibility(GONE);
                } else if (Utility.getUserStatus() && User.getCurrent().isVip()) {
                    mPurchaseBtn.setText(getResources().getString(R.string.already_audio_open_vip));
                    mPurchaseBtn.setClickable(false);
                    setVisibility(GONE);
                } else {
                    mPurchaseBtn.setText(getResources().getString(R.string.video_purchase_vip_content));
                    mPurchaseBtn.setClickable(true);
                    setVisibility(VISIBLE);
                }
                break;
            case PAY_VIPF:
                // The button shows only for a logged-out user, or for a logged-in user who has no
                // record and is not VIP; every other case hides it.
                if (Utility.getUserStatus()) {
                    boolean albumPayRecord1 = PayRecordManager.getInstance().hasRecord(String.valueOf(album.getId()), PayRecordManager.Type.VIDEO);
                    if (!albumPayRecord1 && !User.getCurrent().isVip()) {
                        mPurchaseBtn.setText(TextUtils.isEmpty(albumText) ? String.format(getResources().getString(R.string.album_purchase_vip_free_btn), album.getPrice()) : albumText);
                        mPurchaseBtn.setClickable(true);
                        setVisibility(VISIBLE);
                    } else {
                        mPurchaseBtn.setText(getResources().getString(R.string.already_pay));
                        mPurchaseBtn.setClickable(false);
                        setVisibility(GONE);
                    }
                } else {
                    mPurchaseBtn.setText(TextUtils.isEmpty(albumText) ? String.format(getResources().getString(R.string.album_purchase_vip_free_btn), album.getPrice()) : albumText);
                    mPurchaseBtn.setClickable(true);
                    setVisibility(VISIBLE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Each render replaces the click listener, and the listener acts on the album it captured here
     * rather than on playlistModel.
     */
    private void bindEvent(final Album album) {
        mPurchaseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (album == null) {
                    return;
                }
                String rawData = "";
                // rawData depends on the pay type; types other than VIP and PAY keep the initial
                // value.
                if (album.getPayType() == PayType.VIP) {
                    rawData = StringDecryptor.decrypt("");
                } else if (album.getPayType() == PayType.PAY) {
                    rawData = StringDecryptor.decrypt("");
                }
                PayRequest payRequest = new PayRequest();
                payRequest.setTag(StringDecryptor.decrypt(""));
                // The description joins the album id and name between decrypted separators.
                payRequest.setDesc(StringDecryptor.decrypt("") + album.getId() + StringDecryptor.decrypt("") + album.getName());
                // Passing this view as the callback routes the payment outcome to success, fail or
                // repeat below.
                PayManager.getInstance(getContext()).pay(album, true, VideoPurchaseView.this, rawData, StringDecryptor.decrypt(""), payRequest);
            }
        });
        mPurchaseBtn.setBackgroundResource(getPurchaseBackDrawable());
    }

    private int getPurchaseBackDrawable() {
        AVSourceReport.PAGE page = SourceManager.getInstance().getReport().getPage();
        // The page is read, but every page uses the same background.
        if (page != null) {
            page.ordinal();
        }
        return R.drawable.purchase_btn_shape;
    }

    /**
     * A null album is ignored, so the previously rendered album, price and listener stay in place.
     */
    public void render(Album album) {
        if (album == null) {
            return;
        }
        this.playlistModel = album;
        initPrice(playlistModel);
        bindEvent(playlistModel);
    }

    /**
     * Registration happens only in init, so after this unregister a reattached view receives no
     * further events.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Posts START like the callbacks below, so subscribers see the same status stream whichever
     * side starts the payment.
     */
    public void start() {

        EventBus.getDefault().post(new PayStatusEvent(PayStatusEvent.Status.START));
    }

    /**
     * The bus, not this view, informs other components of the outcome; this view itself re-prices
     * only on the events handled at the end of the class.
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

    public void setLineView(View view) {
        this.mLineView = view;
    }

    /**
     * Mirroring visibility keeps the line view hidden whenever the button area is hidden,
     * including the GONE cases in initPrice.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mLineView != null) {
            mLineView.setVisibility(visibility);
        }
    }

    /**
     * Returns an empty string unless the album's gift flag matches the decrypted constant and
     * extra info exists. In that case it formats the price (the VIP price for a logged-in VIP),
     * the video count, the gift cost (a default when empty) and the gift title (empty when
     * absent).
     */
    private String getShowStr(Album album) {
        if (album == null)
            return "";
        String isGift = album.getIs_gift();
        AlbumExtraInfo extraInfo = album.getExt();
        String str = "";
        if (StringDecryptor.decrypt("").equals(isGift) && extraInfo != null) {
            String giftTitle = extraInfo.getGift_title();
            if (!TextUtils.isEmpty(giftTitle)) {
                str = giftTitle;
            }
            String giftCost = extraInfo.getGift_cost();
            if (TextUtils.isEmpty(giftCost)) {
                giftCost = StringDecryptor.decrypt("");
            }
            str = String.format(getResources().getString(R.string.album_video_purchase_give), Utility.getUserStatus() && User.getCurrent().isVip() ? album.getVip_price() : album.getPrice(), String.valueOf(album.getVideo_count()), giftCost, str);
        }
        return str;
    }

    /**
     * Any SenderRef event triggers a re-price of the stored album, for example after login state
     * or purchase records change.
     */
    public void onEventMainThread(SenderRef event) {
        initPrice(playlistModel);
    }

    /**
     * Only VIDEO-type VIP events count; when the event carries no user, the comparison uses the
     * default decrypted value instead of the user's is_vip field.
     */
    public void onEventMainThread(AudioOrVideoOpenVipSuccessEvent event) {
        if (event.getType() == AudioOrVideoOpenVipSuccessEvent.Type.VIDEO) {
            User user = event.getUser();
            String userIsVip = StringDecryptor.decrypt("");
            if (user != null) {
                userIsVip = user.getIs_vip();
            }
            if (StringDecryptor.decrypt("").equals(userIsVip)) {
                initPrice(playlistModel);
            }
        }
    }
}
