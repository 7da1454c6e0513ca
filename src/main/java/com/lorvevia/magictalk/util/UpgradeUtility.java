/*
 * Asks the config API whether a newer build exists and, if the reply qualifies, shows an
 * UpgradeDialog. Confirming the dialog either opens a fixed URI through an Intent or downloads and
 * installs the APK from the reply's link. Both request methods return at once for one channel
 * value from ChannelUtil. The subject variant holds the dialog back until the given
 * BehaviorSubject emits, then completes the subject. API failures are ignored.
 */
package com.lorvevia.magictalk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.ConfigAPI;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.Upgrade;
import com.lorvevia.magictalk.view.UpgradeDialog;

import app.StringDecryptor;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

public class UpgradeUtility {

    public static void requestIsUpdateAPP(Activity activity) {
        // Calling equals on the constant means a null channel compares false instead of throwing.
        if (StringDecryptor.decrypt("").equals(ChannelUtil.getChannel())) {
            return;
        }
        RetrofitAdapter.getInstance().create(ConfigAPI.class)
                .update()
                .enqueue(new BaseApiListener<Upgrade>() {
                    @Override
                    public void onApiSuccess(Upgrade upgrade) {
                        // Runs once the response arrives, using the Activity captured at request
                        // time.
                        UpgradeUtility.handelUpgrade(activity, upgrade);
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {

                    }
                });
    }


    public static void requestIsUpdateAPPBySubject(Activity activity, BehaviorSubject subject) {
        if (StringDecryptor.decrypt("").equals(ChannelUtil.getChannel())) {
            return;
        }
        if (subject == null) {
            return;
        }
        RetrofitAdapter.getInstance().create(ConfigAPI.class)
                .update()
                .enqueue(new BaseApiListener<Upgrade>() {
                    @Override
                    public void onApiSuccess(Upgrade upgrade) {
                        if (subject != null) {
                            // BehaviorSubject replays its latest value to a new subscriber. If the
                            // subject has already emitted, onNext fires straight away; otherwise
                            // the dialog waits for the first emission.
                            subject.subscribe(new Observer() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Object o) {
                                    if (subject != null) {
                                        // Completing the subject stops further emissions, so this
                                        // subscriber handles only one value.
                                        subject.onComplete();
                                    }
                                    UpgradeUtility.handelUpgrade(activity, upgrade);
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {

                    }
                });
    }

    private static void handelUpgrade(Activity activity, Upgrade upgrade) {
        // No dialog is shown for a null reply, an empty or specific upgrade value, or a version of
        // 10000 or less (10000 is skipped, 10001 passes).
        if (upgrade == null) {
            return;
        }
        if (TextUtils.isEmpty(upgrade.getUpgrade()) ||
                upgrade.getUpgrade().equals(StringDecryptor.decrypt(""))) {
            return;
        }
        if (upgrade.getUpgrade_version() <= 10000) {
            return;
        }
        // The boolean argument is whether getUpgrade matches a second constant; the callback
        // forwards the user's choice to onUpgradeConfirmed.
        UpgradeDialog upgradeDialog = new UpgradeDialog(activity,
                upgrade.getUpgrade().equals(StringDecryptor.decrypt("")),
                confirm -> onUpgradeConfirmed(upgrade, activity, confirm));

        upgradeDialog.show();

    }

    /**
     * Returns Unit to fit the Kotlin callback type; the value is null and only the side effects
     * matter.
     */
    public static Unit onUpgradeConfirmed(Upgrade upgrade, Activity activity,Boolean confirm) {
        if(confirm) {
            // With no download link, a fixed URI is opened instead. Any exception from
            // startActivity, such as no app handling the Intent, is swallowed.
            if (TextUtils.isEmpty(upgrade.getUpgrade_download())) {
                try {
                    Uri uri = Uri.parse(StringDecryptor.decrypt(""));
                    Intent intent = new Intent(StringDecryptor.decrypt(""), uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
            } else {
                ToastUtils.showLong(StringDecryptor.decrypt(""));
                // With a link present, a toast is shown first, then the APK is downloaded and
                // installed from that link.
                Utility.downloadAndInstallApk(activity, upgrade.getUpgrade_download(), "");
            }

        }
        return null;
    }
}
