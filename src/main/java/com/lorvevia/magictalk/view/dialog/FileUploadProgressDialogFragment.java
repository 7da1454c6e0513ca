/*
 * Progress dialog for a file upload. initProgress can be called before, during or after the view
 * exists: it always stores the clamped value and updates the bar and text only when they exist.
 * onCreateView then applies the stored value. However the dialog is dismissed, onDismiss passes
 * that on to the listener.
 */
package com.lorvevia.magictalk.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvevia.magictalk.R;

/**
 * Shows how far a file upload has come ({@link #initProgress}); when it closes, the
 * {@link DismissListener} is told.
 */
public class FileUploadProgressDialogFragment extends BaseDialogFragment {

    public interface DismissListener {
        void dialogDismiss();
    }

    private DismissListener mDismissListener;
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private int mProgress;

    public void setDismissListener(DismissListener listener) {
        mDismissListener = listener;
    }

    public void initProgress(int progress) {
        // Clamped to 0..100: 57 shows 57 and "57%", while 120 shows 100 and "100%".
        mProgress = Math.max(0, Math.min(100, progress));
        if (mProgressBar != null) {
            mProgressBar.setProgress(mProgress);
        }
        if (mProgressText != null) {
            mProgressText.setText(mProgress + "%");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_file_upload_progress, container, false);
        mProgressBar = view.findViewById(R.id.upload_progress_bar);
        mProgressText = view.findViewById(R.id.upload_progress_text);
        // Applies a value that was set before the view existed.
        initProgress(mProgress);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references means later initProgress calls only store the value until a
        // new view is created.
        mProgressBar = null;
        mProgressText = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.dialogDismiss();
        }
    }
}
