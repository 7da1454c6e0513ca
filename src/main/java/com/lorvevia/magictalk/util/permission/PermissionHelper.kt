/*
 * Helpers that check and request runtime permissions for a FragmentActivity. hasAnyPermission is
 * the check they all share. Each request function calls callback(true, false) at once when running
 * below API 23 or when the permission is already granted. Otherwise it opens PermissionActivity or
 * the app's settings page, then adds a ResumeLifecycleObserver whose block checks the permission
 * again and reports (allow, true). requestPermissionNew and requestPermissionNewV3 also build a
 * ZZOkCancelDialog whose OK button leads either to the settings page or to a new system prompt.
 * The second callback argument is false only on those early-return paths.
 */
package com.lorvevia.magictalk.util.permission

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.view.ZZOkCancelDialog

import app.StringDecryptor.decrypt

/**
 * 用来快捷请求权限、检查权限的工具类
 */
fun hasPhonePermission(context: Context) =
    hasAnyPermission(context, decrypt(""))

/**
 * 是否有存储空间权限
 * @param context 上下文对象
 * @return 有任一存储空间权限时返回true
 */
fun hasStoragePermission(context: Context) = hasAnyPermission(
    context,
    decrypt(""),
    decrypt("")
)

/**
 * 是否有定位权限
 * @param context 上下文对象
 * @return 有任一位置权限时返回true
 */
fun hasLocationPermission(context: Context) = hasAnyPermission(
    context,
    decrypt(""),
    decrypt("")
)

/**
 * 是否有录音权限
 * @param context 上下文对象
 * @return 有录音权限时返回true
 */
fun hasRecordAudioPermission(context: Context) =
    hasAnyPermission(context, decrypt(""))

/**
 * 是否有任一权限
 * @param context 上下文对象
 * @param permissions 权限列表
 * @return 有任一权限时返回true
 */
fun hasAnyPermission(context: Context, vararg permissions: String): Boolean {
    // Below API 23, permissions are granted at install time, so this always reports true.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
    for (permission in permissions) {
        // Any single granted permission is enough: if only one of the two storage permissions is
        // granted, the result is true. With no permissions passed, the result on API 23 and later
        // is false.
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
    }
    return false
}

/**
 * 申请权限
 */
fun requestPermission(
    activity: FragmentActivity,
    permission: String,
    callback: ((allow: Boolean, alreadyDenied: Boolean) -> Unit)?
) {
    // Passes null for onAsk, so callers get no notice before the system prompt.
    requestPermissionNew(activity, permission, callback, null)
}

fun requestPermissionFromSetting(
    activity: FragmentActivity,
    permission: String,
    callback: ((allow: Boolean, alreadyDenied: Boolean) -> Unit)?
) {
    //该跳转方案，跳转到设置页
    val intent = Intent(decrypt(""))
    // The intent data is a URI whose scheme-specific part is this app's package name.
    val uri: Uri = Uri.fromParts(decrypt(""), activity.packageName, null)
    intent.data = uri
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    activity.startActivity(intent)
    // The observer is added after startActivity. Its block reports alreadyDenied as true whether
    // or not the permission was granted.
    activity.lifecycle.addObserver(ResumeLifecycleObserver(activity) {
        if (hasAnyPermission(activity, permission)) {
            callback?.invoke(true, true)
        } else {
            callback?.invoke(false, true)
        }
    })
}

fun requestPermissionNew(
    activity: FragmentActivity,
    permission: String,
    callback: ((allow: Boolean, alreadyDenied: Boolean) -> Unit)?,
    onAsk: ((confirm: Boolean) -> Unit)?
) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        callback?.invoke(true, false)
        return
    }
    if (hasAnyPermission(activity, permission)) {
        callback?.invoke(true, false)
        return
    }
    // The matching branch supplies the text put into the dialog message; any other permission adds
    // an empty string.
    var permissionChinese =
        if (permission == decrypt("")) decrypt("") else ""
    // The dialog is wrapped in a lambda so it can be shown either straight from the rationale
    // branch or after a request that was refused.
    val showDialog = {
        val dialog =
            ZZOkCancelDialog.Build().setLayoutId(R.layout.dialog_content).setTitle(decrypt(""))
                .setMessage(
                    decrypt("") + permissionChinese + decrypt(
                        ""
                    )
                )
                .setCancelMessage(decrypt("")).setOkMessage(decrypt(""))
                .setOkListener {
                    //该跳转方案，跳转到设置页
                    requestPermissionFromSetting(activity, permission, callback)
                }.build(activity)
        dialog.show()
    }
    // The platform returns true here after an earlier refusal. In that case no system prompt is
    // shown, and the dialog's OK goes to the settings page instead.
    if (activity.shouldShowRequestPermissionRationale(permission)) {
        showDialog()
    } else {
        // onAsk(true) fires just before the system prompt is launched.
        onAsk?.invoke(true)
        PermissionActivity.requeset(activity, permission)
        activity.lifecycle.addObserver(ResumeLifecycleObserver(activity) {
            val allow = hasAnyPermission(activity, permission)
            // The callback runs first, so a refusal both reports (false, true) and then opens the
            // dialog.
            callback?.invoke(allow, true)
            if (!allow) {
                showDialog()
            }
        })
    }
}

fun requestPermissionNewV2(
    activity: FragmentActivity,
    permission: String,
    permissionName: String,
    tipsTitle: String,
    tipsDesc: String,
    rejectTips: String,
    callback: ((allow: Boolean, alreadyDenied: Boolean) -> Unit)?
) {
    // Passes null for both hooks, callbackSelf and callbackSys.
    requestPermissionNewV3(
        activity,
        permission,
        permissionName,
        tipsTitle,
        tipsDesc,
        rejectTips,
        callback,
        null,
        null
    )
}

fun requestPermissionNewV3(
    activity: FragmentActivity,
    permission: String,
    permissionName: String,
    tipsTitle: String,
    tipsDesc: String,
    rejectTips: String,
    callback: ((allow: Boolean, alreadyDenied: Boolean) -> Unit)?,
    callbackSelf: (() -> Unit)?,
    callbackSys: (() -> Unit)?
) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        callback?.invoke(true, false)
        return
    }
    if (hasAnyPermission(activity, permission)) {
        callback?.invoke(true, false)
        return
    }
    val default: String
    // When rejectTips is empty, the message is built around permissionName instead.
    if (TextUtils.isEmpty(rejectTips)) {
        default = java.lang.StringBuilder().append(decrypt("")).append(permissionName).append(decrypt("")).toString()
    } else {
        default = rejectTips
    }
    val showDialog = {
        val dialog = ZZOkCancelDialog.Build().setLayoutId(R.layout.dialog_content)
            .setTitle(decrypt("")).setMessage(default)
            .setCancelMessage(decrypt("")).setOkMessage(decrypt(""))
            .setOnShowListener {
                // callbackSelf fires each time the dialog is shown.
                callbackSelf?.invoke()
            }
            .setOkListener {
                // The rationale check runs when OK is pressed, not when the dialog is built. On a
                // first request it is false, so the system prompt opens; after a refusal it is
                // true, so the settings page opens.
                val shouldRequest = activity.shouldShowRequestPermissionRationale(permission)
                if (shouldRequest) {
                    //该跳转方案，跳转到设置页
                    requestPermissionFromSetting(activity, permission, callback)
                } else {
                    // callbackSys fires just before PermissionActivity is launched with tipsTitle
                    // and tipsDesc for its banner.
                    callbackSys?.invoke()
                    PermissionActivity.requesetV1(activity, tipsTitle, tipsDesc, permission)
                    activity.lifecycle.addObserver(ResumeLifecycleObserver(activity) {
                        val allow = hasAnyPermission(activity, permission)
                        callback?.invoke(allow, true)
                    })
                }
            }.build(activity)
        dialog.show()
    }
    // Unlike requestPermissionNew, V3 shows the explanation dialog before any system prompt.
    showDialog()
}

fun requestPermissionNoDialog(
    activity: FragmentActivity,
    permission: String,
    callback: ((allow: Boolean, alreadyDenied: Boolean) -> Unit)?
) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        callback?.invoke(true, false)
        return
    }
    if (hasAnyPermission(activity, permission)) {
        callback?.invoke(true, false)
        return
    }
    // Here there is no rationale check and no dialog: one system prompt is shown, and its outcome
    // is only reported through the observer below.
    PermissionActivity.requeset(activity, permission)
    activity.lifecycle.addObserver(ResumeLifecycleObserver(activity) {
        val allow = hasAnyPermission(activity, permission)
        callback?.invoke(allow, true)
    })
}
