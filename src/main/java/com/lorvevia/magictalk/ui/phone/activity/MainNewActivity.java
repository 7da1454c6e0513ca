/*
 * Hosts the home screen's bottom tabs, each backed by one fragment that is created the first time
 * it is selected. The tab index is the position in tabIds, shared by selectTab, createTabFragment,
 * the saved state and the fragment tags. On recreation, fragments that the fragment manager
 * restored are found again by tag, so they are shown instead of duplicated. The selected tab is
 * saved and restored, and storage permission is requested at startup if it is missing.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.fragment.BBAiFragment;
import com.lorvevia.magictalk.ui.phone.fragment.NewAudioFragment;
import com.lorvevia.magictalk.ui.phone.fragment.ProfileFragment;
import com.lorvevia.magictalk.ui.phone.fragment.VideoFragmentV3;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.permission.PermissionHelperKt;
import com.lorvevia.magictalk.view.MainItemView;
import com.lorvevia.magictalk.view.x2c.Activity_Main;

import app.ui.callbacks.MainActivityBiCallback;

/**
 * 首页：底部 看/听/AI/我的 四个标签，各自一个 Fragment
 */
public class MainNewActivity extends UIBaseActivity implements View.OnClickListener {

    public static final String STATE_TAB = "main_tab";

    /**
     * The order must match the switch in createTabFragment and the fixed indices used by
     * isVideoFragmentAdded and isAudioFragmentAdded.
     */
    public final int[] tabIds = {R.id.btn_phone_main_video, R.id.btn_phone_main_audio,
            R.id.btn_baby_song_ai, R.id.btn_phone_main_profile};
    public final Fragment[] tabFragments = new Fragment[tabIds.length];
    /**
     * -1 so that the first selectTab(0) is not mistaken for reselecting the current tab.
     */
    public int currentTab = -1;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainNewActivity.class);
        // Reuses an existing home instance and clears the activities above it. NEW_TASK is added
        // only for a context that is not an Activity, which Android requires for starting from
        // such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 启动首页，带上启动它的页面收到的参数 */
    public static void launchWithExtra(Activity activity) {
        Intent intent = new Intent(activity, MainNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        activity.startActivity(intent);
    }

    /** 回到首页当前的标签 */
    public static void currentTab(Activity activity) {
        // Sends no extras, so an existing instance is brought forward with its tab unchanged.
        Intent intent = new Intent(activity, MainNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new Activity_Main(this));
        findViewById(R.id.splash_container).setVisibility(View.GONE);
        for (int id : tabIds) {
            View tab = findViewById(id);
            if (tab != null) {
                tab.setOnClickListener(this);
            }
        }
        for (int i = 0; i < tabIds.length; i++) {
            // Tags are the tab view IDs as strings, matching the tag used when selectTab adds the
            // fragment.
            tabFragments[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(tabIds[i]));
        }
        // A saved index that is out of range is ignored by selectTab.
        int tab = savedInstanceState == null ? 0 : savedInstanceState.getInt(STATE_TAB, 0);
        selectTab(tab);
        if (!PermissionHelperKt.hasStoragePermission(this)) {
            PermissionHelperKt.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new MainActivityBiCallback(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TAB, currentTab);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                selectTab(i);
                return;
            }
        }
    }

    /**
     * Index 0, and any other index not listed, gives the video fragment.
     */
    public final Fragment createTabFragment(int index) {
        switch (index) {
            case 1:
                return new NewAudioFragment();
            case 2:
                return new BBAiFragment();
            case 3:
                return new ProfileFragment();
            default:
                return new VideoFragmentV3();
        }
    }

    public final void selectTab(int index) {
        // Ignores out-of-range indices, tabs missing from the layout and reselection of the
        // current tab.
        if (index < 0 || index >= tabIds.length || findViewById(tabIds[index]) == null || index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            // Every other created fragment is hidden rather than removed, so its state survives
            // tab switches.
            if (i != index && tabFragments[i] != null) {
                transaction.hide(tabFragments[i]);
            }
        }
        if (tabFragments[index] == null) {
            tabFragments[index] = createTabFragment(index);
            transaction.add(R.id.rlayout_main_phone_container, tabFragments[index], String.valueOf(tabIds[index]));
        } else {
            transaction.show(tabFragments[index]);
        }
        // Allows the commit even after the state has been saved, instead of throwing.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabIds.length; i++) {
            View tab = findViewById(tabIds[i]);
            if (tab instanceof MainItemView) {
                if (i == index) {
                    ((MainItemView) tab).check();
                } else {
                    ((MainItemView) tab).unCheck();
                }
            }
        }
        // Updated last, so the early-return check compares against the tab that was actually
        // shown.
        currentTab = index;
    }

    /** 横屏即为全屏播放中 */
    public boolean isFullScreenPlayback() {
        // Landscape is treated as full-screen playback.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isVideoFragmentAdded() {
        return tabFragments[0] != null && tabFragments[0].isAdded();
    }

    public boolean isAudioFragmentAdded() {
        return tabFragments[1] != null && tabFragments[1].isAdded();
    }

    public void onPermissionResult(Boolean allow, Boolean alreadyDenied) {
        // The toast shows only when the permission was not granted and was already denied before;
        // a null allow counts as not granted.
        if (!Boolean.TRUE.equals(allow) && Boolean.TRUE.equals(alreadyDenied)) {
            ToastUtils.showShort(getString(R.string.storage_content));
        }
    }
}
