/*
 * Shows an introduction web page for either a playlist or an album given in the arguments.
 * onCreateView inflates and binds the layout, then init reads the arguments, picks the model by
 * type and loads the page by its id. The web view reports load errors through onPageError, which
 * toggles the error page, and tapping that page reloads.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.view.ExpandWebView;

import app.StringDecryptor;

public class IntroduceFragment extends UIBaseFragment implements ExpandWebView.IWebViewListener {
    public static final String ARG_DATA = StringDecryptor.decrypt("");
    public static final String ARG_TYPE = StringDecryptor.decrypt("");

    @BindView(R.id.stick_layout)
    public ViewGroup mLayout;
    @BindView(R.id.my_expandwebview)
    public ExpandWebView mWebview;
    @BindView(R.id.error_page)
    public RelativeLayout mErrorPage;

    public int type;

    public Object data;
    public Album album;
    public AudioPlaylistModel playlist;

    /**
     * Requires arguments to be set, because getArguments() is dereferenced directly.
     */
    public final void init() {
        data = getArguments().getSerializable(ARG_DATA);
        type = getArguments().getInt(ARG_TYPE);

        // Type 1 expects an AudioPlaylistModel and type 2 an Album. A mismatched object throws
        // ClassCastException. Any other type leaves both null, so no URL is loaded.
        if (type == 1) {
            playlist = (AudioPlaylistModel) data;
        } else if (type == 2) {
            album = (Album) data;
        }

        mWebview.setListener(this);
        mWebview.setmUrl(this.type);
        mErrorPage.setOnClickListener(view -> mWebview.reload());
        if (playlist != null) {
            mWebview.loadIntroduceUrl(playlist.getId());
        } else if (album != null) {
            mWebview.loadIntroduceUrl(album.getId());
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_introduce_layout, null);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Called back by mWebview after setListener(this) in init.
     */
    @Override
    public void onPageError(boolean isError) {
        mErrorPage.setVisibility(isError ? View.VISIBLE : View.GONE);
    }

}
