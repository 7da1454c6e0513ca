/*
 * Holds two lists of OffShelves entries, one for albums and one for audios. Each entry carries an
 * id, an album_id and an int status code.
 */
package com.lorvevia.magictalk.data;

import java.util.List;

public class OffShelvesData {

    private List<OffShelves> albums;
    private List<OffShelves> audios;

    public List<OffShelves> getAlbums() {
        return albums;
    }

    public List<OffShelves> getAudios() {
        return audios;
    }

    public void setAlbums(List<OffShelves> albums) {
        this.albums = albums;
    }

    public void setAudios(List<OffShelves> audios) {
        this.audios = audios;
    }

    /**
     * An inner, non-static class, so each instance keeps a hidden reference to an OffShelvesData.
     * Creating one with new needs an enclosing instance, as in outer.new OffShelves().
     */
    public class OffShelves {

        private int album_id;
        private int id;
        private int status;

        public int getAlbum_id() {
            return album_id;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public void setAlbum_id(int album_id) {
            this.album_id = album_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }
}
