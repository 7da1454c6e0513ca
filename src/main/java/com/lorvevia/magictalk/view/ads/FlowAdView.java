/*
 * A card view for one flow ad: updateData fills the title, action label, icon and report id from a
 * UnionBean, and a tap on the enter button hands that bean to AdClickManager.dealClick. The close
 * icon only notifies the listener. When ADUtil.floatCalculateShow() is true, the click is routed
 * through an UnlockDialog whose button and skip callback both call dealClick. updateData must run
 * before the enter button is tapped, since dealClick returns early on a null bean.
 */
package com.lorvevia.magictalk.view.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.ads.AdConstants;
import com.lorvevia.magictalk.data.ads.UnionBean;
import com.lorvevia.magictalk.util.ADUtil;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.view.RoundCornerNetworkImageView;
import com.lorvevia.magictalk.view.UnlockDialog;

import app.AppContext;
import app.StringDecryptor;

public class FlowAdView extends RelativeLayout implements View.OnClickListener{

    @BindView(R.id.ad_enter_btn)
    public LinearLayout mEnterBtn;

    @BindView(R.id.ad_close_icon)
    public ImageView mAdCloseBtn;

    @BindView(R.id.ad_icon)
    public RoundCornerNetworkImageView mAdIcon;

    @BindView(R.id.ad_title)
    public TextView mAdTitle;

    @BindView(R.id.ad_action_tv)
    public TextView mAdActionTv;

    @BindView(R.id.flwo_ad_layout)
    public RelativeLayout flwoAdLayout;

    /**
     * Set by updateData and read when the enter button is clicked.
     */
    private UnionBean unionBean;

    private FlowAdClickListener mListener;

    /**
     * Built as a decrypted prefix, the stuff id, a decrypted separator and the category; empty
     * until updateData runs.
     */
    private String reportId = "";

    public FlowAdView(Context context) {
        super(context);
        init();
    }

    public FlowAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation must come before ButterKnife.bind so the ids exist, and listeners are attached
     * after binding because the fields are null before it.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_flow_ad, this);
        ButterKnife.bind(this);
        mAdIcon.setCornerRadius(10);
        mEnterBtn.setOnClickListener(this);
        mAdCloseBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mAdCloseBtn) {
            if (mListener != null) {
                mListener.onAdClose();
            }
        } else if (view == mEnterBtn) {
            // With the unlock check on, dealClick runs from the dialog's button or skip callback
            // rather than directly.
            if (ADUtil.floatCalculateShow()){
                UnlockDialog.OnSkipListener onSkipListener = new UnlockDialog.OnSkipListener() {
                    @Override
                    public void onSkip() {
                        AdClickManager.getInstance().dealClick(getContext(), unionBean, StringDecryptor.decrypt(""));
                    }

                    @Override
                    public void onDialogShow() {

                    }
                };
                new UnlockDialog(getContext(), StringDecryptor.decrypt(""), AppContext.getApplication().getResources().getString(R.string.input_answer_tips), null,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdClickManager.getInstance().dealClick(getContext(), unionBean, StringDecryptor.decrypt(""));
                            }
                        }, onSkipListener);
            }else {
                AdClickManager.getInstance().dealClick(getContext(), unionBean, StringDecryptor.decrypt(""));
            }
            // flowAdClick fires right after the tap on both paths, before the user answers any
            // dialog.
            if (mListener != null) {
                mListener.flowAdClick();
            }
        }
    }

    public void setFlowAdListener(FlowAdClickListener listener) {
        this.mListener = listener;
    }

    public interface FlowAdClickListener{
        void onAdClose();
        void flowAdClick();
    }

    public interface FlowAdAddListener{
        void addSuccess();
    }

    /**
     * unionBeanData must be non-null; it is dereferenced at once.
     */
    public void updateData(UnionBean unionBeanData) {
        this.unionBean = unionBeanData;
        if (!TextUtils.isEmpty(unionBeanData.getAds_title())) {
            mAdTitle.setText(unionBean.getAds_title());
        } else {
            mAdTitle.setText("");
        }
        int target = unionBean.getTarget();
        // NOTHING hides the action label, the three shopping targets get the purchase text, and
        // every other target gets the see text.
        if (target == AdConstants.AdJumpType.NOTHING.getType()){
            mAdActionTv.setVisibility(GONE);
        }else if (target == AdConstants.AdJumpType.TAOBAO.getType() || target == AdConstants.AdJumpType.TIMAO.getType() ||
                target == AdConstants.AdJumpType.JINGDONG.getType()){
            mAdActionTv.setText(getResources().getString(R.string.go_purchase));
            mAdActionTv.setVisibility(VISIBLE);
        }else {
            mAdActionTv.setText(getResources().getString(R.string.go_see));
            mAdActionTv.setVisibility(VISIBLE);
        }
        ImageDisplayer.displayImage(unionBean.getSource_url(), mAdIcon);
        String adid = unionBean.getStuff_id();
        int adType = unionBean.getAds_category();
        reportId = StringDecryptor.decrypt("") + adid + StringDecryptor.decrypt("") + adType;
    }
}
