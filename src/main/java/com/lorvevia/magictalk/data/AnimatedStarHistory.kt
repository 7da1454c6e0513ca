/*
 * Keeps a most-recent-first history of up to three string ids. The list is loaded lazily from
 * AppPreferences on first use of ids and saved back after every change. Only insertNew posts a
 * HistoryChangedEvent on the default EventBus, so deleteId updates no listeners.
 */
package com.lorvevia.magictalk.data

import android.text.TextUtils
import app.AppContext
import app.AppPreferences
import app.audio.model.HistoryChangedEvent
import de.greenrobot.event.EventBus

class AnimatedStarHistory() {
    val ids: ArrayList<String> by lazy {
        AppPreferences.getInstance(AppContext.getApplication()).loadStringList()
    }

    fun deleteId(delIds: ArrayList<String>) {
        for (delId in delIds) {
            ids.remove(delId)
        }
        AppPreferences.getInstance(AppContext.getApplication()).saveStringList(ids)
    }

    fun insertNew(newId: String) {
        if (TextUtils.isEmpty(newId)) {
            return
        }
        // Removing an existing copy moves a repeated id to the front instead of duplicating it, so
        // [a,b,c] plus b gives [b,a,c].
        if (ids.contains(newId)) {
            ids.remove(newId)
        }
        ids.add(0, newId)
        // Keep only the three most recent entries
        if (ids.size > 3) {
            ids.removeAt(ids.size - 1)
        }
        AppPreferences.getInstance(AppContext.getApplication()).saveStringList(ids)
        EventBus.getDefault().post(HistoryChangedEvent())
    }

}
