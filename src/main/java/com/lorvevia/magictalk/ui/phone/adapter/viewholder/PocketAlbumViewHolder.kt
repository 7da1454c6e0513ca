/*
 * Binds one pocket list entry into a reused row, choosing what to show by the entry's numeric
 * type. Child views are found lazily from the inflated row on first access and then reused across
 * binds. bindItem first sets the edit checkbox and resets the size, cache tag, description and
 * title line limit. It then fills the cover image, the corner tags through TagUtil, the title and
 * the count from the model for that type. Two branches also look up the local download table by
 * video id to decide whether the cache tag shows.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.LocalDatabaseHelper
import com.lorvevia.magictalk.data.PocketBean
import com.lorvevia.magictalk.data.PurAlbum
import com.lorvevia.magictalk.data.video.VideoDownloadInfo
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.util.TagUtil
import com.lorvevia.magictalk.util.Utility

/**
 * The row is inflated with the parent's layout params but not attached, so the adapter can attach
 * it itself.
 */
class PocketAlbumViewHolder(parent: ViewGroup) :
    BaseViewHolder(
        LayoutInflater.from(parent.context)
        .inflate(R.layout.item_pocket_video_album, parent, false)
    ) {

    /**
     * Each view is looked up on first access and cached by the lazy delegate, so repeated binds do
     * not repeat findViewById.
     */
    val titleTv: TextView by lazy{
        itemView.findViewById(R.id.pocket_video_tv)
    }
    val videoIv: ImageView by lazy{
        itemView.findViewById(R.id.pocket_video_iv)
    }

    val checkIv: ImageView by lazy{
        itemView.findViewById(R.id.pocket_check_iv)
    }
    val countTv: TextView by lazy{
        itemView.findViewById(R.id.pocket_video_count_tv)
    }

    val fileSizeTv: TextView by lazy{
        itemView.findViewById(R.id.download_size_tv)
    }
    val cacheTagLy: LinearLayout by lazy{
        itemView.findViewById(R.id.cache_tag_ly)
    }

    /**
     * The four corner image views are always passed together to TagUtil.setTag, along with the
     * model's corner value.
     */
    val mLeftTopIv: ImageView by lazy {
        itemView.findViewById(R.id.left_top_iv)
    }

    val mRightIvRight: ImageView by lazy {
        itemView.findViewById(R.id.right_top_iv_right)
    }
    val mRightIvLeft: ImageView by lazy {
        itemView.findViewById(R.id.right_top_iv_left)
    }
    val mLeftBottomIv: ImageView by lazy {
        itemView.findViewById(R.id.left_bottom_iv)
    }
    val desTv: TextView by lazy{
        itemView.findViewById(R.id.pocket_album_tv)
    }

    /**
     * rmPocketList holds the entries marked for removal, and membership is checked with contains,
     * so it relies on PocketBean equality. A null bean returns before any view is touched, so the
     * row keeps whatever the previous bind showed.
     */
    fun bindItem(bean: PocketBean?, isEdit: Boolean,
                 rmPocketList: ArrayList<PocketBean>){
        if(bean == null){
            return
        }
        checkIv.visibility = if(isEdit) View.VISIBLE else View.GONE
        // The icon is set even outside edit mode, so it is already correct when the checkbox
        // becomes visible.
        val isContains = rmPocketList.contains(bean)
        checkIv.setImageResource(if(isContains) R.drawable.icon_checkbox_selected
                                else R.drawable.icon_checkbox_unseleted)
        // Only type 36 shows the total download size, and every other type hides it.
        if(bean.type == 36) {
            fileSizeTv.visibility = View.VISIBLE
        }else{
            fileSizeTv.visibility = View.GONE
        }
        // These resets run before the when so that a recycled row does not keep an earlier item's
        // cache tag, album description or one-line title. Each branch turns back on only what it
        // needs.
        cacheTagLy.visibility = View.GONE
        desTv.visibility = View.GONE
        titleTv.setMaxLines(2)
        when(bean.type){
            33 ->{
                val model = bean.albumExtra?.mAlbum?.last_Video?.viewModel
                val album = bean.albumExtra?.mAlbum
                if(model == null || album == null){
                    return
                }
                // The album's own image wins. An empty or null URL falls back to the last video's
                // image, and if that is null too an empty string is passed with the default
                // drawable.
                var imgUrl = album.getNewImageUrl()
                if(TextUtils.isEmpty(imgUrl)){
                    imgUrl = model.newImageUrl
                }
                ImageDisplayer.displayImage(imgUrl
                    ?: "", videoIv, R.drawable.icon_pocket_album_defaut)
                TagUtil.setTag(mLeftTopIv,mRightIvRight,mRightIvLeft,mLeftBottomIv,album.image_url_corner)
                // The name follows the same fallback, and an empty result becomes "" so a null
                // never reaches the TextView.
                var name = album.name
                if(TextUtils.isEmpty(name)){
                    name = model.name
                }
                titleTv.text = if(TextUtils.isEmpty(name)) "" else name
                // A lookup that throws is treated like a missing record, so the cache tag simply
                // stays hidden.
                var mdb = try {
                    LocalDatabaseHelper.getHelper().downloadVideosDAO.queryForId(model.id)
                }catch (e: Exception){
                    null
                }
                // The tag shows only when a download record exists and it reports isRealCached.
                if(mdb != null && mdb.isRealCached){
                    cacheTagLy.visibility = View.VISIBLE
                }
                countTv.visibility = View.GONE
            }
            34 ->{
                // If there is no video model, the bind ends after the common resets.
                val model = bean.videoModel ?: return
                ImageDisplayer.displayImage(model.newImageUrl, videoIv, R.drawable.icon_pocket_album_defaut)
                TagUtil.setTag(mLeftTopIv,mRightIvRight,mRightIvLeft,mLeftBottomIv,model.image_corner)
                titleTv.text = model.name
                var mdb: VideoDownloadInfo? = null
                // the album name is only shown when the download lookup succeeded
                try {
                    mdb = LocalDatabaseHelper.getHelper().downloadVideosDAO.queryForId(model.id)
                    desTv.visibility = View.VISIBLE
                    titleTv.setMaxLines(1)
                    desTv.text = model.albums.name
                }catch (e: Exception){}
                if(mdb != null && mdb.isRealCached){
                    cacheTagLy.visibility = View.VISIBLE
                }
                countTv.visibility = View.GONE
            }
            35 ->{
                val model = bean.album ?: return
                ImageDisplayer.displayImage(model.localImageUrl
                    , videoIv, R.drawable.icon_pocket_album_defaut)
                TagUtil.setTag(mLeftTopIv,mRightIvRight,mRightIvLeft,mLeftBottomIv,model.image_url_corner)
                titleTv.text = model.name
                countTv.visibility = View.GONE
            }
            36 ->{
                val model = bean.albumExtra?.mAlbum ?: return
                ImageDisplayer.displayImage(model.localImageUrl
                    , videoIv, R.drawable.icon_pocket_album_defaut)
                TagUtil.setTag(mLeftTopIv,mRightIvRight,mRightIvLeft,mLeftBottomIv,model.image_url_corner)
                titleTv.text = model.name
                countTv.visibility = View.VISIBLE
                // The count is the number of entries in mHasDownloadVideos, formatted through the
                // video_count string resource.
                countTv.text = context.getString(R.string.video_count,
                    bean.albumExtra!!.mHasDownloadVideos.size)
                // A null totalSize is printed as the size of 0L.
                fileSizeTv.text = Utility.getPrintSize(bean.albumExtra?.totalSize?:0L)
            }
            37 ->{
                // The purchased data is used only when it is a PurAlbum, and null or any other
                // type returns early.
                val model = bean.purchasedAlbumInfo?.data as? PurAlbum ?: return
                ImageDisplayer.displayImage(model.localImageUrl
                    , videoIv, R.drawable.icon_pocket_album_defaut)
                TagUtil.setTag(mLeftTopIv,mRightIvRight,mRightIvLeft,mLeftBottomIv,model.image_url_corner)
                titleTv.text = model.name
                countTv.visibility = View.GONE
            }
        }

    }

    /**
     * The views are resolved lazily by the properties above, so nothing happens here.
     */
    override fun initView(view: View) {

    }

}
