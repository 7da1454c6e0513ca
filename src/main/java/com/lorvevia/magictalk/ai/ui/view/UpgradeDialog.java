/*
 * Presents an app upgrade prompt that lists change notes, then downloads and installs a new APK.
 * After construction the caller is expected to call setData to supply the version, the URL, the
 * notes and whether closing is allowed. onClick then either records the version as ignored and
 * cancels any running download, or starts a single download whose listener drives the progress bar
 * and, on completion, hands the file to OKDownloadUtil.installAPK. The isDownloading flag is
 * shared between the click handler and the listener and blocks repeat taps while a task runs.
 */
package com.lorvevia.magictalk.ai.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ai.ui.adapter.UpgradeAdapter;
import com.lorvevia.magictalk.util.OKDownloadUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.track.TrackSdk;

import app.AppPreferences;
import app.StringDecryptor;

import java.io.File;
import java.util.ArrayList;

public class UpgradeDialog extends Dialog implements View.OnClickListener {
    /**
     * Cast from the constructor's Context, so the context must be an Activity or construction
     * fails with ClassCastException.
     */
    private Activity activity;
    @BindView(R.id.iv_upgrade_close)
    public ImageView iv_upgrade_close;
    @BindView(R.id.tv_upgrade_newVersion)
    public TextView tv_upgrade_newVersion;
    @BindView(R.id.upgrade_recycler)
    public RecyclerView upgrade_recycler;
    @BindView(R.id.btn_magic_upgrade)
    public Button btn_magic_upgrade;
    @BindView(R.id.fl_magic_upgrade_progress)
    public FrameLayout fl_magic_upgrade_progress;
    @BindView(R.id.download_progress)
    public ProgressBar download_progress;
    @BindView(R.id.tv_upgrade_text)
    public TextView tv_upgrade_text;
    private UpgradeAdapter adapter;
    private ArrayList<String> upgrades;
    private String appDownloadUrl;
    private DownloadTask downloadTask;
    private String newVersion;
    private boolean isDownloading;

    public UpgradeDialog(@NonNull Context context) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity = (Activity) context;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_magic_upgrade);
        ButterKnife.bind(this);
        initView(context);
    }

    private void initView(Context context) {
        iv_upgrade_close.setOnClickListener(this);
        btn_magic_upgrade.setOnClickListener(this);
        // An empty list is installed first so the adapter has data before setData arrives; setData
        // later passes its own list to setDataList.
        upgrades = new ArrayList<>();
        adapter = new UpgradeAdapter(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        upgrade_recycler.setLayoutManager(layoutManager);
        adapter.setDataList(upgrades);
        upgrade_recycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_upgrade_close) {
            // Closing stores the ignore flag together with newVersion, which is still null if
            // setData was never called.
            AppPreferences.getInstance(activity).setUpgradeIgnored(true, newVersion);
            if (downloadTask != null) {
                downloadTask.cancel();
            }
            dismiss();
        } else if (v.getId() == R.id.btn_magic_upgrade) {
            if (isDownloading) {
                return;
            }
            TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            isDownloading = true;
            btn_magic_upgrade.setVisibility(View.GONE);
            fl_magic_upgrade_progress.setVisibility(View.VISIBLE);
            // appDownloadUrl is set only by setData, so tapping before setData passes null here.
            downloadTask = OKDownloadUtil.createDownloadTask(appDownloadUrl, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

            downloadTask.enqueue(new DownloadListener1() {
                @Override
                public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {

                }

                @Override
                public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                    // Progress is shown as a percentage, so the bar's maximum is fixed at 100
                    // rather than totalLength, and getDownloadProgress values are set against it
                    // directly.
                    download_progress.setMax(100);
                    tv_upgrade_text.setText(StringDecryptor.decrypt(""));

                }

                @Override
                public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                    // getDownloadProgress is evaluated twice per callback, once for the bar and
                    // once for the label text.
                    download_progress.setProgress(OKDownloadUtil.getDownloadProgress(totalLength, currentOffset));
                    tv_upgrade_text.setText(StringDecryptor.decrypt("") + OKDownloadUtil.getDownloadProgress(totalLength, currentOffset) + StringDecryptor.decrypt(""));
                }

                @Override
                public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

                }

                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                    // The flag is cleared whatever the end cause, so a failed or cancelled task
                    // lets the button start a new one.
                    isDownloading = false;
                    // Only COMPLETED counts as success; any other cause restores the upgrade
                    // button and hides the progress frame so the user can try again.
                    if (cause == EndCause.COMPLETED) {
                        ToastUtils.showShort(StringDecryptor.decrypt(""));
                        File file = task.getFile();
                        // If the task reports no file, the dialog still dismisses, but nothing is
                        // installed.
                        if (file != null) {
                            OKDownloadUtil.installAPK(activity, file.getAbsolutePath());
                        }
                        dismiss();
                    } else {
                        btn_magic_upgrade.setVisibility(View.VISIBLE);
                        fl_magic_upgrade_progress.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Hiding the close icon for a forced upgrade leaves the download as the only way out, since
     * the constructor already blocks cancelling by the back key or an outside touch.
     */
    public void setData(boolean isForcedUpgrade, String newVersion, String downloadUrl, ArrayList<String> upgradeContent) {
        if (isForcedUpgrade) {
            iv_upgrade_close.setVisibility(View.GONE);
        } else {
            iv_upgrade_close.setVisibility(View.VISIBLE);
        }
        this.newVersion = newVersion;
        tv_upgrade_newVersion.setText(newVersion);
        appDownloadUrl = downloadUrl;
        adapter.setDataList(upgradeContent);
    }
}
