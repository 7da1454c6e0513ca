package app.ui.fragment.actions;

import com.lorvevia.magictalk.ui.phone.fragment.VideoAlbumFragment;

import h.o.b.a;

public final class VideoAlbumCloseAction implements a {

    public final VideoAlbumFragment fragment;

    public VideoAlbumCloseAction(VideoAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.applyAlbumConfigUnit();
        return null;
    }
}
