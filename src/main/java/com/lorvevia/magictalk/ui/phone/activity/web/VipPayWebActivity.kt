/*
 * Membership payment web page. Its request lives in a static companion field, so it outlives any
 * single instance; it is dropped only when the page is finishing, which keeps it across
 * recreation.
 */
package com.lorvevia.magictalk.ui.phone.activity.web

import app.text.pay.PayRequest

/**
 * 会员支付网页；打开前由 Utility.goToPay 交给它本次的支付请求
 */
class VipPayWebActivity : BaseWebActivity() {

    companion object {
        @JvmStatic
        var payRequest: PayRequest? = null
    }

    override fun initView() {
        super.initView()
        closeButton.setOnClickListener { backResult() }
        if (!pageTitle.isNullOrEmpty()) {
            titleView.text = pageTitle
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            payRequest = null
        }
    }
}
