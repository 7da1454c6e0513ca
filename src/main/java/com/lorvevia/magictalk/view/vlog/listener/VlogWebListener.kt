/*
 * Receives page-script calls for the vlog web view and hands each one to a required VlogAction.
 * Every method first parses the message as JSON into an integer message id and an optional data
 * object. It then passes the id on, with the data re-serialised to text or given as an empty
 * string when absent. jumpTo instead builds a UnionBean from the data. A malformed message makes
 * JSONObject throw before the listener is called.
 */
package com.lorvevia.magictalk.view.vlog.listener

import android.content.Context
import android.webkit.JavascriptInterface

import com.lorvevia.magictalk.data.ads.AdConstants
import com.lorvevia.magictalk.data.ads.UnionBean

import app.StringDecryptor

import org.json.JSONObject

open class VlogWebListener(context: Context, listener: VlogAction) {

    val listener = listener

    // Splits a bridge message into its numeric message id and its data object
    private fun parseMessageId(message: String): Pair<Int, JSONObject?>{
        val jsonObject = JSONObject(message)
        // Unlike the string id in BaseWebJavaScript, the id is read with optInt, which gives 0
        // when the key is missing or not numeric; optJSONObject gives null when the data field is
        // absent or not an object.
        return Pair(jsonObject.optInt(StringDecryptor.decrypt("")), jsonObject.optJSONObject(StringDecryptor.decrypt("")))
    }

    @JavascriptInterface
    open fun report(message: String){
        val (messageId, json) = parseMessageId(message)
        if (json != null){
            try {
                val id = json.optString(StringDecryptor.decrypt(""))
                val n = json.optString(StringDecryptor.decrypt(""))
            }catch (e: java.lang.Exception){

            }
        }
        // The call is made even when json is null, so the listener always receives the message id.
        listener.report(messageId, json?.toString() ?: "")
    }

    @JavascriptInterface
    open fun shareVlog(message: String){
        val (messageId, json) = parseMessageId(message)
        listener.shareVlog(messageId, json?.toString() ?: "")
    }

    @JavascriptInterface
    open fun initialize(message: String){
        val (messageId, json) = parseMessageId(message)
        listener.initialize(messageId, json?.toString() ?: "")
    }

    @JavascriptInterface
    open fun login(message: String){
        val (messageId, json) = parseMessageId(message)
        listener.login(messageId, json?.toString() ?: "")
    }

    @JavascriptInterface
    open fun realNameAuthenticate(message: String){
        val (messageId, json) = parseMessageId(message)
        listener.realNameAuthenticate(messageId, json?.toString() ?: "")
    }

    @JavascriptInterface
    open fun feedback(message: String){
        val (messageId, json) = parseMessageId(message)
        // The script calls feedback, while the VlogAction method is spelled feedBack.
        listener.feedBack(messageId, json?.toString() ?: "")
    }

    @JavascriptInterface
    open fun uploadVideo(message: String){
        val (messageId, json) = parseMessageId(message)
        listener.uploadVideo(messageId, json?.toString() ?: "")
    }

    @JavascriptInterface
    open fun uploadImage(message: String){
        val (messageId, json) = parseMessageId(message)
        listener.uploadImage(messageId, json?.toString() ?: "")
    }

    @JavascriptInterface
    open fun showStatusBar(message: String){
        val (messageId, json) = parseMessageId(message)
        listener.showStatusBar(messageId, json?.toString() ?: "")
    }

    @JavascriptInterface
    open fun hideStatusBar(message: String){
        val (messageId, json) = parseMessageId(message)
        listener.hideStatusBar(messageId, json?.toString() ?: "")
    }

    @JavascriptInterface
    open fun showShareButton(message: String){
        val (messageId, json) = parseMessageId(message)
        listener.showShareButton(messageId, json?.toString() ?: "")
    }

    @JavascriptInterface
    open fun hideShareButton(message: String){
        val (messageId, json) = parseMessageId(message)
        listener.hideShareButton(messageId, json?.toString() ?: "")
    }

    @JavascriptInterface
    open fun onURLChange(message: String){
        val (messageId, json) = parseMessageId(message)
        // The script-side onURLChange maps to onUrlChange on VlogAction.
        listener.onUrlChange(messageId, json?.toString() ?: "")
    }

    @JavascriptInterface
    open fun jumpTo(message: String){
        // data stays null when the message has no data object, and listener.jumpTo is still called
        // with the id.
        var data: UnionBean? = null
        val (messageId, json) = parseMessageId(message)
        if (json != null){
            data = UnionBean()
            // optString returns an empty string for a missing key, and toIntOrNull then gives
            // null, so the target falls back to 0; for example "3" or a numeric 3 gives 3, while
            // "abc" gives 0.
            data.target = json.optString(StringDecryptor.decrypt("")).toIntOrNull() ?: 0
            data.click_url = json.optString(StringDecryptor.decrypt(""))
            // Every bean built here gets the CUSTOME ad category, whatever the payload says.
            data.ads_category = AdConstants.AdsCategory.CUSTOME.adType
        }
        listener.jumpTo(messageId, data)
    }


    /**
     * One callback per bridge method, each taking the parsed message id; all but jumpTo receive
     * the data as a JSON string, and jumpTo receives the UnionBean or null.
     */
    interface VlogAction{

        fun report(messageId: Int, message: String)

        fun shareVlog(messageId: Int, message: String)

        fun initialize(messageId: Int, message: String)

        fun login(messageId: Int, message: String)

        fun realNameAuthenticate(messageId: Int, message: String)

        fun feedBack(messageId: Int, message: String)

        fun uploadVideo(messageId: Int, message: String)

        fun uploadImage(messageId: Int, message: String)

        fun showStatusBar(messageId: Int, message: String)

        fun hideStatusBar(messageId: Int, message: String)

        fun showShareButton(messageId: Int, message: String)

        fun hideShareButton(messageId: Int, message: String)

        fun onUrlChange(messageId: Int, message: String)

        fun jumpTo(messageId: Int, message: UnionBean?)

    }
}
