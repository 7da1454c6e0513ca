/*
 * Rebuilds the field's whole text on each change. afterTextChanged strips it to digits, caps them
 * at 11 and regroups them with spaces. It writes the result back while keeping the cursor after
 * the same digit, then updates the clear view and the listener. The formatting flag guards the
 * re-entrant call that the write-back causes.
 */
package com.lorvevia.magictalk.view.login.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Groups a phone number as it is typed (3 4 4 digits, separated by spaces), shows the clear view
 * while there is text and tells the listener whether a whole number has been typed.
 */
public class AutoSeparateTextWatcher implements TextWatcher {
    private static final int PHONE_LENGTH = 11;
    private static final int[] GROUPS = {3, 4, 4};

    public interface UsableListener {
        void onUsable(boolean usable);
    }

    private final EditText editText;
    private View clearView;
    private UsableListener listener;
    /**
     * Replacing the text inside afterTextChanged fires this watcher again; while this is true that
     * nested call returns at once.
     */
    private boolean formatting;

    public AutoSeparateTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public void setClearView(View clearView) {
        this.clearView = clearView;
    }

    public void setListener(UsableListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        // Non-digits are dropped and extra digits cut off, so a paste such as "138-0013-800012"
        // keeps only its first 11 digits.
        String digits = s.toString().replaceAll("[^0-9]", "");
        if (digits.length() > PHONE_LENGTH) {
            digits = digits.substring(0, PHONE_LENGTH);
        }
        StringBuilder formatted = new StringBuilder();
        int index = 0;
        // Groups stop when the digits run out, so "1380013" becomes "138 0013" with no trailing
        // space.
        for (int group : GROUPS) {
            if (index >= digits.length()) {
                break;
            }
            if (formatted.length() > 0) {
                formatted.append(' ');
            }
            int end = Math.min(digits.length(), index + group);
            formatted.append(digits, index, end);
            index = end;
        }
        if (!formatted.toString().equals(s.toString())) {
            formatting = true;
            // The cursor is kept by counting the digits before it: in "1380" with the cursor at 4
            // there are 4 digits, so in "138 0" it lands after the fourth digit, at 5.
            int selection = editText.getSelectionEnd();
            int digitsBefore = 0;
            for (int i = 0; i < Math.min(selection, s.length()); i++) {
                if (Character.isDigit(s.charAt(i))) {
                    digitsBefore++;
                }
            }
            s.replace(0, s.length(), formatted);
            int cursor = 0;
            int counted = 0;
            while (cursor < formatted.length() && counted < digitsBefore) {
                if (Character.isDigit(formatted.charAt(cursor))) {
                    counted++;
                }
                cursor++;
            }
            // Clamped because the rebuilt text may be shorter than the counted position.
            editText.setSelection(Math.min(cursor, editText.length()));
            formatting = false;
        }
        if (clearView != null) {
            clearView.setVisibility(digits.length() > 0 ? View.VISIBLE : View.GONE);
        }
        if (listener != null) {
            // True only when exactly 11 digits are present.
            listener.onUsable(digits.length() == PHONE_LENGTH);
        }
    }
}
