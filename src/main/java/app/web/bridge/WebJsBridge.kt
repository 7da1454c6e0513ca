/*
 * Pushes data and commands from native code into the page loaded in a WebView by building a
 * JavaScript call and running it. Each public post method queues its private worker with
 * webView.post, so the script runs on the WebView's UI thread whatever thread the caller is on.
 * Most workers fill a JSONObject, place it between a StringDecryptor prefix and a closing
 * parenthesis, and run the result; requestState and requestStatus run a fixed script instead.
 * Nothing is returned to callers: results from evaluateJavascript are only logged, and caught
 * exceptions are dropped or printed.
 */
package app.web.bridge

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import app.AppContext
import app.StringDecryptor
import com.lorvevia.magictalk.api.RetrofitAdapter
import com.lorvevia.magictalk.data.User
import com.lorvevia.magictalk.util.ChannelUtil
import com.lorvevia.magictalk.util.DeviceUtils
import com.lorvevia.magictalk.util.Log
import com.lorvevia.magictalk.util.MacUtils
import com.lorvevia.magictalk.util.StringUtils
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.util.share.WeChatClient
import com.blankj.utilcode.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

object WebJsBridge {

    /**
     * Entry point for a keyed call; callJson defaults to null so that a key can be sent on its
     * own.
     */
    fun postCallJs(webView: WebView, key: String, callJson: JSONObject? = null) {
        webView.post { callJs(webView, key, callJson) }
    }

    private fun callJs(webView: WebView, key: String, callJson: JSONObject?) {
        // Any exception is swallowed here, so a failure to build or run the call reaches neither
        // the caller nor the log.
        try {
            val jsonObject = JSONObject()
            jsonObject.put(StringDecryptor.decrypt(""), key)
            // Only a non-null callJson is added, so postCallJs(view, "refresh") sends a payload
            // holding the key field alone.
            if (callJson != null) {
                jsonObject.put(StringDecryptor.decrypt(""), callJson)
            }
            // The full payload is logged before it runs, which shows what the page was sent even
            // when the script fails.
            Log.d(StringDecryptor.decrypt(""), jsonObject.toString())
            // The script is the StringDecryptor prefix, then the payload as JSON text, then a
            // closing parenthesis, so the prefix has to open the call that the payload is passed
            // to.
            val jsCode = StringDecryptor.decrypt("") + jsonObject.toString() + ")"
            // evaluateJavascript exists only from API 19, so API 18 and below run the script
            // through loadUrl and get no result back.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(jsCode)
            } else {
                // The callback gets the script's result as a JSON-encoded string and only logs it.
                webView.evaluateJavascript(jsCode) { result: String? ->
                    Log.d(StringDecryptor.decrypt(""), result)
                }
            }
        } catch (_: Exception) {
        }
    }

    fun postSetFlag(webView: WebView, flag: Boolean) {
        webView.post { setFlag(webView, flag) }
    }

    /**
     * Sends one field whose value is one of two StringDecryptor results, picked by flag;
     * setShareFlag, setStatusFlag and setVisibleFlag follow the same steps.
     */
    private fun setFlag(webView: WebView, flag: Boolean) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(if (flag) "" else "")
            )
            val jsCode = StringDecryptor.decrypt("") + jsonObject.toString() + ")"
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(jsCode)
            } else {
                webView.evaluateJavascript(jsCode) { result: String? ->
                    Log.d(StringDecryptor.decrypt(""), result)
                }
            }
        } catch (e: Exception) {
            // Unlike callJs, failures here are printed as a stack trace instead of being dropped
            // silently.
            e.printStackTrace()
        }
    }

    fun postDeviceInfo(webView: WebView) {
        webView.post { sendDeviceInfo(webView) }
    }

    /**
     * Collects four groups (OS, app, user and device identifiers) into one nested payload and
     * hands it to the page in a single call.
     */
    private fun sendDeviceInfo(webView: WebView) {
        try {
            val osJson = JSONObject()
            // The OS group carries the numeric SDK level, for example 33 on Android 13.
            osJson.put(StringDecryptor.decrypt(""), Build.VERSION.SDK_INT)
            val appJson = JSONObject()
            appJson.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
            appJson.put(StringDecryptor.decrypt(""), RetrofitAdapter.getVersion())
            // The API key is sent with a StringDecryptor suffix appended to it.
            appJson.put(StringDecryptor.decrypt(""), ChannelUtil.getAPIKEY() + StringDecryptor.decrypt(""))
            appJson.put(StringDecryptor.decrypt(""), ChannelUtil.getChannel())
            val userJson = JSONObject()
            val user = User.getCurrent()
            val tokens = User.getTokens()
            // The access token is included only when tokens exist; without them that field is
            // absent.
            if (tokens != null) {
                userJson.put(StringDecryptor.decrypt(""), tokens.access_token.toString())
            }
            // org.json removes a key when put is given null, so with no current user the id, sid,
            // uid, avatar and username fields are left out instead of being sent as null.
            userJson.put(StringDecryptor.decrypt(""), user?.id)
            userJson.put(StringDecryptor.decrypt(""), user?.sid)
            userJson.put(StringDecryptor.decrypt(""), DeviceUtils.getDeviceId(AppContext.getApplication()))
            userJson.put(StringDecryptor.decrypt(""), "")
            userJson.put(StringDecryptor.decrypt(""), Utility.getUserStatus())
            // Stored as a boolean: true only when TextUtils.equals finds user?.mobile_bind equal
            // to the StringDecryptor value.
            userJson.put(
                StringDecryptor.decrypt(""),
                TextUtils.equals(StringDecryptor.decrypt(""), user?.mobile_bind)
            )
            userJson.put(StringDecryptor.decrypt(""), user?.uid)
            userJson.put(StringDecryptor.decrypt(""), user?.avatar_url)
            userJson.put(StringDecryptor.decrypt(""), user?.username)
            // getIMEI must return at least two entries because imei[0] and imei[1] are read; an
            // index error is not a JSONException, so it escapes the catch.
            val imei = DeviceUtils.getIMEI(AppContext.getApplication())
            val deviceIdsJson = JSONObject()
            deviceIdsJson.put(StringDecryptor.decrypt(""), DeviceUtils.getOaid())
            deviceIdsJson.put(StringDecryptor.decrypt(""), imei[0])
            deviceIdsJson.put(StringDecryptor.decrypt(""), imei[1])
            deviceIdsJson.put(StringDecryptor.decrypt(""), DeviceUtils.getAndroidId(AppContext.getApplication()))
            deviceIdsJson.put(StringDecryptor.decrypt(""), MacUtils.getMacFromHardware(AppContext.getApplication()))
            deviceIdsJson.put(StringDecryptor.decrypt(""), DeviceUtils.getClientIp(AppContext.getApplication()))
            deviceIdsJson.put(StringDecryptor.decrypt(""), DeviceUtils.getUA())
            deviceIdsJson.put(StringDecryptor.decrypt(""), DeviceUtils.getWebViewUA(AppContext.getApplication()))
            deviceIdsJson.put(StringDecryptor.decrypt(""), DeviceUtils.getDeviceId(AppContext.getApplication()))
            // Each group is nested under its own key, so the page reads it as a sub-object.
            val param = JSONObject()
            param.put(StringDecryptor.decrypt(""), osJson)
            param.put(StringDecryptor.decrypt(""), appJson)
            param.put(StringDecryptor.decrypt(""), userJson)
            param.put(StringDecryptor.decrypt(""), deviceIdsJson)
            // Only a fixed StringDecryptor message is logged, not the payload with its token and
            // identifiers.
            LogUtils.iTag(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
            // Concatenating param uses its toString JSON text, the same as the explicit toString
            // in callJs.
            val jsCode = StringDecryptor.decrypt("") + param + ")"
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(jsCode)
            } else {
                webView.evaluateJavascript(jsCode) { result: String? ->
                    Log.d(StringDecryptor.decrypt(""), result)
                }
            }
        } catch (e: JSONException) {
            // Only JSONException is caught; other runtime exceptions from the getters propagate
            // out of the posted runnable.
            e.printStackTrace()
        }
    }

    fun postShareFlag(webView: WebView, flag: Boolean) {
        webView.post { setShareFlag(webView, flag) }
    }

    private fun setShareFlag(webView: WebView, flag: Boolean) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(if (flag) "" else "")
            )
            val jsCode = StringDecryptor.decrypt("") + jsonObject.toString() + ")"
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(jsCode)
            } else {
                webView.evaluateJavascript(jsCode) { result: String? ->
                    Log.d(StringDecryptor.decrypt(""), result)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun postStatusFlag(webView: WebView, flag: Boolean) {
        webView.post { setStatusFlag(webView, flag) }
    }

    private fun setStatusFlag(webView: WebView, flag: Boolean) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(if (flag) "" else "")
            )
            val jsCode = StringDecryptor.decrypt("") + jsonObject.toString() + ")"
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(jsCode)
            } else {
                webView.evaluateJavascript(jsCode) { result: String? ->
                    Log.d(StringDecryptor.decrypt(""), result)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun postVisibleFlag(webView: WebView, flag: Boolean) {
        webView.post { setVisibleFlag(webView, flag) }
    }

    private fun setVisibleFlag(webView: WebView, flag: Boolean) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(if (flag) "" else "")
            )
            val jsCode = StringDecryptor.decrypt("") + jsonObject.toString() + ")"
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(jsCode)
            } else {
                webView.evaluateJavascript(jsCode) { result: String? ->
                    Log.d(StringDecryptor.decrypt(""), result)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun postTwoFlags(webView: WebView, flagA: Boolean, flagB: Boolean) {
        webView.post { setTwoFlags(webView, flagA, flagB) }
    }

    /**
     * Sends two separate fields, each chosen by its own flag, in one call so the page receives
     * both together.
     */
    private fun setTwoFlags(webView: WebView, flagA: Boolean, flagB: Boolean) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(if (flagA) "" else "")
            )
            jsonObject.put(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(if (flagB) "" else "")
            )
            val jsCode = StringDecryptor.decrypt("") + jsonObject.toString() + ")"
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(jsCode)
            } else {
                webView.evaluateJavascript(jsCode) { result: String? ->
                    Log.d(StringDecryptor.decrypt(""), result)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun postAppInfo(webView: WebView) {
        webView.post { sendAppInfo(webView) }
    }

    /**
     * Sends a flat payload: a token string, device id, app version, channel, device model, the
     * suffixed API key, WeChat install state and one field set to "".
     */
    private fun sendAppInfo(webView: WebView) {
        try {
            val jsonObject = JSONObject()
            // The token goes out only when a user is signed in and tokens exist, written as
            // token_type, a space, then access_token; type T and token abc give "T abc".
            if (User.getCurrent() != null) {
                val tokens = User.getTokens()
                if (tokens != null) {
                    jsonObject.put(
                        StringDecryptor.decrypt(""),
                        tokens.token_type + " " + tokens.access_token
                    )
                }
            }
            jsonObject.put(StringDecryptor.decrypt(""), DeviceUtils.getDeviceId(AppContext.getApplication()))
            jsonObject.put(StringDecryptor.decrypt(""), RetrofitAdapter.getVersion())
            jsonObject.put(StringDecryptor.decrypt(""), ChannelUtil.getChannel())
            // Model, brand and manufacturer are joined with underscores; Pixel 7, google and
            // Google give "Pixel 7_google_Google" when StringUtils.trim leaves them unchanged.
            jsonObject.put(
                StringDecryptor.decrypt(""),
                StringUtils.trim(Build.MODEL) + "_" + StringUtils.trim(Build.BRAND) + "_" + StringUtils.trim(Build.MANUFACTURER)
            )
            jsonObject.put(StringDecryptor.decrypt(""), ChannelUtil.getAPIKEY() + StringDecryptor.decrypt(""))
            // The WebView's context must be an Activity; otherwise this cast throws
            // ClassCastException, which the JSONException catch below does not handle.
            jsonObject.put(
                StringDecryptor.decrypt(""),
                WeChatClient.getInstance(webView.context as Activity).isWXAppInstalled
            )
            jsonObject.put(StringDecryptor.decrypt(""), "")
            LogUtils.iTag(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
            val jsCode = StringDecryptor.decrypt("") + jsonObject + ")"
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(jsCode)
            } else {
                webView.evaluateJavascript(jsCode) { result: String? ->
                    Log.d(StringDecryptor.decrypt(""), result)
                }
            }
        } catch (_: JSONException) {
        }
    }

    fun postRequestState(webView: WebView) {
        webView.post { requestState(webView) }
    }

    /**
     * Runs a fixed script from StringDecryptor with no payload; whatever value it returns only
     * reaches the log.
     */
    private fun requestState(webView: WebView) {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(StringDecryptor.decrypt(""))
            } else {
                webView.evaluateJavascript(StringDecryptor.decrypt("")) { result: String? ->
                    Log.d(StringDecryptor.decrypt(""), result)
                }
            }
        } catch (_: JSONException) {
        }
    }

    fun postRequestStatus(webView: WebView) {
        webView.post { requestStatus(webView) }
    }

    /**
     * Does the same as requestState with its own script, but its catch swallows every exception,
     * not only JSONException.
     */
    private fun requestStatus(webView: WebView) {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(StringDecryptor.decrypt(""))
            } else {
                webView.evaluateJavascript(StringDecryptor.decrypt("")) { result: String? ->
                    Log.d(StringDecryptor.decrypt(""), result)
                }
            }
        } catch (_: Exception) {
        }
    }

    fun postCallArgs(webView: WebView, key: String?, value: String?) {
        webView.post { callJsWithArgs(key, value, webView) }
    }

    /**
     * Sends a key and a value as two fields of one payload; a null key or value leaves that field
     * out, because org.json removes a key that is put with null.
     */
    private fun callJsWithArgs(key: String?, value: String?, webView: WebView) {
        val jsonObject = JSONObject()
        jsonObject.put(StringDecryptor.decrypt(""), key)
        jsonObject.put(StringDecryptor.decrypt(""), value)
        // The two puts above sit outside the try, so only failures while building or running the
        // script are caught here.
        try {
            val jsCode = StringDecryptor.decrypt("") + jsonObject.toString() + ")"
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(jsCode)
            } else {
                webView.evaluateJavascript(jsCode) { result: String? ->
                    Log.d(StringDecryptor.decrypt(""), result)
                }
            }
        } catch (_: JSONException) {
        }
    }
}
