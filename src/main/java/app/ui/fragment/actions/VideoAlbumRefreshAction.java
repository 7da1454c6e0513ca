package app.ui.fragment.actions;

import com.lorvevia.magictalk.ui.phone.fragment.VideoAlbumFragment;

import h.o.b.a;

public final class VideoAlbumRefreshAction implements a {

    public final VideoAlbumFragment fragment;

    public VideoAlbumRefreshAction(VideoAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.initAlbumConfigUnit();
        return null;
    }
}
