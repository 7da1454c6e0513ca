/*
 * Exposes page-script entry points annotated with JavascriptInterface; initialize, login and
 * onBack forward to an optional BaseWebListener and do nothing when none was given. Subclasses
 * reuse the JSON helpers here: parseJson and parseJsonObjData turn blank or unparsable input into
 * null, while parseMessageId lets malformed text throw to its caller.
 */
package com.lorvevia.magictalk.view.vlog.listener

import android.content.Context
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.google.gson.JsonParser

import app.StringDecryptor

import org.json.JSONObject

open class BaseWebJavaScript(context: Context, listener: BaseWebListener? = null) {

    open val listener = listener

    @JavascriptInterface
    fun initialize(){
        listener?.initialize()
    }

    @JavascriptInterface
    fun login(){
        listener?.login()
    }

    @JavascriptInterface
    fun onBack(){
        listener?.onBack()
    }

    /**
     * Blank text and any parse error both give null, so callers need only a null check.
     */
    open fun parseJson(json: String):JSONObject?{
        try {
            if (!json.isBlank()){
                return JSONObject(json)
            }
        }catch (e: Exception){

        }
        return null
    }

    open fun <T> parseJsonObjData(json: String, clazz: Class<T>): T?{
        try {
            if (json.isBlank()){
                return null
            }
            return Gson().fromJson(JsonParser.parseString(json), clazz)
        }catch (e: Exception){

        }
        return null
    }

    // Splits a bridge message into its message id and its data object
    open fun parseMessageId(message: String): Pair<String, JSONObject?>{
        // JSONObject throws on malformed text; a missing id gives an empty string, and a missing
        // or non-object data field gives null.
        val jsonObject = JSONObject(message)
        return Pair(jsonObject.optString(StringDecryptor.decrypt("")), jsonObject.optJSONObject(StringDecryptor.decrypt("")))
    }

    @JavascriptInterface
    open fun report(jsonStr: String){
        try {
            val json = parseJson(jsonStr)
            if (json != null){
                val createId = json.optString(StringDecryptor.decrypt(""))
                val n = json.optString(StringDecryptor.decrypt(""))
            }
        } catch (e: Exception){
        }
    }

    @JavascriptInterface
    open fun initialize(message: String){
        val (messageId, json) = parseMessageId(message)
        // A message without a data object reaches the listener as an empty string, never null.
        listener?.initialize(messageId, json?.toString() ?: "")
    }

    @JavascriptInterface
    open fun login(message: String){
        listener?.login(message)
    }

}
