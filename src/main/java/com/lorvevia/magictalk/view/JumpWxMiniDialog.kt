/*
 * A title-less dialog that shows the image of a PayAct. The image view resizes to the bitmap's
 * aspect ratio once the bitmap loads. Tapping the image hands the act's type and url to
 * AdClickManager as a custom-category click, then closes the dialog.
 */
package com.lorvevia.magictalk.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.Window
import android.widget.ImageView
import app.StringDecryptor
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.ActivityInfo
import com.lorvevia.magictalk.data.ads.AdConstants
import com.lorvevia.magictalk.data.ads.UnionBean
import com.lorvevia.magictalk.util.EyeModeUtil
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.view.ads.AdClickManager

class JumpWxMiniDialog(
    activity: Activity,
    act: ActivityInfo.PayAct,
    orderId: String,
    userId: Int
) :
    Dialog(activity) {
    val orderId: String = orderId
    val userId: Int

    init {
        this.userId = userId
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_jump_wx_mini)
        setCanceledOnTouchOutside(true)
        // Replaces the default window background with a drawable that holds no bitmap, so only the
        // layout's own views show.
        window!!.setBackgroundDrawable(BitmapDrawable())
        setOnCancelListener { }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(View.OnClickListener {
            dismiss()
        })
        val imageView: ImageView = findViewById(R.id.imageView);
        ImageDisplayer.displayImage(act.image_url, imageView, object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                try {
                    val layoutParams = imageView.layoutParams
                    // The height follows the layout width scaled by the bitmap's ratio, using
                    // integer math. For example, a width of 600 with a 300x450 bitmap gives
                    // 600*450/300 = 900.
                    layoutParams.height = layoutParams.width * resource.height / resource.width
                    imageView.layoutParams = layoutParams
                    imageView.setImageBitmap(resource)
                } catch (e: Exception) {
                }
            }
        })
        imageView.setOnClickListener {
            // Built fresh on each tap from the act and passed with the activity to the click
            // handler. The dialog dismisses after the handler returns.
            val ub = UnionBean()
            ub.setTarget(act.type)
            ub.setClick_url(act.url)
            ub.setAds_category(AdConstants.AdsCategory.CUSTOME.getAdType())
            AdClickManager.getInstance().dealClick(activity, ub, StringDecryptor.decrypt(""))
            dismiss()
        }

    }

    override fun show() {
        // The eye-mode check runs on the decor view only after super.show(), and again on every
        // call to show.
        super.show()
        val instance = EyeModeUtil.getInstance()
        instance.checkEyeMode(window!!.decorView)
    }
}
