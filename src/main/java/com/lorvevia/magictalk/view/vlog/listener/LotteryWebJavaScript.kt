/*
 * Extends the base bridge with page-script methods whose type-checked calls reach the listener
 * only when it is a NavWebListener, and do nothing for other listener types. Script-side names
 * differ from the NavWebListener methods they call, for example setTitleH5 calls closePage and
 * toCopy calls setBackButtonVisible, so check the mapping here before renaming either side.
 * webPopCaclute and buyVip first split the message into an id and a data object, as the base
 * initialize does.
 */
package com.lorvevia.magictalk.view.vlog.listener

import android.content.Context
import android.webkit.JavascriptInterface

import app.web.bridge.NavWebListener

class LotteryWebJavaScript(context: Context, listener: BaseWebListener? = null) : BaseWebJavaScript(context, listener){

    @JavascriptInterface
    fun onResult(){
        if (listener != null && listener is NavWebListener){
            listener.refreshPage()
        }
    }

    @JavascriptInterface
    fun reportWarehouseAll(createId: String?, s: String?){

    }

    @JavascriptInterface
    fun setTitleH5(title: String?){
        if (listener != null && listener is NavWebListener){
            listener.closePage(title)
        }
    }

    @JavascriptInterface
    fun dmDataH5(title: String, status: String){
        if (listener != null && listener is NavWebListener){
            listener.updateTitle(title, status)
        }
    }

    @JavascriptInterface
    fun showButtonH5(vip: String, isVip: Boolean){
        if (listener != null && listener is NavWebListener){
            listener.setNavigationState(vip, isVip)
        }
    }

    @JavascriptInterface
    fun toCopy(textContent: String?){
        if (listener != null && listener is NavWebListener){
            listener.setBackButtonVisible(textContent)
        }
    }

    @JavascriptInterface
    fun webPopCaclute(message: String){
        // parseMessageId throws on malformed JSON before the listener is reached; the data object
        // is passed on re-serialised, or as an empty string when absent.
        val (messageId, json) = parseMessageId(message)
        if (listener != null){
            (listener as NavWebListener).showPrompt(messageId, json?.toString() ?: "")
        }
    }

    @JavascriptInterface
    fun buyVip(message: String){
        val (messageId, json) = parseMessageId(message)
        if (listener != null){
            (listener as NavWebListener).setRightButton(messageId, json?.toString() ?: "")
        }
    }


}
