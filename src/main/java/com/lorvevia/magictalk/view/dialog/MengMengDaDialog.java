/*
 * Dialog fragment that shows one picture centred on a transparent window, with a close icon in the
 * top-end corner. The image and link URLs come in through newInstance and are read back from the
 * arguments in onCreateView. Tapping the picture closes the dialog and then opens the link in
 * WebActivity when there is one; tapping the close icon only closes it.
 */
package com.lorvevia.magictalk.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.phone.WebActivity;
import com.lorvevia.magictalk.util.ImageDisplayer;

/**
 * Floating picture over the chat page: a tap on the picture opens its link in the web page,
 * the close button closes it.
 */
public class MengMengDaDialog extends DialogFragment {
    private static final String ARG_IMAGE = "image";
    private static final String ARG_LINK = "link";

    public static MengMengDaDialog newInstance(String imageUrl, String linkUrl) {
        MengMengDaDialog dialog = new MengMengDaDialog();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, imageUrl);
        args.putString(ARG_LINK, linkUrl);
        // Stored in the arguments bundle, which the fragment manager restores after recreation,
        // unlike plain fields.
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getDialog().getWindow() != null) {
                // A transparent window background leaves only the picture and the close icon
                // visible.
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        Bundle args = getArguments();
        // Missing arguments give null URLs; with a null or empty link, a tap on the picture just
        // closes the dialog.
        final String imageUrl = args == null ? null : args.getString(ARG_IMAGE);
        final String linkUrl = args == null ? null : args.getString(ARG_LINK);
        FrameLayout root = new FrameLayout(inflater.getContext());
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setAdjustViewBounds(true);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageDisplayer.displayImage(imageUrl, imageView, false);
        imageView.setOnClickListener(v -> {
            // The dialog is closed first, and the web page is started from the tapped view's
            // context.
            dismissAllowingStateLoss();
            if (!TextUtils.isEmpty(linkUrl)) {
                WebActivity.start(v.getContext(), linkUrl);
            }
        });
        ImageView closeView = new ImageView(inflater.getContext());
        closeView.setImageResource(R.drawable.web_close_icon);
        root.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        closeView.setOnClickListener(v -> dismissAllowingStateLoss());
        return root;
    }
}
