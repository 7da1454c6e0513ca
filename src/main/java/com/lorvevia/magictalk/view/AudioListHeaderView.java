package com.lorvevia.magictalk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.ui.phone.activity.LrcActivity;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.TagUtil;
import com.lorvevia.magictalk.util.Utility;

import app.StringDecryptor;
import app.audio.model.AudioQueue;
import app.audio.model.NameHolder;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Random;

public class AudioListHeaderView extends RelativeLayout {

    @BindView(R.id.item_list_action)
    public View mAction;
    @BindView(R.id.item_list_image)
    public ImageView mHeaderImage;
    @BindView(R.id.item_list_bg_blur)
    public ImageView mHeaderImageBlur;
    @BindView(R.id.item_list_desc)
    public TextView desc;
    @BindView(R.id.playlist_count)
    public TextView playlistCounts;
    @BindView(R.id.playlist_copyright_lay)
    public View copyrightLay;
    @BindView(R.id.playlist_copyright_introduction)
    public TextView copyrightIntroView;
    @BindView(R.id.root_view)
    public View mRootView;
    @BindView(R.id.rl_audio_list_container)
    public ConstraintLayout mAudioListContainer;
    @BindView(R.id.play_all_iv)
    public ImageView playAllIv;
    @BindView(R.id.left_top_iv)
    public ImageView mLeftIv;
    @BindView(R.id.right_top_iv_right)
    public ImageView mRightIvRight;
    @BindView(R.id.right_top_iv_left)
    public ImageView mRightIvLeft;
    @BindView(R.id.left_bottom_iv)
    public ImageView mLeftBottomIv;

    /**
     * Track list used by the play action. It stays null until setDatas runs, and while it is null
     * a click starts nothing.
     */
    private List<AudioModel> mDatas = null;
    /**
     * Queue posted when playback starts. The first successful click creates it, and later clicks
     * reuse the same instance and overwrite its list, index and title.
     */
    private AudioQueue mAudioListUpdateEvent;

    public AudioListHeaderView(Context context) {
        super(context);
        init();
    }

    /**
     * Shared by all three constructors. It inflates the header layout into this view before
     * binding, because binding looks the fields up among the inflated children.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_audio_list_header, this);
        ButterKnife.bind(this);
    }

    public AudioListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void render(final AudioPlaylistModel model, AudioPathModel pathModel) {
        // Uses the new image URL and falls back to getImage only when the new URL is null or
        // empty.
        String url = TextUtils.isEmpty(model.getNewImageUrl()) ? model.getImage() : model.getNewImageUrl();
        // Returns before touching any view or starting an image load when the host activity is
        // already finishing.
        if (ImageDisplayer.isActivityFinished(getContext())) return;
        TagUtil.setTag(mLeftIv, mRightIvRight, mRightIvLeft, mLeftBottomIv, model.getSquare_image_url_corner());
        ImageDisplayer.displayImage(url, mHeaderImage);

        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2, which are exactly the indices of the three-entry array
        // below.
        int i = random.nextInt(3);
        // 显示随机顶部背景图
        int[] imgRes = new int[]{
                R.drawable.audio_vip_bg_01,
                R.drawable.audio_vip_bg_02,
                R.drawable.audio_vip_bg_03,
        };
        mHeaderImageBlur.setImageResource(imgRes[i]);

        desc.setText(model.getDescription());
        // Fills the total_count resource's placeholder with the playlist count, so a count of 12
        // shows 12 in that text.
        playlistCounts.setText(String.format(getResources().getString(R.string.total_count), model.getCount()));

        if (model.getCopyright_remind() == 1) {  //展示版权图标
            copyrightLay.setVisibility(VISIBLE);
            Drawable copyR = getResources().getDrawable(R.drawable.icon_copyright);
            // setCompoundDrawables draws with the drawable's own bounds, so the icon gets an 11 dp
            // square before it is attached.
            copyR.setBounds(0, 0, Utility.dp2px(11), Utility.dp2px(11));
            copyrightIntroView.setCompoundDrawables(copyR, null, null, null);
            copyrightIntroView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click builds and shows a new dialog instance.
                    AudioCopyRightDialog copyRightDialog = new AudioCopyRightDialog(getContext());
                    copyRightDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                        }
                    });
                    copyRightDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    copyRightDialog.show();
                }
            });
        } else {
            // INVISIBLE keeps the row's space, unlike GONE, so the views below do not shift.
            copyrightLay.setVisibility(View.INVISIBLE);
        }

        // The lambda captures this render's model, so a later render replaces the listener and
        // playback then uses the newer playlist's name and id.
        mAction.setOnClickListener(v -> {

            //防止快速点击,禁用1秒
            Utility.disableFor1Second(v);

            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    // Blocks the action for two seconds once playback is actually starting, which
                    // is longer than the one-second guard above.
                    Utility.disableFor2Seconds(mAction);
                    if (mDatas != null) {
                        if (mAudioListUpdateEvent == null) {
                            // The playlist id is passed only here, at creation; a reused queue
                            // gets a new list, index 0 and a new title.
                            mAudioListUpdateEvent = new AudioQueue(mDatas, 0, model.getName(), model.getId());
                        } else {
                            mAudioListUpdateEvent.setAudios(mDatas);
                            mAudioListUpdateEvent.setIndex(0);
                            mAudioListUpdateEvent.setTitle(model.getName());
                        }
                        // Posts the same queue instance on every play and then opens LrcActivity.
                        EventBus.getDefault().post(mAudioListUpdateEvent);
                        LrcActivity.start(getContext());
                    }
                }
            };

            // When the network is available playback starts at once. Otherwise a dialog is shown,
            // and the runnable is not run on that path.
            final boolean succeed = Utility.isNetWorkOk(getContext());
            if (succeed) {
                r.run();
                return;
            }
            new ZZOkCancelDialog.Build().setMessage(StringDecryptor.decrypt(""))
                    .setTitle(StringDecryptor.decrypt(""))
                    .setLayoutId(R.layout.dialog_content)
                    .setOkMessage(StringDecryptor.decrypt(""))
                    .setCancelMessage(StringDecryptor.decrypt(""))
                    .setOkListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming the dialog only posts a NameHolder event and does not
                            // start playback.
                            EventBus.getDefault().post(new NameHolder(StringDecryptor.decrypt("")));
                        }
                    }).setCancelListener(null)
                    .build(getContext()).show();

        });
    }

    public void setDatas(List<AudioModel> datas) {
        // Keeps the caller's list reference, so changes made to that list later are seen at click
        // time.
        this.mDatas = datas;
    }

    public void setStatusBarHeight(int height) {

        // Only half of the given height is used as the offset, so 80 px gives 40 px.
        int statusBarHeight = height / 2;

        // 设置 topBar 上边距,防止内容被状态栏挡住
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAudioListContainer.getLayoutParams();
        // Places the list container below that offset plus a 44 dp bar, for example 40 px +
        // dp2px(44).
        layoutParams.topMargin = statusBarHeight + ScreenUtils.dp2px(44.0F);

        final ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        // The root height is the same offset plus a 200 dp area, for example 40 px + dp2px(44) +
        // dp2px(200).
        params.height = statusBarHeight + ScreenUtils.dp2px(44.0F) + ScreenUtils.dp2px(200.0F);
    }
}
