/*
 * Shows the settings screen: it inflates the layout through data binding, attaches a
 * SettingViewModel, styles the top bar and status bar, and then asks the view model to refresh.
 * Before that first refresh it normalises the stored user type in AppPreferences, setting it to
 * 10000 unless the type is locked. Each time the screen resumes it re-fetches the user through
 * LoginUtil, hands a successful result to the view model and refreshes the VIP count. A
 * ToggleHolder event with enabled set logs the user out.
 */
package com.lorvevia.magictalk.ui.phone.activity.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.api.ApiErrorMessage
import com.lorvevia.magictalk.data.User
import com.lorvevia.magictalk.databinding.ActivitySettingBinding
import com.lorvevia.magictalk.ui.base.UIBaseActivity
import com.lorvevia.magictalk.util.LoginUtil

import com.gyf.immersionbar.ImmersionBar
import app.AppPreferences
import app.StringDecryptor
import app.audio.model.ToggleHolder
import app.report.ReportConfig

import kotlin.math.abs

class SettingActivity : UIBaseActivity() {
    private var binding: ActivitySettingBinding? = null
    private val defaultText = StringDecryptor.decrypt("")
    var viewModel: SettingViewModel? = null
        private set
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(this),
            R.layout.activity_setting,
            null,
            true
        )
        val model = ViewModelProvider(this)[SettingViewModel::class.java]
        viewModel = model
        binding?.setVariable(6, model)
        setContentView(binding?.root)
        setActivityTitle(R.string.setting)
        setActivityTitleColor(resources.getColor(R.color.color_363F56))
        setTopbarLeftAction(R.drawable.icon_arrow_left_gray) {
            setBackByDeeplink(false)
            mActivity.onBackPressed()
        }
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .autoDarkModeEnable(true)
            .flymeOSStatusBarFontColor(R.color.black)
            .init()
        // The account check runs before the first refresh, so the stored user type is already
        // normalised by the time refresh is called.
        checkAccountStatus()
        viewModel?.refresh()
    }

    companion object {
        /**
         * Both start helpers do nothing when the context is null.
         */
        fun start(context: Context?) {
            context?.let {
                val intent = Intent(context, SettingActivity::class.java)
                context.startActivity(intent)
            }
        }

        /**
         * With clearTop the intent's flags are replaced by FLAG_ACTIVITY_CLEAR_TOP, so an existing
         * SettingActivity in the task is brought forward and the activities above it are finished;
         * otherwise this behaves exactly like start.
         */
        fun startWithClearTop(context: Context?, clearTop: Boolean) {
            context?.let {
                if (clearTop) {
                    val intent = Intent(context, SettingActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    context.startActivity(intent)
                } else {
                    start(context)
                }

            }
        }
    }

    /**
     * A locked user type is never touched. Any other type than 10000 is reset straight away, and a
     * 10000 type is rewritten once its stored time is too far from now.
     */
    fun checkAccountStatus(){
        if (AppPreferences.getInstance(mActivity).isUserTypeLocked()) return
        val accountType = AppPreferences.getInstance(this).getUserType()
        if (accountType != 10000) {
            resetUserType()
        }
        val expireTime = AppPreferences.getInstance(this).getUserTypeTime()
        val currentTime = System.currentTimeMillis()
        // Reset once the stored time is more than seven days old
        if (accountType == 10000 && expireTime!= ReportConfig.defaultCount && abs(currentTime - expireTime!!) > 7 * 24 * 3600 * 1000L) {
            resetUserType()
        }
    }

    fun resetUserType(){
        AppPreferences.getInstance(this).setUserType(10000)
    }

    /**
     * Only an enabled toggle logs out; a disabled one is ignored.
     */
    fun onEventMainThread(toggle: ToggleHolder) {
        if (toggle.enabled) {
            logout()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Runs on every return to the screen, including right after onCreate, so user info and the VIP
     * count are fetched again each time.
     */
    override fun onResume() {
        super.onResume()
        //刷新用户信息
        requestUserInfo()
        //刷新vip购买信息
        viewModel?.refreshVipCount()
    }

    fun logout() {
        User.logout()
    }

    /**
     * On success the user goes to the view model's handleLogin together with this activity; a
     * failure changes nothing, so the screen keeps its previous data.
     */
    fun requestUserInfo() {
        LoginUtil.requestUserInfo(this, object : LoginUtil.LoginResult {
            override fun onSuccess(user: User) {
                viewModel?.handleLogin(user, this@SettingActivity)
            }

            override fun onFailed(message: ApiErrorMessage) {
                // failures are ignored
            }
        })
    }

}
