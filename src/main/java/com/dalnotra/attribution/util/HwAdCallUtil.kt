/*
 * Reads this app's install attribution record from the AppGallery content provider and reports it
 * in two ways. attribute queries the provider with the package name and reads four columns from
 * the first row. It hands them, with the caller's device identifiers, to upload, which sends them
 * through ApiManager and ignores the result. It then reads a channel out of the track column's
 * JSON and gives it to the configured AttributionListener. Any missing data or failed step ends
 * the call quietly and never reaches the caller.
 */
package com.dalnotra.attribution.util

import android.content.Context
import android.net.Uri

import com.dalnotra.attribution.AttributionConfig
import com.dalnotra.attribution.api.ApiBaseListener
import com.dalnotra.attribution.api.ApiManager
import com.dalnotra.attribution.listener.AttributionListener

import org.json.JSONException
import org.json.JSONObject

object HwAdCallUtil {
    private const val PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5"
    private const val TAG = "HwAdCallUtil"

    // get attribute info
    private const val INDEX_ENTER_AG_TIME = 1 // enter AppGallery time
    private const val INDEX_INSTALLED_FINISH_TIME = 2 // installedfinish time
    private const val INDEX_START_DOWNLOAD_TIME = 3 // start download
    private const val INDEX_TRACKID = 4 // track id info

    /**
     * context is accepted but unused; a null manager makes the whole upload a no-op.
     */
    private fun upload(
        context: Context,
        config: AttributionConfig?,
        imei: String?,
        oaid: String?,
        appEnterTime: String?,
        appStartDownloadTime: String?,
        appCompleteInstallTime: String?,
        track: String?,
        manager: ApiManager?
    ) {
        manager?.attributeHuawei(
            config?.userId,
            imei,
            oaid,
            appEnterTime,
            appStartDownloadTime,
            appCompleteInstallTime,
            track,
            object : ApiBaseListener<Any>() {
                override fun onApiSuccess(obj: Any) {}
                override fun onApiFailure(errorMsg: String) {}
            })
    }

    /**
     * Returns nothing and throws nothing: every outcome reaches the caller only as an optional
     * onAttrSuccess callback.
     */
    fun attribute(
        context: Context,
        config: AttributionConfig?,
        imei: String,
        oaid: String,
        manager: ApiManager?
    ) {
        // query the AppGallery provider for this package's install record
        val uri = Uri.parse(PROVIDER_URI)
        val packageName = context.packageName
        // The package name goes in as the only selection argument while the selection itself is
        // null, so the provider decides how to match it.
        val selectionArgs = arrayOf(packageName)
        try {
            val query = context.contentResolver.query(uri, null, null, selectionArgs, null, null)
            if (null == query) {
                return
            }
            query.moveToFirst()
            val packageMessage = "packageName= $selectionArgs"
            // At least five columns are needed for index 4 to exist; a shorter row skips the
            // upload and the callback.
            if (query.columnCount > INDEX_TRACKID) {
                // non-null types: a missing time aborts through the handler below
                val appEnterTime: String =
                    query.getString(INDEX_ENTER_AG_TIME) // enter app time
                val appCompleteInstallTime: String =
                    query.getString(INDEX_INSTALLED_FINISH_TIME) // installfinish time
                val appStartDownloadTime: String =
                    query.getString(INDEX_START_DOWNLOAD_TIME) // start download
                val enterTimeMessage = "enter AppGallery time = $appEnterTime"
                val installTimeMessage = "installed time = $appCompleteInstallTime"
                val downloadTimeMessage = "download time = $appStartDownloadTime"
                var track: String? =
                    query.getString(INDEX_TRACKID) // track id info
                val trackMessage = "track id = $track"
                // An empty or null track stops here, before anything is uploaded.
                if (track == null || track.isEmpty()) {
                    return
                }
                // The raw track string is uploaded before it is parsed, so a track that is not
                // valid JSON is still sent.
                upload(
                    context,
                    config,
                    imei,
                    oaid,
                    appEnterTime,
                    appStartDownloadTime,
                    appCompleteInstallTime,
                    track,
                    manager
                )
                // For a track of {"channel":"abc"} the channel becomes "abc"; malformed JSON or a
                // missing "channel" key throws JSONException and returns without calling the
                // listener.
                track = try {
                    JSONObject(track).getString("channel")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return
                }
                if (track == null || track.isEmpty()) {
                    return
                }
                if (config != null && config.isLog) {
                    val successMessage = "huawei attrbution success. channel=$track"
                }
                if (config != null) {
                    val attributionListener: AttributionListener? = config.attributionListener
                    attributionListener?.onAttrSuccess(track)
                }
            }
        } catch (e: Exception) {
        }
    }
}
