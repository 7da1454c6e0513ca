/*
 * Keeps the API version number for the running process, first from stored preferences and then
 * from a remote config call. initVersion has to run first: it loads the stored value at once, so
 * version can be read right away, and then starts an asynchronous request. When that request
 * succeeds, its callback overwrites both the in-memory value and the stored preference. A device
 * whose id ends in a character found among the white list keys gets the white list version instead
 * of the general one.
 */
package com.lorvevia.magictalk.util

import android.content.Context
import app.AppPreferences
import app.StringDecryptor
import com.lorvevia.magictalk.api.ConfigAPI
import com.lorvevia.magictalk.api.RetrofitAdapter
import com.lorvevia.magictalk.data.ApiVersion
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ApiVersionUtil {
    /**
     * Stays 0 until initVersion reads the stored value, and changes again only when a remote
     * response succeeds.
     */
    var version: Int = 0
    fun initVersion(context: Context) {
        version = AppPreferences.getInstance(context).apiVersion
        requestNewApiVersion(context)
    }

    private fun requestNewApiVersion(context: Context) {
        val service = RetrofitAdapter.getThreadInstance().create(ConfigAPI::class.java)
        service.getApiVersion(StringDecryptor.decrypt("")).enqueue(object : Callback<ApiVersion?> {
            override fun onResponse(call: Call<ApiVersion?>, response: Response<ApiVersion?>) {
                try {
                    if (response == null || !response.isSuccessful) return
                    val versionBean = response.body() ?: return
                    val whiteList = versionBean.white_list
                    val keySet: Array<String>? = whiteList?.keys

                    val versionIndex: Int
                    if (whiteList != null && keySet != null) {
                        // the last character of the device id decides whether this device is white-listed
                        val deviceId = DeviceUtils.getDeviceId(context)
                        // For example, a device id ending in "7" takes whiteList.version only if
                        // "7" is one of the keys; otherwise it takes the general version.
                        if (keySet.contains(deviceId.last().toString())) {
                            versionIndex = whiteList.version
                        } else {
                            versionIndex = versionBean.version
                        }
                    } else {
                        versionIndex = versionBean.version
                    }
                    // The value is set in memory first and then stored, so the next launch starts
                    // from it even before its own request returns.
                    version = versionIndex
                    AppPreferences.getInstance(context).apiVersion = versionIndex
                    DemoHelper.getInstance().downloadOaidCert(context, versionBean.oaid_pem)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<ApiVersion?>, t: Throwable) {

            }
        })
    }
}
