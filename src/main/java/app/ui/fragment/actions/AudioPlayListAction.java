package app.ui.fragment.actions;

import com.lorvevia.magictalk.ui.phone.fragment.NewAudioPlayListFragment;

import h.o.b.a;

public final class AudioPlayListAction implements a {

    public final NewAudioPlayListFragment fragment;

    public AudioPlayListAction(NewAudioPlayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.initFloatConfig();
        return null;
    }
}
