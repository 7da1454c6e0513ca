/*
 * Launch screen that decides when to forward to MagicAiMainActivity. If a report error is
 * recorded, privacy is agreed and the user had left the app, it jumps straight to the main screen.
 * Otherwise it drops duplicate relaunches that are not the task root, then runs the privacy step:
 * a dialog when not yet agreed, where agreeing initialises the SDKs and refusing exits the
 * process. Next comes the notification step: on Android 13 and up it may ask for permission once,
 * and the result callback opens the main screen; every other path opens it directly.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvevia.magictalk.ai.ui.activity.MagicAiMainActivity;
import com.lorvevia.magictalk.base.AdSplashCancelInterface;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.DeeplinkManager;
import com.lorvevia.magictalk.util.SdkInitManagerUtil;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.permission.PermissionHelperKt;
import com.lorvevia.magictalk.view.PrivacyDialog;
import com.lorvevia.track.TrackSdk;
import com.dalnotra.attribution.AttributionSdk;

import com.blankj.utilcode.util.NotificationUtils;

import app.AppContext;
import app.AppLifecycleTracker;
import app.AppPreferences;
import app.StringDecryptor;
import app.report.ReportConfig;

import kotlin.Unit;

public class EntryActivity extends UIBaseActivity implements AdSplashCancelInterface {

    /**
     * True when the privacy dialog had to be shown; set in showPrivacyDialog and cleared in
     * permissionReady.
     */
    private boolean isDisAgree;

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String notInit = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        // All three conditions must hold for the shortcut; any false one falls through to the
        // normal privacy and permission flow.
        if (!TextUtils.isEmpty(ReportConfig.lastError) && AppPreferences.getInstance(AppContext.getApplication()).isPrivacyAgreed() && AppLifecycleTracker.getInstance(AppContext.getApplication()).getLeftApp()) {
            MagicAiMainActivity.start(this);
            finish();
        } else {
            // Any exception while inspecting the intent is swallowed so startup still reaches the
            // privacy step.
            try {
                // Not the task root: finish on a matching relaunch intent
                if (!isTaskRoot()) {
                    Intent intent = getIntent();
                    if (intent != null) {
                        String action = intent.getAction();
                        if (intent.hasCategory(StringDecryptor.decrypt("")) && StringDecryptor.decrypt("").equals(action)) {
                            finish();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
            }

            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        // Read once here; permissionReady later checks it to know whether this launch went through
        // the dialog.
        isDisAgree = !AppPreferences.getInstance(AppContext.getApplication()).isPrivacyAgreed();
        if (isDisAgree) {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.setOnButtonClickListener(new PrivacyDialog.OnButtonClickListener() {
                @Override
                public void onAgree() {
                    // Order matters: the agree time and the post-privacy SDK init happen before
                    // the permission step and the tracking calls that follow.
                    DeeplinkManager.getInstance().setAgreeTime();
                    SdkInitManagerUtil.getInstance().afterPrivacyInit(AppContext.getApplication());
                    filterNotificationPermission();

                    AttributionSdk.getAttributionManger().attribute(0);
                    TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                }

                @Override
                public void OnDisAgree() {
                    finish();
                    // finish alone would leave the process running; exiting with status 0 ends the
                    // app after a refusal.
                    System.exit(0);
                }
            });
            privacyDialog.show();
        } else {
            filterNotificationPermission();
        }
    }

    private void filterNotificationPermission() {
        // Only from API 33 (Android 13) is notification posting a runtime permission, so older
        // versions skip straight to the main screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!AppPreferences.getInstance(AppContext.getApplication()).isNotificationPermissionRequested() && AppPreferences.getInstance(AppContext.getApplication()).isNotificationRequestEnabled() && !NotificationUtils.areNotificationsEnabled()) {
                // Marked as requested before asking, so the request happens at most once even if
                // the user leaves during the prompt.
                AppPreferences.getInstance(AppContext.getApplication()).setNotificationPermissionRequested(true);
                PermissionHelperKt.requestPermissionNoDialog(this, StringDecryptor.decrypt(""), (all, shouldShow) -> onPermissionResult(all, shouldShow));
                // Reported right away; the main screen opens later from the permission callback,
                // not here.
                reportAttribution();
            } else {
                reportAttribution();
                permissionReady(false);
                AppPreferences.getInstance(AppContext.getApplication()).recordNotificationCheck();
            }
        } else {
            reportAttribution();
            permissionReady(false);
        }

    }

    private void reportAttribution() {
        // Stored deeplink id is classified: below -1 gives -1, exactly -1 gives 0, anything else
        // 1; e.g. -5 gives -1.
        long lastTime = AppPreferences.getInstance(AppContext.getApplication()).getDeeplinkId();
        int state = 1;
        if(lastTime < -1){
            state = -1;
        }else if(lastTime == -1){
            state = 0;
        }
        // Uses the application context so the report does not hold this short-lived activity.
        SdkInitManagerUtil.getInstance().reportInfo(this.getApplicationContext());
    }

    private void permissionReady(boolean isPermission) {
        // When isReplublish is true the process exits with status -1 and the main screen never
        // opens.
        if (Utility.isReplublish(mActivity)) {
            System.exit(-1);
        }
        String androidId = StringDecryptor.decrypt("");
        String options = StringDecryptor.decrypt("");
        if (isPermission) {
            options = StringDecryptor.decrypt("");
        }
        if (isDisAgree && NotificationUtils.areNotificationsEnabled()) {
            androidId = StringDecryptor.decrypt("");
        }
        // Reset so a later call does not act as if the dialog had been shown.
        isDisAgree = false;
        // finish after starting the main screen so Back does not return to this launch screen.
        MagicAiMainActivity.start(this);
        finish();
    }

    /**
     * Neither flag is inspected; any permission outcome continues to the main screen with
     * isPermission true.
     */
    public Unit onPermissionResult(Boolean all, Boolean shouldShow) {
        permissionReady(true);
        return null;
    }
}
