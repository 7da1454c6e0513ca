/*
 * Gates a delete action behind a prompt whose form depends on how long ago a given timestamp was.
 * A single shared instance holds two timestamps, one for favorites and one for downloads. The
 * static handler shows a plain OK/Cancel delete dialog when the time is within two minutes;
 * otherwise it hands the request to UnlockUtil first. Both paths end in the caller's
 * OnDeleteConfirm callback, and its flag tells which path produced the confirmation.
 */
package com.lorvevia.magictalk.util;

import android.content.Context;
import android.view.View;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.view.ZZOkCancelDialog;

import app.StringDecryptor;

public class DeleteBtnUtil {
    private static DeleteBtnUtil instance;

    public long getFavorite_time() {
        return favorite_time;
    }

    public void setFavorite_time(long favorite_time) {
        this.favorite_time = favorite_time;
    }

    public long getDownload_time() {
        return download_time;
    }

    public void setDownload_time(long download_time) {
        this.download_time = download_time;
    }

    /**
     * Plain stored millisecond timestamps that start at zero; a zero passed as the time to
     * setOnClickDeleteBtnListener always lies outside its two-minute window.
     */
    private long favorite_time = 0;
    private long download_time = 0;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static DeleteBtnUtil getInstance() {
        if (instance == null)
            instance = new DeleteBtnUtil();
        return instance;
    }


    public static void setOnClickDeleteBtnListener(long time, Context context, String unlock, OnDeleteConfirm onDeleteConfirm) {
        // 2 * 60 * 1000 is two minutes in milliseconds. For example, time 1,000,000 with now at
        // 1,090,000 gives 90,000 < 120,000, so the direct dialog is shown; now at 1,200,000 gives
        // 200,000 and takes the unlock path.
        if (System.currentTimeMillis() - time < 2 * 60 * 1000) {
            new ZZOkCancelDialog.Build().setMessage(StringDecryptor.decrypt("")).setTitle(StringDecryptor.decrypt(""))
                    .setLayoutId(R.layout.dialog_delete).setOkMessage(StringDecryptor.decrypt(""))
                    .setCancelMessage(StringDecryptor.decrypt("")).setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reports false, meaning the user confirmed through the direct dialog with no
                    // unlock step; Cancel has no listener, so the callback is not called.
                    onDeleteConfirm.onConfirm(false);
                }
            }).setCancelListener(null).build(context).show();
        } else {
            // UnlockUtil receives the unlock string: its show listener reports true, and the final
            // lambda opens the same delete dialog, whose OK reports false.
            UnlockUtil.setMineUnlock(context, unlock, StringDecryptor.decrypt(""), null, new UnlockUtil.OnShowListener() {
                @Override
                public void onShow() {
                    onDeleteConfirm.onConfirm(true);
                }
            }, () -> new ZZOkCancelDialog.Build().setMessage(StringDecryptor.decrypt(""))
                    .setTitle(StringDecryptor.decrypt("")).setLayoutId(R.layout.dialog_delete)
                    .setOkMessage(StringDecryptor.decrypt("")).setCancelMessage(StringDecryptor.decrypt(""))
                    .setOkListener(view -> onDeleteConfirm.onConfirm(false))
                    .setCancelListener(null).build(context).show());
        }
    }

    /**
     * ok is true only from the unlock show listener and false from the OK button of either dialog.
     */
    public interface OnDeleteConfirm {
        void onConfirm(boolean ok);
    }
}
