/*
 * Keeps the float configs fetched from the server in memory and keeps per-position close
 * timestamps in AppPreferences as a JSON map. A position matches the first config whose entrance
 * is a prefix of it. requestConfig fills the list, and after one success it answers from that
 * cache. checkValid combines config presence, a same-day close and the app filter;
 * checkValidNoTime leaves out the close check. The @JvmField constants are position keys for
 * callers.
 */
package com.lorvevia.magictalk.view.pop

import android.text.TextUtils
import app.AppContext
import app.AppPreferences
import app.StringDecryptor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvevia.magictalk.api.ApiErrorMessage
import com.lorvevia.magictalk.api.BaseApiListener
import com.lorvevia.magictalk.api.ConfigAPI
import com.lorvevia.magictalk.api.RetrofitAdapter
import com.lorvevia.magictalk.data.FloatConfig
import com.lorvevia.magictalk.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import java.util.Calendar
import java.util.Date
import java.util.HashMap

object FloatManager {
    @JvmField
    val BBK_HOME_TYPE = StringDecryptor.decrypt("")
    @JvmField
    val BBK_NAV_FLOATER_TYPE_ =  StringDecryptor.decrypt("")
    @JvmField
    val BBK_NAV_BANNER_TYPE_ = StringDecryptor.decrypt("")
    @JvmField
    val BBT_NAV_FLOATER_TYPE_ = StringDecryptor.decrypt("")
    @JvmField
    val BBT_NAV_BANNER_TYPE_ = StringDecryptor.decrypt("")
    @JvmField
    val SUBJECT_TYPE = StringDecryptor.decrypt("")
    @JvmField
    val USER_POPUP_TYPE = StringDecryptor.decrypt("")
    @JvmField
    val USER_TOP_TYPE = StringDecryptor.decrypt("")
    @JvmField
    val BBK_VIP_BTN_PATCH = StringDecryptor.decrypt("")
    @JvmField
    val USER_CENTER_BANNER = StringDecryptor.decrypt("")
    @JvmField
    val VIDEO_ACTIVITY_TYPE = StringDecryptor.decrypt("")
    @JvmField
    val KALA_ENTRY_TYPE = StringDecryptor.decrypt("")
    @JvmField
    val KALA_CREATE_TYPE = StringDecryptor.decrypt("")
    /**
     * Replaced on every successful request; list order decides which prefix matches first.
     */
    private var mConfigs = ArrayList<FloatConfig>()
    /**
     * Set only on success, so after a failure the next requestConfig calls the API again.
     */
    private var isRequestSuccess = false

    /**
     * 判断当前栏位是否可以弹出
     * 非空、获取到配置、每日没有关闭、需要的应用未安装
     *
     * @param position 栏位
     */
    fun checkValid(position: String?): Boolean {
        if (TextUtils.isEmpty(position)) {
            return false
        }
        // True only when a config exists, the position was not closed today and the app filter
        // does not apply.
        return if (null == getConfig(position) || isTodayClose(position) || isNeedAppFilter(position)) {
            false
        } else true
    }

    /**
     * 判断当前栏位是否可以弹出
     * 非空、获取到配置、需要的应用未安装
     *
     * @param position 栏位
     */
    fun checkValidNoTime(position: String?): Boolean {
        if (TextUtils.isEmpty(position)) {
            return false
        }
        return if (null == getConfig(position) || isNeedAppFilter(position)) {
            false
        } else true
    }

    /**
     * 获取当前栏位的配置
     *
     * @param position 栏位
     */
    fun getConfig(position: String?): FloatConfig? {
        for (config in mConfigs) {
            // Entrance "ab" matches position "abc". A null position throws once the list is
            // non-empty; an empty list returns null.
            if (position!!.startsWith(config.entrance!!)) {
                return config
            }
        }
        return null
    }

    /**
     * 检查栏位的悬浮窗配置，是否需要app安装
     */
    fun isNeedAppFilter(position: String?): Boolean {
        val config = getConfig(position)
        // An empty apk_filter never filters; otherwise DeviceUtils.checkPackage decides, and true
        // makes callers skip the position.
        if (config != null && !TextUtils.isEmpty(config.apk_filter)) {
            return DeviceUtils.checkPackage(config.apk_filter)
        }
        return false
    }

    /**
     * 判断当前栏位在一天内是否已经被关闭过
     * @param position 栏位
     */
    fun isTodayClose(position: String?): Boolean {
        val json = AppPreferences.getInstance(AppContext.getApplication()).getFloatCloseTime()
        try {
            val jsonMap = Gson().fromJson<HashMap<String, Long>>(
                json,
                object : TypeToken<HashMap<String, Long?>?>() {}.type
            )
            // Missing stored JSON gives an empty map; a parse error is caught and yields false.
            val map = jsonMap ?: HashMap()
            val time = map[position]
            if (null != time) {
                //关闭时间不为空
                val date = Date(time)
                val date_c = Calendar.getInstance()
                date_c.time = date
                val date_year = date_c[Calendar.YEAR]
                val date_mon = date_c[Calendar.MONTH] + 1
                val day_day = date_c[Calendar.DAY_OF_MONTH]
                val now = Calendar.getInstance()
                now.time = Date()
                val now_year = now[Calendar.YEAR]
                val now_mon = now[Calendar.MONTH] + 1
                val now_day = now[Calendar.DAY_OF_MONTH]
                // Compares calendar dates in the device time zone, so a close at 23:59 checked at
                // 00:01 gives false.
                return date_year == now_year && date_mon == now_mon && day_day == now_day
            }
        } catch (ignored: Exception) { }
        return false
    }

    /**
     * 请求悬浮窗配置
     * @param callBack 请求结果
     */
    fun requestConfig(callBack: () -> Unit) {
        if (isRequestSuccess) {
            // A cached result calls back at once on the caller's thread; otherwise the callback
            // waits for the network reply.
            callBack.invoke()
            return
        }
        RetrofitAdapter.getInstance().create(ConfigAPI::class.java).floatConfig
            .enqueue(object : BaseApiListener<List<FloatConfig>?>() {
                override fun onApiSuccess(data: List<FloatConfig>?) {
                    mConfigs.clear()
                    // A null list still counts as success and leaves no configs.
                    data?.let { mConfigs.addAll(it) }
                    isRequestSuccess = true
                    callBack.invoke()
                }

                override fun onApiFailure(errorMessage: ApiErrorMessage?) {
                    // Failure still calls back and keeps the earlier list.
                    callBack.invoke()
                }
            })
    }

    /**
     * 关闭当前栏位
     * 将时间存储为当天的时间
     *
     * @param position 栏位
     */
    fun setCloseTime(position: String?) {
        // Read-modify-write of the whole map; a parse error skips the write, so the close is not
        // recorded.
        val json = AppPreferences.getInstance(AppContext.getApplication()).getFloatCloseTime()
        try {
            val jsonMap = Gson().fromJson<HashMap<String?, Long>>(
                json,
                object : TypeToken<HashMap<String, Long?>?>() {}.type
            )
            val map = jsonMap ?: HashMap()
            // Stores the exact time, replacing any earlier value; isTodayClose compares only its
            // date.
            map[position] = System.currentTimeMillis()
            val value = GsonUtils.toJson(map)
            AppPreferences.getInstance(AppContext.getApplication()).setFloatCloseTime(value)
        } catch (ignored: Exception) { }
    }
}
