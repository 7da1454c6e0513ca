/*
 * Shows one pocket list (history, favorites or downloads, chosen by the integer type from the
 * fragment arguments) in a RecyclerView and lets the user multi-select and delete entries. The
 * type picks which AudioPocketManager query initData runs and which delete call deleteChosen runs.
 * Each query callback either fills the adapter or shows an empty layout, then posts an IndexedCode
 * state on EventBus. Edit mode starts and ends through IndexedCode events received here, and the
 * adapter's count listener keeps the delete and select-all labels in step with the selection. A
 * successful delete waits 500 ms, leaves edit mode and reloads the list.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.StringDecryptor;
import app.audio.model.AudioDataEvent;
import app.audio.model.IndexedCode;
import app.audio.model.LevelHolder;
import app.audio.model.RefreshEvent;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.PocketAudioBean;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.ui.phone.activity.MyVideoAudioActivity;
import com.lorvevia.magictalk.ui.phone.adapter.AudioPocketMoreListAdapter;
import com.lorvevia.magictalk.util.AudioPocketManager;
import com.lorvevia.magictalk.util.DeleteBtnUtil;
import com.lorvevia.magictalk.util.FavoriteActionUtil;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.VerDecoration;

import de.greenrobot.event.EventBus;

import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * 口袋
 */
public class AudioPocketMoreFragment extends UIBaseFragment {

    /**
     * Log tag passed to every Log.i call in this fragment.
     */
    private final String tag = StringDecryptor.decrypt("");

    /**
     * The visibility of this frame also serves as the edit-mode flag that postSelectState reads.
     */
    private RelativeLayout editFrame;
    private LinearLayout selectedAllLy;
    /**
     * Holds both empty layouts; historyEmptyLl and commonEmptyView inside it are toggled so that
     * only one of them shows at a time.
     */
    private View emptyViewRoot;
    private TextView emptyDesc;
    private TextView emptyBtn;
    private FrameLayout commonEmptyView;
    private ImageView pocketEmptyIv;
    private TextView pocketEmptyTv;

    private LinearLayout deleteAllLy;

    /**
     * Stays 0 when there are no arguments or no activity, because readArguments then returns
     * early; 0 matches no case in initData or deleteChosen, so nothing is loaded or deleted.
     */
    private int type;
    private RecyclerView audioList;

    private AudioPocketMoreListAdapter adapter;
    private String source;
    private LinearLayout historyEmptyLl;
    /**
     * Passed to DeleteBtnUtil on every delete click, and set to the current time only when the
     * confirm callback reports repeat as true.
     */
    private long lastDeleteTime = 0;
    private TextView profileDelete;
    private TextView profileSelectAll;

    /**
     * Last state computed by a load callback; it starts as typeNoData before the first load
     * finishes.
     */
    private int selectState = IndexedCode.typeNoData;

    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment; onDestroy
     * clears it so a pending post-delete refresh cannot run afterwards.
     */
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be read first, because createContentView passes source to the adapter.
        readArguments();
        View pView = createContentView(inflater, container);
        // Unregistering happens only in onDestroy, so a view recreated on the same instance would
        // otherwise register twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return pView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops a refreshAfterDelete runnable that is still waiting.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only the enter-edit and exit-edit indices act; any other index is ignored.
     */
    public void onEventMainThread(IndexedCode evt) {
        if (evt.getIndex() == IndexedCode.typeEnterEdit) {
            showEditFrame();
            if (null != adapter) {
                adapter.setEdit(true);
            }
        } else if (evt.getIndex() == IndexedCode.typeExitEdit) {
            exitEdit();
        }
    }

    /**
     * Redraws the rows with the data the adapter already holds, without querying again.
     */
    public void onEventMainThread(AudioDataEvent event) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Full reload through the query chosen by type.
     */
    public void onEventMainThread(RefreshEvent event) {
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(tag, StringDecryptor.decrypt(""));
    }

    /**
     * Every call reloads, so the list picks up changes made while the fragment was hidden.
     */
    @Override
    public void onVisible() {
        Log.i(tag, StringDecryptor.decrypt(""));
        initData();
    }

    /**
     * 删除后退出编辑模式并刷新列表
     */
    public void refreshAfterDelete() {
        // Posted on the fragment's handler so onDestroy can cancel it. exitEdit runs before
        // initData, so the reload's postSelectState already sees the edit frame hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                exitEdit();
                initData();
            }
        }, 500);
    }


    private void readArguments() {
        // With no activity or no bundle, both type and source keep their defaults.
        if (null != getActivity()) {
            Bundle bundle = getArguments();
            if (null == bundle) {
                return;
            }
            type = bundle.getInt(MyVideoAudioActivity.extraTabType);
            source = bundle.getString(MyVideoAudioActivity.extraKeyword);
            Log.i(tag, StringDecryptor.decrypt("") + type);
        }
    }

    private View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // Returns no view when the fragment is not attached to an activity.
        if (null == getActivity()) {
            return null;
        }
        View pView = inflater.inflate(R.layout.fragment_audio_pocketmore_layout, parent, false);
        editFrame = (RelativeLayout) pView.findViewById(R.id.edit_frame);
        selectedAllLy = (LinearLayout) pView.findViewById(R.id.selected_all_ly);
        emptyViewRoot = pView.findViewById(R.id.fl_empty_view_root);
        historyEmptyLl = (LinearLayout) pView.findViewById(R.id.ll_history_empty);
        emptyDesc = (TextView) pView.findViewById(R.id.tv_empty_desc);
        emptyBtn = (TextView) pView.findViewById(R.id.tv_empty_btn);
        commonEmptyView = (FrameLayout) pView.findViewById(R.id.fl_common_empty_view);
        pocketEmptyIv = (ImageView) pView.findViewById(R.id.pocket_empty_iv);
        pocketEmptyTv = (TextView) pView.findViewById(R.id.pocket_empty_tv);
        deleteAllLy = (LinearLayout) pView.findViewById(R.id.delete_all_ly);
        profileDelete = (TextView) pView.findViewById(R.id.tv_profile_delete);
        profileSelectAll = (TextView) pView.findViewById(R.id.tv_profile_select_all);
        audioList = (RecyclerView) pView.findViewById(R.id.rl_audio);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        audioList.setLayoutManager(manager);
        adapter = new AudioPocketMoreListAdapter(getActivity());
        // Adds a 12 dp gap between rows, converted to pixels by Utility.dp2px.
        audioList.addItemDecoration(new VerDecoration(Utility.dp2px(12)));
        audioList.setAdapter(adapter);
        emptyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The LevelHolder(1) event is posted before the activity check, so it is sent even
                // when there is no activity left to finish.
                EventBus.getDefault().post(new LevelHolder(1));
                if (getActivity() == null) {
                    return;
                }
                getActivity().finish();
            }
        });
        // On each selection change, the delete button shows the new count and the select-all label
        // follows adapter.isAllSelected().
        adapter.setCountListener(new AudioPocketMoreListAdapter.SelectCountListener() {
            @Override
            public void onCountChanged(int count) {
                updateDeleteCount(count);
                updateSelectAllText(adapter.isAllSelected());
            }
        });
        adapter.setSourceTag(source);
        // Acts as a toggle: if every item is selected, the selection is cleared; otherwise all
        // items are selected.
        selectedAllLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    if (adapter.isAllSelected()) {
                        adapter.clearSelection();
                    } else {
                        adapter.selectAll();
                    }
                }
            }
        });
        deleteAllLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no checked ids does nothing. Otherwise DeleteBtnUtil receives the
                // last delete time and the type tag and calls back once the user confirms.
                if ((adapter != null) && (adapter.checkedIdList != null) && (!adapter.checkedIdList.isEmpty())) {
                    String typeTag = getTypeTag();
                    DeleteBtnUtil.setOnClickDeleteBtnListener(lastDeleteTime, getActivity(), typeTag, new DeleteBtnUtil.OnDeleteConfirm() {
                        @Override
                        public void onConfirm(boolean repeat) {
                            // Only a repeat confirmation stamps the time; deleteChosen runs in
                            // both cases.
                            if (repeat) {
                                lastDeleteTime = System.currentTimeMillis();
                            }
                            deleteChosen();
                        }
                    });
                }
            }
        });
        return pView;
    }

    /**
     * Types 39 and 40 share one tag, while 41 and 38 each get their own; every other type keeps
     * the default tag from the first line.
     */
    private String getTypeTag() {
        String typeTag = StringDecryptor.decrypt("");
        if ((type == 39) || (type == 40)) {
            typeTag = StringDecryptor.decrypt("");
        } else if (type == 41) {
            typeTag = StringDecryptor.decrypt("");
        } else if (type == 38) {
            typeTag = StringDecryptor.decrypt("");
        }
        return typeTag;
    }

    /**
     * Groups types the same way as initData: 33 and 38 delete history by playlist id, 34, 35 and
     * 39 remove favorite albums, and 36 and 41 delete downloads. Any other type returns without
     * deleting.
     */
    public void deleteChosen() {
        if (adapter == null) {
            return;
        }
        switch (type) {
            case 33:
            case 38:
                //历史
                AudioPocketManager.Companion.getInstance().deleteChooseAudiosHistoryByPlayListId(adapter.checkedIdList, new FavoriteActionUtil.OnActionDone() {
                    @Override
                    public void onActionSuc() {
                        // Edit mode is left and the list reloaded only on success; the failure
                        // callbacks do nothing.
                        refreshAfterDelete();
                    }

                    @Override
                    public void onActionFail() {

                    }
                });
                break;
            case 34:
            case 35:
            case 39:
                //收藏
                AudioPocketManager.Companion.getInstance().removeFavoriteAlbums(adapter.checkedIdList, new FavoriteActionUtil.OnActionDone() {
                    @Override
                    public void onActionSuc() {
                        refreshAfterDelete();
                    }

                    @Override
                    public void onActionFail() {

                    }
                });
                break;
            case 36:
            case 41:

                AudioPocketManager.Companion.getInstance().deleteChooseAudiosDownload(adapter.checkedIdList, new FavoriteActionUtil.OnActionDone() {
                    @Override
                    public void onActionSuc() {
                        refreshAfterDelete();
                    }

                    @Override
                    public void onActionFail() {

                    }
                });

                break;
            default:
                break;

        }
    }


    /**
     * Hiding the frame first clears the edit flag that postSelectState checks. The delete label
     * goes back to its zero state, and the adapter leaves edit mode and drops its selection.
     */
    private void exitEdit() {
        hideEditFrame();
        updateDeleteCount(0);
        if (null != adapter) {
            adapter.setEdit(false);
            adapter.clearSelection();
        }
    }

    /**
     * The parameter shadows the field. While the edit frame is visible, the posted value becomes
     * typeEditing, but the field keeps what the load set. For example, a reload during edit mode
     * with data stores typeHasData yet posts typeEditing.
     */
    public void postSelectState(int selectState) {
        if (editFrame.getVisibility() == View.VISIBLE) {
            selectState = IndexedCode.typeEditing;
        }
        EventBus.getDefault().post(new IndexedCode(selectState));
    }

    private void updateDeleteCount(int count) {
        // For a count of 3, the label is built from a prefix, the number 3 and a suffix, with the
        // pocket_delete_all background. A count of 0 or less gets the plain label and the
        // pocket_delete_bg background.
        if (count > 0) {

            profileDelete.setText(StringDecryptor.decrypt("") + count + StringDecryptor.decrypt(""));
            profileDelete.setBackground(ContextCompat.getDrawable(profileDelete.getContext(), R.drawable.pocket_delete_all));
        } else {
            profileDelete.setText(StringDecryptor.decrypt(""));
            profileDelete.setBackground(ContextCompat.getDrawable(profileDelete.getContext(), R.drawable.pocket_delete_bg));
        }
    }

    private void updateSelectAllText(boolean selectedAll) {
        // True shows the cancel-all text; false shows the select-all text.
        if (selectedAll) {
            profileSelectAll.setText(getString(R.string.cancel_all_selected));
            profileSelectAll.setTextColor(ContextCompat.getColor(profileSelectAll.getContext(), R.color.color_FF6F2B));
        } else {
            profileSelectAll.setText(getString(R.string.all_selected));
            profileSelectAll.setTextColor(ContextCompat.getColor(profileSelectAll.getContext(), R.color.color_FF6F2B));
        }
    }

    public void showEditFrame() {
        editFrame.setVisibility(View.VISIBLE);
    }

    public void hideEditFrame() {
        editFrame.setVisibility(View.GONE);
    }

    /**
     * 展示历史空数据frame
     */
    public void showEmptyHistory() {
        // Shows the history-specific layout, with its description and button text, and hides the
        // common icon-and-text layout.
        emptyViewRoot.setVisibility(View.VISIBLE);
        historyEmptyLl.setVisibility(View.VISIBLE);
        emptyDesc.setText(StringDecryptor.decrypt(""));
        emptyBtn.setText(StringDecryptor.decrypt(""));
        commonEmptyView.setVisibility(View.GONE);
    }

    /**
     * Shows the common icon-and-text layout and hides the history one; a null emptyInfo leaves the
     * text blank.
     */
    public void showEmptyView(@DrawableRes int iconRes, @Nullable String emptyInfo) {
        emptyViewRoot.setVisibility(View.VISIBLE);
        historyEmptyLl.setVisibility(View.GONE);
        commonEmptyView.setVisibility(View.VISIBLE);
        pocketEmptyIv.setImageResource(iconRes);
        pocketEmptyTv.setText(emptyInfo);
    }

    public void hideEmptyRoot() {
        emptyViewRoot.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    private synchronized void initData() {

        // The synchronized lock covers only starting the query. Whether a callback runs inside it
        // depends on when AudioPocketManager calls it. Each callback changes views and the adapter
        // directly, then ends with postSelectState.
        switch (type) {
            case 33:
            case 38:
                //历史
                AudioPocketManager.Companion.getInstance().getHistoryAudio(new Function1<List<PocketAudioBean>, Object>() {
                    @Override
                    public Object invoke(List<PocketAudioBean> pocketAudioBeans) {
                        // A null result counts the same as an empty one: clear the adapter, show
                        // the history empty layout, and record typeNoData.
                        if (pocketAudioBeans == null || pocketAudioBeans.isEmpty()) {
                            adapter.clearData();
                            showEmptyHistory();
                            selectState = IndexedCode.typeNoData;
                        } else {
                            hideEmptyRoot();
                            adapter.replaceAll(pocketAudioBeans);
                            selectState = IndexedCode.typeHasData;
                        }
                        // Posted on both branches, so listeners hear a state after every history
                        // load.
                        postSelectState(selectState);
                        return null;
                    }
                });
                break;
            case 34:
            case 35:
            case 39:
                //收藏
                AudioPocketManager.Companion.getInstance().getCollectionAlbum(true, new Function1<List<PocketAudioBean>, Object>() {
                    @Override
                    public Object invoke(List<PocketAudioBean> pocketAudioBeans) {

                        // Same flow as the history branch, except the empty case uses the common
                        // layout with the collection icon and text.
                        if (pocketAudioBeans == null || pocketAudioBeans.isEmpty()) {
                            adapter.clearData();
                            selectState = IndexedCode.typeNoData;
                            showEmptyView(R.drawable.bbt_like_collection, getString(R.string.empty_audio_collection));
                        } else {
                            hideEmptyRoot();
                            adapter.replaceAll(pocketAudioBeans);
                            selectState = IndexedCode.typeHasData;
                        }
                        postSelectState(selectState);
                        return null;
                    }
                });
                break;
            case 36:
            case 41:

                //下载
                AudioPocketManager.Companion.getInstance().getDownloadAudio(true, new Function1<List<PocketAudioBean>, Object>() {
                    @Override
                    public Object invoke(List<PocketAudioBean> pocketAudioBeans) {
                        // Same flow again, with the download icon and text for the empty case.
                        if (pocketAudioBeans == null || pocketAudioBeans.isEmpty()) {
                            adapter.clearData();
                            showEmptyView(R.drawable.bbt_like_download, getString(R.string.empty_audio_download));
                            selectState = IndexedCode.typeNoData;
                        } else {

                            hideEmptyRoot();

                            adapter.replaceAll(pocketAudioBeans);
                            selectState = IndexedCode.typeHasData;
                        }
                        postSelectState(selectState);
                        return null;
                    }
                });

                break;
            default:
                break;

        }
    }


}
