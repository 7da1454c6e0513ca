/*
 * Binds one audio row of a list: from a PocketAudioBean wrapping an AudioModel, bind fills in the
 * check box, a position number, the name, an optional download size, a duration and the album art
 * of an inflated item_pocket_audio row. Child views are looked up lazily from itemView on first
 * use and then reused on every later bind of this holder. The caller owns the selection state:
 * selectData decides the check icon and selectList gives the number shown, so both should be
 * current before bind is called.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.PocketAudioBean
import com.lorvevia.magictalk.data.audio.AudioModel
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.util.Utility
import app.StringDecryptor

/**
 * 口袋音乐
 */
class PocketAudioViewHolder(parent: ViewGroup) : BaseViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_pocket_audio, parent, false)
) {

    /**
     * Lazy lookup means findViewById runs once per holder, on the first bind that touches the
     * view.
     */
    private val favoriteCheckIv: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.favorite_check_iv)
    }
    private val playIconIv: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.play_icon_iv)
    }
    private val favoriteAudioTimeIv: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.favorite_audio_time_iv)
    }
    private val ivAlbum: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.iv_audio)
    }
    private val audioIndexTv: TextView by lazy {
        itemView.findViewById<TextView>(R.id.audio_index_tv)
    }
    private val favoriteAudioNameTv: TextView by lazy {
        itemView.findViewById<TextView>(R.id.favorite_audio_name_tv)
    }
    private val favoriteAudioTimeTv: TextView by lazy {
        itemView.findViewById<TextView>(R.id.favorite_audio_time_tv)
    }
    private val downloadSizeTv: TextView by lazy {
        itemView.findViewById<TextView>(R.id.download_size_tv)
    }

    /**
     * Nothing to prepare here because the properties above resolve their views lazily.
     */
    override fun initView(itemView: View) {
    }

    /**
     * Prefers square_image_url_origin, falls back to square_image_url when the first is empty or
     * null, and returns an empty string when both are.
     */
    fun getImageUrl(audioAlbum: AudioPlaylistModel): String {
        if (!TextUtils.isEmpty(audioAlbum.square_image_url_origin)) {
            return audioAlbum.square_image_url_origin
        } else if (!TextUtils.isEmpty(audioAlbum.square_image_url)) {
            return audioAlbum.square_image_url
        }
        return ""
    }

    fun bind(bean: PocketAudioBean, selectData: ArrayList<PocketAudioBean>, select: Boolean,selectList:ArrayList<AudioModel?>) {
        // A bean with no AudioModel returns before any view is touched, so a reused row keeps what
        // its previous bind set.
        val audio = bean.audioModel ?: return
        val context = itemView.context
        // The number comes from the audio's place in selectList, not the adapter position. An
        // audio missing from selectList gives -1, so 0 is shown.
        val index = selectList.indexOf(audio)

        //是否是编辑模式
        favoriteCheckIv.visibility = if (select) View.VISIBLE else View.GONE
        // contains compares with equals, so the check icon follows PocketAudioBean's notion of
        // equality.
        val isSelect = selectData.contains(bean)
        favoriteCheckIv?.apply {
            setImageResource(if (isSelect) R.drawable.icon_checkbox_selected else R.drawable.icon_checkbox_unseleted)
        }
        audioIndexTv.text = String.format(StringDecryptor.decrypt(""), index + 1)
        favoriteAudioNameTv.text = audio.name
        // The size text is shown only when type equals 41. Other types hide it so a recycled row
        // does not keep an earlier size.
        if (bean.type == 41) {
            downloadSizeTv.text = Utility.getPrintSize(audio.totalSize)
            downloadSizeTv.visibility = View.VISIBLE
        } else {
            downloadSizeTv.visibility = View.GONE
        }
        // Splits the value by 60 into minutes and seconds. For example, 125 gives 2 and 5, and
        // 59.9 gives 0 and 59 because toInt truncates. A value of 0 or below hides the time text.
        val duration: Float = audio.duration.toFloat()
        if (duration > 0) {
            favoriteAudioTimeTv.visibility = View.VISIBLE
            val minutes = (duration / 60).toInt()
            val seconds = (duration % 60).toInt()
            // Values below 10 get a StringDecryptor prefix before the number, while 10 and above
            // are used as they are.
            val minutesStr = if (minutes < 10) StringDecryptor.decrypt("") + minutes else minutes.toString()
            val secondsStr = if (seconds < 10) StringDecryptor.decrypt("") + seconds else seconds.toString()
            // This local shadows the Float above and is the R.string.duration format, which takes
            // minutes first, then seconds.
            val duration = context.resources.getString(R.string.duration)
            favoriteAudioTimeTv.text = String.format(duration, minutesStr, secondsStr)
        } else {
            favoriteAudioTimeTv.visibility = View.GONE
        }
        // 加载图片
        if (audio.playlists != null) {
            // Without playlists the default drawable is set directly, which replaces any cover
            // left from a previous bind.
            ImageDisplayer.displayImage(getImageUrl(audio.playlists), ivAlbum, R.drawable.icon_audio_default_img)
        } else {
            ivAlbum.setImageResource(R.drawable.icon_audio_default_img)
        }
    }
}
