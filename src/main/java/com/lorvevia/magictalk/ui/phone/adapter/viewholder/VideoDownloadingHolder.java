/*
 * Shows one downloading video and its progress. bindDownload fills the name, corner tags, cover
 * and counts from a DownloadBean and then calls showProgress. onEventMainThread later maps a
 * matching TrackSnapshot to a download state and calls showProgress again, so events only update
 * the holder whose bound bean id equals snapshot.index.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.download.DownloadBean;
import com.lorvevia.magictalk.download.HttpDownloadTool;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.util.DownloadHelper;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.TagUtil;
import com.lorvevia.magictalk.util.Utility;
import com.makeramen.roundedimageview.RoundedImageView;

import app.audio.model.TrackSnapshot;

/**
 * 正在下载的视频条目，注册到 EventBus 时随下载进度刷新
 */
public class VideoDownloadingHolder extends BaseViewHolder {

    @BindView(R.id.tv_item_category_list_counts)
    public TextView mListCounts;
    @BindView(R.id.tv_item_category_list_name)
    public TextView mListName;
    @BindView(R.id.tv_item_category_list_desc)
    public TextView mListDesc;
    @BindView(R.id.rcniv_item_category_list_image)
    public RoundedImageView mImageView;
    @BindView(R.id.left_top_iv)
    public ImageView mLeftTopIv;
    @BindView(R.id.right_top_iv_right)
    public ImageView mRightIvRight;
    @BindView(R.id.right_top_iv_left)
    public ImageView mRightIvLeft;
    @BindView(R.id.left_bottom_iv)
    public ImageView mLeftBottomIv;
    @BindView(R.id.item_tablet_video_choose)
    public ImageView mChooseImage;
    @BindView(R.id.file_size)
    public TextView mTotalSize;
    @BindView(R.id.pbar_item_video_download)
    public ProgressBar mWaitbar;

    /**
     * Set by bindDownload, and the only link between this holder and incoming snapshots. While it
     * is null, every event is ignored.
     */
    public DownloadBean downloadBean;

    public VideoDownloadingHolder(Context context, ViewGroup parent) {
        super(context, R.layout.item_video_downloading, parent);
    }

    @Override
    public void initView(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    public void bind(Context context, Object data) {
        // Anything other than a DownloadBean, null included, is bound as null and so hides the
        // item.
        bindDownload(context, data instanceof DownloadBean ? (DownloadBean) data : null);
    }

    public void bindDownload(Context context, DownloadBean bean) {
        this.downloadBean = bean;
        if (bean == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        // Uses the size of the whole download map, not a value of this bean, so every row shows
        // the same count.
        mListCounts.setText(String.valueOf(DownloadHelper.getDownloadBeanVideoMap().size()));
        VideoModel video = bean.getData(VideoModel.class);
        // Without video data, name, tags and cover keep their previous content, but progress is
        // still refreshed below.
        if (video != null) {
            mListName.setText(TextUtils.isEmpty(video.getName()) ? "" : video.getName());
            TagUtil.setTag(mLeftTopIv, mRightIvRight, mRightIvLeft, mLeftBottomIv, video.getImage_corner());
            String url = video.getNewImageUrl();
            // Reloads the cover only when the URL differs from the tag set on the last load. It is
            // requested at 157 x 90 dp.
            if (mImageView.getTag() == null || !mImageView.getTag().equals(url)) {
                mImageView.setTag(url);
                ImageDisplayer.displayImage(url, Utility.dp2px(157), Utility.dp2px(90), mImageView, R.drawable.default_video_image);
            }
        }
        showProgress(context, bean.getState(), bean.getDownloadSize(), bean.getTotalSize());
    }

    /**
     * A null or Ready state shows the waiting text with the bar visible. Every other state,
     * including Error, hides the bar and shows downloaded/total via getPrintSize. The total size
     * label is set in both cases.
     */
    public final void showProgress(Context context, HttpDownloadTool.Download_State state, long downloaded, long total) {
        if (state == null || state == HttpDownloadTool.Download_State.Ready) {
            mWaitbar.setVisibility(View.VISIBLE);
            mListDesc.setText(context.getResources().getString(R.string.download_wait));
        } else {
            mWaitbar.setVisibility(View.GONE);
            mListDesc.setText(Utility.getPrintSize(downloaded) + "/" + Utility.getPrintSize(total));
        }
        mTotalSize.setText(Utility.getPrintSize(total));
    }

    /**
     * The context comes from itemView because event delivery passes none.
     */
    public void onEventMainThread(TrackSnapshot snapshot) {
        if (downloadBean == null || snapshot == null || snapshot.index != downloadBean.getId()) {
            return;
        }
        HttpDownloadTool.Download_State state;
        // A repeatCount of -1 maps to Error. Otherwise the snapshot counts as Done once endTime
        // reaches startTime. For example, startTime 1000 and endTime 400 give Downloading and show
        // 400 against 1000.
        if (snapshot.repeatCount == -1) {
            state = HttpDownloadTool.Download_State.Error;
        } else if (snapshot.endTime >= snapshot.startTime) {
            state = HttpDownloadTool.Download_State.Done;
        } else {
            state = HttpDownloadTool.Download_State.Downloading;
        }
        // startTime is passed as the total and endTime as the downloaded amount. A negative
        // endTime such as -5 is clamped to 0 so the size text never shows a negative number.
        showProgress(itemView.getContext(), state, Math.max(snapshot.endTime, 0), snapshot.startTime);
    }
}
