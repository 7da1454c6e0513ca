/*
 * Wraps a VideoAlbumFragment as a Kotlin Function0. Its invoke calls the fragment's
 * onAlbumConfigReady and returns null, so it works as a no-argument callback.
 */
package app.ui.fragment.actions;

import com.lorvevia.magictalk.ui.phone.fragment.VideoAlbumFragment;

import kotlin.jvm.functions.Function0;

public final class VideoAlbumCloseAction implements Function0 {

    public final VideoAlbumFragment fragment;

    public VideoAlbumCloseAction(VideoAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onAlbumConfigReady();
        return null;
    }
}
