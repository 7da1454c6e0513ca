/*
 * Shows a four-digit code as one box per digit. An invisible EditText is laid over the boxes and
 * takes focus, taps and keyboard input. Its watcher rewrites every box from the full text on each
 * change and tells the listener whether the code is complete. getPhoneCode and clearInfo act on
 * that hidden field, so they pass through the same watcher path.
 */
package com.lorvevia.magictalk.view.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Input of the SMS code: one box per digit over a hidden EditText; the listener is told whether
 * every box is filled.
 */
public class PhoneCodeView extends FrameLayout {
    /**
     * Number of boxes and the hidden field's maximum length; the code counts as complete only at
     * exactly this many characters.
     */
    private static final int CODE_LENGTH = 4;

    public interface CodeListener {
        void onComplete(boolean complete);
    }

    private final EditText editText;
    private final TextView[] codeViews = new TextView[CODE_LENGTH];
    private CodeListener listener;

    public PhoneCodeView(Context context) {
        this(context, null);
    }

    public PhoneCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // Width 0 with weight 1 gives every box an equal share of the row.
            boxes.addView(box, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            codeViews[i] = box;
        }
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Added after the boxes and sized MATCH_PARENT, so it lies over them and receives the
        // taps.
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops input at four characters, so showCode never sees more than there
        // are boxes.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setCursorVisible(false);
        editText.setBackground(null);
        // Transparent text and zero alpha hide the field while it still takes focus and input.
        editText.setTextColor(0);
        editText.setAlpha(0f);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit redraws all boxes from the whole text, so deletions clear boxes too.
                showCode(s.toString());
            }
        });
    }

    public void setListener(CodeListener listener) {
        this.listener = listener;
    }

    public String getPhoneCode() {
        return editText.getText().toString();
    }

    public void clearInfo() {
        // Emptying the field runs the watcher, which blanks every box and reports false to the
        // listener.
        editText.setText("");
    }

    public void showKeyBoard() {
        // Focus comes first so showSoftInput has a focused target.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
    }

    private void showCode(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Box i shows character i or nothing: "57" fills the boxes as "5", "7", "", "".
            codeViews[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        if (listener != null) {
            // Called on every change, so the listener also hears false when a digit is removed.
            listener.onComplete(code.length() == CODE_LENGTH);
        }
    }
}
