/*
 * Shows a full-screen, non-cancelable dialog fragment that offers shield choices and reports the
 * chosen one through ICallback. onCreateView inflates the layout, styles the window and binds the
 * views. onViewCreated then runs init, which reads the arguments to set the title text and decide
 * which controls are visible. Each click handler tells the callback, if one is set, and then
 * dismisses the dialog.
 */
package com.lorvevia.magictalk.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.dialog.BaseDialogFragment;

import app.StringDecryptor;

public class ShieldAlbumDialog extends BaseDialogFragment {
    private View view;
    @BindView(R.id.shield_tips)
    public TextView mShieldTips;
    @BindView(R.id.shield_cancel)
    public LinearLayout mShieldCancel;
    @BindView(R.id.shield_view)
    public LinearLayout mShieldView;
    @BindView(R.id.confirm_btn)
    public LinearLayout mConfirmBtn;

    /**
     * Argument keys, decrypted when the class loads.
     */
    public static String ALBUM = StringDecryptor.decrypt("");
    public static String TYPE = StringDecryptor.decrypt("");
    public static String ENTER_TYPE = StringDecryptor.decrypt("");
    public static String ALBUM_ID = StringDecryptor.decrypt("");
    public static String AUDIO_ID = StringDecryptor.decrypt("");

    /**
     * Compared with the ENTER_TYPE argument to choose which title string is shown.
     */
    public static int VIDEO_TYPE = 1;
    public static int AUDIO_TYPE = 2;

    /**
     * Display mode read from the TYPE argument. 1 shows the cancel and shield controls, 2 shows
     * only the confirm button, and any other value leaves the visibility as inflated.
     */
    private int type = 1;
    private ICallback iCallback;

    private void init() {
        // Any exception, including one caused by a null arguments bundle, is caught. In that case
        // the dialog keeps the layout's default text and visibility.
        try {
            Bundle bundle = getArguments();
            type = bundle.getInt(TYPE);
            // A missing ENTER_TYPE defaults to 1, which is VIDEO_TYPE. A missing TYPE gives 0,
            // which matches neither mode.
            int entryType = bundle.getInt(ENTER_TYPE, 1);
            bundle.getString(AUDIO_ID, "");
            bundle.getString(ALBUM_ID, "");
            if(entryType == VIDEO_TYPE){
                mShieldTips.setText(getResources().getString(R.string.album_shield_add_title));
            } else {
                mShieldTips.setText(getResources().getString(R.string.audio_shield_add_title));
            }
            if(type == 1){
                mShieldCancel.setVisibility(View.VISIBLE);
                mConfirmBtn.setVisibility(View.GONE);
                mShieldView.setVisibility(View.VISIBLE);
            } else if(type == 2){
                mShieldCancel.setVisibility(View.GONE);
                mConfirmBtn.setVisibility(View.VISIBLE);
                mShieldView.setVisibility(View.GONE);
                if(entryType == VIDEO_TYPE){
                    playRing(3);
                }

            }
        }catch (Throwable e){

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean backEnable() {
        return false;
    }

    private void playRing(int ring) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the activity's inflater and container as the root.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_shield_add, container);
        // Styling runs here, before the fragment's view is placed in the dialog, because
        // requestWindowFeature has to come before the content is set.
        setDialogStyle();
        // Binding straight after inflation fills the @BindView fields before onViewCreated calls
        // init.
        ButterKnife.bind(this, view);
        return view;
    }

    private void setDialogStyle() {
        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the Back key nor a touch outside the dialog cancels it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Both dimensions fill the screen, so the layout decides where its content sits.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度充满屏幕
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The window does not take key input focus.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setAttributes(lp);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The close icon reports cancel.
     */
    @OnClick(R.id.iv_close)
    public void close() {
        if (null != iCallback) {
            iCallback.cancel();
        }
        dismiss();
    }

    /**
     * Bound to the shield_album view; a click reports addVideo.
     */
    @OnClick(R.id.shield_album)
    public void shieldVideo() {
        if (null != iCallback) {
            iCallback.addVideo();
        }
        dismiss();
    }

    /**
     * The shield_all view reports sure.
     */
    @OnClick(R.id.shield_all)
    public void shieldAlbum() {
        if (null != iCallback) {
            iCallback.sure();
        }
        dismiss();
    }

    /**
     * The confirm button, visible only in mode 2, reports exit.
     */
    @OnClick(R.id.confirm_btn)
    public void confirm() {
        if (null != iCallback) {
            iCallback.exit();
        }
        dismiss();
    }

    /**
     * Without a callback, every button only dismisses the dialog.
     */
    public void setiCallback(ICallback iCallback) {
        this.iCallback = iCallback;
    }

    /**
     * Each method matches one click handler: close calls cancel, shield_album calls addVideo,
     * shield_all calls sure and confirm calls exit.
     */
    public interface ICallback {
        void sure();

        void cancel();

        void exit();

        void addVideo();
    }
}
