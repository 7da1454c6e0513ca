/*
 * Starts two analytics SDKs and links them. preInit and report pass the channel and device id to
 * TrackSdk. attribute builds an AttributionConfig and starts AttributionSdk with a listener that
 * forwards its results to TrackSdk. The object keeps no state besides TAG, and each entry point
 * builds its configuration afresh.
 */
package com.lorvevia.magictalk.util

import android.app.Application
import android.text.TextUtils
import app.AppContext
import app.AppPreferences
import app.StringDecryptor
import com.lorvevia.track.TrackConfig
import com.lorvevia.track.TrackSdk
import com.dalnotra.attribution.AttributionConfig
import com.dalnotra.attribution.AttributionSdk
import com.dalnotra.attribution.listener.AttributionListener

object Initialization {

    @JvmField
    val TAG = StringDecryptor.decrypt("")

    @JvmStatic
    fun preInit(application: Application) {
        preInitLorveviaTrack(application)
    }

    @JvmStatic
    fun report(application: Application) {
        initLorveviaTrack(application)
    }

    @JvmStatic
    fun attribute(application: Application) {
        val attrConfig = AttributionConfig.Builder()
                .setAppId(StringDecryptor.decrypt(""))
                .setChannel(ChannelUtil.getChannel())
                .setUserId(DeviceUtils.getDeviceId(application))
                .setCertPath(StringDecryptor.decrypt(""))
                .setUseHuaweiAttribute(true)
                .setLog(false)
                .setAttributionListener(object : AttributionListener {
                    // A null or empty impressId is ignored, which leaves the attribute channel
                    // unchanged.
                    override fun onAttrSuccess(impressId: String?) {
                        if (!TextUtils.isEmpty(impressId)) {
                            TrackSdk.setAttributeChannel(impressId)
                        }
                    }

                    override fun onEventSuccess(event: String) {
                        // Only attribute types 0 and 1 have a name. Any other type, such as 2,
                        // gives the empty string, and the check below returns before anything is
                        // sent.
                        val attributeName: String = when (AttributionSdk.getAttributionManger().getAttributeType()) {
                            0 -> StringDecryptor.decrypt("")
                            1 -> StringDecryptor.decrypt("")
                            else -> ""
                        }
                        if (attributeName == "")
                            return
                        // An event that matches none of the three branches is dropped in the same
                        // way; a matched one is sent together with attributeName.
                        val eventName = when (event) {
                            StringDecryptor.decrypt("") -> StringDecryptor.decrypt("")
                            StringDecryptor.decrypt("") -> StringDecryptor.decrypt("")
                            StringDecryptor.decrypt("") -> StringDecryptor.decrypt("")
                            else -> ""
                        }
                        if (eventName == "")
                            return
                        TrackSdk.onEvent(StringDecryptor.decrypt(""), eventName, attributeName)
                    }

                    override fun onAttrFail(msg: String?) {
                    }

                    override fun onEventFail(msg: String?) {
                    }

                })
                .setPrivacyPolicyListener {
                    // This is evaluated each time the SDK calls the lambda, so it reads the stored
                    // consent flag at that moment rather than when the config was built. It uses
                    // the app-wide application, not the parameter.
                    AppPreferences.getInstance(AppContext.getApplication()).isPrivacyAgreed
                }
                .build()
        AttributionSdk.init(application, attrConfig)
    }

    private fun preInitLorveviaTrack(application: Application) {
        // Uses the overload of ChannelUtil.getChannel that takes the application, unlike attribute
        // above.
        val channel = ChannelUtil.getChannel(application)
        TrackSdk.preInit(application, StringDecryptor.decrypt(""), channel)
    }

    private fun initLorveviaTrack(application: Application) {
        val trackConfig = TrackConfig.Builder()
                .setDeviceId(DeviceUtils.getDeviceId(application))
                .setLogEnable(false)
                .build()
        TrackSdk.init(application, trackConfig)
    }

}
