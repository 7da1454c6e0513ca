/*
 * The outer class only nests AlbumsBean, an album summary that is Parcelable so it can travel
 * inside an Android Parcel. The Parcel constructor reads fields in the same order that
 * writeToParcel writes them: playlist_id, title, cover, count.
 */
package com.lorvevia.magictalk.data.audio;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioSceneBean {
    public static class AlbumsBean implements Parcelable {
        private int playlist_id;
        private String title;
        private String cover;
        private int count;

        public AlbumsBean() {
        }

        /**
         * A Parcel has no field names, so changing the order on only one side mixes up the values.
         */
        protected AlbumsBean(Parcel in) {
            playlist_id = in.readInt();
            title = in.readString();
            cover = in.readString();
            count = in.readInt();
        }

        public static final Creator<AlbumsBean> CREATOR = new Creator<AlbumsBean>() {
            @Override
            public AlbumsBean createFromParcel(Parcel in) {
                return new AlbumsBean(in);
            }

            @Override
            public AlbumsBean[] newArray(int size) {
                return new AlbumsBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Nothing special such as a file descriptor is written, so zero is returned.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(playlist_id);
            dest.writeString(title);
            dest.writeString(cover);
            dest.writeInt(count);
        }

        public int getPlaylist_id() {
            return playlist_id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public int getCount() {
            return count;
        }
    }
}
