/*
 * render stores the playlist and sets the button text from its pay type. A tap uses that stored
 * playlist: VIP albums open the VIP screen, others show the purchase dialog, whose choice leads to
 * pay. The view is its own PayManager callback and turns each outcome into a PayAudioStatusEvent.
 * Other screens learn the result by subscribing on EventBus, not from this view.
 */
package com.lorvevia.magictalk.view.purchase;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.PayType;
import com.lorvevia.magictalk.data.User;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.event.PayAudioStatusEvent;
import com.lorvevia.magictalk.ui.phone.activity.VipDialogActivity;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.PurchaseChooseDialog;

import app.StringDecryptor;
import app.payment.PayManager;
import app.text.pay.PayRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase bar under a paid audio album: shows the price and, on a tap, the purchase choice
 * ({@link PurchaseChooseDialog}); paying goes through {@link PayManager}, the result is posted as
 * {@link PayAudioStatusEvent}.
 */
public class AudioPurchaseView extends RelativeLayout implements PayManager.PayCallback {

    @BindView(R.id.purchase_btn)
    public TextView mPurchaseBtn;
    /**
     * Set by render; taps before the first render do nothing.
     */
    private AudioPlaylistModel playlistModel;
    private AudioPathModel audioPathModel;
    private final List<AudioModel> audios = new ArrayList<>();
    /**
     * Optional view that is shown and hidden together with this bar.
     */
    private View mLineView;

    public AudioPurchaseView(Context context) {
        super(context);
        init();
    }

    public AudioPurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioPurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_purchase, this);
        // Binding has to follow the inflate, since the button is looked up among this view's
        // children; mPurchaseBtn is null before it.
        ButterKnife.bind(this);
        // The lambda reads playlistModel at tap time, so the latest render applies.
        mPurchaseBtn.setOnClickListener(v -> showPurchaseChoose());
    }

    public void setAudioPathModel(AudioPathModel audioPathModel) {
        this.audioPathModel = audioPathModel;
    }

    public void setLineView(View view) {
        this.mLineView = view;
    }

    public void setDatas(List<AudioModel> list) {
        audios.clear();
        if (list != null) {
            audios.addAll(list);
        }
    }

    public void render(AudioPlaylistModel playlist) {
        // A null playlist keeps the previous playlist and text.
        if (playlist == null) {
            return;
        }
        this.playlistModel = playlist;
        PayType payType = playlist.getPayType();
        // Counts as VIP only when Utility.getUserStatus() is true and a current user exists and is
        // a VIP.
        boolean isVip = Utility.getUserStatus() && User.getCurrent() != null && User.getCurrent().isVip();
        switch (payType) {
            case VIP:
                mPurchaseBtn.setText(isVip ? R.string.already_audio_open_vip : R.string.choose_open_vip_audio);
                break;
            case PAY_VIPF:
                mPurchaseBtn.setText(String.format(getResources().getString(R.string.album_purchase_vip_free_btn), playlist.getPrice()));
                break;
            case PAY:
                // Normal price first, then VIP price, in the format.
                mPurchaseBtn.setText(String.format(getResources().getString(R.string.audio_album_purchase_btn), playlist.getPrice(), playlist.getVip_price()));
                break;
            // Other pay types leave the button's previous text.
            default:
                break;
        }
        // Set for every pay type, including those that leave the text unchanged.
        mPurchaseBtn.setBackgroundResource(R.drawable.purchase_btn_shape);
    }

    private void showPurchaseChoose() {
        if (playlistModel == null) {
            return;
        }
        // VIP albums skip the dialog and go straight to the VIP screen.
        if (playlistModel.getPayType() == PayType.VIP) {
            openVip();
            return;
        }
        // The dialog needs a FragmentActivity's fragment manager; in any other context the tap is
        // ignored.
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        PurchaseChooseDialog dialog = new PurchaseChooseDialog();
        Bundle args = new Bundle();
        // The playlist travels in the arguments as a Serializable under the dialog's album key.
        args.putSerializable(PurchaseChooseDialog.ALBUM, playlistModel);
        dialog.setArguments(args);
        dialog.setiCallback(new PurchaseChooseDialog.ICallback() {
            @Override
            public void openVIP() {
                openVip();
            }

            @Override
            public void goPay(boolean isVIP) {
                // The dialog's flag decides whether pay uses the VIP price.
                pay(isVIP);
            }

            @Override
            public void close() {
            }

            @Override
            public void show() {
            }
        });
        dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), StringDecryptor.decrypt(""));
    }

    private void openVip() {
        VipDialogActivity.start(getContext(), StringDecryptor.decrypt(""));
    }

    private void pay(boolean useVipPrice) {
        Gson gson = new Gson();
        // Converts the playlist to an Album by a Gson round trip: fields whose JSON names match
        // are copied, the rest keep Album's defaults.
        Album album = gson.fromJson(gson.toJson(playlistModel), Album.class);
        PayRequest payRequest = new PayRequest();
        payRequest.setTag(StringDecryptor.decrypt(""));
        payRequest.setDesc(StringDecryptor.decrypt("") + playlistModel.getId() + StringDecryptor.decrypt("") + playlistModel.getName());
        // START is posted before the pay call, so subscribers see it ahead of any result, even one
        // reported synchronously.
        EventBus.getDefault().post(new PayAudioStatusEvent(PayAudioStatusEvent.Status.START));
        // Results come back through success, fail and repeat below.
        PayManager.getInstance(getContext()).pay(album, useVipPrice, this, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), payRequest);
    }

    @Override
    public void success() {
        EventBus.getDefault().post(new PayAudioStatusEvent(PayAudioStatusEvent.Status.SUCC));
    }

    @Override
    public void fail() {
        EventBus.getDefault().post(new PayAudioStatusEvent(PayAudioStatusEvent.Status.FAIL));
    }

    @Override
    public void repeat() {
        EventBus.getDefault().post(new PayAudioStatusEvent(PayAudioStatusEvent.Status.REPEAT));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mLineView != null) {
            mLineView.setVisibility(visibility);
        }
    }
}
