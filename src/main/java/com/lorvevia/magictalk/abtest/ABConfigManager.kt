/*
 * Keeps A/B test configurations fetched from the server in memory, keyed by test key.
 * requestABConfig posts every entry of keys as a form field and, on success, stores each returned
 * ABConfig in configMap under its own key. Failures are ignored, so earlier entries stay as they
 * were. Lookups return null or false until a response has arrived, so requestABConfig must run
 * first and callers must tolerate that gap.
 */
package com.lorvevia.magictalk.abtest

import app.StringDecryptor
import com.lorvevia.magictalk.api.ABTestAPI
import com.lorvevia.magictalk.api.ApiErrorMessage
import com.lorvevia.magictalk.api.BaseApiListener
import com.lorvevia.magictalk.api.RetrofitABAdapter
import com.lorvevia.magictalk.data.abtest.ABConfig
import okhttp3.FormBody

object ABConfigManager {

    var keys: ArrayList<String> = arrayListOf(StringDecryptor.decrypt(""))

    var configMap = HashMap<String, ABConfig>()
    fun requestABConfig() {
        if (keys.isEmpty()) {
            return
        }
        val body = FormBody.Builder()
        // Every key is added under the same field name, so the server receives one repeated
        // parameter.
        keys.forEach {
            body.add(StringDecryptor.decrypt(""), it)
        }
        RetrofitABAdapter.getThreadInstance().create(ABTestAPI::class.java).getABConfig(body.build())
            .enqueue(object : BaseApiListener<List<ABConfig>>() {
                override fun onApiSuccess(data: List<ABConfig>?) {
                    if (data != null) {
                        // Entries are only added or overwritten, never removed, so a key missing
                        // from a later response keeps its older value.
                        data.forEach { item ->
                            configMap[item.key] = item
                        }
                    }
                }

                override fun onApiFailure(error: ApiErrorMessage?) {

                }
            })
    }

    fun getTestConfig(key: String): ABConfig? {
        return configMap[key]
    }

    fun isFinish(config: ABConfig): Boolean {
        // Only a status of exactly 3 counts as finished.
        return config.status == 3
    }

    fun isTestB(config: ABConfig): Boolean {
        return config.group == StringDecryptor.decrypt("")
    }

    fun isTestB(key: String): Boolean {
        val config = getTestConfig(key)
        // A key with no loaded config reads as not in group B.
        return if (config == null) false else isTestB(config)
    }
}
