/*
 * Backs a list of videos whose item taps start downloads. A tap is first checked against purchase
 * type and against existing or queued downloads through downloadInfoUtil. Only after those checks
 * does download decide, from play rights and network state, whether to queue at once, ask the user
 * first, or show a notice. addDownloadTask either reuses a matching stored download row or fetches
 * a play source and hands a built task to DownloadQueue, then refreshes the matching entries in
 * mVideos. On the direct path, downPreActino also stores the preview sample and fetches its file.
 */
package com.lorvevia.magictalk.view.video.download

import android.view.View
import android.widget.Toast

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.api.ApiErrorMessage
import com.lorvevia.magictalk.api.BaseApiListener
import com.lorvevia.magictalk.api.RetrofitAdapter
import com.lorvevia.magictalk.api.VideoAPI
import com.lorvevia.magictalk.data.LocalDatabaseHelper
import com.lorvevia.magictalk.data.video.PlayInfo
import com.lorvevia.magictalk.data.video.PreDbInfo
import com.lorvevia.magictalk.data.video.PreInfo
import com.lorvevia.magictalk.data.video.VideoModel
import com.lorvevia.magictalk.pay.PayRecordManager
import com.lorvevia.magictalk.util.DeviceUtils
import com.lorvevia.magictalk.util.DownloadHelper
import com.lorvevia.magictalk.util.FileUtil
import com.lorvevia.magictalk.util.Log
import com.lorvevia.magictalk.util.ToastUtils
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.util.filedownload.FileDownLoaderUtil
import com.lorvevia.magictalk.view.ZZOkCancelDialog

import app.AppContext
import app.AppPreferences
import app.StringDecryptor
import app.download.DownloadQueue
import app.ui.click2.ItemClickListener
import app.ui.video.AlbumPlaybackHelper
import app.ui.video.FeatureFlags

class DownloadPlayerViewModel : ViewModel() {
    /**
     * Observable, so replacing an element notifies bound views; addDownloadTask relies on this to
     * refresh rows after queuing.
     */
    val mVideos = ObservableArrayList<VideoModel>()
    val downloadInfoUtil = DownloadPlayerItemUtil()

    var mOnItemClick: ItemClickListener<VideoModel> = object : ItemClickListener<VideoModel> {

        override fun onItemClick(view: View, model: VideoModel, position: Int) {
            // The checks run in this order, so a video with download_type 2 or one already bought
            // gets this notice even if it is downloaded or queued. download runs only when all
            // three checks fail.
            if (model.download_type == 2 || model.isPurchase) {
                ToastUtils.show(view.context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT)
            } else if (downloadInfoUtil.isDownloaded(model.id)) {
                ToastUtils.show(view.context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT)
            } else if (downloadInfoUtil.isInDownloadList(model.id)) {
                ToastUtils.show(view.context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT)
            } else {
                download(model, view)
            }
        }
    }

    private fun download(model: VideoModel, view: View) {
        // Downloading is allowed when the model is playable, or when getUserStatus is true and the
        // album id, as a string, is recorded as purchased with type VIDEO; otherwise the purchase
        // hint is shown.
        if (model.isCanPlay || (Utility.getUserStatus() && PayRecordManager.getInstance().isPurchased(model.albums.id.toString(), PayRecordManager.Type.VIDEO))) {
            if (Utility.allowDownloadOrPlaySong(AppContext.getApplication())) {
                // When the first network check passes, the task is queued at once and the preview
                // sample is stored and fetched as well.
                addDownloadTask(model)
                this@DownloadPlayerViewModel.downPreActino(model)
            } else if (Utility.cellOkDisallowDownloadOrPlaySong(AppContext.getApplication())) {
                // In this branch the user is asked first: nothing is queued until OK is pressed,
                // and the cancel, close and margin listeners do nothing.
                ZZOkCancelDialog.Build()
                        .setTitle(view.resources.getString(R.string.dataman_dialog_title))
                        .setMessage(view.resources.getString(R.string.dataman_dialog_tv))
                        .setOkMessage(StringDecryptor.decrypt(""))
                        .setCancelMessage(StringDecryptor.decrypt(""))
                        .setPlayRing()
                        .setLayoutId(R.layout.dialog_content)
                        .setOkListener { dialogInterface ->
                            AppPreferences.getInstance(view.context).setAutoPlayNext(false)
                            // Before queuing, the OK path turns off auto-play-next, clears
                            // FeatureFlags.enabled and allows mobile downloads in DownloadQueue;
                            // unlike the direct path, it does not call downPreActino.
                            FeatureFlags.enabled = false
                            DownloadQueue.getInstance().setMobileAllowed(true)
                            this@DownloadPlayerViewModel.addDownloadTask(model)
                        }.setCancelListener { dialogInterface ->

                        }.setCloselListener {

                        }.setMarginlListener {

                        }.build(view.context).show()
            } else if (Utility.isNetWorkError(AppContext.getApplication())) {
                // If none of the three network checks holds, the tap ends with no message.
                ToastUtils.show(view.context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT)
            }
        } else {
            ToastUtils.show(view.context, R.string.go_purchase_tips, Toast.LENGTH_SHORT)
        }
    }

    private fun addDownloadTask(model: VideoModel) {
        // This toast is shown before either branch below, so it appears even when a stored
        // download is only reused.
        ToastUtils.show(AppContext.getApplication(), StringDecryptor.decrypt(""), Toast.LENGTH_SHORT)
        val id = model.id
        // Looks up stored downloads by the video id plus a field that must be true; only the first
        // match is used.
        val where: MutableMap<String, Any> = HashMap()
        where[StringDecryptor.decrypt("")] = id
        where[StringDecryptor.decrypt("")] = true
        val list = LocalDatabaseHelper.getHelper().downloadVideosDAO
                .queryForFieldValues(where)
        if (list != null && list.size > 0) {
            val info = list[0]
            // A stored row marked as existing is reused through changeVideoDownloadInfo, and no
            // play source is requested.
            if (info.isExist) {
                DownloadHelper.changeVideoDownloadInfo(info, DownloadHelper.PAGE_TYPE_PLAYER)
                return
            }
        }
        val videoAPI = RetrofitAdapter.getInstance().create(VideoAPI::class.java)
        videoAPI.getPlaySource(model.id, null, DeviceUtils.getSupportVideoType()).enqueue(object : BaseApiListener<PlayInfo?>() {
            override fun onApiSuccess(data: PlayInfo?) {
                val url = AlbumPlaybackHelper.getCurrentUrl(data)
                // A null response or an empty url ends the callback without any message.
                if (data != null && url.length > 0) {
                    model.downloadUrl = url
                    // containsVideoRecord keeps a second task from being built for the same id;
                    // when a record already exists, the task is only restarted by its url.
                    if (!DownloadHelper.containsVideoRecord(model.id)) {
                        DownloadHelper.addVideoRecord(model.id)
                        val downloadTask = DownloadHelper.downloadWithPlayInfo(model, data, DownloadHelper.PAGE_TYPE_PLAYER, true)
                        if (downloadTask != null) {
                            // Rows are refreshed only when enqueue reports true.
                            if (DownloadQueue.getInstance().enqueue(downloadTask)) {
                                mVideos.forEachIndexed { index, it ->
                                    if (model.id == it.id) {
                                        // Setting an element to itself fires the
                                        // ObservableArrayList change callback, so bound views
                                        // redraw every row with this id.
                                        mVideos[index] = mVideos[index]
                                    }
                                }
                            }
                        }
                    } else {
                        DownloadQueue.getInstance().startTask(model.downloadUrl)
                    }
                }
            }

            // Failures are only shown as a toast; the request is not retried.
            override fun onApiFailure(error: ApiErrorMessage) {
                ToastUtils.showShort(error)
            }

        })
    }

    private fun downPreActino(model: VideoModel) {
        try {
            // Preview samples are skipped when vsample is null, when its status is not 1, or when
            // it has no items.
            if (model.vsample == null || model.vsample.status != 1 || model.vsample.item == null || model.vsample.item.size == 0) {
                Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
            } else {
                val previewSample: PreInfo = model.vsample
                val preInfo = PreDbInfo()
                val gson = Gson()
                // The whole sample is saved as Gson JSON under the video id; createOrUpdate
                // overwrites any earlier entry for that id.
                val json = gson.toJson(previewSample)
                preInfo.setId(model.id)
                preInfo.setPreDetail(json)
                LocalDatabaseHelper.getHelper().preDbInfoDao.createOrUpdate(preInfo)
                // The preview file is downloaded only when it is not already present, and it is
                // requested with a null listener.
                if (FileUtil.getPreFileExists(AppContext.getApplication(), model)) {
                    Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                } else {
                    FileDownLoaderUtil.preDownLoadAction(AppContext.getApplication(), model, null)
                }
            }
        } catch (e: Exception) {

        }
    }
}
