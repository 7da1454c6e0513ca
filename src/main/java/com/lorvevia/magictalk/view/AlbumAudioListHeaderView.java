/*
 * Header view for an audio playlist screen. It inflates its layout into itself, binds the child
 * views through ButterKnife, and render fills them from an AudioPlaylistModel. Outside code drives
 * three purchase flags through plain getters and setters. When the view leaves the window, all
 * three flags are reset, any failure dialog is dismissed, and pending work on the shared
 * PurchaseManager is cancelled. setStatusBarHeight depends on init having bound the container
 * first, because it edits that container's layout params.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.TagUtil;

import app.payment.PurchaseManager;

import java.util.Random;

public class AlbumAudioListHeaderView extends RelativeLayout {
  @BindView(R.id.item_list_image)
  public ImageView mHeaderImage;
  @BindView(R.id.item_list_bg_blur)
  public ImageView mHeaderImageBlur;
  @BindView(R.id.item_list_desc)
  public TextView desc;
  @BindView(R.id.root_view)
  public View mRootView;
  @BindView(R.id.rl_audio_list_container)
  public RelativeLayout mAudioListContainer;
  @BindView(R.id.left_top_iv)
  public ImageView mLeftIv;
  @BindView(R.id.right_top_iv_right)
  public ImageView mRightIvRight;
  @BindView(R.id.right_top_iv_left)
  public ImageView mRightIvLeft;
  @BindView(R.id.left_bottom_iv)
  public ImageView mLeftBottomIv;
  private Context mContext;
  private AudioPlaylistModel mAlbum;
  private boolean isPurchase;
  private boolean isBackFromWX;
  private boolean isBeginPay;
  /**
   * Only dismissed and cleared on detach; nothing in this class assigns it.
   */
  private PayFailureDialog payFailureDialog;

  public boolean isPurchase() {
    return isPurchase;
  }

  public boolean isBackFromWX() {
    return isBackFromWX;
  }

  public boolean isBeginPay() {
    return isBeginPay;
  }

  public void setBeginPay(boolean beginPay) {
    isBeginPay = beginPay;
  }

  public void setPurchase(boolean purchase) {
    isPurchase = purchase;
  }

  public void setBackFromWX(boolean backFromWX) {
    isBackFromWX = backFromWX;
  }

  /**
   * Pushes the list container below the status bar plus 50dp. For example, a 24px bar on a 3x
   * screen gives 24 + 150 = 174px of top margin. The params object is changed in place, with no
   * setLayoutParams call after it.
   */
  public void setStatusBarHeight(int height) {
    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mAudioListContainer.getLayoutParams();
    rl.topMargin = height + ScreenUtils.dp2px(50);
  }

  public AlbumAudioListHeaderView(Context context) {
    super(context);
    init(context);
  }

  public AlbumAudioListHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AlbumAudioListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    mContext = context;
    LayoutInflater.from(getContext()).inflate(R.layout.item_audio_album_list_header, this);
    ButterKnife.bind(this);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // 销毁View的时候销毁
    isPurchase = false;
    isBackFromWX = false;
    isBeginPay = false;
    if (this.payFailureDialog != null) {
      this.payFailureDialog.dismiss();
      this.payFailureDialog = null;
    }
    // The PurchaseManager singleton outlives this view, so its pending work is cleared here.
    PurchaseManager.getInstance().cancelPending();
  }

  /**
   * Prefers the new image url and falls back to getImage when that url is null or empty. The album
   * is stored before the finished-activity check, so mAlbum is set even when nothing is drawn.
   * album must not be null.
   */
  public void render(final AudioPlaylistModel album) {
    mAlbum = album;
    final String coverUrl;
    if (!TextUtils.isEmpty(album.getNewImageUrl())) {
      coverUrl = album.getNewImageUrl();
    } else {
      coverUrl = album.getImage();
    }
    if (ImageDisplayer.isActivityFinished(this.getContext())) {
      return;
    }
    ImageDisplayer.displayImage(coverUrl, mHeaderImage);
    Random random = new Random();
    // nextInt(3) returns 0, 1 or 2, one index per background, so each render may pick a different
    // one.
    int index = random.nextInt(3);
    int[] audioBg = new int[]{R.drawable.audio_vip_bg_01, R.drawable.audio_vip_bg_02, R.drawable.audio_vip_bg_03};
    mHeaderImageBlur.setImageResource(audioBg[index]);
    // Hands the album's corner data to TagUtil, which places the tags on the four corner image
    // views.
    TagUtil.setTag(mLeftIv, mRightIvRight, mRightIvLeft, mLeftBottomIv, album.getSquare_image_url_corner());
    desc.setText(album.getDescription());
  }
}
