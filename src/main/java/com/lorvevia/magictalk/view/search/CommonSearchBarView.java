/*
 * Builds a horizontal search bar in code. Four children get fixed ids, the view fields are bound
 * from those ids, and a text watcher shows the clear button only while the field has text. A
 * search hands the trimmed keyword to the listener only when it is non-empty.
 */
package com.lorvevia.magictalk.view.search;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;

/**
 * Search bar: back, the keyword field with its clear button, and the search button; a search
 * (button or keyboard action) hands the keyword to the {@link OnSearchListener}.
 */
public class CommonSearchBarView extends LinearLayout {

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    public EditText mSearchName;
    public ImageView mCleanBtn;
    public ImageView mBackBtn;
    public TextView searchButton;
    private OnSearchListener mListener;

    public CommonSearchBarView(Context context) {
        this(context, null);
    }

    public CommonSearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The id is set before adding, so the findViewById lookup on the next line finds this
        // image.
        addChild(new ImageView(context), R.id.topbar_left_action_image, 0);
        ((ImageView) findViewById(R.id.topbar_left_action_image)).setImageResource(R.drawable.icon_arrow_left_gray);
        EditText edit = new EditText(context);
        edit.setSingleLine(true);
        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Weight 1 with zero width: the field takes the width left after the wrap-content
        // siblings.
        addChild(edit, R.id.search_song_name, 1);
        addChild(new ImageView(context), R.id.search_clean_all, 0);
        addChild(new TextView(context), R.id.search_title_tv, 0);
        // Nothing else here assigns mCleanBtn or mSearchName, so this bind must follow the
        // addChild calls and precede their use below.
        ButterKnife.bind(this);
        mCleanBtn.setImageResource(R.drawable.web_close_icon);
        mCleanBtn.setVisibility(GONE);
        mSearchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text through onClean also lands here and hides the button again.
                mCleanBtn.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    private void addChild(View child, int id, float weight) {
        child.setId(id);
        // A positive weight needs zero width so that the weight sizes the child.
        addView(child, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
    }

    public void setOnSearchListener(OnSearchListener listener) {
        mListener = listener;
    }

    public boolean onSearch(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchClick();
            // Returning true consumes only the search action; other editor actions fall through.
            return true;
        }
        return false;
    }

    public void onClean(View view) {
        mSearchName.setText("");
    }

    public void clickBack(View view) {
        // Outside an Activity context the back button does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public void searchClick() {
        String keyword = mSearchName.getText().toString().trim();
        // Whitespace-only input like "  " trims to empty and is dropped, as is any search made
        // with no listener set.
        if (!TextUtils.isEmpty(keyword) && mListener != null) {
            mListener.onSearch(keyword);
        }
    }
}
