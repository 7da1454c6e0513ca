/*
 * Lists the current user's uploaded videos and lets them delete selected ones or go on to upload
 * more. Each onResume outside delete mode calls refresh, which fetches one page through FileAPI
 * and passes either the data or the error to showVideoList. showVideoList switches the placeholder
 * state and fills FileVideoUpAdapter. Delete mode lives in the adapter: setDeleteMode shows or
 * hides the bottom bar, topView is set separately by callers, and message events keep the bottom
 * bar's counter in step with the adapter's checked items. Deleting sends the adapter's checked
 * paths in one request, then leaves delete mode and reloads only on success.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.magictalk.App;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.FileAPI;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.UpVideoInfo;
import com.lorvevia.magictalk.data.UploadDeleteInfo;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.adapter.FileVideoUpAdapter;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.UiUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.permission.PermissionHelperKt;
import com.lorvevia.magictalk.view.myvideos.MyVideoBottmMenuView;
import com.lorvevia.magictalk.view.myvideos.MyVideosEditBottomViews;
import com.lorvevia.magictalk.view.myvideos.MyVideosTopView;
import com.lorvevia.magictalk.view.navigation.NavigationBar;
import com.lorvevia.magictalk.view.placeholder.PlaceholderView;

import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;

import kotlin.Unit;

import java.util.List;

/**
 * Registers itself with both topView and bottomView in initView, so the overridden callbacks
 * allCheck, delete and deleteOrCancleType arrive from those views.
 */
public class MyVideoActivity extends UIBaseActivity implements MyVideosTopView.TopMenuListener, MyVideoBottmMenuView {

    public MyVideosTopView topView;
    public MyVideosEditBottomViews bottomView;
    public FileVideoUpAdapter uploadAdapter;
    public PlaceholderView loadingView;
    public RelativeLayout container;

    public final String tag = MyVideoActivity.class.getSimpleName();
    /**
     * Sent with 0 in the only list request made, and no further pages are requested, so the list
     * holds at most what that one call returns.
     */
    public final int pageSize = 100;

    /**
     * Checks the network before opening, so a disconnected device gets a toast and the activity is
     * never started.
     */
    public static void start(Context context) {
        if (Utility.isNetWorkError(context)) {
            ToastUtils.showShort(context.getString(R.string.net_work_share_button_error_title));
            return;
        }
        Intent it = new Intent(context, MyVideoActivity.class);
        context.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_layout);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        initView();
        setupTopBar();
    }

    public final void initView() {
        container = findViewById(R.id.container);

        topView = findViewById(R.id.videos_top_view);
        topView.setTopListener(this);
        loadingView = findViewById(R.id.loading_view);
        bottomView = findViewById(R.id.videos_bottom_view);
        // The shade strip is built in code rather than in the layout; the ABOVE rule pins it
        // directly on top of the bottom bar, and it is handed to bottomView through setShadeView.
        RelativeLayout shadeView = new RelativeLayout(this);
        shadeView.setId(R.id.top_layout);
        shadeView.setBackgroundResource(R.drawable.file_up_bottom_menu_shade);
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getInstance(this).convertVerValue(20));
        lp.addRule(RelativeLayout.ABOVE, R.id.videos_bottom_view);
        shadeView.setLayoutParams(lp);
        container.addView(shadeView);
        bottomView.setShadeView(shadeView);
        bottomView.setListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        uploadAdapter = new FileVideoUpAdapter(this);
        recyclerView.setAdapter(uploadAdapter);
        // The counter starts at 0 until the first load reports a real size.
        topView.setFileUpCount(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload while the adapter is in delete mode, so coming back to this screen does
        // not replace the list under the user's in-progress selection.
        boolean isDel = uploadAdapter == null ? false : uploadAdapter.isDeleteMode();
        if (!isDel) refresh();
    }

    public final void refresh() {
        loadUploadedVideos();
    }

    public void onEventMainThread(Message ev) {
        switch (ev.what) {
            // Recomputes the bottom bar from the adapter; a count of -1 leaves it untouched.
            case 308:
                int choseCount = uploadAdapter.getCheckedCount();
                if (choseCount == -1) {
                    return;
                }
                bottomView.setDeleteNum(choseCount);
                // Select-all is checked only when every row is checked: 3 of 3 checks it, 2 of 3
                // leaves it unchecked.
                bottomView.setCheckState(choseCount == uploadAdapter.getItemCount() ? true : false, true);
                break;
            case 309:
                // Sets the top view here because setDeleteMode only updates the adapter and the
                // bottom bar.
                topView.setDelete(true);
                setDeleteMode(true);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves delete mode; only a second press, outside delete mode, closes the
        // screen.
        if (uploadAdapter != null && uploadAdapter.isDeleteMode()) {
            hideDeleteMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Unlike hideDeleteMode alone, this also drops the adapter's checked items, so the next delete
     * mode starts with nothing selected.
     */
    public final void clearDeleteState() {
        hideDeleteMode();
        uploadAdapter.clearChecked();
    }

    public final void hideDeleteMode() {
        setDeleteMode(false);
        topView.setDelete(false);
    }

    @Override
    public void allCheck(boolean check) {
        if (uploadAdapter != null) uploadAdapter.setAllChecked(check);
        if (check) {
            bottomView.setDeleteNum(uploadAdapter.getItemCount());
        } else {
            bottomView.setDeleteNum(0);
        }
    }

    @Override
    public void delete() {
        //求出视频列表中所有选中的视频名
        String deleteFilePaths = uploadAdapter.getCheckedFilePaths();
        Log.e(tag, StringDecryptor.decrypt("") + deleteFilePaths);
        // All checked paths go as one string in a single request, not one request per video.
        deleteVideoFile2(deleteFilePaths);
    }

    @Override
    public void deleteOrCancleType(boolean type) {
        setDeleteMode(type);
    }

    /**
     * Touches only the adapter and the bottom bar; topView must be updated by the caller, as
     * hideDeleteMode and the 309 message do.
     */
    public final void setDeleteMode(boolean isDeleteMode) {
        if (uploadAdapter != null) uploadAdapter.setDeleteMode(isDeleteMode);
        if (isDeleteMode) {
            bottomView.show();
        } else {
            bottomView.hide();
        }
    }

    public final void setupTopBar() {
        // The bar is inflated into container; the left image closes the screen and the right text
        // starts the permission request that leads to the upload screen.
        View contentView = new NavigationBar.Builder(App.getInstance().getApplicationContext(), R.layout.top_bar, container)
                .setText(R.id.topbar_title, getString(R.string.my_account_video))
                .setText(R.id.topbar_right_action_text, getString(R.string.up_load_video_title))
                .setTextColor(R.id.topbar_title, getResources().getColor(R.color.pink_7b))
                .setTextColor(R.id.topbar_right_action_text, getResources().getColor(R.color.pink_7b))
                .setOnClickListener(R.id.topbar_left_action_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setOnClickListener(R.id.topbar_right_action_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestUploadPermission(v);
                    }
                })
                .create();
        ImageView leftAction = contentView.findViewById(R.id.topbar_left_action_image);
        leftAction.setImageResource(R.drawable.pink_finish_icon);
    }

    /**
     * Without a logged-in user the screen closes instead of loading; otherwise the loading state
     * is shown until the callback reaches showVideoList with exactly one of data or error set.
     */
    public final void loadUploadedVideos() {
        if (!Utility.getUserStatus()) {
            finish();
            return;
        }
        loadingView.show(1);

        final User mUser = User.getCurrent();
        FileAPI fileAPI = RetrofitAdapter.getInstance().create(FileAPI.class);
        fileAPI.getFileUploadArray(mUser.getUid(), 0, pageSize).enqueue(new BaseApiListener<List<UpVideoInfo>>() {
            @Override
            public void onApiSuccess(List<UpVideoInfo> data) {
                showVideoList(data, null);
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {

                showVideoList(null, error);
            }
        });
    }

    public final void showLoadedState() {
        loadingView.show(4);
    }

    public final void showEmptyState() {
        loadingView.show(3);
        topView.setFileUpCount(0);
    }

    public final void showErrorState() {
        loadingView.show(2);
    }

    public final void showVideoList(List<UpVideoInfo> videosList, ApiErrorMessage error) {
        // On a failed load with rows already showing, the old list stays visible and only a toast
        // reports the failure; the error placeholder appears only when nothing has loaded yet.
        if (error != null) {
            if (uploadAdapter.getItemCount() == 0) {
                showErrorState();
            } else {
                loadingView.show(4);
                ToastUtils.showShort(getString(R.string.net_work_share_button_error_title));
            }
            return;
        }

        // A null or empty result shows the empty state and resets the counter to 0.
        if (videosList == null || videosList.size() == 0) {
            showEmptyState();
            return;
        }

        showLoadedState();
        topView.setFileUpCount(videosList.size());
        uploadAdapter.replaceAll(videosList);
    }

    public final void deleteVideoFile2(String deleteFilePaths) {
        // Offline gives a toast, while a missing login returns silently; both return before the
        // loading state is shown.
        if (Utility.isNetWorkError(this)) {
            ToastUtils.showShort(R.string.net_work_share_button_error_title);
            return;
        }

        if (!Utility.getUserStatus()) {
            return;
        }
        loadingView.show(1);
        final User mUser = User.getCurrent();
        FileAPI fileAPI = RetrofitAdapter.getInstance().create(FileAPI.class);
        fileAPI.deleteVideoFile(mUser.getUid(), deleteFilePaths).enqueue(new BaseApiListener<UploadDeleteInfo>() {
            @Override
            public void onApiSuccess(UploadDeleteInfo data) {
                // Both outcomes clear delete mode and its checks; only success reloads the list,
                // so after a failure the old rows stay as they were.
                clearDeleteState();
                showLoadedState();
                refresh();
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                clearDeleteState();
                showLoadedState();
            }
        });
    }

    /**
     * Returns null as the Kotlin Unit result expected by the permission callback.
     */
    public Unit onStoragePermissionResult(Boolean isSuccess, Boolean isPermanentReject) {
        return onStoragePermissionGranted(isSuccess, isPermanentReject);
    }

    public Unit onMediaPermissionResult(Boolean isSuccess, Boolean isPermanentReject) {
        return onMediaPermissionGranted(isSuccess, isPermanentReject);
    }

    /**
     * isPermanentReject is not used; a denial simply does nothing, and a grant leaves delete mode
     * before opening the upload screen.
     */
    private Unit onStoragePermissionGranted(Boolean isSuccess, Boolean isPermanentReject) {
        if (!isSuccess) {
            return null;
        }
        hideDeleteMode();
        MyVideoUpLoadActivity.start(MyVideoActivity.this);
        return null;
    }

    /**
     * Same steps as the storage handler: ignored on denial, and on grant delete mode is left and
     * the upload screen opened.
     */
    private Unit onMediaPermissionGranted(Boolean isSuccess, Boolean isPermanentReject) {
        if (!isSuccess) {
            return null;
        }
        hideDeleteMode();
        MyVideoUpLoadActivity.start(MyVideoActivity.this);
        return null;
    }

    /**
     * Chooses the permission request by SDK_INT against TIRAMISU; either result handler ends in
     * the same upload-screen launch.
     */
    private void requestUploadPermission(View v) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            PermissionHelperKt.requestPermission(this, StringDecryptor.decrypt(""),
                    (isSuccess, isPermanentReject) -> onStoragePermissionResult(isSuccess, isPermanentReject));
        } else {
            PermissionHelperKt.requestPermission(this, StringDecryptor.decrypt(""),
                    (isSuccess, isPermanentReject) -> onMediaPermissionResult(isSuccess, isPermanentReject));
        }
    }

}
