/*
 * Reads this app's attribution row from a content provider and turns it into a HwAdReportInfo.
 * attribute queries PROVIDER_URI with the package name as its only selection argument and reads
 * columns 1 to 4 of the first row. It returns null if the query gives no cursor, if the row is too
 * narrow, or if no track id was read.
 */
package com.lorvevia.magictalk.util

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.StringDecryptor
import com.lorvevia.magictalk.data.HwAdReportInfo

/**
 * 华为广告归因回调工具类
 */
object HwAdCallUtil {
    private val PROVIDER_URI = StringDecryptor.decrypt("")
    private val TAG = StringDecryptor.decrypt("")

    /**
     * Column positions in the provider's row; column 0 is never read.
     */
    private const val INDEX_ENTER_AG_TIME: Int = 1

    private const val INDEX_INSTALLED_FINISH_TIME: Int = 2

    private const val INDEX_START_DOWNLOAD_TIME: Int = 3

    private const val INDEX_TRACKID: Int = 4

    fun attribute(context: Context): HwAdReportInfo? {
        // The empty defaults matter, because the result is built only if trackID ends up
        // non-empty.
        var enterAgTime: String = ""
        var installedFinishTime: String = ""
        var startDownloadTime: String = ""
        var trackID: String = ""

        val uri = Uri.parse(PROVIDER_URI)
        val selectionArgs = arrayOf<String?>(context.packageName)
        try {
            val query =
                context.contentResolver.query(uri, null, null, selectionArgs, null, null)
                    ?: return null
            query.moveToFirst()
            Log.i(TAG, StringDecryptor.decrypt("") + selectionArgs)
            // Columns 1..4 hold the times and the track id
            if (query.columnCount > INDEX_TRACKID) {
                Log.d(TAG, StringDecryptor.decrypt("") + query.getString(INDEX_ENTER_AG_TIME))
                enterAgTime = query.getString(INDEX_ENTER_AG_TIME)
                Log.d(TAG, StringDecryptor.decrypt("") + query.getString(INDEX_INSTALLED_FINISH_TIME))
                installedFinishTime = query.getString(INDEX_INSTALLED_FINISH_TIME)
                Log.d(TAG, StringDecryptor.decrypt("") + query.getString(INDEX_START_DOWNLOAD_TIME))
                startDownloadTime = query.getString(INDEX_START_DOWNLOAD_TIME)
                Log.d(TAG, StringDecryptor.decrypt("") + query.getString(INDEX_TRACKID))
                trackID = query.getString(INDEX_TRACKID)
            } else {
                Log.e(TAG, StringDecryptor.decrypt(""))
                return null
            }
        } catch (e: Exception) {

        }

        // trackID is the last value assigned in the try, so any exception there leaves it empty
        // and the result null; the other fields may still be empty.
        var hwAdInfo: HwAdReportInfo? = null
        if (!TextUtils.isEmpty(trackID)) {
            hwAdInfo = HwAdReportInfo()
            hwAdInfo.click_at = enterAgTime
            hwAdInfo.downloadTime = startDownloadTime
            hwAdInfo.installTime = installedFinishTime
            hwAdInfo.trackId = trackID
        }
        return hwAdInfo
    }
}
