/*
 * Keeps a time-limited album grant (ValidityAlbumInfo) in AppPreferences and decides whether it
 * still applies. Expiry is judged against currentTimer, a static clock fixed at class load and
 * moved only by updateDate, not the live system time. The lookups substitute the stored album for
 * the caller's album only when the ids match and the validity date has not passed. A grant found
 * expired is removed from preferences.
 */
package com.lorvevia.magictalk.util;

import android.text.TextUtils;

import com.lorvevia.magictalk.App;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.ValidityAlbumInfo;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;

import app.AppPreferences;
import app.StringDecryptor;

import java.util.Date;

public class ValidityAlbumUtil {
    public static final String TIMER_FORMAT = StringDecryptor.decrypt("");
    /**
     * Set once when the class loads and frozen there until updateDate is called.
     */
    private static long currentTimer = System.currentTimeMillis();


    public static void clearAlbum(){
        AppPreferences pref = AppPreferences.getInstance(App.getInstance().getApplicationContext());
        pref.saveValidityAlbumInfo(null);
    }

    public static String currentUpdateFormat(String format){
        // Formats the cached clock, not the current moment.
        return TimeUtils.format(currentTimer, format);
    }

    public static AudioPlaylistModel getValidityAudioAlbum(AudioPlaylistModel albumModel){
        if(albumModel == null){
            return albumModel;
        }
        ValidityAlbumInfo validityAlbumInfo = getAlbum();
        if(validityAlbumInfo == null || validityAlbumInfo.getAudioAlbum() == null){
            return albumModel;
        }

        AudioPlaylistModel  audioAlbum = validityAlbumInfo.getAudioAlbum();
        // A different id means the grant is for another album, so the caller's own model is
        // returned untouched.
        if(albumModel.getId() != audioAlbum.getId()){
            return albumModel;
        }

        // 时限处理
        String validity = audioAlbum.getValidity();
        if(TextUtils.isEmpty(validity)){
            return albumModel;
        }

        // An unparseable validity yields 0, which is below currentTimer, so it is treated as
        // expired and the grant is cleared.
        long timestamp = TimeUtils.getDateFormatLong(validity,TIMER_FORMAT);

        // The comparison is strict, so a validity exactly equal to currentTimer still counts as
        // valid.
        if(timestamp < currentTimer){
            ValidityAlbumUtil.clearAlbum();
            return albumModel;
        }else {
            return audioAlbum;
        }
    }

    public static Album getValidityVideoAlbum(Album album ){
        if(album == null){
            return album;
        }
        ValidityAlbumInfo albumInfo = getAlbum();
        if(albumInfo == null || albumInfo.getVideoAlbum() == null){
            return album;
        }

        Album videoAlbum = albumInfo.getVideoAlbum();
        // Same id check as the audio path: a non-matching video album returns the caller's object.
        if(album.getId() != videoAlbum.getId()){
            return album;
        }
        // 时限处理
        String validity = videoAlbum.getValidity();
        if(TextUtils.isEmpty(validity)){
            return album;
        }

        long timestamp = TimeUtils.getDateFormatLong(validity,TIMER_FORMAT);

        // An expired grant is cleared and the caller's album is kept, mirroring the audio path.
        if(timestamp < currentTimer){
            ValidityAlbumUtil.clearAlbum();
            return album;
        }else {
            return videoAlbum;
        }
    }

    public static void setAlbumInfo(ValidityAlbumInfo albumInfo) {
        AppPreferences pref = AppPreferences.getInstance(App.getInstance().getApplicationContext());
        pref.saveValidityAlbumInfo(albumInfo);
    }


    public static ValidityAlbumInfo getAlbum(){
        AppPreferences pref = AppPreferences.getInstance(App.getInstance().getApplicationContext());
        return pref.getValidityAlbumInfo();
    }

    /**
     * 获取一个未过期的有效特权票
     */
    public static ValidityAlbumInfo getValidityAlbum() {
        ValidityAlbumInfo albumInfo = getAlbum();
        if (albumInfo == null) {
            return null;
        }
        String validity = null;
        // Type 1 reads the video album and type 2 the audio album; any other type leaves validity
        // null, and the method returns null without clearing.
        switch (albumInfo.getType()) {
            case 1: {
                if (albumInfo.getVideoAlbum() != null) {
                    validity = albumInfo.getVideoAlbum().getValidity();
                }
                break;
            }
            case 2: {
                if (albumInfo.getAudioAlbum() != null) {
                    validity = albumInfo.getAudioAlbum().getValidity();
                }
                break;
            }
        }

        if (TextUtils.isEmpty(validity)) {
            return null;
        }

        long timestamp = TimeUtils.getDateFormatLong(validity, TIMER_FORMAT);

        // Expired or unparseable grants are removed from preferences before null is returned.
        if (timestamp < currentTimer) {
            clearAlbum();
            return null;
        } else {
            return albumInfo;
        }
    }

    public static void updateDate(Date date) {
        // A null date resets the clock to the current time.
        currentTimer = (date == null ? new Date() : date).getTime();
    }
}
