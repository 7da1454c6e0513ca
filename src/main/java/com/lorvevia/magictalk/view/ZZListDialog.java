/*
 * Builds its whole content in code in the constructor: a centred title, then one clickable text
 * row per label, all inside a scroll view so long lists scroll. A tap dismisses the dialog and
 * reports the row's position with the matching entry of values, or with the label itself when
 * values has no entry there. show also passes the decor view to EyeModeUtil once the window
 * exists.
 */
package com.lorvevia.magictalk.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.util.EyeModeUtil;

import java.util.List;

/**
 * A dialog with a title and a list of choices; choosing one closes the dialog and hands the
 * listener its position and its value.
 */
public class ZZListDialog extends Dialog {

    public interface OnItemSelectListener {
        void onItemSelect(int position, String value);
    }

    private final String mTitle;
    private final List<String> mLabels;
    /**
     * Optional, and may be shorter than the labels; it is read at tap time through the same list
     * reference.
     */
    private final List<String> mValues;
    private final OnItemSelectListener mListener;

    public ZZListDialog(Context context, String title, List<String> labels, List<String> values, OnItemSelectListener listener) {
        super(context, R.style.ZZDialogDimEnabled);
        mTitle = title;
        mLabels = labels;
        mValues = values;
        mListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContent(context));
        // A tap outside the list cancels the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    private ScrollView createContent(Context context) {
        // 16 dp in pixels, used around the list and halved above and below each row.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        list.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(mTitle);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.text_main));
        titleView.setGravity(Gravity.CENTER);
        list.addView(titleView);
        // Null labels leave only the title.
        int count = mLabels == null ? 0 : mLabels.size();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(mLabels.get(i));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(ContextCompat.getColor(context, R.color.text_main));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding / 2, 0, padding / 2);
            item.setOnClickListener(v -> {
                dismiss();
                if (mListener != null) {
                    // Labels A, B, C with values a, b: tapping C reports (2, "C").
                    String value = mValues != null && position < mValues.size() ? mValues.get(position) : mLabels.get(position);
                    mListener.onItemSelect(position, value);
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);
        return scrollView;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show so the decor view exists; EyeModeUtil gets it on every show.
        if (getWindow() != null) {
            EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
        }
    }
}
