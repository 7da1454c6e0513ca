/*
 * A full-screen DialogFragment that cannot be cancelled and offers two choices. One row just
 * closes it; the other closes it and starts a payment through Utility.goToPay. When the view is
 * built it fills in a free-time text and a price text from AppPreferences, records that the tips
 * were shown, and sends a tracking event. onStart then stretches the window to full screen with a
 * transparent background. Every dismiss() call, from either row, notifies the optional
 * DialogCallBack before the fragment closes.
 */
package com.lorvevia.magictalk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.track.TrackSdk;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import app.text.pay.PayRequest;

public class VipTipsDialog extends DialogFragment {
    /**
     * Optional and held only in memory. A fragment the system recreates comes back without it
     * until setCallBack is called again.
     */
    private DialogCallBack mCallBack;
    private TextView mTvPriceS;
    private FrameLayout mFlSmall;


    public interface DialogCallBack {
        void dismiss();
    }

    /**
     * gopay
     */
    private void goPay(View view) {
        // Dismisses first, which also fires the callback, then builds the payment request and
        // hands it over with the tapped view's context.
        this.dismiss();
        PayRequest payRequest = new PayRequest();
        payRequest.setSource(StringDecryptor.decrypt(""));
        Utility.goToPay(view.getContext(), payRequest, "", 0, "", 0, "", 0, false, false, false, false);
    }

    /**
     * create instance
     */
    public static VipTipsDialog newInstance() {
        // The arguments bundle starts empty. Building through this factory keeps the no-argument
        // constructor that fragment recreation needs.
        Bundle args = new Bundle();
        VipTipsDialog dialog = new VipTipsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallBack(DialogCallBack callBack) {
        this.mCallBack = callBack;
    }


    @Override
    public void dismiss() {
        // The callback runs before super.dismiss, so it sees the fragment while it is still
        // showing.
        if (mCallBack != null) {
            mCallBack.dismiss();
        }
        super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Both flags are cleared so neither the back key nor an outside touch closes it; only the
        // two rows do.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (null != dialog) {
            dialog.setCanceledOnTouchOutside(false);//点击其他地方不消失
            dialog.setCancelable(false);//不能取消显示
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getActivity();
        // With no host activity there is no view, and the fragment shows no content.
        if (context == null) return null;

        View view = inflater.inflate(R.layout.dialog_tip_limit_layout, container, false);
        mFlSmall = view.findViewById(R.id.fl_small);
        // An empty listener still makes the panel clickable, so taps on it are consumed instead of
        // passing to what lies behind.
        mFlSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
        LinearLayout llTempVipS = view.findViewById(R.id.ll_temp_vip_s);
        RelativeLayout rlOpenVipS = view.findViewById(R.id.rl_open_vip_s);
        TextView tvFreeTime = view.findViewById(R.id.tv_free_time);
        int freeTime = AppPreferences.getInstance(AppContext.getApplication()).getFreeTime();
        // A stored value of 0 leaves the layout's own text in place; any other value is formatted
        // into the label.
        if (freeTime != 0) {
            tvFreeTime.setText(String.format(StringDecryptor.decrypt(""), freeTime));
        }
        mTvPriceS = view.findViewById(R.id.tv_price_s);
        llTempVipS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row tracks its own event before acting; this row then only closes the
                // dialog.
                Utility.disableFor500m(view);
                TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""));
                dismiss();
            }
        });
        rlOpenVipS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.disableFor500m(view);
                TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""));
                goPay(view);
            }
        });
        String priceText = AppPreferences.getInstance(AppContext.getApplication()).getPriceText();
        // INVISIBLE rather than GONE keeps the price view's space, so the layout does not shift
        // when there is no price text.
        if (!TextUtils.isEmpty(priceText)) {
            mTvPriceS.setText(priceText);
            mTvPriceS.setVisibility(View.VISIBLE);
        } else {
            mTvPriceS.setVisibility(View.INVISIBLE);

        }
        // Runs each time the view is created, including after recreation, so the shown flag and
        // the tracking event repeat each time.
        AppPreferences.getInstance(AppContext.getApplication()).setVipTipsShown(true);
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null, StringDecryptor.decrypt(""));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so the full-size layout, the no-limits flag and the
        // transparent background are applied here.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen's decor areas, so
                // the layout can cover the whole display.
                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }
}
