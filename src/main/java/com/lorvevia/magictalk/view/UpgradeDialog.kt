/*
 * A dialog that offers an update and reports the user's choice through onChoice. With forceUpdate
 * set, it cannot be cancelled by an outside touch, hides the skip button and spacer, consumes the
 * back key and stays open after the update button is pressed. The flag is read only during init,
 * so changing it after construction changes none of this wiring.
 */
package com.lorvevia.magictalk.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.TextView
import app.StringDecryptor
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.util.EyeModeUtil
import com.lorvevia.magictalk.util.Utility

class UpgradeDialog(context: Context, var forceUpdate: Boolean, onChoice: Function1<Boolean, Unit>) :
    Dialog(context) {

    /**
     * @param onChoice Boolean:是否同意更新
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_upgrade)
        setCanceledOnTouchOutside(!forceUpdate)
        // An empty BitmapDrawable replaces the window's default background, so only the layout's
        // own drawing shows.
        window!!.setBackgroundDrawable(BitmapDrawable())

        findViewById<TextView>(R.id.tvUpdate).setOnClickListener {
            Utility.disableFor1Second(it)
            onChoice(true)
            // In forced mode the dialog stays open after the callback, so the user cannot get past
            // it.
            if (!forceUpdate) {
                dismiss()
            }
        }

        findViewById<TextView>(R.id.tvPass).let {
            it.setOnClickListener {
                // Skip dismisses before calling back, so onChoice(false) runs with the dialog
                // already closing.
                dismiss()
                onChoice(false)
            }
            if (forceUpdate) {
                it.visibility = View.GONE
            }
        }

        findViewById<TextView>(R.id.tvMessage).text = if (forceUpdate) {
            StringDecryptor.decrypt("")
        } else {
            StringDecryptor.decrypt("")
        }
        if (forceUpdate) {
            findViewById<View>(R.id.vSpaceMarEnd).visibility = View.GONE
            // Only the ACTION_DOWN of back is consumed; every other key and phase returns false
            // and gets the dialog's normal handling.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    //强制更新 禁止返回键
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
        }
    }

    override fun show() {
        super.show()
        // Runs on every show, after super.show, so EyeModeUtil gets the decor view of the dialog
        // that is now showing.
        EyeModeUtil.getInstance().checkEyeMode(window!!.decorView)
    }
}
