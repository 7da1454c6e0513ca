/*
 * Fetches the app configuration when the screen is created and decides whether an upgrade prompt
 * must come first. appConfig sends the request, handleConfig checks the returned upgrade settings,
 * and getChannelDownloadUrl picks the download link for the current install channel. When a prompt
 * is shown, goToLogin runs once the dialog is dismissed; on a failed response, or when no prompt
 * applies, it runs at once.
 */
package com.lorvevia.magictalk.ai.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ai.api.bean.BaseRep;
import com.lorvevia.magictalk.ai.api.bean.MagicConfig;
import com.lorvevia.magictalk.ai.api.bean.UpgradeUrl;
import com.lorvevia.magictalk.ai.api.model.MainModel;
import com.lorvevia.magictalk.ai.api.rx.RequestObserver;
import com.lorvevia.magictalk.ai.ui.view.UpgradeDialog;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.util.ChannelUtil;
import com.lorvevia.track.TrackSdk;

import app.AppPreferences;
import app.StringDecryptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MagicAiMainActivity extends UIBaseActivity {

    private void appConfig(){
        MainModel.getInstance().appConfig().subscribe(new RequestObserver<MagicConfig>() {
            @Override
            public void onResp(BaseRep<MagicConfig> rep) {
                // Any code other than 200, or a null payload, goes straight to goToLogin, as does
                // a config that handleConfig declines.
                if (rep.code == 200 && rep.data != null) {
                    if (!handleConfig(rep.data)){
                        goToLogin();
                    }
                }else {
                    goToLogin();
                }
            }
        });
    }

    /**
     * Returns true only when an upgrade dialog was shown, so the caller leaves goToLogin to the
     * dialog's dismissal. It requires a non-empty app_version that parses to at least 10000 and a
     * new_version not marked ignored in AppPreferences; a non-numeric app_version makes parseInt
     * throw. Example: app_version "10200", version_upgrade 2 and a URL for this channel give a
     * forced dialog and true, while app_version "9999" gives false.
     */
    private boolean handleConfig(MagicConfig data) {
        if (data != null && data.getUpgrade_config() != null && !TextUtils.isEmpty(data.getUpgrade_config().getApp_version())){
            String app_version = data.getUpgrade_config().getApp_version();
            String version = data.getUpgrade_config().getNew_version();
            if(!AppPreferences.getInstance(this).isVersionIgnored(version)&& !TextUtils.isEmpty(app_version)&& 10000 <= Integer.parseInt(app_version)){
                // version_upgrade values other than 1 and 2 show no dialog, and in both branches a
                // missing URL for this channel also falls through to false.
                if (data.getVersion_upgrade() == 1) {
                    //显示更新弹窗，关闭后进入登录
                    if(data.getUpgrade_config().getDownload_url() !=null && data.getUpgrade_config().getDownload_url().size() > 0 && !TextUtils.isEmpty(getChannelDownloadUrl(data.getUpgrade_config().getDownload_url()))){
                        showUpgradeDialog(false,version,getChannelDownloadUrl(data.getUpgrade_config().getDownload_url()),new ArrayList<>(Arrays.asList(data.getUpgrade_config().getUpgrade_content())));
                        return true;
                    }
                }else if(data.getVersion_upgrade() == 2){
                    //显示强制更新弹窗
                    if(data.getUpgrade_config().getDownload_url() !=null && data.getUpgrade_config().getDownload_url().size() > 0 && !TextUtils.isEmpty(getChannelDownloadUrl(data.getUpgrade_config().getDownload_url()))){
                        showUpgradeDialog(true,version,getChannelDownloadUrl(data.getUpgrade_config().getDownload_url()),new ArrayList<>(Arrays.asList(data.getUpgrade_config().getUpgrade_content())));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showUpgradeDialog(boolean force,String versionName,String downLoadUrl,ArrayList<String> upgradeContent){
        UpgradeDialog upgradeDialog = new UpgradeDialog(this);
        upgradeDialog.setData(force,versionName,downLoadUrl,upgradeContent);
        // Continuing the flow waits for dismissal, so nothing moves on while the dialog is open.
        upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                goToLogin();
            }
        });
        upgradeDialog.show();
        TrackSdk.onEvent(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));

    }

    private void goToLogin(){

    }

    public static void start(@NonNull Context context)
    {
        Intent it = new Intent(context, MagicAiMainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing instance in the task;
        // because FLAG_ACTIVITY_NEW_TASK is not set, the context should be an Activity.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(it);
    }

    /**
     * Returns the first entry whose channel name equals ChannelUtil.getChannel(). It returns an
     * empty string for a null or empty list or when no entry matches. Example: entries for
     * channels a and b, with current channel b, return b's download_url.
     */
    public String getChannelDownloadUrl(List<UpgradeUrl> urls) {
        if (urls != null && urls.size() > 0) {
            String channelName = ChannelUtil.getChannel();
            for (int i = 0; i < urls.size(); i++) {
                if (channelName.equals(urls.get(i).getChannel_name())) {
                    return urls.get(i).getDownload_url();
                }
            }
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the request starts, so the screen has its content while the
        // config loads.
        setContentView(R.layout.activity_magic_ai_main);
        appConfig();
    }
}
