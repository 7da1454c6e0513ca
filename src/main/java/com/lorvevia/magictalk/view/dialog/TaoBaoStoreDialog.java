/*
 * A centred dialog built from its own layout that offers a yes, a no and a close button plus a
 * tappable row that flips a stored show flag in AppPreferences. The constructor sets up the
 * window, binds the views and then runs initView, which sets the row's icon from the stored flag
 * and makes a cancel clear that flag. Every click lands in onViewClicked, which tells the optional
 * OnButtonClickListener about yes or no, updates the flag and dismisses. The flag lives in
 * AppPreferences, so it outlives the dialog.
 */
package com.lorvevia.magictalk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;

import app.AppPreferences;
import app.StringDecryptor;

public class TaoBaoStoreDialog extends Dialog {

    private Context mContext;
    /**
     * May be null; every path that uses it checks first. It can be swapped later through
     * setOnButtonClickListener.
     */
    private OnButtonClickListener mClickListener;


    /**
     * These view fields are public so the binding class can assign them. They are null until
     * ButterKnife.bind runs in the constructor, and again after unbind.
     */
    @BindView(R.id.store_dialog_title)
    public TextView storeDialogTitle;
    @BindView(R.id.store_dialog_is_show_layout)
    public LinearLayout storeDialogIsShowLayout;
    @BindView(R.id.store_dialog_is_show)
    public ImageView storeDialogIsShow;
    @BindView(R.id.store_dialog_yes)
    public TextView storeDialogYes;
    @BindView(R.id.store_dialog_no)
    public TextView storeDialogNo;
    @BindView(R.id.store_dialog_close)
    public ImageView storeDialogClose;

    private String text = StringDecryptor.decrypt("");

    /**
     * The order matters: requestWindowFeature must come before setContentView or Android throws.
     * bind needs the inflated layout, and initView needs the bound icon view.
     */
    public TaoBaoStoreDialog(@NonNull Context context, OnButtonClickListener onClickBottomListener) {
        super(context, R.style.WechatDialog);
        mContext = context;
        this.mClickListener = onClickBottomListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_taobaostore_activity);
        getWindow().setGravity(Gravity.CENTER);
        // Gravity is also written into the window attributes and then reapplied with
        // setAttributes.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
        ButterKnife.bind(this);
        initView();
    }


    /**
     * Sets the row's icon from the stored flag: true shows the checked drawable, false the
     * unchecked one.
     */
    private void initView() {
        if (AppPreferences.getInstance(getContext()).isStoreDialogShow()) {
            AppPreferences.getInstance(getContext()).setStoreDialogShow(true);
            storeDialogIsShow.setImageResource(R.drawable.unlock_show_checked);
        } else {
            AppPreferences.getInstance(getContext()).setStoreDialogShow(false);
            storeDialogIsShow.setImageResource(R.drawable.unlock_show_unchecked);
        }

        // Only cancel() triggers this, as from the back key. Plain dismiss() calls from the
        // buttons do not, so each button path handles the flag itself.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AppPreferences.getInstance(getContext()).setStoreDialogShow(false);
            }
        });

    }

    @OnClick({R.id.store_dialog_yes, R.id.store_dialog_no, R.id.store_dialog_close, R.id.store_dialog_is_show_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Yes notifies and dismisses without touching the flag, so whatever the toggle row
            // last stored stays in place.
            case R.id.store_dialog_yes:
                if (mClickListener != null) {
                    mClickListener.onAgree();
                }
                dismiss();
                break;
            case R.id.store_dialog_no:
                if (mClickListener != null) {
                    mClickListener.onDisagree();
                }
                AppPreferences.getInstance(getContext()).setStoreDialogShow(false);
                dismiss();

            case R.id.store_dialog_close:
                AppPreferences.getInstance(getContext()).setStoreDialogShow(false);
                dismiss();
                break;
            // Flips the stored flag and keeps the icon in step. For example, a stored false
            // becomes true with the checked icon, and a second tap turns it back to false and
            // unchecked.
            case R.id.store_dialog_is_show_layout:
                if (!AppPreferences.getInstance(getContext()).isStoreDialogShow()) {
                    AppPreferences.getInstance(getContext()).setStoreDialogShow(true);
                    storeDialogIsShow.setImageResource(R.drawable.unlock_show_checked);
                } else {
                    AppPreferences.getInstance(getContext()).setStoreDialogShow(false);
                    storeDialogIsShow.setImageResource(R.drawable.unlock_show_unchecked);

                }
                break;
        }
    }


    /**
     * Replaces the listener given to the constructor. Null is allowed, and clicks then only update
     * state and dismiss.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Works only once the views are bound, which the constructor does before it returns.
     */
    public void setStoreDialogTitle(String title) {
        storeDialogTitle.setText(title);
    }

    public interface OnButtonClickListener {
        void onAgree();

        void onDisagree();

    }

}
