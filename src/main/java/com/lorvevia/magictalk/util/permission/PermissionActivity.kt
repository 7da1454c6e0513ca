/*
 * Hosts the system runtime-permission prompt for the permissions named in its launch intent, and
 * finishes as soon as a result arrives. The companion launchers put the permission array, and for
 * requesetV1 a title and tip, into intent extras under the companion keys. onCreate reads those
 * extras back, calls requestPermissions, and shows the title and tip in a banner only under the
 * conditions below. Both result callbacks just call finish, so a caller learns the outcome only by
 * checking the permission again itself.
 */
package com.lorvevia.magictalk.util.permission

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity

import com.gyf.immersionbar.BarHide
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.util.DeviceUtils

import com.gyf.immersionbar.ImmersionBar
import app.StringDecryptor.decrypt

class PermissionActivity : FragmentActivity() {

    companion object {
        private val KEY_PERMISSIONS = decrypt("")
        private var KEY_TITLE = decrypt("")
        private var KEY_TIP = decrypt("")
        fun requeset(context: Context, vararg permission: String) {
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra(KEY_PERMISSIONS, permission)
            // A context that is not an activity can start an activity only with
            // FLAG_ACTIVITY_NEW_TASK, so this launcher also works from such a context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        fun requesetV1(context: Context, title: String, desc: String, vararg permission: String) {
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra(KEY_PERMISSIONS, permission)
            // These extras are only shown when both are non-empty and the DeviceUtils check
            // passes.
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_TIP, desc)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private var mSnacllayView: View? = null
    private var mTitleView: TextView? = null
    private var mTipView: TextView? = null
    private var mTopbarView: View? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned activity result also closes this screen.
        finish()
    }

    /**
     * Activity.requestPermissions only exists from API 23, which is why this needs API level M.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)
        mTopbarView = findViewById(R.id.topbar)
        mSnacllayView = findViewById(R.id.snacl_bar_lay)
        mTitleView = findViewById(R.id.snacl_bar_title)
        mTipView = findViewById(R.id.snacl_bar_tip)
        // ImmersionBar pushes the top bar below the status bar and hides the navigation bar before
        // the prompt appears.
        ImmersionBar.with(this).reset().titleBarMarginTop(mTopbarView).transparentNavigationBar().hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
        // If the permissions extra is missing, onCreate returns here: nothing is requested and the
        // banner keeps whatever visibility the layout gives it.
        val permissions = intent.getStringArrayExtra(KEY_PERMISSIONS) ?: return
        // Request code 1 is never checked in onRequestPermissionsResult.
        requestPermissions(permissions, 1)

        if (DeviceUtils.isHuawei()) {
            val title = intent.getStringExtra(KEY_TITLE)
            val tip = intent.getStringExtra(KEY_TIP)
            // TextUtils.isEmpty treats null as empty, so a launch through requeset, which sets no
            // title or tip, hides the banner.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(tip)) {
                mSnacllayView?.visibility = View.VISIBLE
                mTitleView?.text = title
                mTipView?.text = tip
            } else {
                mSnacllayView?.visibility = View.GONE
            }
        } else {
            mSnacllayView?.visibility = View.GONE
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The activity finishes whether the permission was granted or denied.
        finish()
    }
}
