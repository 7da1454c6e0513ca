/*
 * Backs a settings screen with data-binding observables that mirror stored preferences, and
 * handles the screen's click and toggle callbacks, which receive the clicked View and take their
 * Context from it. Toggles write the new switch state to both the observable and AppPreferences,
 * while list dialogs parse the chosen value, update the displayed text and persist it. refresh()
 * resyncs play time, cache size, login, eye mode, ads and VIP count, and starts the contact
 * request whose app id and URL onWeChatClick later passes on. Cache sizing and clearing run on the
 * io scheduler and report back on the main thread, and their subscriptions are disposed in
 * onCleared.
 */
package com.lorvevia.magictalk.ui.phone.activity.setting

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableDouble
import androidx.databinding.ObservableField
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.api.ApiErrorMessage
import com.lorvevia.magictalk.api.BaseApiListener
import com.lorvevia.magictalk.api.RetrofitAdapter
import com.lorvevia.magictalk.api.UserAPI
import com.lorvevia.magictalk.data.ContactModel
import com.lorvevia.magictalk.data.LoginDismissEvent
import com.lorvevia.magictalk.data.Share
import com.lorvevia.magictalk.data.User
import com.lorvevia.magictalk.ui.phone.WebActivity
import com.lorvevia.magictalk.ui.phone.activity.LoginDialogActivity
import com.lorvevia.magictalk.ui.phone.activity.MyShieldActivity
import com.lorvevia.magictalk.ui.phone.activity.PravicyMiddleSettingActivity
import com.lorvevia.magictalk.ui.phone.activity.VipExchangeActivity
import com.lorvevia.magictalk.util.ChannelUtil
import com.lorvevia.magictalk.util.DeleteUtil
import com.lorvevia.magictalk.util.DeviceUtils
import com.lorvevia.magictalk.util.EyeModeUtil
import com.lorvevia.magictalk.util.GlideCacheUtil
import com.lorvevia.magictalk.util.StorageUtils
import com.lorvevia.magictalk.util.ToastUtils
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.util.share.WeChatClient
import com.lorvevia.magictalk.view.PlayTimeDialog
import com.lorvevia.magictalk.view.ShareBottomPop
import com.lorvevia.magictalk.view.UnlockDialog
import com.lorvevia.magictalk.view.ZZListDialog
import com.lorvevia.magictalk.view.ZZOkCancelDialog
import com.lorvevia.magictalk.view.dialog.CacheClearDialogFragment
import com.lorvevia.magictalk.view.switchbutton.SwitchButton
import app.AppContext
import app.AppPreferences
import app.StringDecryptor
import app.audio.model.ToggleHolder
import app.net.request.shield.ShieldManager
import app.report.ReportConfig
import app.ui.video.FeatureFlags
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Fields read preferences through the application context when the view model is constructed, so
 * their first values reflect storage at that moment; the handlers use the clicked View's context
 * instead.
 */
class SettingViewModel : ViewModel() {
    // 传给分享面板的key
    private val shareKey: String = StringDecryptor.decrypt("")

    /**
     * Only the latest cache-size subscription is held; each refreshCacheSize call replaces it, and
     * onCleared disposes whichever one is held at that time.
     */
    private var cacheSizeDisposable: Disposable? = null
    /**
     * Replaced on every confirmed clear; only the latest one is disposed in onCleared.
     */
    private var cacheClearDisposable: Disposable? = null

    /**
     * One-shot flag: when true, the next handleLogin resets it and opens VipExchangeActivity.
     */
    private var openVipAfterLogin = false
    /**
     * Counts taps on the version entry and returns to zero after reaching eight.
     */
    private var clickCount = 0

    var notifyEnabled: ObservableBoolean = ObservableBoolean(
        AppPreferences.getInstance(AppContext.getApplication()).isNotifyEnabled())
    var remainingTimeText: ObservableField<String> = ObservableField(
        Utility.ConvertLongTimeToString(AppPreferences.getInstance(AppContext.getApplication()).getTimeLimit()))
    var vipCountText: ObservableField<String> = ObservableField(StringDecryptor.decrypt(""))
    val eyeModeEnabled: ObservableBoolean = ObservableBoolean(EyeModeUtil.getInstance().isOpenState())
    val feedbackEnabled: ObservableBoolean = ObservableBoolean(
        AppPreferences.getInstance(AppContext.getApplication()).isFeedbackEnabled())
    val personalizedAdsEnabled: ObservableBoolean = ObservableBoolean(
        !AppPreferences.getInstance(AppContext.getApplication()).isPersonalizedAdsClosed())
    val soundEnabled: ObservableBoolean = ObservableBoolean(
        AppPreferences.getInstance(AppContext.getApplication()).isSoundEnabled())
    val vibrateEnabled: ObservableBoolean = ObservableBoolean(
        AppPreferences.getInstance(AppContext.getApplication()).isVibrateEnabled())
    /**
     * Starts at 0.0, so the clear-cache dialog stays closed until refreshCacheSize has reported a
     * positive total.
     */
    val cacheSizeMb: ObservableDouble = ObservableDouble(0.0)
    /**
     * Shows the remaining-time preference formatted by ConvertLongTimeToString and is updated by
     * the remaining-time dialog.
     */
    var cacheSizeText: ObservableField<String> = ObservableField(Utility.ConvertLongTimeToString(
        AppPreferences.getInstance(AppContext.getApplication()).getRemainingTime()))
    var playTimeMinutes = ObservableField(StringDecryptor.decrypt(""))
    /**
     * Filled by loadContacts and empty until that request succeeds; onWeChatClick passes both
     * values as they are.
     */
    private var appId: String? = ""
    private var contactUrl: String? = ""
    val aboutText: ObservableField<String> = ObservableField(
        String.format(AppContext.getApplication().getString(R.string.about_ergedd), DeviceUtils.getAppName(AppContext.getApplication()))
    )
    /**
     * Re-read after login, logout and refresh so bound views follow the current user state.
     */
    val loggedIn: ObservableBoolean = ObservableBoolean(Utility.getUserStatus())
    val versionText: ObservableField<String> = ObservableField(StringDecryptor.decrypt(""))

    /**
     * Stores the user as current before login status is re-read, so loggedIn reflects the new
     * user.
     */
    fun handleLogin(user: User, context: Context) {
        User.setCurrent(user)
        if (openVipAfterLogin) {
            openVipAfterLogin = false
            context.startActivity(Intent(context, VipExchangeActivity::class.java))
        }
        loggedIn.set(Utility.getUserStatus())
    }

    fun logout() {
        User.logout()
        // Posts ToggleHolder(true) on the default EventBus for its subscribers, then re-reads
        // status so bound views switch to the logged-out state.
        EventBus.getDefault().post(ToggleHolder(true))
        ToastUtils.showLong(StringDecryptor.decrypt(""))
        loggedIn.set(Utility.getUserStatus())
    }

    fun openWebPage(view: View) {
        WebActivity.start(view.context, StringDecryptor.decrypt(""))
    }

    fun onClearCacheClick(view: View) {
        // Nothing is cleared when the last measured size is zero or negative, which includes the
        // time before the first measurement finishes.
        if (cacheSizeMb.get() <= 0) {
            return
        }
        // Blocks repeated taps while the dialog is opening.
        Utility.disableFor1Second(view)
        val dialogFragment = CacheClearDialogFragment()
        dialogFragment.setCacheListener {
            // The memory cache is cleared directly in the listener callback, before the io work
            // below starts.
            GlideCacheUtil.getInstance().clearImageMemoryCache(view.context)
            cacheClearDisposable =
                Observable.create<Any> {
                    GlideCacheUtil.getInstance().clearImageAllCache(view.context)
                    StorageUtils.removePrivateMediaFile()
                    DeleteUtil.deleteCacheVideoAudio()
                    it.onComplete()
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete({
                        ToastUtils.show(
                            view.context,
                            view.context.getString(R.string.clear_cache_success_title),
                            R.layout.clear_cache_toast_layout, Toast.LENGTH_SHORT
                        )
                        // Re-measures so cacheSizeMb drops, and further clicks return early while
                        // the total is zero.
                        refreshCacheSize()
                    }).subscribe()
        }
        // Requires the view's context to be a FragmentActivity; any other context throws
        // ClassCastException.
        dialogFragment.show((view.context as FragmentActivity).supportFragmentManager, StringDecryptor.decrypt(""))
    }

    fun onEyeModeToggle(view: View) {
        // The switch state is copied first so the branch below reads the new value.
        eyeModeEnabled.set((view as SwitchButton).isChecked)
        if (eyeModeEnabled.get()) {
            openEyeMode(view)
        } else {
            closeEyeMode(view)
        }
    }

    fun onWeChatClick(view: View) {
        try {
            (view.context as Activity).runOnUiThread {
                if (WeChatClient.getInstance(view.context as Activity).isWXAppInstalled) {
                    // 跳转微信
                    WeChatClient.jumpWeChat(view.context, appId, contactUrl)
                } else {
                    ToastUtils.showShort(R.string.weixin_flowad_not_installed)
                }
            }
        } catch (e: Throwable) {
        }
    }

    fun onLogoutClick(view: View) {
        // Confirmation dialog; logout runs only from its confirm callback.
        ZZOkCancelDialog(view.context, view.context.getString(R.string.logout_ergedd), null, R.layout.dialog_logout, { logout() }, null).show()
    }

    fun onAdToggle(view: View) {
        if ((view as SwitchButton).isChecked) {
            personalizedAdsEnabled.set(true)
            AppPreferences.getInstance(view.getContext()).setPersonalizedAdsClosed(false)
        } else {
            personalizedAdsEnabled.set(false)
            AppPreferences.getInstance(view.getContext()).setPersonalizedAdsClosed(true)
            // Closing personalized ads also sets FeatureFlags.enabled to true; turning them back
            // on leaves that flag unchanged.
            FeatureFlags.enabled = true
        }
    }

    fun onPlayTimeClick(view: View) {
        createPlayTimeDialog(view.context).show()
    }

    fun openUserAgreement(view: View) {
        WebActivity.start(view.context, ReportConfig.getPrivacyParams())
    }

    fun openPrivacySetting(view: View) {
        view.context.startActivity(Intent(view.context, PravicyMiddleSettingActivity::class.java))
    }

    fun openAppStore(view: View) {
        // A failure to parse the URI or start the intent is swallowed, and the review counters
        // below are still written.
        try {
            val uri = Uri.parse(StringDecryptor.decrypt(""))
            val intent = Intent(StringDecryptor.decrypt(""), uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            view.context.startActivity(intent)
        } catch (e: Exception) {
        }

        // Written whether or not the store page opened.
        AppPreferences.getInstance(view.context).setReviewCount(10000)
        AppPreferences.getInstance(view.context).setReviewDefaultCount(ReportConfig.defaultCount)

    }

    fun createPlayTimeDialog(context: Context): PlayTimeDialog {
        // The callback receives milliseconds; integer division gives whole minutes, e.g. 150000 ms
        // becomes 2, while zero or negative values select the alternative text.
        return PlayTimeDialog(context) { time ->
            if (time > 0) {
                playTimeMinutes.set((time / 1000 / 60).toString() + StringDecryptor.decrypt(""))
            } else {
                playTimeMinutes.set(StringDecryptor.decrypt(""))
            }
        }
    }

    private fun closeEyeMode(view: View) {
        // Applies to the Activity's decor view, so the view's context must be an Activity.
        EyeModeUtil.getInstance().openEyeMode(false, (view.context as Activity).window.decorView)
    }

    fun onNotifyToggle(view: View) {
        // The switch state is saved to the observable and persisted in the same call.
        notifyEnabled.set((view as SwitchButton).isChecked)
        AppPreferences.getInstance(view.context).setNotifyEnabled(notifyEnabled.get())
    }

    fun onTimeLimitClick(view: View) {
        createTimeLimitDialog(view.context).show()
    }

    fun onRemainingTimeClick(view: View) {
        createRemainingTimeDialog(view.context).show()
    }

    fun onSoundToggle(view: View) {
        soundEnabled.set((view as SwitchButton).isChecked)
        AppPreferences.getInstance(view.getContext()).setSoundEnabled(soundEnabled.get())
    }

    fun openWebPageSecond(view: View) {
        WebActivity.start(view.context, ReportConfig.getServiceParams())
    }

    fun createTimeLimitDialog(context: Context):ZZListDialog {
        // Both lists hold seven entries; the value v handed to the callback is parsed with toLong,
        // so it must be numeric or the callback throws NumberFormatException.
        return ZZListDialog(context,
            StringDecryptor.decrypt(""),
            arrayOf(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("")
            ).toList(),
            arrayOf(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
            ).toList(),
            { _, v ->
                val value: Long = v.toLong()
                // The same formatted string feeds the toast and remainingTimeText, and the raw
                // number is persisted via setTimeLimit.
                val valueString: String = Utility.ConvertLongTimeToString(value)
                ToastUtils.show(context, StringDecryptor.decrypt("") + valueString, Toast.LENGTH_SHORT)
                remainingTimeText.set(valueString)
                AppPreferences.getInstance(context).setTimeLimit(value)
            }
        )
    }

    fun onVersionClick(view: View) {
        // Pre-increment: the eighth tap brings the count to 8, clears the stored channel and shows
        // the channel reported afterwards; the counter then restarts, so taps 9 to 15 do nothing
        // and tap 16 triggers it again.
        if (++clickCount >= 8) {
            ChannelUtil.clearChannel(view.context)
            ToastUtils.showLong(StringDecryptor.decrypt("") + ChannelUtil.getChannel())
            clickCount = 0
        }
    }

    /**
     * The same text is shown in a dialog and copied to the clipboard; returning true consumes the
     * long click, so no regular click follows.
     */
    fun onDeviceInfoLongClick(view: View): Boolean {
        val deviceInfo =
            StringDecryptor.decrypt("") + DeviceUtils.getDeviceId(AppContext.getApplication())+ StringDecryptor.decrypt("") + DeviceUtils.getOaid()
        AlertDialog.Builder(view.context).setMessage(
            StringDecryptor.decrypt("") + DeviceUtils.getDeviceId(AppContext.getApplication()) + StringDecryptor.decrypt("") + DeviceUtils.getOaid()
        ).show()
        val clipboardManager =
            view.context.getSystemService(StringDecryptor.decrypt("")) as ClipboardManager?
        if (clipboardManager != null) {
            clipboardManager.setText(deviceInfo)
        }
        ToastUtils.showShort(StringDecryptor.decrypt(""))
        return true
    }

    fun onShareClick(view: View) {
        Utility.disableFor1Second(view)
        // Three share targets, offered in this order.
        val targets = ArrayList<ShareBottomPop.Target>()
        targets.add(ShareBottomPop.Target.WECHAT)
        targets.add(ShareBottomPop.Target.MOMNET)
        targets.add(ShareBottomPop.Target.LINK)
        val share = Share()
        share.title = StringDecryptor.decrypt("")
        share.content = StringDecryptor.decrypt("")
        // The bundled logo is decoded again on every share click.
        share.bitmap = BitmapFactory.decodeResource(
            view.context.resources,
            R.drawable.app_logo
        )
        share.url = StringDecryptor.decrypt("")
        share.imageUrl = StringDecryptor.decrypt("")
        // The view's context must be an Activity.
        ShareBottomPop(true, view.context as Activity, share, targets, shareKey).show()
    }

    fun onVipClick(view: View) {
        Utility.disableFor1Second(view)
        // Logged-out users go through the login dialog; on success MyShieldActivity starts before
        // handleLogin sets the current user, and dismissing the dialog posts LoginDismissEvent.
        if (!Utility.getUserStatus()) {
            LoginDialogActivity.start(view.context, { _, user ->
                MyShieldActivity.start(view.context)

                handleLogin(user, view.context)
            }, null, { EventBus.getDefault().post(LoginDismissEvent()) }, null, StringDecryptor.decrypt(""),true)
        } else {
            MyShieldActivity.start(view.context)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops any pending cache work from writing to the observables after the screen
        // is gone.
        cacheSizeDisposable?.dispose()
        cacheClearDisposable?.dispose()
    }

    /**
     * Same structure as createTimeLimitDialog, but it writes cacheSizeText and the remaining-time
     * preference.
     */
    private fun createRemainingTimeDialog(context: Context): ZZListDialog {
        return ZZListDialog(
            context,
            StringDecryptor.decrypt(""),
            arrayOf(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
            ).toList(),
            arrayOf(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""),
            ).toList(),
            { _, v ->
                val value: Long = v.toLong()
                val valueString: String = Utility.ConvertLongTimeToString(value)
                ToastUtils.show(context, StringDecryptor.decrypt("")+valueString, Toast.LENGTH_SHORT)
                cacheSizeText.set(valueString)
                AppPreferences.getInstance(context).setRemainingTime(value)
            },
        )
    }

    private fun openEyeMode(view: View) {
        EyeModeUtil.getInstance().openEyeMode(true, (view.context as Activity).window.decorView)
    }

    private fun refreshCacheSize() {
        cacheSizeDisposable =
            Observable.create<Long> {
                it.onNext(
                    GlideCacheUtil.getInstance().getCacheSize(AppContext.getApplication()).toLong() +
                    StorageUtils.getPrivateMediaFileSize() +
                    StorageUtils.getRealAudioAndVideoCacheSize()
                )
            }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Stored without unit conversion, as the plain sum.
                    cacheSizeMb.set(it.toDouble())
                }.doOnError {
                    // Runs if any of the three size reads throws.
                    cacheSizeMb.set(0.0)
                }.subscribe()
    }

    /**
     * On failure appId and contactUrl keep their previous values; on success either may become
     * null when the response or its field is null.
     */
    private fun loadContacts() {
        RetrofitAdapter.getInstance().create(UserAPI::class.java).contacts()
            .enqueue(object : BaseApiListener<ContactModel>() {
                override fun onApiFailure(error: ApiErrorMessage?) {
                }

                override fun onApiSuccess(data: ContactModel?) {
                    appId = data?.app_id
                    contactUrl = data?.contact_url
                }
            })
    }

    fun refresh() {
        var time: Long = AppPreferences.getInstance(AppContext.getApplication()).getPlayTime()
        // A stored play time of zero selects the alternative text; otherwise milliseconds become
        // whole minutes as in createPlayTimeDialog.
        if (time != 0L) {
            playTimeMinutes.set((time / 1000 / 60).toString() + StringDecryptor.decrypt(""))
        } else {
            playTimeMinutes.set(StringDecryptor.decrypt(""))
        }
        // Notify, sound, vibrate and feedback flags are not re-read here; they keep their
        // construction-time values unless toggled.
        refreshCacheSize()
        loggedIn.set(Utility.getUserStatus())
        eyeModeEnabled.set(EyeModeUtil.getInstance().isOpenState())
        personalizedAdsEnabled.set(!AppPreferences.getInstance(AppContext.getApplication()).isPersonalizedAdsClosed())

        val count = ShieldManager.getSharedInstance().shieldCount
        // A positive count is shown as a prefix, the number and a closing parenthesis, e.g. 3
        // gives the prefix plus "3)"; zero or less uses the alternative text.
        vipCountText.set(if (count > 0) StringDecryptor.decrypt("") + count + ")" else StringDecryptor.decrypt(""))

        // Runs asynchronously, so appId and contactUrl may still be empty if WeChat is tapped
        // right after refresh.
        loadContacts()
    }

    fun openUnlockPage(view: View) {
        Utility.disableFor1Second(view)
        // Both the unlock callback and onSkip restart SettingActivity with clear-top and false.
        UnlockDialog(view.context, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), "", {
            SettingActivity.startWithClearTop(view.context, false)
        }, object : UnlockDialog.OnSkipListener {
            override fun onDialogShow() {
            }

            override fun onSkip() {
                SettingActivity.startWithClearTop(view.context, false)
            }
        })
    }

    fun refreshVipCount() {
        val count = ShieldManager.getSharedInstance().shieldCount
        // Same formatting as in refresh, without touching any other state.
        vipCountText.set(if (count > 0) StringDecryptor.decrypt("") + count + ")" else StringDecryptor.decrypt(""))
    }

}
