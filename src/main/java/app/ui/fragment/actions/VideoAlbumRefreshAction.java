/*
 * Wraps a VideoAlbumFragment as a Kotlin Function0. Its invoke calls the fragment's
 * onInitConfigReady and returns null, so it works as a no-argument callback.
 */
package app.ui.fragment.actions;

import com.lorvevia.magictalk.ui.phone.fragment.VideoAlbumFragment;

import kotlin.jvm.functions.Function0;

public final class VideoAlbumRefreshAction implements Function0 {

    public final VideoAlbumFragment fragment;

    public VideoAlbumRefreshAction(VideoAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onInitConfigReady();
        return null;
    }
}
