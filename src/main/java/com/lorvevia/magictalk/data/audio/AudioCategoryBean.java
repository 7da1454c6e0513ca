/*
 * Holds a category with a title, a two-level tag tree and a list of albums. Outer tags hold inner
 * tags, and only the inner ones carry a selected flag that can change. Apart from that flag, only
 * the playlist can be replaced; everything else is read through getters.
 */
package com.lorvevia.magictalk.data.audio;

import java.util.List;

public class AudioCategoryBean {
    private String title;
    private List<TagsBean> tags;
    private List<AudioPlaylistModel> playlist;

    public static class TagsBean {
        private int id;
        private String name;
        private List<TagsInnerBean> tags;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<TagsInnerBean> getTags() {
            return tags;
        }

        public static class TagsInnerBean {
            private int id;
            private String name;
            /**
             * Defaults to false until setSelected is called, and nothing else in this class sets
             * it.
             */
            private boolean selected;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public List<AudioPlaylistModel> getPlaylist() {
        return playlist;
    }

    public void setPlaylist(List<AudioPlaylistModel> playlist) {
        this.playlist = playlist;
    }
}
