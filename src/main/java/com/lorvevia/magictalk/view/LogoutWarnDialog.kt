/*
 * A modal warning that back presses and outside taps cannot dismiss. It closes only through its
 * close icon or its service button, and the service button first runs the optional
 * onClickConnectService callback.
 */
package com.lorvevia.magictalk.view

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.lorvevia.magictalk.R

class LogoutWarnDialog(context: Context) : Dialog(context, R.style.ZZDialogDimEnabled) {

    private val closeIv: ImageView by lazy { findViewById<ImageView>(R.id.close_iv) }
    private val connectService: TextView by lazy { findViewById<TextView>(R.id.connect_service) }
    var onClickConnectService: (() -> Unit)? = null
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setDimAmount(0.5F)
        setContentView(R.layout.dialog_logout_warn)
        // Must come after setContentView, because the lazy views look up their ids in that layout
        // on first use.
        initView()
    }
    private fun initView() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        connectService.setOnClickListener {
            onClickConnectService?.invoke()
            dismiss()
        }

        closeIv.setOnClickListener {
            dismiss()
        }
    }
}
