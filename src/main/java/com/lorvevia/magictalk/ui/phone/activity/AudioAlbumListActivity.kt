/*
 * Builds a CategoryTabBean from the id and title intent extras and shows the title in the top bar.
 * It then hosts NewAudioPlayListFragment in audio_album_list_content. The fragment receives the
 * id, the title, the whole bean and a true flag as arguments. The activity also answers three
 * audio hooks of UIBaseActivity.
 */
package com.lorvevia.magictalk.ui.phone.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import app.StringDecryptor
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.CategoryTabBean
import com.lorvevia.magictalk.ui.base.UIBaseActivity
import com.lorvevia.magictalk.ui.phone.fragment.NewAudioPlayListFragment

class AudioAlbumListActivity : UIBaseActivity() {

    private var categoryId = 0
    val idExtraKey = StringDecryptor.decrypt("")
    val titleExtraKey = StringDecryptor.decrypt("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_album_list)
        val categoryTabBean = CategoryTabBean().apply {
            // A missing id extra falls back to a decrypted default that is parsed the same way,
            // and any non-numeric text makes toInt throw NumberFormatException.
            id = (intent.getStringExtra(idExtraKey) ?: StringDecryptor.decrypt("")).toInt()
            // A missing title becomes an empty title.
            title = intent.getStringExtra(titleExtraKey) ?: ""
        }
        categoryId = categoryTabBean.id

        setActivityTitle(categoryTabBean.title)
        setActivityTitleColor(
            ContextCompat.getColor(
                this,
                R.color.color_363F56
            )
        )
        setTopbarLeftAction(R.drawable.icon_arrow_left_gray) { finish() }

        val bundle = Bundle()
        bundle.putInt(StringDecryptor.decrypt(""), categoryTabBean.id)
        bundle.putString(StringDecryptor.decrypt(""), categoryTabBean.title)
        bundle.putSerializable(StringDecryptor.decrypt(""), categoryTabBean)
        bundle.putBoolean(StringDecryptor.decrypt(""), true)
        // after a restore the fragment manager brings back the list it held
        if (savedInstanceState == null) {
            // Adding by class with a bundle lets the fragment manager build the fragment and
            // attach the bundle as its arguments.
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.audio_album_list_content,
                    NewAudioPlayListFragment::class.java,
                    bundle
                ).commit()
        }
    }

    override fun finish() {
        super.finish()
    }

    /**
     * These overrides return fixed answers to UIBaseActivity for this screen: enabled, zero bottom
     * margin, and true for all-show.
     */
    override fun audioMediaEnable(): Boolean {
        return true
    }

    override fun audioMarginBottom(): Int {
        return 0
    }

    override fun audioMediaHasAllShow(): Boolean {
        return true
    }

}
