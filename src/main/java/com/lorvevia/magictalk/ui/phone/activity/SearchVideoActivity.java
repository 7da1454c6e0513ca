/*
 * Search page: the user types a keyword and submits it from the keyboard, or the page opens with a
 * keyword and searches at once. Each search is passed to the content view together with a tracking
 * bean and a fresh random ID. The content view owns results, loading and history, and tells the
 * page when to show the empty text through its search-over callback.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.track.SearchResultTrackBean;
import com.lorvevia.magictalk.view.search.SearchListContentTabView;

import java.util.Locale;
import java.util.UUID;

/**
 * 搜索视频、专辑与音频；可带入搜索词直接搜索
 */
public class SearchVideoActivity extends UIBaseActivity {

    public static final String EXTRA_KEYWORD = "keyword";

    public enum SearchType {
        INPUT, RECOMMEND
    }

    /**
     * Static, so its value is shared across every instance of this page; search sets it to INPUT
     * each time.
     */
    public static SearchType currentSearchType = SearchType.INPUT;

    public EditText searchEdit;
    public ImageView cleanButton;
    public TextView emptyText;
    public SearchListContentTabView contentView;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, SearchVideoActivity.class);
        // An empty keyword adds no extra, so the page opens without searching.
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra(EXTRA_KEYWORD, keyword);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);
        searchEdit = findViewById(R.id.search_song_name);
        cleanButton = findViewById(R.id.search_clean_all);
        emptyText = findViewById(R.id.search_empty_text);
        contentView = findViewById(R.id.search_content_view);
        contentView.setLoadingView(findViewById(R.id.search_loading));
        // Runs when the content view reports that a search is over with nothing to show.
        contentView.setOnSearchOver(() -> emptyText.setVisibility(View.VISIBLE));

        setTopbarLeftAction(R.drawable.icon_common_back, v -> finish());
        cleanButton.setImageResource(R.drawable.icon_audio_media_list_close);
        // Clears the text and the history content and hides the empty text in one step.
        cleanButton.setOnClickListener(v -> {
            searchEdit.setText("");
            contentView.clearHistoryContent();
            emptyText.setVisibility(View.GONE);
        });
        searchEdit.setOnEditorActionListener((TextView textView, int actionId, KeyEvent keyEvent) -> {
            // Accepts the keyboard's search action or an Enter key press, counting only the
            // key-down event so that one press does not search twice.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                search(textView.getText().toString().trim());
                // Returning true consumes the action so that the keyboard does not handle it as
                // well.
                return true;
            }
            return false;
        });

        String keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        if (!TextUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
            // Puts the caret after the preset keyword before searching it.
            searchEdit.setSelection(keyword.length());
            search(keyword);
        }
    }

    public final void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // With no network the user is told to check it and no search is made.
        if (Utility.isNetWorkError(this)) {
            ToastUtils.showShort(getString(R.string.check_network));
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
        currentSearchType = SearchType.INPUT;
        emptyText.setVisibility(View.GONE);
        SearchResultTrackBean trackBean = new SearchResultTrackBean();
        // The enum name lowercased with the root locale, so it reads "input" whatever the device
        // language.
        trackBean.keyword_type = currentSearchType.toString().toLowerCase(Locale.ROOT);
        // Every call gets a new random UUID, so each search has its own ID.
        contentView.searchForKey(keyword, trackBean.keyword_type, UUID.randomUUID().toString(), "", trackBean);
    }

    @Override
    public void onBackPressed() {
        // Lets the content view react before the default back handling finishes the page.
        contentView.onBackAction();
        super.onBackPressed();
    }
}
