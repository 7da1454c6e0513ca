/*
 * Shows the current play list in a dialog pinned to the bottom of the screen, with a track list, a
 * track-count title and a play-mode toggle. onCreateView styles the window, inflates the layout
 * and binds it. onViewCreated sets the full-screen flags and then calls init, which reads
 * AudioPlayerState.getCurrent, fills the adapter, scrolls to the current index, registers on
 * EventBus and loads the saved play mode. While registered, the main-thread handlers remove a
 * track, refresh the list or title, and pass adapter updates on; onDestroyView unregisters.
 * Scrolling near the end posts LoadMoreEvent, and mode changes are saved in AppPreferences and
 * announced with AudioModeChangedEvent.
 */
package com.lorvevia.magictalk.view;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.BarHide;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AudioPlayerState;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.event.PayAudioStatusEvent;
import com.lorvevia.magictalk.ui.phone.adapter.AudioListControlAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.EyeModeUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.view.dialog.BaseDialogFragment;

import com.gyf.immersionbar.ImmersionBar;
import app.AppPreferences;
import app.StringDecryptor;
import app.audio.model.AdapterUpdateEvent;
import app.audio.model.AudioListRefreshEvent;
import app.audio.model.AudioModeChangedEvent;
import app.audio.model.LoadMoreEvent;

import de.greenrobot.event.EventBus;

public class AudioPlayListControlView extends BaseDialogFragment {

    public interface ICallback {
        void close();
    }

    @BindView(R.id.rv_fragment_audio_list)
    public RecyclerView mAudioList;
    @BindView(R.id.list_title_tv)
    public TextView mListTitleTv;
    @BindView(R.id.audio_player_mode)
    public ImageView mAudioPlayerModeImage;
    @BindView(R.id.audio_mode_des_tv)
    public TextView mAudioModeDesTv;
    /**
     * Mode code 12, 13 or 14. refreshPlayMode loads it from AppPreferences and the mode click
     * listener advances it.
     */
    private int mAudioPlayMode;
    public LinearLayoutManager mLayoutManager;
    /**
     * The layout manager and this adapter stay null when init returns early, so handlers check the
     * adapter before using it.
     */
    public AudioListControlAdapter mAudioAdapter;

    private void init() {
        final AudioPlayerState current = AudioPlayerState.getCurrent();

        // With no current state or no track list, init stops here: no adapter, scroll listener,
        // EventBus registration or mode listener is set up.
        if (current == null) return;

        if (current.getAudios() == null) return;

        mLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mAudioList.setLayoutManager(mLayoutManager);
        // this::dismiss is handed to the adapter so that a list action can close the dialog.
        mAudioAdapter = new AudioListControlAdapter(getActivity(), this::dismiss, current.getPlayListName(), current.getPlaylistId());
        // With no item animator, data changes redraw rows without animation.
        mAudioList.setItemAnimator(null);
        mAudioAdapter.setDataList(current.getAudios());

        mListTitleTv.setText(StringDecryptor.decrypt("") + current.getPlaySize() + StringDecryptor.decrypt(""));
        mAudioList.setAdapter(mAudioAdapter);

        mAudioList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mAudioAdapter.getItemCount() == 0) return;
                int lastItem = mLayoutManager.findLastVisibleItemPosition();//获取最后一个可见的 itemPosition
                // Posts LoadMoreEvent when the last visible position is within five of the end and
                // dy is positive. With 20 items, positions 15 to 19 qualify, but only while
                // scrolling down the list.
                int itemCount = mLayoutManager.getItemCount();
                // 判断是否滑动到了倒数 5 个 item 以内并且是向上滑动
                if (lastItem >= itemCount - 5 && dy > 0) {
                    //加载更多
                    EventBus.getDefault().post(new LoadMoreEvent());
                }
            }
        });

        // Runs after setAdapter, so the range check in scrollToCurrentPosition sees the real item
        // count.
        setSelect(current.getIndex());

        // EventBus refuses to register the same subscriber twice, so the registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        refreshPlayMode();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String toastText = null;
                // Cycles 12 to 13 to 14 and back to 12, and any unknown stored value falls into
                // the default branch and becomes 13.
                switch (mAudioPlayMode) {
                    case 12:
                    default:
                        mAudioPlayMode = 13;
                        toastText = getString(R.string.mode_single_circle);
                        StringDecryptor.decrypt("");
                        break;
                    case 13:
                        mAudioPlayMode = 14;
                        toastText = getString(R.string.mode_random_play);
                        StringDecryptor.decrypt("");
                        break;
                    case 14:
                        mAudioPlayMode = 12;
                        toastText = getString(R.string.mode_order_play);
                        StringDecryptor.decrypt("");
                        break;
                }
                if (!TextUtils.isEmpty(toastText)) {
                    ToastUtils.show(getContext(), toastText, R.layout.disagree_login_treaty_toast_layout, Toast.LENGTH_SHORT);
                }
                // Updates the icon and label, saves the new mode, then posts the event. Because
                // the post comes after the save, a subscriber that reads the preference sees the
                // new mode.
                setAudioModeDrawable();
                AppPreferences.getInstance(getContext()).setAudioPlayMode(mAudioPlayMode);
                EventBus.getDefault().post(new AudioModeChangedEvent());
            }
        };
        mAudioModeDesTv.setOnClickListener(listener);
        mAudioPlayerModeImage.setOnClickListener(listener);

    }

    private void refreshPlayMode() {
        mAudioPlayMode = AppPreferences.getInstance(getContext()).getAudioPlayMode();
        setAudioModeDrawable();
    }

    private void setAudioModeDrawable() {
        // Does nothing until the views are bound.
        if (mAudioPlayerModeImage == null) {
            return;
        }
        // An unknown mode code leaves both the icon and the label unchanged.
        switch (mAudioPlayMode) {
            case 12:
                mAudioPlayerModeImage.setImageResource(R.drawable.icon_audio_dialog_order);
                mAudioModeDesTv.setText(StringDecryptor.decrypt(""));
                break;
            case 13:
                mAudioPlayerModeImage.setImageResource(R.drawable.icon_audio_dialog_single);
                mAudioModeDesTv.setText(StringDecryptor.decrypt(""));
                break;
            case 14:
                mAudioPlayerModeImage.setImageResource(R.drawable.icon_audio_dialog_random);
                mAudioModeDesTv.setText(StringDecryptor.decrypt(""));
                break;
        }
    }

    private void setDialogStyle() {
        Window window = getDialog().getWindow();
        // requestWindowFeature must come before any content is added, which is why onCreateView
        // calls setDialogStyle ahead of inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor an outside touch cancels the dialog; onKey dismisses it on back
        // instead.
        getDialog().setCancelable(false);//点击外部不消失
        getDialog().setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.lrcDialogWindowAnim);//添加动画
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        int width = DeviceUtils.getScreenWidth(getContext());
        int height = DeviceUtils.getScreenHeight(getContext());
        // Uses the shorter screen side, so 1080 x 2340 and 2340 x 1080 both give a width of 1080.
        width = width > height ? height : width;//横屏时最小长度
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void updateAdapterDatas() {
        // Any exception here is swallowed, including the one from a null adapter when init
        // returned early.
        try {
            final AudioPlayerState current = AudioPlayerState.getCurrent();
            if (current == null) return;
            if (current.getAudios() == null) return;
            mAudioAdapter.setDataList(current.getAudios());
            mListTitleTv.setText(StringDecryptor.decrypt("") + current.getPlaySize() + StringDecryptor.decrypt(""));
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.delete_iv)
    public void close() {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setDialogStyle();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_audio_playlist_control, container);
        ButterKnife.bind(this, view);
        EyeModeUtil.getInstance().checkEyeMode(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters only if registered, because init may have returned before registering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        try {
            // Any exception from the ImmersionBar cleanup is ignored.
            ImmersionBar.destroy(this);
        } catch (Exception e) {

        }

    }

    public void onEventMainThread(Message message) {
        // Messages are told apart by their what code, and codes other than these two are ignored.
        switch (message.what) {
            case 316: {
                AudioModel model = (AudioModel) message.obj;

                if (model == null) {
                    return;
                }

                if (mAudioAdapter == null) return;
                if (com.blankj.utilcode.util.CollectionUtils.isEmpty(mAudioAdapter.getDataList())) return;
                // Removes the first list element equal to the given model, then redraws the whole
                // list.
                mAudioAdapter.getDataList().remove(model);
                mAudioAdapter.notifyDataSetChanged();
                break;
            }
            case 317: {
                final AudioPlayerState current = AudioPlayerState.getCurrent();
                if (current == null) return;
                if (current.getAudios() == null) return;
                // An empty list leaves the title unchanged.
                if (current.getAudios().size() == 0)
                    return;

                mListTitleTv.setText(StringDecryptor.decrypt("") + current.getPlaySize() + StringDecryptor.decrypt(""));
                break;
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Back closes the dialog and is consumed here, while other keys go to the base class.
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
            // On API 19 and later the decor view hides the navigation bar in sticky immersive
            // mode; older versions use ImmersionBar instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                ImmersionBar.with(this).reset().transparentStatusBar().transparentNavigationBar().statusBarDarkFont(false).flymeOSStatusBarFontColor(R.color.white).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
            }
        }
        // init runs last, after the views are bound and the window flags are set.
        init();
    }

    /**
     * Last index passed to setSelect, starting at 0.
     */
    private int index;

    public void scrollToCurrentPosition(int index) {
        if (this.mAudioList == null) return;
        if (this.mAudioAdapter == null) return;

        if (index < 0) return;
        // Out-of-range indices are ignored: with 10 items, index 10 is dropped while index 9
        // scrolls.
        if (index >= this.mAudioAdapter.getItemCount()) return;

        mAudioList.scrollToPosition(index);
    }

    public synchronized void setSelect(int index) {
        // Repeating the stored index does nothing, so the list is not scrolled again for the same
        // selection.
        if (index == this.index) {
            return;
        }
        this.index = index;
        scrollToCurrentPosition(index);
    }

    public void onEventMainThread(AdapterUpdateEvent event) {
        // Passes the event to the adapter only once init has created it.
        if (mAudioAdapter == null) return;
        mAudioAdapter.applyPlayListData(event);
    }

    public void onEventMainThread(AudioListRefreshEvent event) {
        // Reloads the list and title from the current player state.
        updateAdapterDatas();
    }

    public void onEventMainThread(PayAudioStatusEvent event) {
        switch (event.getStatus()) {
            case START:
                break;
            case SUCC:
                break;
            case FAIL:
                break;
            case REPEAT:
                break;
        }
    }
}
