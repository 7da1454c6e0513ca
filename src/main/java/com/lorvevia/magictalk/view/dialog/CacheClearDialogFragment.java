/*
 * Confirmation sheet for clearing the cache, shown at the bottom of the screen with its own window
 * animation. Only the ok button calls the listener, and every button closes the dialog first.
 */
package com.lorvevia.magictalk.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvevia.magictalk.R;

/**
 * Asks before the cache is cleared: "ok" hands on to the {@link CacheListener}, "cancel" and the
 * close button just close the dialog.
 */
public class CacheClearDialogFragment extends BaseDialogFragment {

    public interface CacheListener {
        void onClearCache();
    }

    /**
     * Held in a plain field, so after the fragment is recreated it is null and ok only closes the
     * dialog.
     */
    private CacheListener mCacheListener;

    public void setCacheListener(CacheListener listener) {
        mCacheListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is shown as a plain fragment rather than as a
        // dialog; the window setup is then skipped.
        if (getDialog() != null) {
            // Must be requested here, before the dialog gets its content view.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.CacheClearDialogAnimStyle);
            }
        }
        View view = inflater.inflate(R.layout.dialog_delete, container, false);
        view.findViewById(R.id.button_ok).setOnClickListener(v -> {
            // dismissAllowingStateLoss does not throw when the state is already saved; the
            // listener runs after the dismiss request.
            dismissAllowingStateLoss();
            if (mCacheListener != null) {
                mCacheListener.onClearCache();
            }
        });
        view.findViewById(R.id.button_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.dialog_close).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
