/*
 * A bottom-anchored dialog that lists the audios of one album and loads them page by page.
 * onCreateView styles the dialog window, then inflates and binds the layout. onViewCreated sets
 * immersive system bars and then calls init. init reads the album from the arguments, builds the
 * adapter, requests the first page and installs a scroll listener that requests later pages.
 * requestData, the scroll listener and setData share the paging state mLoadedCount, inLoadingMore
 * and isReachEnd. EventBus events update the adapter while registered between init and
 * onDestroyView.
 */
package com.lorvevia.magictalk.view;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.OldAPI;
import com.lorvevia.magictalk.api.RecordListener;
import com.lorvevia.magictalk.api.RetrofitAdapterForOldAPI;
import com.lorvevia.magictalk.data.AudioRecord;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioSceneBean;
import com.lorvevia.magictalk.event.PayAudioStatusEvent;
import com.lorvevia.magictalk.ui.phone.adapter.SleepAlbumAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.EyeModeUtil;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.dialog.BaseDialogFragment;

import app.StringDecryptor;
import app.audio.model.AdapterUpdateEvent;
import app.audio.model.AudioListRefreshEvent;
import app.net.request.shield.ShieldManager;
import app.report.ReportConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioSleepListControlView extends BaseDialogFragment {

    /**
     * Argument key under which the caller stores the AudioSceneBean.AlbumsBean that init reads.
     */
    public final static String PARAM_ALBUM = StringDecryptor.decrypt("");

    @BindView(R.id.rv_fragment_audio_list)
    public RecyclerView mAudioList;

    @BindView(R.id.list_title_tv)
    public TextView mListTitleTv;

    @BindView(R.id.tv_audio_num)
    public TextView mTvAudioNum;

    private SleepAlbumAdapter mAudioAdapter;

    /**
     * The next three fields are copied from mAlbumsBean in init. Without an album argument they
     * keep null, 0 and 0, and requests then use playlist id 0.
     */
    private String mAlbumName;
    private int mAlbumId;
    private int mAlbumCount;
    private AudioSceneBean.AlbumsBean mAlbumsBean;

    /**
     * Set once a reply is null, has no audios or holds fewer than 20; after that, scrolling no
     * longer requests pages.
     */
    private boolean isReachEnd = false;
    /**
     * True while a request is in flight, so scrolling does not start a second one.
     */
    private boolean inLoadingMore = false;
    /**
     * Offset for the next page. It counts every audio the server returned before ShieldManager
     * filters any out, so the offset stays aligned with the server's list even when items are
     * dropped locally.
     */
    private int mLoadedCount;

    /**
     * Makes the window title-less and anchored to the bottom, with no padding and a width equal to
     * the shorter screen side. For example, 1080x2400 and 2400x1080 both give 1080. Any error
     * during this setup is ignored.
     */
    private void setDialogStyle() {
        try {
            Window window = getDialog().getWindow();
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Neither back cancellation nor outside touches close the dialog; closing goes through
            // onKey, the rlContent click and the adapter callback.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.lrcDialogWindowAnim);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            int width = DeviceUtils.getScreenWidth(getContext());
            int height = DeviceUtils.getScreenHeight(getContext());
            wlp.width = width > height ? height : width;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
        } catch (Throwable e) {

        }

    }

    @OnClick(R.id.rlContent)
    public void close() {
        dismiss();
    }

    /**
     * init runs on each onViewCreated, so the registration check prevents registering twice with
     * EventBus.
     */
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            mAlbumsBean = getArguments().getParcelable(PARAM_ALBUM);
        }
        if (mAlbumsBean != null) {
            mAlbumName = mAlbumsBean.getTitle();
            mAlbumId = mAlbumsBean.getPlaylist_id();
            mAlbumCount = mAlbumsBean.getCount();
        }
        final WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mAudioList.setLayoutManager(mLayoutManager);
        // The adapter receives a callback that dismisses this dialog, so list items can close it.
        mAudioAdapter = new SleepAlbumAdapter(getActivity(), new AudioPlayListControlView.ICallback() {
            @Override
            public void close() {
                AudioSleepListControlView.this.dismiss();
            }
        });
        mAudioAdapter.setPathModel(getAudioPathModel());
        mAudioList.setItemAnimator(null);
        mAudioList.setAdapter(mAudioAdapter);
        if (!TextUtils.isEmpty(mAlbumName)) {
            mListTitleTv.setText(mAlbumName);
        }
        if (null != mTvAudioNum) {
            // The number shown is the album's total from the argument, not the count loaded so
            // far.
            mTvAudioNum.setText(String.format(StringDecryptor.decrypt(""), mAlbumCount));
        }
        // The first page is requested before the scroll listener exists; the listener handles only
        // later pages.
        requestData();
        //设置recyclerview滚动监听
        mAudioList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the adapter holds no data, scrolling never asks for more, including after
                // a first page that filtered down to nothing.
                if (mAudioAdapter.getDataCount2() == 0) {
                    return;
                }
                // More is loaded only when scrolling down with the last visible row within two of
                // the end. With 20 rows, position 18 or later triggers a request, unless a load is
                // running or the end was reached.
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                //判断是否滚动到底部
                if (!isReachEnd && !inLoadingMore && lastVisibleItemPosition >= totalItemCount - 2 && dy > 0) {
                    requestData();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflation, since requestWindowFeature has to be called before content is
        // added to the dialog.
        setDialogStyle();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.audio_sleep_playlist_layout, container);
        ButterKnife.bind(this, view);
        EyeModeUtil.getInstance().checkEyeMode(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            ImmersionBar.destroy(this);
        } catch (Exception e) {

        }
    }

    /**
     * Passes the event to the adapter; it is ignored until init has built the adapter.
     */
    public void onEventMainThread(AdapterUpdateEvent event) {
        if (mAudioAdapter == null) {
            return;
        }
        mAudioAdapter.setListener(event);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKey(dialog, keyCode, event);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog().getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getDialog().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                ImmersionBar.with(this)
                        .reset()
                        .transparentStatusBar()
                        .transparentNavigationBar()
                        .statusBarDarkFont(false)
                        .flymeOSStatusBarFontColor(R.color.white)
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                        .init();
            }

        }
        init();
    }

    /**
     * Asks for 20 audios of the album, starting at mLoadedCount. Before init has created the
     * adapter, it returns without a request.
     */
    public void requestData() {
        if (mAudioAdapter == null) {
            return;
        }
        inLoadingMore = true;
        RetrofitAdapterForOldAPI.getInstance().create(OldAPI.class).requestAllAudioByPlayListId(mAlbumId, mLoadedCount, 20, Utility.getSensitiveStatus(), ReportConfig.extraInfo).enqueue(new RecordListener<AudioRecord>() {
            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                inLoadingMore = false;
            }

            // Example: at offset 40 the server returns 20 audios and 3 are filtered out, so
            // mLoadedCount becomes 60, 17 rows are added and more pages are expected. A reply of
            // 12 would set isReachEnd instead.
            @Override
            public void onApiSuccess(AudioRecord audioRecord) {
                inLoadingMore = false;
                if (audioRecord == null) {
                    isReachEnd = true;
                    return;
                }
                if (audioRecord.getAudios() == null) {
                    isReachEnd = true;
                    return;
                }
                mLoadedCount += audioRecord.getAudios().length;
                ArrayList<AudioModel> list = new ArrayList<>(Arrays.asList(audioRecord.getAudios()));
                List<AudioModel> audioModelList = ShieldManager.getSharedInstance().filterAudios(list);
                // A short page ends paging. If the last page holds exactly 20 audios, one more
                // request follows and ends paging when it comes back null, without audios or
                // short.
                if (audioRecord.getAudios().length < 20) {
                    isReachEnd = true;
                }
                setData(audioModelList);
            }

            @Override
            public void getMessage(String message) {
            }
        });
    }

    /**
     * Scrolls only to an index within the adapter's current items; other values are ignored.
     */
    public void scrollToCurrentPosition(int index) {
        if (mAudioList == null) {
            return;
        }
        if (mAudioAdapter != null) {
            int totalCount = mAudioAdapter.getItemCount();
            if (index >= 0 && index < totalCount) {
                mAudioList.scrollToPosition(index);
            }
        }
    }

    /**
     * The first non-empty batch replaces the adapter's data and later batches are appended. The
     * album info is passed again on each batch. An empty batch, such as a page whose audios were
     * all filtered out, changes nothing.
     */
    public void setData(List<AudioModel> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        if (mAudioAdapter == null) return;
        mAudioAdapter.setAlbumInfo(mAlbumName, mAlbumId, mAlbumCount);
        if (mAudioAdapter.getDataCount2() > 0) {
            mAudioAdapter.addDataList(data);
        } else {
            mAudioAdapter.setDataList(data);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = this;
        ft.remove(prev).commit();
        super.show(manager, tag);
    }

    /**
     * Rebinds every row; the event is ignored until init has built the adapter.
     */
    public void onEventMainThread(AudioListRefreshEvent event) {
        if (mAudioAdapter == null) {
            return;
        }
        mAudioAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(PayAudioStatusEvent event) {
        switch (event.getStatus()) {
            case REPEAT: {
                break;
            }

            case SUCC: {
                break;
            }

            case FAIL: {
                break;
            }

            case START: {

                break;
            }
        }
    }

}
