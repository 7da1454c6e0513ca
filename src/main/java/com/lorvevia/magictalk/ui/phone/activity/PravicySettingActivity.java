/*
 * Lists the storage, location and phone permissions, each with a label, an explanation and a
 * button whose text shows whether the permission is already granted. onCreate binds the views and
 * fills the texts with the app name, then calls updatePermissionState, which asks
 * PermissionHelperKt about each permission, relabels the matching button and records the answer in
 * static flags. Tapping a "right" row goes through requestPermissionFromSetting, and
 * onPermissionsResult re-runs the same check. Tapping a "detail" row opens
 * PravicySettingDetailActivity with a type code. When recreated from saved state, the screen
 * restores the flags, refreshes, and then hands off to the main activity.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.permission.PermissionHelperKt;

import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;
import app.ui.callbacks.PrivacySettingPairCallback;

import kotlin.Unit;

public class PravicySettingActivity extends UIBaseActivity {
    /**
     * Static, so the flags outlive this instance and are shared by every reader.
     * refreshPermissionButtons rewrites the first three, while cameraPermissionGranted is set in
     * this class only from saved state.
     */
    public static boolean phonePermissionGranted;
    public static boolean locationPermissionGranted;
    public static boolean storagePermissionGranted;
    public static boolean cameraPermissionGranted;

    @BindView(R.id.pravicy_store_setting)
    public TextView mStorage;
    @BindView(R.id.pravicy_location_setting)
    public TextView mLocation;
    @BindView(R.id.pravicy_data_setting)
    public TextView mPhone;

    @BindView(R.id.pravicy_store_setting_btn)
    public TextView mGoStorage;
    @BindView(R.id.pravicy_location_setting_btn)
    public TextView mGoLocation;
    @BindView(R.id.pravicy_data_setting_btn)
    public TextView mGoPhone;

    @BindView(R.id.storage_des)
    public TextView mStorageDes;
    @BindView(R.id.location_des)
    public TextView mLocationDes;
    @BindView(R.id.phone_des)
    public TextView mPhoneDes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(savedInstanceState != null?"":""));
        setContentView(R.layout.activity_pravicy_settinng);
        ButterKnife.bind(this);
        setActivityTitleColor(getResources().getColor(R.color.color_363F56));
        setTopbarLeftAction(R.drawable.icon_arrow_left_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackByDeeplink(false);
                getHostActivity().onBackPressed();
            }
        });
        setActivityTitle(R.string.pravige_permission_setting_title);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoDarkModeEnable(true)
                .flymeOSStatusBarFontColor(R.color.black)
                .init();
        String appName = DeviceUtils.getAppName(this);
        mStorage.setText(String.format(getResources().getString(R.string.pravige_setting_storage), appName));
        mLocation.setText(String.format(getResources().getString(R.string.pravige_setting_location), appName));
        mPhone.setText(String.format(getResources().getString(R.string.pravige_setting_phone), appName));
        // These descriptions reuse the detail screens' strings with every occurrence of a
        // decrypted token removed; String.replace removes all matches, not just the first.
        mStorageDes.setText(getResources().getString(R.string.storage_content).replace(StringDecryptor.decrypt(""),""));
        mLocationDes.setText(getResources().getString(R.string.location_content).replace(StringDecryptor.decrypt(""),""));
        mPhoneDes.setText(getResources().getString(R.string.phone_content).replace(StringDecryptor.decrypt(""),""));

        // A non-null bundle means the system is recreating this screen: the flags are read back,
        // the buttons are refreshed from live checks, and then returnToMainActivity closes the
        // screen.
        if (savedInstanceState != null) {
            phonePermissionGranted = savedInstanceState.getBoolean(StringDecryptor.decrypt(""));
            locationPermissionGranted = savedInstanceState.getBoolean(StringDecryptor.decrypt(""));
            storagePermissionGranted = savedInstanceState.getBoolean(StringDecryptor.decrypt(""));
            cameraPermissionGranted = savedInstanceState.getBoolean(StringDecryptor.decrypt(""));
            updatePermissionState(true);
            returnToMainActivity();
        } else {
            updatePermissionState(false);
        }
    }

    private Activity getHostActivity() {
        return mActivity;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The framework calls this only when there is saved state, after onStart; it repeats the
        // live permission check.
        updatePermissionState(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All four flags are saved for the next onCreate, where the live check at once overwrites
        // every restored value except the camera flag.
        outState.putBoolean(StringDecryptor.decrypt(""), storagePermissionGranted);
        outState.putBoolean(StringDecryptor.decrypt(""), locationPermissionGranted);
        outState.putBoolean(StringDecryptor.decrypt(""), phonePermissionGranted);
        outState.putBoolean(StringDecryptor.decrypt(""), cameraPermissionGranted);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void updatePermissionState(boolean isResume) {
        refreshPermissionButtons(isResume);
    }

    public final void refreshPermissionButtons(boolean isResume) {
        // Each block follows one rule: granted shows go_setting_btn and sets the flag true,
        // otherwise it shows go_open_btn and sets false. So after this method returns, labels and
        // flags agree.
        if (PermissionHelperKt.hasPhonePermission(getApplicationContext())) {
            mGoPhone.setText(getResources().getString(R.string.go_setting_btn));
            phonePermissionGranted = true;
        } else {
            mGoPhone.setText(getResources().getString(R.string.go_open_btn));
            phonePermissionGranted = false;
        }
        if (PermissionHelperKt.hasStoragePermission(getApplicationContext())) {
            mGoStorage.setText(getResources().getString(R.string.go_setting_btn));
            storagePermissionGranted = true;
        } else {
            mGoStorage.setText(getResources().getString(R.string.go_open_btn));
            storagePermissionGranted = false;
        }
        if (PermissionHelperKt.hasLocationPermission(getApplicationContext())) {
            mGoLocation.setText(getResources().getString(R.string.go_setting_btn));
            locationPermissionGranted = true;
        } else {
            mGoLocation.setText(getResources().getString(R.string.go_open_btn));
            locationPermissionGranted = false;
        }
    }

    @OnClick({R.id.storage_right, R.id.location_right, R.id.data_right})
    public void clickSetting(View view) {
        PermissionHelperKt.requestPermissionFromSetting(this, "", new PrivacySettingPairCallback(this));
    }

    @OnClick({R.id.storage_detail, R.id.location_detail, R.id.phone_detail})
    public void clickDetail(View view) {
        // Type codes are storage 1, location 2 and phone 3. The detail screen also accepts 4 for
        // camera, which no row here sends, and any other id does nothing.
        switch (view.getId()) {
            case R.id.storage_detail:
                PravicySettingDetailActivity.start(this, 1);
                break;
            case R.id.location_detail:
                PravicySettingDetailActivity.start(this, 2);
                break;
            case R.id.phone_detail:
                PravicySettingDetailActivity.start(this, 3);
                break;
        }
    }

    public final void returnToMainActivity() {
        MainNewActivity.currentTab(this);
        // finish() removes this screen after MainNewActivity.currentTab has been given this
        // activity.
        finish();
    }

    /**
     * Returns null as the Unit result, which Kotlin callers accept. State comes from a fresh
     * PermissionHelperKt query rather than from the two arguments.
     */
    public Unit onPermissionsResult(Boolean all, Boolean grantedList) {
        refreshPermissionsFromCallback(all, grantedList);
        return null;
    }
    private Unit refreshPermissionsFromCallback(Boolean all, Boolean grantedList) {
        updatePermissionState(true);

        return null;
    }
}
