/*
 * Shows a horizontal list of riddle categories and hands the user's choice to other screens
 * through EventBus. start packs the categories, a ChatCartoonsModel and an isFirst flag into the
 * intent. onCreate reads them back in initView, builds the list when categories were passed, then
 * in initData starts TTS speech through MagicAiChatManager when a model was passed. Picking a
 * category posts a CodeLabel and closes the screen. If the screen was opened with isFirst and is
 * left without a choice, closing it also ends the activities of the same affinity below it.
 */
package com.lorvevia.magictalk.ai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ai.util.MagicAiChatManager;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.data.chat.ChatRiddleCategories;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.adapter.AiRiddleCategoryAdapter;
import com.lorvevia.magictalk.util.AppUtils;

import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;
import app.audio.model.CodeLabel;
import app.net.callback.TtsListener;
import app.ui.gallery.listener.ClickListener;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MagicRiddleCategoryActivity extends UIBaseActivity {

    private static final String changeCategoryMsg = StringDecryptor.decrypt("");
    /**
     * Read from the intent; when true, leaving without a selection closes the whole affinity
     * rather than only this screen.
     */
    private boolean isFirst;
    private ArrayList<ChatRiddleCategories> chatRiddleCategories;
    private ChatCartoonsModel chatCartoonsModel;
    private AiRiddleCategoryAdapter adapter;
    /**
     * Set in the item click before finish(), which stops the finish override from calling
     * finishAffinity after a real choice.
     */
    private boolean isSelect;
    private MagicAiChatManager aiChatManager;
    @BindView(R.id.rv_riddle_category)
    public RecyclerView rvRiddleCategory;
    public static final String RIDDLE_CATEGORY = StringDecryptor.decrypt("");
    private TtsListener ttsResultListener = new TtsListener() {
        @Override
        public void onTTSSpeechMessage(int what, byte[] data, int len) {
            String res = new String(data);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_riddle_category);
        ButterKnife.bind(this);
        ImmersionBar.with(this).reset().autoDarkModeEnable(true).statusBarDarkFont(false).init();
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // The manager is null when no model was passed, so the check avoids a null call; it is
        // torn down before super.onDestroy.
        if (aiChatManager != null) {
            aiChatManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Speech is only paused here; the manager is released only in onDestroy.
        if (aiChatManager != null) {
            aiChatManager.pauseTTSplay();
        }
    }

    /**
     * Runs after initView so chatCartoonsModel is already read; without a model no manager is
     * created and nothing is spoken. The environment is prepared, the model set and the engine
     * started before startTTS is called.
     */
    private void initData() {
        if (chatCartoonsModel != null) {
            if (aiChatManager == null) {
                aiChatManager = new MagicAiChatManager(this);
            }
            aiChatManager.prepareEngineEnvironment();
            aiChatManager.setAiData(chatCartoonsModel);
            aiChatManager.initEngine(true, null, ttsResultListener);
            aiChatManager.startTTS(changeCategoryMsg);
        }
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MagicRiddleCategoryActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRiddleCategory.setLayoutManager(linearLayoutManager);
        adapter = new AiRiddleCategoryAdapter(mActivity);
        adapter.setDataList(chatRiddleCategories);
        adapter.setOnClickListener(new ClickListener() {
            @Override
            public void onClick(int position, View view) {
                isSelect = true;
                // The adapter's list is read at the clicked position, and its id and name become
                // the CodeLabel that subscribers receive.
                ChatRiddleCategories categories = adapter.getDataList().get(position);
                CodeLabel codeLabel = new CodeLabel();
                codeLabel.code = categories.id;
                codeLabel.label = categories.name;
                EventBus.getDefault().post(codeLabel);
                finish();
            }
        });
        rvRiddleCategory.setAdapter(adapter);
        // Scrolls to position 0x40000000 (1073741824) with zero offset; RecyclerView lands there
        // only if the adapter reports more items than that.
        linearLayoutManager.scrollToPositionWithOffset(0x40000000, 0);
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.get(StringDecryptor.decrypt("")) != null) {
                isFirst = (boolean) bundle.get(StringDecryptor.decrypt(""));
            }
            // RIDDLE_CATEGORY is the key that start writes, so the two must stay in step; without
            // categories no adapter is set on the RecyclerView.
            if (bundle.getSerializable(RIDDLE_CATEGORY) != null) {
                this.chatRiddleCategories = (ArrayList<ChatRiddleCategories>) bundle.getSerializable(RIDDLE_CATEGORY);
                initRecycler();
            }
            if (bundle.getSerializable(StringDecryptor.decrypt("")) != null) {
                this.chatCartoonsModel = (ChatCartoonsModel) bundle.getSerializable(StringDecryptor.decrypt(""));
            }
        } else {
            // Without extras there is nothing to show, and isFirst is still false, so this is a
            // plain finish.
            finish();
        }

    }

    public static void start(Context c, boolean isFirst, ArrayList<ChatRiddleCategories> chatRiddleCategories, ChatCartoonsModel cartoonsModel) {
        // Returns without launching when AppUtils.isActivityFinished reports true for the context.
        if (AppUtils.isActivityFinished(c)) {
            return;
        }
        Intent intent = new Intent(c, MagicRiddleCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringDecryptor.decrypt(""), cartoonsModel);
        bundle.putSerializable(RIDDLE_CATEGORY, chatRiddleCategories);
        bundle.putBoolean(StringDecryptor.decrypt(""), isFirst);
        intent.putExtras(bundle);
        c.startActivity(intent);
    }

    @OnClick({R.id.iv_riddle_category_back})
    public void onRiddleCategoryBackClick(View view) {
        // In first mode, back closes every activity of this affinity in the task, not only this
        // screen.
        if (isFirst) {
            finishAffinity();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the close transition.
        overridePendingTransition(0, 0);
        // finishAffinity runs only when the screen was opened first and no category was picked; a
        // choice sets isSelect first and so skips it.
        if (!isSelect && isFirst) {
            finishAffinity();
        }
    }

}
