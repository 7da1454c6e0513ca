package com.lorvevia.magictalk.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;

/**
 * Dialog fragment base: listens to the dialog's keys; the back key closes the dialog only while
 * {@link #backEnable()} says so.
 */
public class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(this);
        }
    }

    /** The play path of the page that shows this dialog. */
    public AudioPathModel getAudioPathModel() {
        if (getActivity() instanceof UIBaseActivity) {
            return ((UIBaseActivity) getActivity()).getAudioPathModel();
        }
        return null;
    }

    public boolean backEnable() {
        return true;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && !backEnable();
    }
}
