/*
 * Bottom-anchored dialog that lets the user choose between buying an album or audio playlist at
 * its normal price and the VIP route, which is either discounted or free for VIP members.
 * onCreateView inflates the layout, styles the window and binds the views. onViewCreated then
 * reads the album from the arguments, and init fills in the prices, picks the default tab and
 * wires up the pay button. The checked radio id drives both the pay button label (initBtnStatus)
 * and the ICallback action sent on pay. The show notification goes out only if setiCallback was
 * called before init runs; the pay and close paths check the callback at click time.
 */
package com.lorvevia.magictalk.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.PayType;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.dialog.BaseDialogFragment;

import app.StringDecryptor;

public class PurchaseChooseDialog extends BaseDialogFragment {

    /**
     * Argument key under which the caller stores the Serializable album; onViewCreated and init
     * both read it back.
     */
    public static String ALBUM = StringDecryptor.decrypt("");

    /**
     * Held as Object because it may be an AudioPlaylistModel or an Album; any other type leaves
     * the price fields unset and the pay type at PAY.
     */
    private Object mAlbum;

    private View view;

    private ICallback iCallback;

    @BindView(R.id.purchase_tab)
    public RadioGroup mTabs;
    @BindView(R.id.cheap_price)
    public TextView mCheapPrice;
    @BindView(R.id.original_price)
    public TextView mOriginal;
    @BindView(R.id.normal_price)
    public TextView mNormal;
    @BindView(R.id.normal_title)
    public TextView mNormalTitle;
    @BindView(R.id.go_pay_btn)
    public Button mPayBtn;
    @BindView(R.id.close)
    public ImageView mCloseBtn;

    @BindView(R.id.vip_free_txt)
    public RelativeLayout mVipFreeTxt;
    @BindView(R.id.vip_cheap_txt)
    public RelativeLayout mVipCheapTxt;
    @BindView(R.id.vip_free_layout)
    public RadioButton mVipFreeRadio;
    @BindView(R.id.vip_layout)
    public RadioButton mVipRadio;
    @BindView(R.id.tvFreeText)
    public TextView tvFreeText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setDialogStyle calls getDialog(), so this fragment must be shown as a dialog rather than
        // embedded, or that call returns null.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_purchase_choose, container);
        setDialogStyle();
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments to have been set; getArguments() returning null here throws.
        mAlbum = getArguments().getSerializable(ALBUM);
        init();
    }

    private void init() {
        mAlbum = getArguments().getSerializable(ALBUM);
        // The initial check happens before the change listener is attached, so initBtnStatus is
        // called by hand to label the button for it.
        mTabs.check(R.id.vip_layout);
        initBtnStatus(R.id.vip_layout);

        // The strike-through marks the original cost as the pre-discount price shown beside the
        // VIP price.
        mOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                initBtnStatus(checkedId);
            }
        });

        // Dismisses first, then sends one callback based on the checked tab; with no callback or
        // no album it only closes.
        mPayBtn.setOnClickListener(v -> {
            dismiss();
            if (iCallback != null) {
                if (mAlbum != null) {
                    // On the normal tab the callback gets goPay(false). On the VIP tab,
                    // goPay(true) goes out when Utility.getUserStatus() is false; when it is true,
                    // a VIP user gets goPay(true) and a non-VIP user gets openVIP.
                    switch (mTabs.getCheckedRadioButtonId()) {
                        case R.id.normal_layout:
                            iCallback.goPay(false);
                            break;
                        case R.id.vip_layout:
                            if (Utility.getUserStatus()) {
                                if (User.getCurrent().isVip()) {
                                    iCallback.goPay(true);
                                } else {
                                    iCallback.openVIP();
                                }
                            } else {
                                iCallback.goPay(true);
                            }
                            break;
                        // On the free tab, goPay(true) goes out when Utility.getUserStatus() is
                        // false, and a non-VIP user gets openVIP when it is true.
                        case R.id.vip_free_layout:
                            if (Utility.getUserStatus()) {
                                if (!User.getCurrent().isVip()) {
                                    iCallback.openVIP();
                                }
                            } else {
                                iCallback.goPay(true);
                            }

                            break;
                    }
                }
            }
        });

        // Defaults to PAY, so an unrecognised album type takes the discounted-VIP layout below.
        PayType payType = PayType.PAY;
        if (mAlbum instanceof AudioPlaylistModel) {
            payType = ((AudioPlaylistModel) mAlbum).getPayType();
            mCheapPrice.setText(((AudioPlaylistModel) mAlbum).getVip_price());
            mOriginal.setText(((AudioPlaylistModel) mAlbum).getCost());
            // The original price is hidden when the cost is empty or equals the value of
            // StringDecryptor.decrypt(""), so no struck-through blank is shown.
            mOriginal.setVisibility(!TextUtils.isEmpty(((AudioPlaylistModel) mAlbum).getCost()) && !StringDecryptor.decrypt("").equals(((AudioPlaylistModel) mAlbum).getCost()) ? View.VISIBLE : View.GONE);
            mNormal.setText(((AudioPlaylistModel) mAlbum).getPrice());
            // tvFreeText has to be filled here, before the free tab is checked below, because
            // initBtnStatus copies its text onto the pay button.
            tvFreeText.setText(R.string.choose_open_vip_audio);
            playRing(1);
        } else if (mAlbum instanceof Album) {
            payType = ((Album) mAlbum).getPayType();
            mCheapPrice.setText(((Album) mAlbum).getVip_price());
            mOriginal.setText(((Album) mAlbum).getCost());
            mOriginal.setVisibility(!TextUtils.isEmpty(((Album) mAlbum).getCost()) && !StringDecryptor.decrypt("").equals(((Album) mAlbum).getCost()) ? View.VISIBLE : View.GONE);
            mNormal.setText(((Album) mAlbum).getPrice());
            tvFreeText.setText(R.string.choose_open_vip);
            playRing(4);
        }

        // Only one of the two VIP options is shown. Checking the free radio now fires the listener
        // attached above, which relabels the pay button. The discounted radio is already checked
        // from init's first step, so the label set there stays.
        if (payType == PayType.PAY_VIPF) {
            mVipFreeTxt.setVisibility(View.VISIBLE);
            mVipFreeRadio.setVisibility(View.VISIBLE);
            mVipCheapTxt.setVisibility(View.GONE);
            mVipRadio.setVisibility(View.GONE);
            mVipFreeRadio.setChecked(true);
        } else {
            mVipFreeTxt.setVisibility(View.GONE);
            mVipFreeRadio.setVisibility(View.GONE);
            mVipCheapTxt.setVisibility(View.VISIBLE);
            mVipRadio.setVisibility(View.VISIBLE);
            mVipRadio.setChecked(true);
        }

        // Runs after the tabs are set, so the normal tab's clickability reflects the current VIP
        // state.
        disableNormal();

        // Reported only once every view has been filled.
        if (iCallback != null) iCallback.show();
    }

    /**
     * Reached through the debounced listener installed by the view binding; it notifies the
     * callback before dismissing.
     */
    @OnClick(R.id.close)
    public void close() {
        if (iCallback != null) iCallback.close();
        dismiss();
    }

    private void playRing(int resId) {
    }

    /**
     * When Utility.getUserStatus() is true and the user is VIP, the third child of mTabs becomes
     * unclickable and the normal-price title and price are greyed out; otherwise the child is
     * clickable with the normal colours. mTabs must have at least three children, since
     * getChildAt(2) returns null otherwise.
     */
    private void disableNormal() {
        if (Utility.getUserStatus() && User.getCurrent().isVip()) {
            mTabs.getChildAt(2).setClickable(false);
            mNormalTitle.setTextColor(getResources().getColor(R.color.black5));
            mNormal.setTextColor(getResources().getColor(R.color.black5));
        } else {
            mTabs.getChildAt(2).setClickable(true);
            mNormalTitle.setTextColor(getResources().getColor(R.color.color_272727));
            mNormal.setTextColor(getResources().getColor(R.color.color_FF8080));
        }
    }

    /**
     * Anchors the window at the bottom with no decor padding and sizes it to the shorter screen
     * side, so it keeps its portrait width in landscape: a 1080x1920 screen gives a width of 1080
     * in either orientation.
     */
    private void setDialogStyle() {
        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        int width = DeviceUtils.getScreenWidth(getContext());
        int height = DeviceUtils.getScreenHeight(getContext());

        wlp.width = width > height ? height : width;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    public void setiCallback(ICallback iCallback) {
        this.iCallback = iCallback;
    }

    /**
     * Sets the pay button label for a tab id. The normal tab shows the full price in the purchase
     * format and the free tab copies tvFreeText. The VIP tab shows the VIP price for a VIP user
     * (with status true) and the open-VIP tip otherwise. Any other id leaves the label unchanged.
     */
    public void initBtnStatus(int checkbox) {
        switch (checkbox) {
            case R.id.normal_layout:
                if (mAlbum instanceof AudioPlaylistModel) {
                    mPayBtn.setText(String.format(getResources().getString(R.string.go_purchase_action), ((AudioPlaylistModel) mAlbum).getPrice()));
                } else if (mAlbum instanceof Album) {
                    mPayBtn.setText(String.format(getResources().getString(R.string.go_purchase_action), ((Album) mAlbum).getPrice()));
                }
                break;
            case R.id.vip_free_layout:
                mPayBtn.setText(tvFreeText.getText());
                break;
            case R.id.vip_layout:
                if (Utility.getUserStatus() && User.getCurrent().isVip()) {
                    if (mAlbum instanceof AudioPlaylistModel) {
                        mPayBtn.setText(String.format(getResources().getString(R.string.go_purchase_action), ((AudioPlaylistModel) mAlbum).getVip_price()));
                    } else if (mAlbum instanceof Album) {
                        mPayBtn.setText(String.format(getResources().getString(R.string.go_purchase_action), ((Album) mAlbum).getVip_price()));
                    }
                } else {
                    mPayBtn.setText(getResources().getString(R.string.open_vip_tips));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Uses dismissAllowingStateLoss, so dismissing after the host has saved its state does not
        // throw.
        super.dismissAllowingStateLoss();
    }

    /**
     * Callbacks to the host: show when the content is ready, close on the close button, goPay with
     * whether the VIP price applies, and openVIP to start a membership.
     */
    public interface ICallback {
        void openVIP();

        void goPay(boolean isVIP);

        void close();

        void show();
    }
}
