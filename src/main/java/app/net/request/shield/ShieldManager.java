/*
 * Keeps four in-memory id lists (video albums, videos, audio albums, audios) backed by a local
 * ShieldEntity table, and removes items with listed ids from content lists. Ids are held as
 * strings, so int ids go through String.valueOf before each lookup. syncShields fetches the full
 * set from the server, wipes memory and table, and refills both; if the request fails it falls
 * back to loadShieldIds, which rebuilds memory from the table. addShield and removeShields call
 * the server first and change memory and storage only in the success callback. Every server-facing
 * method returns at once when Utility.getUserStatus() is false.
 */
package app.net.request.shield;

import android.content.Context;
import android.text.TextUtils;

import app.AppContext;
import app.StringDecryptor;
import app.net.request.api.ApiRequestHelper;

import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.HomeItem;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.PocketBean;
import com.lorvevia.magictalk.data.Poster;
import com.lorvevia.magictalk.data.ShieldEntity;
import com.lorvevia.magictalk.data.ShieldIdsBean;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.util.ToastUtil;
import com.lorvevia.magictalk.util.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ShieldManager {
    /**
     * Lookups always convert the int id to a string first, so id 42 matches only the entry "42".
     */
    public final List<String> videoAlbumIds = new ArrayList<>();
    public final List<String> videoIds = new ArrayList<>();
    public final List<String> audioIds = new ArrayList<>();
    public final List<String> audioAlbumIds = new ArrayList<>();
    /**
     * True after a successful server sync; reset by clearShieldIds, and after a failed sync it
     * takes the result of loadShieldIds.
     */
    public boolean loaded;

    /**
     * Used by getOrCreateInstance; the holder's static field keeps the first instance strongly
     * reachable.
     */
    public static WeakReference<ShieldManager> instanceRef = null;

    public static class InstanceHolder {
        public static ShieldManager instance = ShieldManager.getOrCreateInstance();
    }

    /**
     * Both this and getSharedInstance return the holder's instance, created on first access.
     */
    public static ShieldManager getInstance() {
        return ShieldManager.getSharedInstance();
    }

    public static ShieldManager getSharedInstance() {
        return ShieldManager.InstanceHolder.instance;
    }

    public static ShieldManager getOrCreateInstance() {
        if (instanceRef == null || instanceRef.get() == null) {
            instanceRef = new WeakReference<>(new ShieldManager());
        }
        return instanceRef.get();
    }

    /**
     * Returns false at once for an empty list; otherwise a contains on the string form of albumId.
     */
    public boolean isVideoAlbumShielded(int albumId) {
        if (!hasVideoAlbumShields()) {
            return false;
        }

        return videoAlbumIds.contains(String.valueOf(albumId));
    }

    /**
     * Each of these scans its list linearly by string equality.
     */
    public boolean isAudioShielded(int audioId) {
        return audioIds.contains(String.valueOf(audioId));
    }

    public boolean isAudioAlbumShielded(int audioAlbumId) {
        return audioAlbumIds.contains(String.valueOf(audioAlbumId));
    }

    public boolean isVideoShielded(int videoId) {
        return videoIds.contains(String.valueOf(videoId));
    }

    public boolean hasVideoAlbumShields() {
        return videoAlbumIds != null && videoAlbumIds.size() > 0;
    }

    /**
     * Rebuilds the four lists from every stored row, sorted by type; returns true only when at
     * least one row exists, and false for an empty table or any database error.
     */
    public final boolean loadShieldIds() {
        try {
            List<ShieldEntity> ss = LocalDatabaseHelper.getHelper().getShieldDao().queryForAll();
            // Clearing happens only after the query succeeds, so a failed query leaves the current
            // lists as they were.
            clearShieldIds();

            for (int i = 0; i < ss.size(); i++) {
                ShieldEntity shield = ss.get(i);
                String type = shield.getType();

                if (type.equals(StringDecryptor.decrypt(""))) {
                    videoAlbumIds.add(shield.getShieldId());
                } else if (type.equals(StringDecryptor.decrypt(""))) {
                    videoIds.add(shield.getShieldId());
                } else if (type.equals(StringDecryptor.decrypt(""))) {
                    audioAlbumIds.add(shield.getShieldId());
                } else if (type.equals(StringDecryptor.decrypt(""))) {
                    audioIds.add(shield.getShieldId());
                }
            }

            if (ss.size() > 0) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Clears memory and resets loaded but leaves stored rows, unlike clearAll.
     */
    public void clearShieldIds() {
        videoAlbumIds.clear();
        videoIds.clear();
        audioIds.clear();
        audioAlbumIds.clear();
        loaded = false;
    }

    /**
     * Sends the shield to the server; on success adds the id to the list for type, stores a
     * ShieldEntity and notifies listener, while on failure it only shows the server message as a
     * toast and the listener is never called.
     */
    public void addShield(Context context, final String type, final int id, final ShieldAddListener listener) {
        if (!Utility.getUserStatus()) return;

        final String idText = String.valueOf(id);

        ApiRequestHelper.getInstance().addShield(context, type, idText, new BaseApiListener<Object>() {
            @Override
            public void onApiSuccess(Object response) {
                if (type.equals(StringDecryptor.decrypt(""))) {
                    videoAlbumIds.add(idText);
                } else if (type.equals(StringDecryptor.decrypt(""))) {
                    videoIds.add(idText);
                } else if (type.equals(StringDecryptor.decrypt(""))) {
                    audioAlbumIds.add(idText);
                } else if (type.equals(StringDecryptor.decrypt(""))) {
                    audioIds.add(idText);
                }

                ShieldEntity entity = new ShieldEntity(idText, type);
                saveEntity(entity);

                if (listener != null) {
                    listener.onAdded();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    ToastUtil.showMessage(AppContext.getApplication(), error.getMessage());
                }
            }
        });
    }

    /**
     * Adds a shield under one fixed decrypted type.
     */
    public void addShieldByType(Context context, int id, ShieldAddListener listener) {
        addShield(context, StringDecryptor.decrypt(""), id, listener);
    }

    /**
     * Resyncs from the server before answering; the listener is called only after a successful
     * sync, and not at all when the sync fails or type matches none of the four constants.
     */
    public void checkShielded(Context context, final int id, final String type, final ShieldCheckListener listener) {
        if (!Utility.getUserStatus()) return;

        syncShields(context, new ShieldSyncListener() {
            @Override
            public void onGetSuccess() {
                // Both video lists are checked together, so an id stored as a video album also
                // reports true for a video with the same number, and the same holds for the two
                // audio lists below.
                if (StringDecryptor.decrypt("").equals(type) || StringDecryptor.decrypt("").equals(type)) {
                    if (videoAlbumIds.contains(String.valueOf(id)) || videoIds.contains(String.valueOf(id))) {
                        listener.onChecked(true);
                    } else {
                        listener.onChecked(false);
                    }
                } else if (StringDecryptor.decrypt("").equals(type) || StringDecryptor.decrypt("").equals(type)) {
                    if (audioAlbumIds.contains(String.valueOf(id)) || audioIds.contains(String.valueOf(id))) {
                        listener.onChecked(true);
                    } else {
                        listener.onChecked(false);
                    }
                }
            }
        });
    }

    /**
     * Clears memory, then deletes every stored ShieldEntity row; database errors are ignored.
     */
    public void clearAll() {
        clearShieldIds();

        try {
            List<ShieldEntity> ss = LocalDatabaseHelper.getHelper().getShieldDao().queryForAll();
            LocalDatabaseHelper.getHelper().getShieldDao().delete(ss);
        } catch (Exception e) {
        }
    }

    /**
     * Sends ids as ids.toString(), so ["3", "7"] goes out as "[3, 7]"; on success removes them
     * from the list for type and deletes their rows, while failure only shows a toast.
     */
    public void removeShields(Context context, final String type, final List<String> ids, final ShieldRemoveListener listener) {
        if (!Utility.getUserStatus()) return;

        ApiRequestHelper.getInstance().removeShields(context, type, ids.toString(), new BaseApiListener<Object>() {
            @Override
            public void onApiSuccess(Object response) {
                if (ids != null) {
                    String idsString = ids.toString();

                    String filteredIds = idsString.replaceAll(StringDecryptor.decrypt(""), "")
                            .replaceAll(StringDecryptor.decrypt(""), "");

                    if (type.equals(StringDecryptor.decrypt(""))) {
                        // removeAll compares strings, so ids must use the same string form the
                        // lists hold.
                        videoAlbumIds.removeAll(ids);
                    } else if (type.equals(StringDecryptor.decrypt(""))) {
                        videoIds.removeAll(ids);
                    } else if (type.equals(StringDecryptor.decrypt(""))) {
                        audioAlbumIds.removeAll(ids);
                    } else if (type.equals(StringDecryptor.decrypt(""))) {
                        audioIds.removeAll(ids);
                    }

                    // Deletes rows one id at a time, each matched on both type and shield id.
                    for (int i = 0; i < ids.size(); i++) {
                        deleteEntities(ids.get(i), type);
                    }
                }

                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    ToastUtil.showMessage(context, error.getMessage());
                }
            }
        });
    }

    /**
     * Queries rows whose two fields equal type and shieldId and deletes each match; no match
     * deletes nothing, and errors are swallowed.
     */
    public final void deleteEntities(String shieldId, String type) {
        try {
            Map<String, Object> fieldValues = new HashMap<>();
            fieldValues.put(StringDecryptor.decrypt(""), type);
            fieldValues.put(StringDecryptor.decrypt(""), shieldId);
            List<ShieldEntity> ss = LocalDatabaseHelper.getHelper().getShieldDao().queryForFieldValues(fieldValues);

            for (int i = 0; i < ss.size(); i++) {
                LocalDatabaseHelper.getHelper().getShieldDao().delete(ss.get(i));
            }
        } catch (Exception e) {
        }
    }

    /**
     * The listener also picks the endpoint, getShieldIds with one and loadShieldIds without; both
     * feed the same callback.
     */
    public void syncShields(Context context, final ShieldSyncListener listener) {
        if (!Utility.getUserStatus()) return;

        BaseApiListener callback = new BaseApiListener<ShieldIdsBean>() {
            @Override
            public void onApiSuccess(final ShieldIdsBean bean) {

                // A null body leaves memory and storage untouched and the listener uncalled.
                if (bean != null) {
                    // Wiping memory and table first means the server's arrays replace the stored
                    // set instead of being merged into it.
                    ShieldManager.this.clearAll();
                    // Set after clearAll, because clearAll resets loaded to false through
                    // clearShieldIds.
                    loaded = true;

                    // Each array element becomes a string id, is added to its list and saved with
                    // that list's type constant; the next three blocks repeat this for the other
                    // three lists.
                    List videos = Arrays.asList(bean.getVideo());
                    for (int i = 0; i < videos.size(); i++) {
                        String id = String.valueOf(videos.get(i));
                        videoIds.add(id);

                        ShieldEntity entity = new ShieldEntity(id, StringDecryptor.decrypt(""));
                        saveEntity(entity);
                    }

                    List videoAlbums = Arrays.asList(bean.getVideo_album());
                    for (int i = 0; i < videoAlbums.size(); i++) {
                        String id = String.valueOf(videoAlbums.get(i));
                        videoAlbumIds.add(id);

                        ShieldEntity entity = new ShieldEntity(id, StringDecryptor.decrypt(""));
                        saveEntity(entity);
                    }

                    List audios = Arrays.asList(bean.getAudio());
                    for (int i = 0; i < audios.size(); i++) {
                        String id = String.valueOf(audios.get(i));
                        audioIds.add(id);

                        ShieldEntity entity = new ShieldEntity(id, StringDecryptor.decrypt(""));
                        saveEntity(entity);
                    }

                    List audioAlbums = Arrays.asList(bean.getAudio_album());
                    for (int i = 0; i < audioAlbums.size(); i++) {
                        String id = String.valueOf(audioAlbums.get(i));
                        audioAlbumIds.add(id);

                        ShieldEntity entity = new ShieldEntity(id, StringDecryptor.decrypt(""));
                        saveEntity(entity);
                    }

                    if (listener != null) {
                        listener.onGetSuccess();
                    }
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // The local table is the fallback, and loaded becomes true only if it held at
                // least one row.
                loaded = ShieldManager.this.loadShieldIds();
            }
        };

        if (listener != null) {
            ApiRequestHelper.getInstance().getShieldIds(context, callback);
        } else {
            ApiRequestHelper.getInstance().loadShieldIds(context, callback);
        }
    }

    /**
     * Removes from list, in place, each item whose video id is in videoIds (checked for HomeItem
     * only) or whose resolved album id is in videoAlbumIds; nothing happens when both video lists
     * are empty or list is null or empty, and the same list is returned.
     */
    public List filterShielded(List list) {
        if ((videoAlbumIds.size() > 0 || videoIds.size() > 0) && list != null && list.size() > 0) {
            // Matches are collected and removed after the loop, because removing inside the
            // for-each would throw ConcurrentModificationException.
            List<Object> removeList = new ArrayList<>();
            // album keeps its value from the previous item when the current one has none
            Album album = null;

            for (Object object : list) {
                VideoModel video = null;

                if (object instanceof HomeItem) {
                    HomeItem item = (HomeItem) object;
                    album = item.getAlbum();
                    video = item.getVideo();

                    // A HomeItem without its own album uses the album of its video.
                    if (album == null && video != null) {
                        album = video.getAlbums();
                    }

                    if (video != null && videoIds.contains(String.valueOf(video.getId()))) {
                        removeList.add(object);
                    }
                } else if (object instanceof Album) {
                    album = (Album) object;
                } else if (object instanceof VideoModel) {
                    video = (VideoModel) object;
                    album = video.getAlbums();
                } else if (object instanceof Poster) {
                    Poster poster = (Poster) object;
                    album = poster.getAlbum();
                } else if (object instanceof PocketBean) {
                    PocketBean pocket = (PocketBean) object;
                    album = pocket.getAlbum();
                }

                // With items [Album 5, any unmatched object] and album 5 shielded, both are
                // removed, since album still holds 5 when the second item is checked.
                if (album != null && videoAlbumIds.contains(String.valueOf(album.getId()))) {
                    removeList.add(object);
                }
            }

            if (removeList.size() > 0) {
                // removeAll uses equals, so every element equal to a collected item is removed.
                list.removeAll(removeList);
            }
        }

        return list;
    }

    /**
     * Removes shielded audios in place and returns the same list; i steps back after each removal
     * so the element shifted into slot i is checked, e.g. with [a, b] both shielded, a goes at
     * i=0, i becomes 0 again and b goes next.
     */
    public List<AudioModel> filterAudios(List<AudioModel> list) {
        for (int i = 0; i < list.size(); i++) {
            AudioModel m = list.get(i);

            if (audioIds.contains(String.valueOf(m.getId()))) {
                list.remove(i);
                --i;
            }
        }

        return list;
    }

    /**
     * Same in-place removal for audio albums, matched against audioAlbumIds.
     */
    public List<AudioPlaylistModel> filterAudioAlbums(List<AudioPlaylistModel> list) {
        for (int i = 0; i < list.size(); i++) {
            AudioPlaylistModel m = list.get(i);

            if (audioAlbumIds.contains(String.valueOf(m.getId()))) {
                list.remove(i);
                --i;
            }
        }

        return list;
    }

    /**
     * Filters a LinkedList copy and returns it, leaving the caller's list unchanged; if an error
     * occurs the copy is returned as filtered so far.
     */
    public List<VideoModel> filterVideos(List<VideoModel> list) {
        List<VideoModel> videos = new LinkedList<>(list);

        try {
            for (int i = 0; i < videos.size(); i++) {
                VideoModel v = videos.get(i);

                if (videoIds.contains(String.valueOf(v.getId()))) {
                    videos.remove(i);
                    --i;
                }
            }
        } catch (Exception e) {
        }

        return videos;
    }

    /**
     * Sum of all four list sizes, with any repeated id counted each time it appears.
     */
    public int getShieldCount() {
        return videoIds.size() + videoAlbumIds.size() + audioIds.size() + audioAlbumIds.size();
    }

    /**
     * Fills the lists from storage first, then starts a server sync without a listener, whose
     * reply replaces them on success.
     */
    public void refreshShields(Context context) {
        if (!Utility.getUserStatus()) {
            return;
        }
        loadShieldIds();
        syncShields(context, null);
    }

    /**
     * createOrUpdate inserts or overwrites the row; any database error is dropped.
     */
    public final void saveEntity(ShieldEntity entity) {
        try {
            LocalDatabaseHelper.getHelper().getShieldDao().createOrUpdate(entity);
        } catch (Exception e) {
        }
    }

    /**
     * Called only after the server accepted the add and local state was updated.
     */
    public interface ShieldAddListener {
        void onAdded();
    }

    /**
     * Receives true when the id is in either list of the checked media kind.
     */
    public interface ShieldCheckListener {
        void onChecked(boolean shielded);
    }

    /**
     * Called after a successful server removal and the local cleanup that follows it.
     */
    public interface ShieldRemoveListener {
        void onComplete();
    }

    /**
     * Called only after a successful sync has refilled the lists, never on failure.
     */
    public interface ShieldSyncListener {
        void onGetSuccess();
    }
}
