/*
 * Shows an AnimatedStarFragment in content_fl under a top bar with a decrypted title and a close
 * action that finishes the activity. The fragment gets one boolean argument, set to true.
 */
package com.lorvevia.magictalk.ui.phone.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import app.StringDecryptor
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.ui.base.UIBaseActivity
import com.lorvevia.magictalk.ui.phone.fragment.AnimatedStarFragment

class AnimatedStarActivity : UIBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_animated_star)
        val fragment = AnimatedStarFragment().apply {
            arguments = Bundle().apply {
                putBoolean(StringDecryptor.decrypt(""), true)
            }
        }

        setTopbarLeftAction(R.drawable.video_album_finsh) {
            finish()
        }

        setActivityTitleColor(ContextCompat.getColor(this, R.color.new_action_bar_text))
        setActivityTitle(StringDecryptor.decrypt(""))

        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a second copy, and the new instance built above goes unused.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.content_fl, fragment).commit()
        }

    }

    companion object
}
