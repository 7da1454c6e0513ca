/*
 * Shows a horizontal list of riddle categories and reports the chosen one to the rest of the app
 * as an EventBus CodeLabel event. start packs the cartoon model, the category list and a finishAll
 * flag into the intent. onCreate binds the views, reads those extras and builds the list, then
 * starts a SpeechPresenter session that speaks contentKey when a cartoon model was passed. In
 * finish(), categorySelected and finishAll decide whether leaving also ends the task's affinity.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatRiddleCategories;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.adapter.AiRiddleCategoryAdapter;
import com.lorvevia.magictalk.util.AppUtils;

import app.StringDecryptor;
import app.audio.model.CodeLabel;
import app.net.callback.TtsListener;
import app.speech.chat.SpeechPresenter;
import app.ui.gallery.listener.ClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AiRiddleCategoryActivity extends UIBaseActivity {

    public static final String EXTRA_CATEGORIES = StringDecryptor.decrypt("");
    public static final String contentKey = StringDecryptor.decrypt("");
    @BindView(R.id.rv_riddle_category)
    public RecyclerView rvRiddleCategory;

    public AiRiddleCategoryAdapter categoryAdapter;
    public ChatCartoonsModel cartoonsModel;
    public SpeechPresenter presenter;

    /**
     * Set only by a list click, so that finish() can tell a selection apart from leaving without
     * one.
     */
    public boolean categorySelected;

    /**
     * Read from the extras. When it is true, closing without a selection ends the whole affinity
     * through finishAffinity instead of only this screen.
     */
    public boolean finishAll;
    public ArrayList<ChatRiddleCategories> categories;
    /**
     * Does nothing when AppUtils reports the context as finished. The category list travels as a
     * Serializable extra, and initView reads it back under the same EXTRA_CATEGORIES key.
     */
    public static void start(Context context, boolean finishAll, ArrayList<ChatRiddleCategories> categories, ChatCartoonsModel model) {
        if (AppUtils.isActivityFinished(context)) return;
        Intent intent = new Intent(context, AiRiddleCategoryActivity.class);
        Bundle b = new Bundle();
        b.putSerializable(StringDecryptor.decrypt(""), model);
        b.putSerializable(EXTRA_CATEGORIES, categories);
        b.putBoolean(StringDecryptor.decrypt(""), finishAll);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the closing transition.
        overridePendingTransition(0, 0);
        // After a list click the flag is true and only this screen closes. Otherwise finishAll
        // decides whether the rest of the affinity closes too.
        if (!categorySelected) {
            if (finishAll) finishAffinity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aichat_riddle_category);
        // Binding must come before initView because initRecycler uses rvRiddleCategory. initView
        // must come before initData because it fills cartoonsModel.
        ButterKnife.bind(this);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).fitsSystemWindows(false).init();
        initView();
        initData();
    }

    public final void initData() {
        // Without a cartoon model no presenter is created, so onPause and onDestroy skip their
        // presenter calls.
        if (cartoonsModel != null) {
            // An existing presenter is reused. It is attached, given the cartoon and has its
            // session opened before speak is called with contentKey.
            if (this.presenter == null) this.presenter = new SpeechPresenter();
            this.presenter.attach(this);
            this.presenter.setCartoon(cartoonsModel);
            this.presenter.startAsrSession(false, null, null, ttsListener);
            presenter.speak(contentKey);
        }
    }

    public final void initRecycler() {
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRiddleCategory.setLayoutManager(ll);
        categoryAdapter = new AiRiddleCategoryAdapter(mActivity);
        categoryAdapter.setDataList(categories);
        // categorySelected is set before finish so that finish() skips finishAffinity. The chosen
        // item's id becomes the code and its name the label of the posted CodeLabel.
        categoryAdapter.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(int position, View view) {
                categorySelected = true;
                ChatRiddleCategories model = categoryAdapter.getDataList().get(position);
                CodeLabel label = new CodeLabel();
                label.code = model.id;
                label.label = model.name;
                EventBus.getDefault().post(label);
                AiRiddleCategoryActivity.this.finish();
            }
        });
        rvRiddleCategory.setAdapter(categoryAdapter);
        ll.scrollToPositionWithOffset(1073741824, 0);
    }

    public final void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If the flag is absent, finishAll keeps its default of false.
            if (extras.get(StringDecryptor.decrypt("")) != null) finishAll = (boolean) extras.get(StringDecryptor.decrypt(""));
            // Without a category list the recycler is never set up and categoryAdapter stays null.
            if (extras.getSerializable(EXTRA_CATEGORIES) != null) {
                categories = (ArrayList<ChatRiddleCategories>) extras.getSerializable(EXTRA_CATEGORIES);
                initRecycler();
            }
            if (extras.getSerializable(StringDecryptor.decrypt("")) != null) cartoonsModel = (ChatCartoonsModel) extras.getSerializable(StringDecryptor.decrypt(""));
        } else {
            // With no extras at all the screen closes at once. onCreate still calls initData,
            // which does nothing because cartoonsModel is null.
            finish();
        }
    }

    @OnClick(R.id.iv_riddle_category_back)
    public void onRiddleCategoryBackClick(View view) {
        // Goes straight to finishAffinity when finishAll is set. Otherwise finish() closes only
        // this screen, because categorySelected and finishAll are both false.
        if (finishAll) finishAffinity();
        else finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Interrupts the presenter's ongoing work whenever the screen leaves the foreground.
        if (this.presenter != null) this.presenter.interruptAll();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before super.onDestroy so it is freed while the activity still
        // exists.
        if (this.presenter != null) this.presenter.release();
        super.onDestroy();
    }

    /**
     * 监听语音合成的接口
     */
    public TtsListener ttsListener = new TtsListener() {

        @Override
        public void onTTSSpeechMessage(int requestId, byte[] buffer, final int len) {
            new String(buffer);
        }

    };

}
