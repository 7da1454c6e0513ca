/*
 * Declares the callbacks a web page host receives on top of BaseWebListener: sharing, promotion
 * and price selection, tab and scroll changes, back navigation and recharge.
 */
package app.web.bridge

import com.lorvevia.magictalk.data.ActivityInfo
import com.lorvevia.magictalk.data.CarouseBannerData
import com.lorvevia.magictalk.view.vlog.listener.BaseWebListener

interface WebActivityListener : BaseWebListener {
    fun onShare(title: String?, content: String?, url: String?, coverUrl: String?, platform: String?, channel: String?)
    fun onPromotionClick(promotion: CarouseBannerData.PromotionBean?)
    fun onPriceContent(priceContent: ActivityInfo.PriceContent?)
    fun onTabSelected(position: Int)
    fun onScrollTo(position: Int)
    fun onBackPressed()
    fun onRecharge()
}
