/*
 * Shows a modal prompt asking the user to pay for locked content, and reports its lifecycle to
 * TrackSdk. The constructor inflates the layout and binds the close and open buttons through
 * ButterKnife. initView then derives the pay type, album id, display name and album type from
 * whichever model class was passed in. The creation, close and purchase events all reuse the label
 * built once in initView. purchase dismisses the dialog before handing control to the
 * IRetryListener.
 */
package com.lorvevia.magictalk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.AudioBookModel;
import com.lorvevia.magictalk.data.PayType;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.util.EyeModeUtil;
import com.lorvevia.track.TrackSdk;

import app.StringDecryptor;
import app.text.TextLimiter;

public class PayRequireDialog extends Dialog {
    public boolean isFreeEnd;
    private Object playlistModel;
    private Object childModel;
    /**
     * Album type codes set in initView are 1 for audio playlists, 2 for video albums and 4 for
     * audio books. The default 1 remains when the model is null or of another class, so isVideo()
     * is then false.
     */
    private int albumType = 1;
    private PayType payType;
    private int albumId;
    private int childId;
    private IRetryListener retryListener;
    private String name;
    private String eventLabel;

    /**
     * playlistModel selects the branch in initView. childModel is read only when playlistModel is
     * an Album. retryListener may be null; purchase checks for that.
     */
    public PayRequireDialog(Context context, Object playlistModel, Object childModel, boolean isFreeEnd, IRetryListener retryListener) {
        super(context, R.style.ZZDialogDimEnabled);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_pay_require);
        this.retryListener = retryListener;
        this.playlistModel = playlistModel;
        this.childModel = childModel;
        // Binding has to follow setContentView so the binder can find the close and open views in
        // the window.
        ButterKnife.bind(this);
        this.isFreeEnd = isFreeEnd;
        initView(isFreeEnd);
    }

    private void initView(boolean isFreeEnd) {
        // With a null model, every field keeps its default and no open event is sent. eventLabel
        // then stays null for the later close and purchase events.
        if (playlistModel == null) {
            return;
        }
        if (playlistModel instanceof AudioPlaylistModel) {
            payType = ((AudioPlaylistModel) playlistModel).getPayType();
            albumId = ((AudioPlaylistModel) playlistModel).getId();
            name = ((AudioPlaylistModel) playlistModel).getName();
            albumType = 1;
        } else if (playlistModel instanceof Album) {
            payType = ((Album) playlistModel).getPayType();
            albumId = ((Album) playlistModel).getId();
            if (childModel instanceof VideoModel) {
                childId = ((VideoModel) childModel).getId();
            }
            name = ((Album) playlistModel).getName();
            albumType = 2;
        } else if (playlistModel instanceof AudioBookModel) {
            // Audio books are always treated as VIP; their pay type is not read from the model.
            payType = PayType.VIP;
            albumId = ((AudioBookModel) playlistModel).getId();
            name = ((AudioBookModel) playlistModel).getTitle();
            albumType = 4;
        }

        // The label is built once: a prefix, the album id, a separator and the name shortened by
        // TextLimiter. Close and purchase events therefore carry the same label.
        eventLabel = StringDecryptor.decrypt("") + albumId + StringDecryptor.decrypt("") + TextLimiter.INSTANCE.limit(name);
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null,
                StringDecryptor.decrypt(isVideo() ? "" : ""),
                eventLabel);
    }

    @OnClick(R.id.close)
    public void close() {
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null,
                StringDecryptor.decrypt(isVideo() ? "" : ""),
                eventLabel);
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Audio playlists (type 1) pass 6 to playRing; every other type, including the default,
        // passes 5.
        if (albumType == 1) {
            playRing(6);
        } else {
            playRing(5);
        }
        // Runs after super.show() so the decor view exists when eye mode is applied.
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }

    public boolean isVideo() {
        return albumType == 2;
    }

    @OnClick(R.id.pay_require_open)
    public void purchase() {
        // The dialog is dismissed before the listener starts the purchase flow. The purchase event
        // is logged only after that callback returns.
        dismiss();
        if (retryListener != null) {
            retryListener.gotoPurchase();
        }
        TrackSdk.onEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null,
                StringDecryptor.decrypt(isVideo() ? "" : ""),
                eventLabel);
    }

    private void playRing(int position) {
    }

    /**
     * Supplied by the caller to start a purchase when the open button is tapped.
     */
    public interface IRetryListener {
        void gotoPurchase();
    }
}
