/*
 * Shows a full-screen, dialog-style grid of AI characters passed in through the start intent, and
 * reports the one the user taps. start packs the list into the intent as a Serializable extra, and
 * onCreate reads it back. handleAiList then sets selectIndex to the first entry whose selected
 * value is "1". initRecycler fills a three-column grid and scrolls it to that index. Tapping an
 * item posts event 4 with the item's id and closes the screen; tapping outside_view closes it with
 * no choice.
 */
package com.lorvevia.magictalk.ai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.BarHide;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ai.api.bean.Event;
import com.lorvevia.magictalk.ai.util.EventBusUtils;
import com.lorvevia.magictalk.ai.util.MagicTalkUtils;
import com.lorvevia.magictalk.data.chat.ChatCartoonsModel;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.adapter.ChatStarAdapter;
import com.lorvevia.magictalk.util.AppUtils;
import com.lorvevia.magictalk.util.Utility;

import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;

import java.util.ArrayList;

public class SelectAiDialogActivity extends UIBaseActivity {
    /**
     * The one key used by both start and onCreate, so writer and reader always agree on it.
     */
    private static final String INTENT_CARTOON_LIST = StringDecryptor.decrypt("");

    @BindView(R.id.recycler_select_ai)
    public RecyclerView recycler_select_ai;
    @BindView(R.id.outside_view)
    public View outside_view;

    private ChatStarAdapter mChatStarAdapter;
    private ArrayList<ChatCartoonsModel> cartoonsModels;
    /**
     * Stays 0 when no list arrives or no entry is marked selected.
     */
    private int selectIndex = 0;//列表选中的位置

    /**
     * Scans in order and stops at the first match: for selected values "0", "1", "1", selectIndex
     * becomes 1. Entries whose getSelected returns null just don't match, because equals is called
     * on the constant.
     */
    private void handleAiList() {
        if (cartoonsModels != null) {
            for (int i = 0; i < cartoonsModels.size(); i++) {
                if (String.valueOf(1).equals(cartoonsModels.get(i).getSelected())) {
                    selectIndex = i;
                    break;
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_select_ai);
        ButterKnife.bind(this);
        // Hides the system bars and goes full screen, so the grid covers the whole display.
        ImmersionBar.with(this)
                .reset()
                .autoDarkModeEnable(true)
                .statusBarDarkFont(true)
                .transparentNavigationBar()
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .fullScreen(true)
                .init();

        // All three checks guard the cast; without the extra, cartoonsModels stays null and the
        // grid is left empty.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getSerializable(INTENT_CARTOON_LIST) != null) {
            cartoonsModels = (ArrayList<ChatCartoonsModel>) getIntent().getExtras().getSerializable(INTENT_CARTOON_LIST);
            handleAiList();
        }
        initView();
    }

    private void initView() {
        initRecycler();
    }

    private void initRecycler() {
        // Despite the variable name, this is a vertical grid with three columns.
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(mActivity, 3);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_select_ai.setLayoutManager(mLinearLayoutManager);

        mChatStarAdapter = new ChatStarAdapter(this, new ChatStarAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, ChatCartoonsModel item) {
                Utility.disableFor200m(view);
                if (item != null) {
                    //选择了ai
                    EventBusUtils.sendEvent(new Event<>(4, Integer.valueOf(item.id)));
                    finish();
                }
            }
        });
        recycler_select_ai.setAdapter(mChatStarAdapter);
        if (cartoonsModels != null) {
            //有ai列表就展示
            mChatStarAdapter.setData(cartoonsModels);
            // Runs after setData so the position exists in the adapter; with no marked item it
            // targets index 0.
            MagicTalkUtils.smoothScrollToCenter(recycler_select_ai, selectIndex);
        }
    }

    @OnClick({R.id.outside_view})
    public void onDialogCloseClick(View view) {
        finish();
    }

    /**
     * Returns early when AppUtils.isActivityFinished reports the context as finished. A null list
     * is still put into the bundle, and onCreate then treats it the same as a missing extra.
     */
    public static void start(Context context, ArrayList<ChatCartoonsModel> cartoonsModels) {
        if (AppUtils.isActivityFinished(context)) return;
        Intent intent = new Intent(context, SelectAiDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectAiDialogActivity.INTENT_CARTOON_LIST, cartoonsModels);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
