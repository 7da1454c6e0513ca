/*
 * Builds an UnlockDialog and routes its user actions to the caller's listeners: the positive click
 * calls OnShowListener.onShow and the skip callback calls OnConcealListener.onConceal. When
 * isHideNavigationBar is true, ImmersionBar hides the system bars for the dialog at setup. The
 * dialog's dismiss listener then destroys that ImmersionBar state, pairing the two calls. Bar
 * handling happens only when the context is an Activity.
 */
package com.lorvevia.magictalk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.gyf.immersionbar.BarHide;
import com.lorvevia.magictalk.view.UnlockDialog;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 解锁对话框
 */

public class UnlockUtil {

    /**
     * 设置我的栏目解锁弹框
     */
    public static void setMineUnlock(Context context, String title, String positive,
                                     String cancel, final OnShowListener onShowListener, final OnConcealListener onConcealListener) {
        // Delegates with isHideNavigationBar false, so the system bars are left alone.
        setMineUnlock(context, title, positive, cancel, false, onShowListener, onConcealListener);
    }
    /**
     * 设置我的栏目解锁弹框
     */
    public static void setMineUnlock(final Context context,
                                     String title, String positive, String cancel, final boolean isHideNavigationBar,
                                     final OnShowListener onShowListener, final OnConcealListener onConcealListener) {


        final UnlockDialog unlockDialog = new UnlockDialog(context, title, positive,
                cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Either listener may be null; a null listener makes its action a no-op.
                if (onShowListener != null) {
                    onShowListener.onShow();
                }
            }
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onDialogShow() {

            }

            @Override
            public void onSkip() {
                if (onConcealListener != null) {
                    onConcealListener.onConceal();
                }
            }
        });

        unlockDialog.setOnErrorListener(new UnlockDialog.OnErrorListener() {
            @Override
            public void onError() {
            }
        });
        unlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        unlockDialog.setOnCancelListener(new UnlockDialog.OnCancelListener() {
            @Override
            public void OnCancel() {

            }
        });

        // Releases the ImmersionBar state tied to this dialog on dismiss, but only when
        // hideBarForDialog was applied at setup.
        unlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isHideNavigationBar) {
                    destroyBarForDialog(context, unlockDialog);
                }
            }
        });
        if (isHideNavigationBar) {
            hideBarForDialog(context, unlockDialog);
        }
    }

    private static void hideBarForDialog(Context context, Dialog unlockDialog) {
        try {
            // ImmersionBar needs an Activity, so an application or other non-Activity context
            // skips bar hiding; exceptions from the library are swallowed.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                ImmersionBar.with(activity, unlockDialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
            }
        } catch (Exception ex) {

        }
    }

    private static void destroyBarForDialog(Context context, Dialog unlockDialog) {
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Undoes the per-dialog ImmersionBar registration made in hideBarForDialog.
                ImmersionBar.destroy(activity, unlockDialog);
            }
        } catch (Exception ex) {

        }
    }

    public interface OnShowListener {
        void onShow();
    }

    public interface OnConcealListener {
        void onConceal();
    }


}
