/*
 * Wraps a NewAudioPlayListFragment as a Kotlin Function0. Its invoke calls the fragment's
 * onFloatConfigReady and returns null, so it works as a no-argument callback.
 */
package app.ui.fragment.actions;

import com.lorvevia.magictalk.ui.phone.fragment.NewAudioPlayListFragment;

import kotlin.jvm.functions.Function0;

public final class AudioPlayListAction implements Function0 {

    public final NewAudioPlayListFragment fragment;

    public AudioPlayListAction(NewAudioPlayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onFloatConfigReady();
        return null;
    }
}
