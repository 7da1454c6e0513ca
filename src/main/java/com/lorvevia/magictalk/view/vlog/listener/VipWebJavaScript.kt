/*
 * Bridges VIP page scripts to a WebActivityListener, and each entry point does nothing unless the
 * listener is that type. JSON arguments become data beans through the base parseJsonObjData, which
 * returns null on blank or bad input. On a null bean, openVip and onBannerClick skip the callback,
 * while openShare still calls onShare with every field null. Integer arguments such as the tab
 * index and the action type pass through unchanged.
 */
package com.lorvevia.magictalk.view.vlog.listener

import android.content.Context
import android.webkit.JavascriptInterface

import com.lorvevia.magictalk.data.ActivityInfo
import com.lorvevia.magictalk.data.CarouseBannerData
import com.lorvevia.magictalk.data.WebShareBean

import app.web.bridge.WebActivityListener

class VipWebJavaScript(context: Context, listener: BaseWebListener? = null) : BaseWebJavaScript(context, listener){

    @JavascriptInterface
    fun onEquityClick(tabIndex: Int){
        if (listener != null && listener is WebActivityListener){
            listener.onTabSelected(tabIndex)
        }
    }

    @JavascriptInterface
    fun openVip(json: String){
        try {
            if (listener != null){
                // A blank or unparsable payload yields null here, so onPriceContent is not called.
                val priceContent = parseJsonObjData(json, ActivityInfo.PriceContent::class.java)
                if (priceContent != null && listener is WebActivityListener){
                    listener.onPriceContent(priceContent)
                }
            }
        } catch (e: Exception){
        }
    }

    @JavascriptInterface
    fun onBannerClick(json: String){
        try {
            if (listener != null){
                val priceContent = parseJsonObjData(json, CarouseBannerData.PromotionBean::class.java)
                if (priceContent != null && listener is WebActivityListener){
                    listener.onPromotionClick(priceContent)
                }
            }
        } catch (e: Exception){
        }
    }

    /**
     * The script name and the callback differ: openExchange triggers onBackPressed.
     */
    @JavascriptInterface
    fun openExchange(){
        if (listener != null && listener is WebActivityListener){
            listener.onBackPressed()
        }
    }

    @JavascriptInterface
    fun refreshUserInfo(){
        if (listener != null && listener is WebActivityListener){
            listener.onRecharge()
        }
    }

    @JavascriptInterface
    fun openShare(json: String){
        if (listener != null){
            // Unlike openVip, a failed parse does not skip the callback: bean is null and onShare
            // receives six null values.
            val bean = parseJsonObjData(json, WebShareBean::class.java)
            if (listener is WebActivityListener){
                listener.onShare(bean?.url,
                    bean?.title, bean?.content, bean?.icon, bean?.source, bean?.momentTitle)
            }
        }
    }

    @JavascriptInterface
    fun onOtherAction(type: Int){
        if (listener != null && listener is WebActivityListener){
            listener.onScrollTo(type)
        }
    }

}
