/*
 * Builds and shows a confirm dialog with a title, a message, OK and cancel buttons and a close
 * icon on a caller-chosen layout, and can play a short sound while it is open. Callers either pass
 * everything to a constructor or fill the nested Build map and call build, which reads each entry
 * back, applies defaults and calls the longest constructor. show() then sets the layout, fills the
 * text views and wires every button so that it dismisses the dialog before running its callback.
 * dismiss() tears down the sound that show() may have started, so the two share the SoundPool
 * fields.
 */
package com.lorvevia.magictalk.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.util.EyeModeUtil;

import app.StringDecryptor;

import java.util.HashMap;
import java.util.Map;

public class ZZOkCancelDialog extends ProgressDialog {
    /**
     * -1 means no custom layout; show() calls setContentView only when this holds a real resource
     * id.
     */
    private int mResId = -1;
    private String mTitle = null;
    private String mMessage = null;
    private boolean isShowCancel = true;
    /**
     * When true, show() starts the sound through playRing() after the window is up.
     */
    private boolean isPlayRing = false;
    /**
     * Kept separately because show() installs its own OnShowListener, which forwards to this one
     * if it is set.
     */
    private DialogInterface.OnShowListener mOnShowListener;
    private View.OnClickListener mOkListener = null;
    private View.OnClickListener mCancelListener = null;
    private String mCancelMesaage;
    private String mOkMessage;
    private OnCloseClickListener mCloseClickListener;
    private OnMarginCancelListener mMarginCancelListener;
    /**
     * Created only by playRing() and released and nulled by dismiss(), so it is non-null only
     * while a sound may be loaded or playing.
     */
    private SoundPool soundPool = null;
    private int soundId;

    public interface OnCloseClickListener {
        void onClose();
    }

    /**
     * Runs from the dialog's cancel listener, that is when the dialog is cancelled by back or an
     * outside touch, not when a button dismisses it.
     */
    public interface OnMarginCancelListener {
        void OnMarginrCancel();
    }

    /**
     * Leaves every listener and text null, keeps the cancel button visible and mResId at -1, so
     * show() keeps whatever layout is already in place.
     */
    public ZZOkCancelDialog(Context context) {
        super(context, R.style.ZZDialogDimEnabled);
    }

    /**
     * Loading in a SoundPool is asynchronous, so the sound is played from the load-complete
     * callback rather than right after load(). Any exception is swallowed, so a sound failure
     * never stops the dialog from showing.
     */
    private void playRing() {
        try {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(getContext(), R.raw.pravicy, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Plays once at full volume on both channels with no loop and normal rate.
                    soundPool.play(soundId, 1, 1, 0, 0, 1);
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void dismiss() {
        // The guard makes repeated calls harmless, for example a button click that dismisses and a
        // later dismiss by the caller.
        if (isShowing()) {
            super.dismiss();
        }
        // Clearing the pool and setting it to null lets a second dismiss skip this block instead
        // of touching a released pool.
        if (soundPool != null) {
            if (soundId >= 0) {
                soundPool.stop(soundId);
            }
            soundPool.release();
            soundPool.setOnLoadCompleteListener(null);
            soundPool = null;
        }
    }

    @Override
    public void show() {
        // Window features must be requested before the dialog's content is installed, so this
        // comes before super.show().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // The wrapper reads mOnShowListener when the dialog actually appears, so it forwards
            // only the listener set by the constructor.
            setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (mOnShowListener != null) {
                        mOnShowListener.onShow(dialog);
                    }
                }
            });
        } catch (Exception e) {

        }
        // super.show() runs the dialog's creation first; setting the custom layout afterwards
        // replaces what that step installed, and the findViewById calls below look in the new
        // layout.
        super.show();
        if (isPlayRing) {
            playRing();
        }
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
        if (mResId != -1) {
            setContentView(mResId);
        }

        // Because this runs on every show, an outside touch cancels the dialog, which reaches the
        // OnCancelListener set at the end of this method.
        setCanceledOnTouchOutside(true);
        TextView dialog_title = findViewById(R.id.dialog_title);
        TextView dialog_message = findViewById(R.id.dialog_message);
        ImageView dialog_close = findViewById(R.id.dialog_close);
        // A null title or message leaves the text already written in the layout.
        if (mTitle != null) {
            dialog_title.setText(mTitle);
        }
        if (mMessage != null) {
            dialog_message.setText(mMessage);
        }
        Button button_cancel = findViewById(R.id.button_cancel);
        // GONE rather than INVISIBLE, so a hidden cancel button frees its space for the OK button.
        if (isShowCancel) {
            button_cancel.setVisibility(View.VISIBLE);
        } else {
            button_cancel.setVisibility(View.GONE);
        }
        Button button_ok = findViewById(R.id.button_ok);
        if (mOkMessage != null) {
            button_ok.setText(mOkMessage);
        }
        if (mCancelMesaage != null) {
            button_cancel.setText(mCancelMesaage);
        }
        // Each handler dismisses first, so the callback sees a closed dialog whose sound is
        // already released.
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);

                }
            }
        });
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOkListener != null) {
                    mOkListener.onClick(v);
                }
            }
        });
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCloseClickListener != null) {
                    mCloseClickListener.onClose();
                }
            }
        });
        // Button clicks call dismiss(), not cancel(), so this fires only for back presses and
        // outside touches.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mMarginCancelListener != null) {
                    mMarginCancelListener.OnMarginrCancel();
                }
            }
        });
    }

    /**
     * Keeps the cancel button visible and the sound off, and leaves the button labels from the
     * layout.
     */
    public ZZOkCancelDialog(Context context, String title, String message, int resId,
                            View.OnClickListener okListener, View.OnClickListener cancelListener) {
        super(context, R.style.ZZDialogDimEnabled);
        mTitle = title;
        mMessage = message;
        mResId = resId;
        mOkListener = okListener;
        mCancelListener = cancelListener;
    }

    /**
     * Like the longest constructor but with no OnShowListener. The Boolean arguments are unboxed
     * into the primitive fields.
     */
    public ZZOkCancelDialog(Context context, String title, String message, String okMessage, String cancelMesaage,
                            Boolean showCancel, int resId,
                            View.OnClickListener okListener,
                            View.OnClickListener cancelListener,
                            Boolean playRing,
                            OnCloseClickListener closeClickListener,
                            OnMarginCancelListener marginCancelListener) {
        super(context, R.style.ZZDialogDimEnabled);
        mTitle = title;
        mMessage = message;
        mResId = resId;
        mOkListener = okListener;
        mCancelListener = cancelListener;
        mOkMessage = okMessage;
        mCancelMesaage = cancelMesaage;
        isShowCancel = showCancel;
        isPlayRing = playRing;
        mCloseClickListener = closeClickListener;
        mMarginCancelListener = marginCancelListener;
    }

    /**
     * The only constructor Build uses; it takes every setting, including the show listener.
     */
    public ZZOkCancelDialog(Context context, String title, String message, String okMessage, String cancelMesaage,
                            Boolean showCancel, int resId, OnShowListener onShowListener,
                            View.OnClickListener okListener,
                            View.OnClickListener cancelListener,
                            Boolean playRing,
                            OnCloseClickListener closeClickListener,
                            OnMarginCancelListener marginCancelListener) {
        super(context, R.style.ZZDialogDimEnabled);
        mTitle = title;
        mMessage = message;
        mResId = resId;
        mOnShowListener = onShowListener;
        mOkListener = okListener;
        mCancelListener = cancelListener;
        mOkMessage = okMessage;
        mCancelMesaage = cancelMesaage;
        isShowCancel = showCancel;
        isPlayRing = playRing;
        mCloseClickListener = closeClickListener;
        mMarginCancelListener = marginCancelListener;
    }


    /**
     * Collects settings in a map, one entry per setter, and turns them into a dialog in build();
     * setters return this so calls can be chained.
     */
    public static class Build {
        private static final String MESSAGE = StringDecryptor.decrypt("");
        private static final String TITLE = StringDecryptor.decrypt("");
        private static final String OK_MESSAGE = StringDecryptor.decrypt("");//确定的文字
        private static final String CANCEL_MESSAGE = StringDecryptor.decrypt("");//取消的文字
        private static final String LAYOUT_ID = StringDecryptor.decrypt("");//Layout
        private static final String SHOW_LISTENER = StringDecryptor.decrypt("");//dialog show 监听
        private static final String OK_LISTENER = StringDecryptor.decrypt("");//确定监听
        private static final String CANCEL_LISTENER = StringDecryptor.decrypt("");//取消监听
        private static final String CLOSE_LISTENER = StringDecryptor.decrypt("");//关闭监听
        private static final String MARGIN_CANCEL_LISTENER = StringDecryptor.decrypt("");//边缘取消监听
        private static final String TOUCH_CANCEL_OUTSIDE = StringDecryptor.decrypt("");
        private static final String CANCEL_SHOW = StringDecryptor.decrypt("");
        private static final String PLAY_RING = StringDecryptor.decrypt("");
        /**
         * Values are stored untyped; build() casts each one back, so a value of the wrong type put
         * here directly fails only when build() runs.
         */
        public Map<String, Object> mParams;

        public Build() {
            mParams = new HashMap<>();
            mParams.clear();
        }

        /**
         * Missing texts and listeners come back as null and keep the defaults that show() applies.
         */
        public ZZOkCancelDialog build(Context context) {
            String message = (String) mParams.get(MESSAGE);
            String okMessage = (String) mParams.get(OK_MESSAGE);
            String cancelMessage = (String) mParams.get(CANCEL_MESSAGE);
            String title = (String) mParams.get(TITLE);
            View.OnClickListener okListener = (View.OnClickListener) mParams.get(OK_LISTENER);
            DialogInterface.OnShowListener showListener = (DialogInterface.OnShowListener) mParams.get(SHOW_LISTENER);
            View.OnClickListener cancelListener = (View.OnClickListener) mParams.get(CANCEL_LISTENER);
            OnCloseClickListener closeClickListener = (OnCloseClickListener) mParams.get(CLOSE_LISTENER);
            OnMarginCancelListener marginCancelListener = (OnMarginCancelListener) mParams.get(MARGIN_CANCEL_LISTENER);
            // The layout id is unboxed to int, so setLayoutId must be called before build.
            int layoutId = (int) mParams.get(LAYOUT_ID);
            Boolean aBoolean = (Boolean) mParams.get(TOUCH_CANCEL_OUTSIDE);
            Boolean cancelShow = (Boolean) mParams.get(CANCEL_SHOW);
            Boolean playRing = (Boolean) mParams.get(PLAY_RING);
            // With no showCancel or hideCancel call the cancel button shows; with no setPlayRing
            // call there is no sound.
            if (cancelShow == null) {
                cancelShow = true;
            }
            if (playRing == null) {
                playRing = false;
            }
            ZZOkCancelDialog dialog = new ZZOkCancelDialog(context, title, message, okMessage, cancelMessage,
                    cancelShow, layoutId, showListener, okListener, cancelListener, playRing, closeClickListener, marginCancelListener);
            // Both null and false turn off cancelling on outside touch here.
            if (aBoolean != null && aBoolean) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            return dialog;
        }

        /**
         * hideCancel and showCancel write the same entry, so whichever is called last decides.
         */
        public Build hideCancel() {
            mParams.put(CANCEL_SHOW, false);
            return this;
        }

        public Build setCancelListener(View.OnClickListener listener) {
            mParams.put(CANCEL_LISTENER, listener);
            return this;
        }

        public Build setCancelMessage(String message) {
            mParams.put(CANCEL_MESSAGE, message);
            return this;
        }

        public Build setCloselListener(OnCloseClickListener listener) {
            mParams.put(CLOSE_LISTENER, listener);
            return this;
        }

        public Build setLayoutId(int layoutId) {
            mParams.put(LAYOUT_ID, layoutId);
            return this;
        }

        public Build setMarginlListener(OnMarginCancelListener listener) {
            mParams.put(MARGIN_CANCEL_LISTENER, listener);
            return this;
        }


        public Build setMessage(String message) {
            mParams.put(MESSAGE, message);
            return this;
        }

        public Build setOkListener(View.OnClickListener listener) {
            mParams.put(OK_LISTENER, listener);
            return this;
        }

        public Build setOkMessage(String message) {
            mParams.put(OK_MESSAGE, message);
            return this;
        }

        public Build setOnShowListener(DialogInterface.OnShowListener listener) {
            mParams.put(SHOW_LISTENER, listener);
            return this;
        }

        /**
         * There is no way to turn the sound off again; omitting this call leaves it off.
         */
        public Build setPlayRing() {
            mParams.put(PLAY_RING, true);
            return this;
        }

        public Build setTitle(String title) {
            mParams.put(TITLE, title);
            return this;
        }

        /**
         * Stores the value as given, and build() treats null like false.
         */
        public Build setTouchCancelOutside(Boolean b) {
            mParams.put(TOUCH_CANCEL_OUTSIDE, b);
            return this;
        }

        public Build showCancel() {
            mParams.put(CANCEL_SHOW, true);
            return this;
        }

    }

}
