/*
 * Shows an order confirmation screen for a paid audio playlist or video album and hands the
 * payment itself to a callback supplied by the caller. launch() keeps the caller's context and
 * callback in static fields and puts the item, as JSON, into the intent together with an audio
 * flag and a VIP flag. onCreate reads these extras back, rebuilds the item as the matching class,
 * fills the price rows through init() and fetches the user's shipping address through
 * loadAddress(). The pay button checks the address and WeChat before it calls the callback.
 * Payment events and onRestart either close the screen or reset the shared PayManager flags.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitIntegralAdapter;
import com.lorvevia.magictalk.api.WelfareAPI;
import com.lorvevia.magictalk.data.AddressInfo;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.AlbumExtraInfo;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.event.PayAudioStatusEvent;
import com.lorvevia.magictalk.event.PayStatusEvent;
import com.lorvevia.magictalk.pay.PayRecordManager;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.JSONUtil;
import com.lorvevia.magictalk.util.MainColorUtil;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.share.WeChatClient;

import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;
import app.report.ReportConfig;
import app.audio.model.IdHolder;
import app.payment.PayManager;
import app.payment.PurchaseManager;

import java.lang.reflect.Type;
import java.text.DecimalFormat;

public class OrderDetailActivity extends UIBaseActivity {
    /**
     * Intent extra keys. launch() writes with them and onCreate reads with them, so both sides
     * must use these same constants.
     */
    public static final String jsonExtraKey = StringDecryptor.decrypt("");
    public static final String vipExtraKey = StringDecryptor.decrypt("");
    public static final String audioExtraKey = StringDecryptor.decrypt("");

    /**
     * Set by init() from the item's runtime class. It stays VIDEO until then.
     */
    public PayRecordManager.Type payType = PayRecordManager.Type.VIDEO;
    /**
     * Called from the pay button only after its checks pass. The activity does not start a payment
     * itself.
     */
    public interface PayCallback {
        public void onPayClick();
    }
    /**
     * Static, so it holds the context from the most recent launch() call across instances.
     * lockOrientation and syncVipState both read it.
     */
    public static Context launchContext;
    /**
     * Replaced on every launch(). When it is null, the pay button still runs its checks but
     * nothing starts.
     */
    public static PayCallback payCallback = null;
    //支付处理
    @BindView(R.id.rcniv_item_category_list_image)
    public RoundedImageView videoImg;
    /**
     * Not bound by ButterKnife. onCreate points it at videoImg before init() loads the cover image
     * into it.
     */
    public RoundedImageView albumImageView;
    @BindView(R.id.album_name)
    public TextView mAlbumName;
    @BindView(R.id.album_price)
    public TextView mAlbumPrice;
    @BindView(R.id.cheap_price)
    public TextView mCheapPrice;
    @BindView(R.id.final_cheap_price)
    public TextView mFinalCheapPrice;
    @BindView(R.id.final_price)
    public TextView mFinalPrice;
    @BindView(R.id.pay_btn)
    public TextView mPayBtn;
    @BindView(R.id.cheap_tips)
    public TextView mCheaptips;
    //赠送课程
    @BindView(R.id.order_picture_book_original_price)
    public TextView originalPrice;
    @BindView(R.id.order_picture_book_present_price)
    public TextView presentPrice;
    @BindView(R.id.order_give_course_subject)
    public TextView courseSubject;
    @BindView(R.id.order_picture_book_img)
    public RoundedImageView courseImg;
    @BindView(R.id.order_picture_book_name)
    public TextView courseName;
    @BindView(R.id.order_account_address_layout)
    public RelativeLayout addRessLayout;
    @BindView(R.id.order_acount_address_default)
    public TextView addressDefault;
    @BindView(R.id.order_acount_address_exist)
    public LinearLayout addressExist;
    @BindView(R.id.order_acount_address_name)
    public TextView addressName;
    @BindView(R.id.order_acount_address_number)
    public TextView addressPhone;
    @BindView(R.id.order_acount_address_text)
    public TextView adderssContent;


    @BindView(R.id.order_give_course_part_one)
    public LinearLayout partOneLayout;
    @BindView(R.id.order_give_course_part_two)
    public LinearLayout partTwoLayout;
    @BindView(R.id.order_vip_discount_layout)
    public RelativeLayout vipDiscountLayout;


    /**
     * Read from the intent. It selects the VIP price branch in init().
     */
    public boolean vipMode = false;
    public Object orderItem;
    /**
     * Set to true when a pay tap is blocked by an incomplete address. The code shown only writes
     * it.
     */
    public boolean addressMissing = false;
    /**
     * Does nothing when context is null. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start
     * the screen. The audio flag is only written for the two known types. For any other object the
     * flag is absent, onCreate defaults it to false and parses the JSON as an Album.
     */
    public static void launch(Context context, Object object, boolean vipMode, PayCallback payCallback) {
        if (context != null) {
            launchContext = context;
            OrderDetailActivity.payCallback = payCallback;
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (object instanceof AudioPlaylistModel) {
                intent.putExtra(audioExtraKey, true);
            } else if(object instanceof Album) {
                intent.putExtra(audioExtraKey, false);
            }
            intent.putExtra(jsonExtraKey, JSONUtil.toJSON(object));
            intent.putExtra(vipExtraKey, vipMode);
            context.startActivity(intent);
        }

    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Chooses a branch by the item's runtime class and does nothing when orderItem is null.
     * Outside VIP mode, getCost is the list price and getPrice is the amount paid. The discount is
     * their difference, clamped at zero. For example, cost "99" and price "69" give 30, shown
     * through formatPrice. In VIP mode, getVip_price fills both price rows and no discount is
     * shown. An empty field is replaced by a fallback string before parseDouble. Text that is not
     * numeric makes parseDouble throw NumberFormatException, and nothing in init() catches it.
     */
    public final void init() {
        if(orderItem != null) {
            // Strikes through the gift's original price once here, before any gift text is set.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            if (orderItem instanceof AudioPlaylistModel) {
                payType = PayRecordManager.Type.AUDIO;
                mAlbumName.setText(((AudioPlaylistModel)orderItem).getName());
                if(!vipMode) {
                    mCheaptips.setText(getResources().getString(R.string.cheap_tips));
                    mAlbumPrice.setText(String.format(getResources().getString(R.string.order_price), !TextUtils.isEmpty(((AudioPlaylistModel)orderItem).getCost()) ? ((AudioPlaylistModel)orderItem).getCost() : StringDecryptor.decrypt("")));
                    double cheap = Double.parseDouble(!TextUtils.isEmpty(((AudioPlaylistModel)orderItem).getCost()) ? ((AudioPlaylistModel)orderItem).getCost() : StringDecryptor.decrypt(""))
                            - Double.parseDouble(!TextUtils.isEmpty(((AudioPlaylistModel)orderItem).getPrice()) ? ((AudioPlaylistModel)orderItem).getPrice():StringDecryptor.decrypt(""));
                    // A cost below the price, such as 50 against 60, gives -10. That becomes 0, so
                    // the no-discount text shows and the final discount row is hidden.
                    cheap = cheap > 0 ? cheap : 0;
                    mCheapPrice.setText(cheap > 0 ? String.format(getResources().getString(R.string.order_cheap_price), formatPrice(cheap)) : getResources().getString(R.string.no_cheap_tips));
                    mFinalCheapPrice.setText(cheap > 0 ?String.format(getResources().getString(R.string.final_cheap_title), formatPrice(cheap)) : getResources().getString(R.string.no_cheap_tips));
                    mFinalPrice.setText(String.format(getResources().getString(R.string.order_price), !TextUtils.isEmpty(((AudioPlaylistModel)orderItem).getPrice()) ? ((AudioPlaylistModel)orderItem).getPrice() : StringDecryptor.decrypt("")));
                    mFinalCheapPrice.setVisibility(cheap > 0 ? View.VISIBLE : View.GONE);
                } else {
                    mCheaptips.setText(getResources().getString(R.string.vip_cheap_title));
                    mAlbumPrice.setText(String.format(getResources().getString(R.string.order_price), !TextUtils.isEmpty(((AudioPlaylistModel)orderItem).getVip_price()) ? ((AudioPlaylistModel)orderItem).getVip_price() : StringDecryptor.decrypt("")));
                    mCheapPrice.setText(getResources().getString(R.string.no_cheap_tips));
                    mFinalPrice.setText(String.format(getResources().getString(R.string.order_price), !TextUtils.isEmpty(((AudioPlaylistModel)orderItem).getVip_price()) ? ((AudioPlaylistModel)orderItem).getVip_price() : StringDecryptor.decrypt("")));
                    mFinalCheapPrice.setText(getResources().getString(R.string.no_cheap_tips));
                    mFinalCheapPrice.setVisibility(View.GONE);
                }
                // Relies on onCreate having pointed albumImageView at videoImg first.
                ImageDisplayer.displayImage(((AudioPlaylistModel)orderItem).getImage(), albumImageView, true);
            } else if (orderItem instanceof Album) {
                payType = PayRecordManager.Type.VIDEO;
                mAlbumName.setText(((Album)orderItem).getName());
                if(!vipMode) {
                    mCheaptips.setText(getResources().getString(R.string.cheap_tips));
                    mAlbumPrice.setText(String.format(getResources().getString(R.string.order_price), !TextUtils.isEmpty(((Album)orderItem).getCost()) ?  ((Album)orderItem).getCost() : StringDecryptor.decrypt("")));
                    double cheap = Double.parseDouble(!TextUtils.isEmpty(((Album)orderItem).getCost()) ? ((Album)orderItem).getCost() : StringDecryptor.decrypt(""))
                            - Double.parseDouble(!TextUtils.isEmpty(((Album)orderItem).getPrice()) ? ((Album)orderItem).getPrice():StringDecryptor.decrypt(""));
                    cheap = cheap > 0 ? cheap : 0;
                    mCheapPrice.setText(cheap > 0 ? String.format(getResources().getString(R.string.order_cheap_price), formatPrice(cheap)) : getResources().getString(R.string.no_cheap_tips));
                    mFinalCheapPrice.setText(cheap > 0 ?String.format(getResources().getString(R.string.final_cheap_title), formatPrice(cheap)) : getResources().getString(R.string.no_cheap_tips));
                    mFinalPrice.setText(String.format(getResources().getString(R.string.order_price), !TextUtils.isEmpty(((Album)orderItem).getPrice()) ? ((Album)orderItem).getPrice() : StringDecryptor.decrypt("")));
                    mFinalCheapPrice.setVisibility(cheap > 0 ? View.VISIBLE : View.GONE);
                }else{
                    mCheaptips.setText(getResources().getString(R.string.vip_cheap_title));
                    mAlbumPrice.setText(String.format(getResources().getString(R.string.order_price), !TextUtils.isEmpty(((Album)orderItem).getVip_price()) ? ((Album)orderItem).getVip_price() : StringDecryptor.decrypt("")));
                    mCheapPrice.setText(getResources().getString(R.string.no_cheap_tips));
                    mFinalPrice.setText(String.format(getResources().getString(R.string.order_price), !TextUtils.isEmpty(((Album)orderItem).getVip_price()) ? ((Album)orderItem).getVip_price() : StringDecryptor.decrypt("")));
                    mFinalCheapPrice.setText(getResources().getString(R.string.no_cheap_tips));
                    mFinalCheapPrice.setVisibility(View.GONE);
                }
                ImageDisplayer.displayImage(((Album)orderItem).getNewImageUrl(), albumImageView, true);
                // Only albums reach this choice between the gift section and the VIP discount row.
                // For audio items these layouts keep their XML visibility.
                if(StringDecryptor.decrypt("").equals(((Album)orderItem).getIs_gift())){
                    showGiftSection((Album)orderItem);
                }else{
                    showVipDiscount();
                }
            }
        }

     }

    /**
     * Runs from onCreate before super.onCreate. It forces portrait only when no launch() call has
     * stored a context in this process.
     */
    public final void lockOrientation(){
        if(launchContext == null){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Builds a new DecimalFormat from a fixed pattern on each call. It is used only for the
     * discount amounts.
     */
    public final String formatPrice(double price) {
        DecimalFormat decimalFormat = new DecimalFormat(StringDecryptor.decrypt(""));
        return decimalFormat.format(price);
    }

    /**
     * With no logged-in uid it shows the placeholder and sends no request. A successful response
     * with non-null data goes to showAddress. Null data leaves the views as they were. An API
     * failure, or an exception while building the call, shows the placeholder. The callback is
     * asynchronous, so it can arrive after the screen has already finished.
     */
    public final void loadAddress() {
        try {
            String uid = "";
            User user = User.getCurrent();
            if(user != null) {
                uid = user.getUid();
            }
            if(TextUtils.isEmpty(uid)) {
                addressDefault.setVisibility(View.VISIBLE);
                addressExist.setVisibility(View.GONE);
                return;
            }
            WelfareAPI apiCall = RetrofitIntegralAdapter.getInstance().create(WelfareAPI.class);
            apiCall.requestAddress(uid).enqueue(new BaseApiListener<AddressInfo>() {
                @Override
                public void onApiSuccess(AddressInfo data) {
                    if(data != null) {
                        showAddress(data);
                    }
                }

                @Override
                public void onApiFailure(ApiErrorMessage error) {
                    addressDefault.setVisibility(View.VISIBLE);
                    addressExist.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            addressDefault.setVisibility(View.VISIBLE);
            addressExist.setVisibility(View.GONE);

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code that onViewClicked passes to WebActivity.start for the address
        // page. Coming back with RESULT_OK reloads the edited address.
        if(requestCode == 101 && RESULT_OK == resultCode) {
            loadAddress();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the static launchContext before the window is set up.
        lockOrientation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        initStatusBar();
        // The extras are read after ButterKnife.bind, so every bound view exists before init()
        // touches it.
        vipMode = getIntent().getBooleanExtra(vipExtraKey, false);
        videoImg.setVisibility(View.VISIBLE);
        // Without this alias, albumImageView would be null when init() displays the cover image.
        albumImageView = videoImg;
        String json = getIntent().getStringExtra(jsonExtraKey);
        boolean isAudio = getIntent().getBooleanExtra(audioExtraKey, false);
        if(!TextUtils.isEmpty(json)) {
            // The class comes from the audio flag written by launch(). Parsing with the wrong
            // class would produce a different model type.
            orderItem = JSONUtil.toObject(json, (Type) (isAudio ? AudioPlaylistModel.class : Album.class));
        }
        // Closes at once when no item was produced, so init() and the pay button never see a null
        // orderItem.
        if(orderItem == null) {
            finish();
            return;
        }
        // init() decides whether the gift section is visible. The pay button later uses that
        // visibility to decide whether to require the address that loadAddress fills in.
        init();
        loadAddress();
        setTopbarLeftAction(MainColorUtil.getBackIcon(), view -> onBackClicked(view));
        setActivityTitle(getResources().getString(R.string.order_detail_title));
        setActivityTitleColor(MainColorUtil.getMainColor(this));
        // If the background cannot be built, the error is swallowed and the button keeps its
        // layout background.
        try {
            mPayBtn.setBackground(createButtonBackground());
        } catch (Exception e) {
        }
    }

    /**
     * Closes only on success or a repeated purchase. Any other status leaves the screen open so
     * the user can try again.
     */
    public void onEventMainThread(PayStatusEvent event) {
        PayStatusEvent.Status status = event.getStatus();
        if (status != PayStatusEvent.Status.SUCC && status != PayStatusEvent.Status.REPEAT) {
            return;
        }
        finish();
    }

    /**
     * Coming back to this stopped activity clears pay flags left in the waiting state.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        syncVipState();
    }


    /**
     * Both click targets are bound through ButterKnife. The address page's result comes back to
     * onActivityResult with code 101.
     */
    @OnClick({R.id.order_account_address_layout, R.id.pay_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_account_address_layout:
                WebActivity.start(mActivity, Utility.formatWelfareUrl(ReportConfig.countryLabel, StringDecryptor.decrypt("")), StringDecryptor.decrypt(""),101);
                break;
            case R.id.pay_btn:
                // The address is required only when the gift section's first part is visible,
                // which means a gift album. It is read from the TextViews, so it counts only after
                // showAddress has filled them.
                if(partOneLayout != null && partOneLayout.getVisibility() == View.VISIBLE) {
                    String name = addressName.getText().toString();
                    String phone = addressPhone.getText().toString();
                    String address = adderssContent.getText().toString();
                    // One empty field out of the three is enough to block payment and show a
                    // toast.
                    if(TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
                        addressMissing = true;
                        ToastUtils.showLong(StringDecryptor.decrypt(""));
                        return;
                    }
                }
                // WeChat must be installed before payment is handed to the callback.
                if (!WeChatClient.getInstance(this).isWXAppInstalled()) {
                    ToastUtils.showShort(R.string.weixin_not_installed_can_not_weixin_pay);
                    return;
                }
                Utility.disableFor2Seconds(view);
                if(payCallback != null) {
                    payCallback.onPayClick();
                }

                break;
        }
    }

    /**
     * Fills the button with the app's main color. The 100dp corner radius gives it rounded,
     * pill-like ends.
     */
    public final Drawable createButtonBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(MainColorUtil.getMainColor(this));
        drawable.setCornerRadius(ScreenUtils.dp2px(100));
        return drawable;
    }

    /**
     * Sets a white status bar with content kept below it. Dark status-bar icons are enabled
     * automatically, with a separate font color for Flyme.
     */
    public final void initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoDarkModeEnable(true)
                .flymeOSStatusBarFontColor(R.color.black)
                .init();
    }

    /**
     * Shows only the VIP discount row and hides both parts of the gift section.
     */
    public final void showVipDiscount() {
        partOneLayout.setVisibility(View.GONE);
        vipDiscountLayout.setVisibility(View.VISIBLE);
        partTwoLayout.setVisibility(View.GONE);
    }
    /**
     * The layouts are made visible before the null check on the extra info. An album without ext
     * therefore shows the gift section with its XML default text.
     */
    public final void showGiftSection(Album album) {
        partOneLayout.setVisibility(View.VISIBLE);
        vipDiscountLayout.setVisibility(View.GONE);
        partTwoLayout.setVisibility(View.VISIBLE);
        AlbumExtraInfo extraInfo = album.getExt();
        if(extraInfo == null){
            return;
        }
        String giftName = extraInfo.getGift_name();
        String giftDetail = extraInfo.getGift_detail();
        String imgUrl = extraInfo.getGift_image();
        String originalPriceText = extraInfo.getGift_cost();
        // An empty gift cost falls back to a fixed string before it is formatted as the
        // struck-through price.
        originalPriceText = (TextUtils.isEmpty(originalPriceText) ? StringDecryptor.decrypt("") : originalPriceText);
        courseSubject.setText(giftDetail);
        ImageDisplayer.displayImage(imgUrl, courseImg, true);
        courseName.setText(giftName);
        originalPrice.setText(String.format(getResources().getString(R.string.order_price),originalPriceText));
        // The present price for the gift is always the same fixed string, whatever the album
        // holds.
        presentPrice.setText(String.format(getResources().getString(R.string.order_price),StringDecryptor.decrypt("")));
    }
    /**
     * When all three fields are empty it returns and leaves the placeholder as it was. When any
     * one field is present, all three are shown, including empty ones, and the pay check then
     * rejects the empty ones.
     */
    public final void showAddress(AddressInfo addressInfo) {
        String name = addressInfo.getName();
        String address = addressInfo.getAddress();
        String phone = addressInfo.getPhone();
        if(TextUtils.isEmpty(name) && TextUtils.isEmpty(address) && TextUtils.isEmpty(phone)){
           return;
        }
        addressDefault.setVisibility(View.GONE);
        addressExist.setVisibility(View.VISIBLE);
        addressName.setText(name);
        addressPhone.setText(phone);
        adderssContent.setText(address);
    }
    /**
     * Clears the started and waiting flags and the PurchaseManager paying flag only when a payment
     * is in progress, has not succeeded and is still waiting for a result. The first check and the
     * resets use launchContext, while the other checks use this activity.
     */
    public final void syncVipState() {
        if (PayManager.getInstance(launchContext).isPaying()
                && !PayManager.getInstance(this).isPaySucceeded()
                && PayManager.getInstance(this).isWaitingForResult()) {
            PayManager.getInstance(launchContext).setPayStarted(false);
            PayManager.getInstance(launchContext).setWaitingForResult(false);
            PurchaseManager.getInstance().setPaying(false);
        }
    }

    public void onEventMainThread(PayAudioStatusEvent event) {
        throw null;
    }

    /**
     * Ignores the event when PayManager tracks a different current activity. For an event whose id
     * is 2 while a payment is in progress, it clears the paying, waiting and started flags.
     */
    public void onEventMainThread(IdHolder event) {
        if(PayManager.getCurrentActivity() != null && PayManager.getCurrentActivity() != this) {
            return;
        }
        if (PayManager.getInstance(this).isPaying() && event != null
                && event.getId() == 2) {
            PayManager.getInstance(this).setPaying(false);
            PayManager.getInstance(this).setWaitingForResult(false);
            PayManager.getInstance(this).setPayStarted(false);
        }
    }
}
