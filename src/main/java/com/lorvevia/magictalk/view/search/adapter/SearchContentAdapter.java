/*
 * Binds a mixed search-result list in a RecyclerView, using each item's show type directly as its
 * view type: section titles, single videos, video albums, audio tracks, spacers, empty states,
 * audio albums and cartoons each get their own holder. bindHolder hands each item's model to its
 * holder, while onBindViewHolder sends audio rows that carry a payload to narrower refresh
 * methods, so play and download state can change without a full rebind. The adapter keeps a sparse
 * map of live download progress keyed by audio id, fills it from notifyItemDownloadInfo, and hands
 * the same map to every audio holder. The click listener is static, so every holder reports to the
 * listener of the most recently constructed adapter.
 */
package com.lorvevia.magictalk.view.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.AudioPathModel;
import com.lorvevia.magictalk.data.LocalDatabaseHelper;
import com.lorvevia.magictalk.data.PayType;
import com.lorvevia.magictalk.data.SearchDataBhv;
import com.lorvevia.magictalk.data.audio.AudioDownloadInfo;
import com.lorvevia.magictalk.data.audio.AudioModel;
import com.lorvevia.magictalk.data.video.SearchListAllInfo;
import com.lorvevia.magictalk.data.video.VideoDownloadInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.statistics.AVSourceReport;
import com.lorvevia.magictalk.statistics.SourceManager;
import com.lorvevia.magictalk.ui.phone.activity.LrcActivity;
import com.lorvevia.magictalk.ui.phone.activity.SearchVideoActivity;
import com.lorvevia.magictalk.ui.phone.activity.SearchVideoMoreListActivity;
import com.lorvevia.magictalk.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.magictalk.ui.phone.adapter.BaseAdapter;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.util.DownloadHelper;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.LocalTrackUtil;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.SearchReportUtil;
import com.lorvevia.magictalk.util.TagUtil;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.log.api.source.SourceController;
import com.lorvevia.magictalk.view.ZZOkCancelDialog;
import com.lorvevia.magictalk.view.lrc.AudioProgressBar;
import com.lorvevia.magictalk.view.search.adapter.holder.SearchAudioAlbumHolder;
import com.lorvevia.magictalk.view.search.adapter.holder.SearchCartoonHolder;

import app.AppContext;
import app.AppPreferences;
import app.StringDecryptor;
import app.download.DownloadQueue;
import app.download.DownloadTask;
import app.audio.model.AdapterUpdateEvent;
import app.audio.model.AudioQueue;
import app.audio.model.NameHolder;
import app.audio.model.TrackInfo;
import app.net.request.shield.ShieldManager;
import app.ui.video.FeatureFlags;
import app.ui.video.PlayPermissionHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 搜索内容列表适配器
 */
public class SearchContentAdapter extends BaseAdapter<SearchListAllInfo, BaseViewHolder> {
    /**
     * Play-state event that notifyAudioInfo compares against and that is handed to audio holders
     * on every full or payload bind.
     */
    private AdapterUpdateEvent currentPlayingAudio;
    private String mKeyWord;
    private String mKeyWordType;
    /**
     * Latest TrackInfo per audio id, where the id arrives as TrackInfo.index. The field is final
     * and its one instance is passed by reference to every AudioViewHolder, so holders read
     * progress that was stored after they were bound.
     */
    private final SparseArray<TrackInfo> mDownloadDataMap = new SparseArray<>();
    private String mPlaySourceL2;

    /**
     * Static so the static nested holders can reach it without an outer adapter instance. Each
     * constructor overwrites it, so holders of an earlier adapter start calling the newer
     * adapter's listener.
     */
    private static ISearchResultClickListener mSearchResultClickListener;

    public SearchContentAdapter(Context context, ISearchResultClickListener searchResultClickListener) {
        super(context);
        mSearchResultClickListener = searchResultClickListener;
    }

    /**
     * Turns an adapter position into an index among the audio rows by subtracting the number of
     * rows before the first show-type-3 row. Example: rows 0 to 3 are a title, two videos and a
     * title, and audio starts at row 4, so row is 4 and position 6 maps to 2. The result matches
     * an index into getAudioLists only when the audio rows form one unbroken run.
     */
    private int audioForPosition(int position) {
        int row = 0;
        for (int i = 0; i < getItemCount(); i++) {
            SearchListAllInfo itemForPosition = getItemForPosition(i);
            if (itemForPosition.getShowType() == 3) {
                break;
            }
            row++;
        }

        return position - row;
    }

    /**
     * Collects, in adapter order, the audio model of every show-type-3 row, skipping rows whose
     * model is null. It builds a new list on each call, so every bind or payload refresh of an
     * audio row rescans the whole adapter.
     */
    private List<AudioModel> getAudioLists() {
        List<AudioModel> localAudioList = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            SearchListAllInfo itemForPosition = getItemForPosition(i);
            if (itemForPosition.getShowType() == 3) {
                if (itemForPosition.getAudioModels() != null) {
                    localAudioList.add(itemForPosition.getAudioModels());
                }
            }
        }

        return localAudioList;
    }

    /**
     * Returns at once for a null event. Rows with no item, or with no audio model, are passed
     * over.
     */
    private void updateDownloadFinish(AdapterUpdateEvent event) {
        if (event == null) {
            return;
        }
        for (int i = 0; i < getItemCount(); i++) {
            SearchListAllInfo itemForPosition = getItemForPosition(i);
            if (itemForPosition == null) {
                continue;
            }
            if (itemForPosition.getAudioModels() == null) {
                continue;
            }
            itemForPosition.getAudioModels().getId();
            throw null;
        }
    }

    /**
     * The view type is the item's show type. Types 2 and 4 share AlbumViewHolder, with the video
     * layout and the album layout respectively, and both pass isMore as false. Any other type, 5
     * included, leaves holder null, and that null is what gets returned.
     */
    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new TitleViewHolder(mContext, R.layout.search_content_title_layout, parent);
                break;
            case 2:
                holder = new AlbumViewHolder(mContext, R.layout.search_video_item_layout, parent, false);
                break;
            case 3:
                holder = new AudioViewHolder(mContext, R.layout.search_audio_item_layout, parent);
                break;
            case 4:
                holder = new AlbumViewHolder(mContext, R.layout.search_album_item_layout, parent, false);
                break;
            case 6:
                holder = new SpaceViewHolder(mContext, R.layout.search_space_item_layout, parent);
                break;
            case 7:
                holder = new EmptyViewHolder(mContext, R.layout.search_empty_item_layout, parent);
                break;
            case 8:
                holder = new SearchAudioAlbumHolder(mContext, parent);
                break;
            case 9:
                holder = new SearchCartoonHolder(mContext, parent);
                break;
        }
        return holder;
    }

    /**
     * Shows either one video or one video album. Whichever setter ran last decides which of
     * defaultVideo and defaultAlbum is set, and the click listener branches on that.
     */
    public static class AlbumViewHolder extends BaseViewHolder {
        private VideoModel defaultVideo;
        private Album defaultAlbum;
        private ImageView albumImg;
        private TextView albumIcon;
        private TextView albumTitle;
        /**
         * Fixed at construction and used only when building the click report. createHolder always
         * passes false.
         */
        private boolean isMore = false;

        public ImageView mLeftTopIv;
        public ImageView mRightIvRight;
        public ImageView mRightIvLeft;
        public ImageView mLeftBottomIv;
        public ImageView mRightBottomIv;
        private String mPlaySourceL2;
        /**
         * Only recommendType sets this, and nothing in the holder resets it, so it keeps its value
         * through later bindings of the same holder.
         */
        private boolean isRecommend = false;

        public AlbumViewHolder(Context context, int layoutId, ViewGroup parents, boolean isMore) {
            super(context, layoutId, parents);
            this.isMore = isMore;
        }

        @Override
        public void initView(View itemView) {
            albumImg = itemView.findViewById(R.id.albumImg);
            albumIcon = itemView.findViewById(R.id.albumCard);
            albumTitle = itemView.findViewById(R.id.albumTitle);

            mLeftTopIv = itemView.findViewById(R.id.left_top_iv);
            mRightIvRight = itemView.findViewById(R.id.right_top_iv_right);
            mRightIvLeft = itemView.findViewById(R.id.right_top_iv_left);
            mLeftBottomIv = itemView.findViewById(R.id.left_bottom_iv);
            mRightBottomIv = itemView.findViewById(R.id.right_bottom_iv);

            // Runs once per holder, so the badge background follows the page that was current when
            // the holder was created, not when it is bound.
            checkSourceTheme();

            // Every click first sends a search report. A video is checked against the shield lists
            // and then against network and download state before it plays, while an album is
            // checked and then opens VideoAlbumActivity.
            itemView.setOnClickListener(v -> {
                if (defaultVideo != null) {
                    ArrayList<SearchDataBhv> searchList = new ArrayList<>();
                    // The record carries the item id, the current time in whole seconds as a
                    // string, and the search id, ops_request_misc and request id that came with
                    // the result.
                    SearchDataBhv bhv = new SearchDataBhv(StringDecryptor.decrypt("") + defaultVideo.getId(), System.currentTimeMillis() / 1000 + "", StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(isMore ? "" : ""), defaultVideo.getSearch_id() + "", defaultVideo.getOps_request_misc(), defaultVideo.getRequest_id());

                    searchList.add(bhv);
                    SearchReportUtil.reportData(v.getContext(), searchList);
                    // A video is blocked when it is shielded itself or when its parent album is.
                    // Either case only shows a toast.
                    if (ShieldManager.getSharedInstance().isVideoShielded(defaultVideo.getId())
                            || (defaultVideo.getAlbums() != null && ShieldManager.getSharedInstance().isVideoAlbumShielded(defaultVideo.getAlbums().getId()))) {
                        ToastUtils.showShort(R.string.shield_describe_video);
                    } else {
                        // The source type is the current search type in lower case. Rows marked as
                        // recommendations replace it with the RECOMMEND type name.
                        String sourceType = SearchVideoActivity.currentSearchType.toString().toLowerCase(Locale.ROOT);
                        if (isRecommend) {
                            sourceType = SearchVideoActivity.SearchType.RECOMMEND.toString().toLowerCase();
                        }
                        // The source path is cleared and rebuilt before the listener runs or
                        // playback starts, so later tracking reads this click's path and not an
                        // older one.
                        SourceController.getInstance()
                                .clearSourcePath()
                                .addSourcePath(StringDecryptor.decrypt(""))
                                .addSourcePath(StringDecryptor.decrypt(""))
                                .addSourcePath(StringDecryptor.decrypt(""))
                                .setSourceSize(3)
                                .setValue(sourceType);

                        if (mSearchResultClickListener != null) {
                            mSearchResultClickListener.onVideoClick(defaultVideo.getName());
                        }
                        // Any failure while looking up the download row is swallowed and leaves
                        // videoInfo null, which the checks below treat as not downloaded and not
                        // cached.
                        VideoDownloadInfo videoInfo = null;
                        try {
                            videoInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(defaultVideo.getId());
                        } catch (Exception e) {
                        }
                        // A video counts as finished only when its record is marked finished and
                        // its file still exists. It counts as cached when the record is cached or
                        // downloaded, or when the model's download_type is 1, even with no record.
                        final boolean isVideoDownloadFinished = videoInfo != null && videoInfo.is_finished() && videoInfo.isExist();
                        final boolean isVideoCached = (videoInfo != null && (videoInfo.isCached() || videoInfo.isDownloaded()))
                                || (defaultVideo.getDownload_type() == 1);
                        // When offline, the click goes on only when the video is both finished and
                        // cached. An uncached video gets a "play on network" toast, a cached but
                        // unfinished one posts a NameHolder event, and both stop here. When
                        // online, these checks are skipped.
                        if (!Utility.isNetWorkOk(context)) {
                            if (!isVideoDownloadFinished || !isVideoCached) {
                                if (!isVideoCached) {
                                    ToastUtils.showLong(R.string.play_in_net);
                                } else {
                                    EventBus.getDefault().post(new NameHolder(StringDecryptor.decrypt("")));
                                }
                                return;
                            }
                        }
                        // Reached when online, or when offline with a finished and cached video.
                        PlayPermissionHelper.clearLocalPath(v.getContext(), defaultVideo);
                    }
                } else if (defaultAlbum != null) {
                    ArrayList<SearchDataBhv> searchList = new ArrayList<>();
                    SearchDataBhv bhv = new SearchDataBhv(StringDecryptor.decrypt("") + defaultAlbum.getId(), System.currentTimeMillis() / 1000 + "", StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), defaultAlbum.getSearch_id() + "", defaultAlbum.getOps_request_misc(), defaultAlbum.getRequest_id());

                    searchList.add(bhv);
                    SearchReportUtil.reportData(v.getContext(), searchList);
                    // A shielded album stops before the source path is touched or the listener is
                    // told.
                    if (ShieldManager.getSharedInstance().isVideoAlbumShielded(defaultAlbum.getId())) {
                        ToastUtils.showShort(R.string.shield_describe_video_album);
                        return;
                    }
                    String sourceType = SearchVideoActivity.currentSearchType.toString().toLowerCase(Locale.ROOT);
                    SourceController.getInstance()
                            .clearSourcePath()
                            .addSourcePath(StringDecryptor.decrypt(""))
                            .addSourcePath(StringDecryptor.decrypt(""))
                            .setSourceSize(3)
                            .setValue(sourceType);

                    if (mSearchResultClickListener != null) {
                        mSearchResultClickListener.onVideoAlbumClick(defaultAlbum.getName());
                    }
                    // The current report page picks the fourth launch argument: 0 for BBK, 2 for
                    // BBT, 1 for BBX, 3 for ANIMATED_STAR and 4 for any other page. Every branch
                    // passes true as the last argument.
                    AVSourceReport.PAGE kidModel = SourceManager.getInstance().getReport().getPage();
                    switch (kidModel) {
                        case BBK:
                            VideoAlbumActivity.launchWithPurchaseFlag(v.getContext(), defaultAlbum, defaultAlbum.getName(), defaultAlbum.getVideo_count(), 0,true);
                            break;
                        case BBT:
                            VideoAlbumActivity.launchWithPurchaseFlag(v.getContext(), defaultAlbum, defaultAlbum.getName(), defaultAlbum.getVideo_count(), 2,true);
                            break;
                        case BBX:
                            VideoAlbumActivity.launchWithPurchaseFlag(v.getContext(), defaultAlbum, defaultAlbum.getName(), defaultAlbum.getVideo_count(), 1,true);
                            break;
                        case ANIMATED_STAR:
                            VideoAlbumActivity.launchWithPurchaseFlag(v.getContext(), defaultAlbum, defaultAlbum.getName(), defaultAlbum.getVideo_count(), 3,true);
                            break;
                        default:
                            VideoAlbumActivity.launchWithPurchaseFlag(v.getContext(), defaultAlbum, defaultAlbum.getName(), defaultAlbum.getVideo_count(), 4,true);
                            break;
                    }
                }
            });
        }

        /**
         * Sets the album badge background for the four known pages. Any other page keeps the
         * layout's default background.
         */
        private void checkSourceTheme() {
            AVSourceReport.PAGE kidModel = SourceManager.getInstance().getReport().getPage();
            switch (kidModel) {
                case BBK:
                    albumIcon.setBackgroundResource(R.drawable.search_album_title_bbk_bg);
                    break;
                case BBT:
                    albumIcon.setBackgroundResource(R.drawable.search_album_title_bbt_bg);
                    break;
                case BBX:
                    albumIcon.setBackgroundResource(R.drawable.search_album_title_bbx_bg);
                    break;
                case ANIMATED_STAR:
                    albumIcon.setBackgroundResource(R.drawable.search_album_title_anim_bg);
                    break;
            }
        }

        /**
         * A null video shows a green placeholder, hides the badge and clears the title, but leaves
         * defaultVideo and defaultAlbum as they were.
         */
        public void setVideoInfo(VideoModel info) {
            if (info == null) {
                albumImg.setBackgroundColor(Color.GREEN);
                albumIcon.setVisibility(View.GONE);
                albumTitle.setText("");
                return;
            }
            // Clearing defaultAlbum makes the click listener take the video branch. The badge is
            // hidden for video rows, and the cover is drawn with a corner radius of 12.
            defaultVideo = info;
            defaultAlbum = null;
            albumIcon.setVisibility(View.GONE);
            ImageDisplayer.loadRoundImage(info.getNewImageUrl(), albumImg, 12f);
            TagUtil.setTag(mLeftTopIv, mRightIvRight, mRightIvLeft, mLeftBottomIv, mRightBottomIv, info.getImage_corner());
            albumTitle.setText(info.getName());
        }

        /**
         * Unlike setVideoInfo, this never changes badge visibility. Album holders come only from
         * view type 4, and that type never reaches setVideoInfo, so the badge keeps its layout
         * visibility.
         */
        public void setAlbumInfo(Album info) {
            if (info == null) {
                albumImg.setBackgroundColor(Color.GREEN);
                albumTitle.setText("");
                return;
            }
            defaultVideo = null;
            defaultAlbum = info;
            ImageDisplayer.loadRoundImage(info.getNewImageAllUrl(), albumImg, 12f);
            TagUtil.setTag(mLeftTopIv, mRightIvRight, mRightIvLeft, mLeftBottomIv, mRightBottomIv, info.getImage_url_corner());
            albumTitle.setText(info.getName());
        }

        public void setPlaySourceL2(String playSourceL2) {
            this.mPlaySourceL2 = playSourceL2;
        }


        public void recommendType() {
            isRecommend = true;
        }
    }

    /**
     * Row for one audio track. It shows either a sequence number or a playing animation, plus the
     * title and duration, and shows its download state with one of three widgets: a download
     * button, a percentage ring or an indeterminate spinner.
     */
    public static class AudioViewHolder extends BaseViewHolder {
        private TextView audioSeq;
        private ImageView searchAudioAnim;
        private TextView searchAudioTitle;
        private TextView searchAudioDurationTitle;
        private ImageView searchAudioDuration;
        private ImageView searchAudioDownBtn;
        private AudioProgressBar searchAudioDownProgress;
        private ProgressBar searchAudioProgress;
        private List<AudioModel> audioInfoLists;
        private AudioModel audioInfo;
        private AdapterUpdateEvent mAudioPlayStatusEvent;
        private AudioQueue mAudioListUpdateEvent;
        /**
         * The adapter's shared progress map, set on each setAudioInfo.
         */
        private SparseArray<TrackInfo> mDownloadDataMap;
        /**
         * This track's index within audioInfoLists, taken from audioForPosition.
         */
        private int audioPosition;
        private String mKeyWord;
        private String mKeyWordType;

        public AudioViewHolder(Context context, int layoutId, ViewGroup parents) {
            super(context, layoutId, parents);
        }

        @Override
        public void initView(View itemView) {
            audioSeq = itemView.findViewById(R.id.search_audio_seq);
            searchAudioAnim = itemView.findViewById(R.id.search_audio_anim);
            searchAudioTitle = itemView.findViewById(R.id.search_audio_title);
            searchAudioDuration = itemView.findViewById(R.id.search_audio_duration);
            searchAudioDurationTitle = itemView.findViewById(R.id.search_audio_duration_title);
            searchAudioDownBtn = itemView.findViewById(R.id.search_audio_down_btn);
            searchAudioDownProgress = itemView.findViewById(R.id.search_audio_down_progress);
            searchAudioProgress = itemView.findViewById(R.id.search_audio_progress);
            // The ring's maximum is 100, so the percentage that updateAudioInfo computes can be
            // passed straight through.
            searchAudioDownProgress.setMaxProgress(100);
            checkThemeStyle();
            itemView.setOnClickListener(v -> {
                // The row click posts a pooled Message with what set to 314 and the holder itself
                // as obj, so a subscriber on the bus can act on this row.
                Message msg1 = Message.obtain();
                msg1.obj = this;
                msg1.what = 314;
                EventBus.getDefault().post(msg1);
            });

            searchAudioDownBtn.setOnClickListener(v -> {
                audioDownload();
            });
        }

        /**
         * showAudioSeq, recycleable and playAudio cast this background to AnimationDrawable, so
         * the drawable resource has to be an animation list.
         */
        private void checkThemeStyle() {
            searchAudioAnim.setBackground(context.getResources().getDrawable(R.drawable.bbx_audio_play_anim_orange));
            searchAudioProgress.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.rote_wait_bg_yellow));
        }

        /**
         * Acts only while the model is not yet marked load-finished, and marks it, so repeated
         * finished payloads change nothing. A downloadable track, meaning download_type is not 2
         * and the pay type is NORMAL, shows the downloaded icon. Any other track hides all three
         * download widgets.
         */
        public void updateAudioDownFinishState(AudioModel model) {
            if (model == null) {
                return;
            }
            audioInfo = model;
            if (!audioInfo.isLoadFinish()) {
                model.setLoadFinish(true);
                if (model.getDownload_type() != 2 && model.getPageType() == PayType.NORMAL) {
                    searchAudioDownBtn.setVisibility(View.VISIBLE);
                    searchAudioDownBtn.setBackgroundResource(getDownloadResource(true));
                } else {
                    searchAudioDownBtn.setVisibility(View.INVISIBLE);
                    searchAudioDownProgress.setVisibility(View.INVISIBLE);
                    searchAudioProgress.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Runs the full download-state refresh for a progress payload. It does not touch the
         * title, the duration or the sequence number.
         */
        public void downLoadUpdate(AudioModel model) {
            if (model == null) {
                return;
            }
            audioInfo = model;
            updateAudioInfo(model);
        }

        /**
         * Handles a play-state payload: it stores the track and a freshly collected list. A null
         * track returns without changing anything.
         */
        public void setAudioUpdateInfo(AudioModel audioInfo, List<AudioModel> audioInfoLists, AdapterUpdateEvent event) {
            if (audioInfo == null) {
                return;
            }
            this.audioInfo = audioInfo;
            this.audioInfoLists = audioInfoLists;
            if (event != null) {
                throw null;
            }

            showAudioSeq();
        }

        /**
         * Called from onViewRecycled, so a reused row does not keep animating for a track it no
         * longer shows.
         */
        public void recycleable() {
            if (searchAudioAnim != null && searchAudioAnim.getBackground() != null) {
                AnimationDrawable animationDrawable = (AnimationDrawable) searchAudioAnim.getBackground();
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
        }

        /**
         * The sequence text is set before the null check, so a row with no track still shows a
         * number. It is formatted from position plus one, so audio index 2 shows as the third
         * entry. The list comes from getAudioLists and so is never null.
         */
        public void setAudioInfo(List<AudioModel> list, AudioModel info, int position, AdapterUpdateEvent event, SparseArray<TrackInfo> downloadDataMap) {
            audioSeq.setText(String.format(StringDecryptor.decrypt(""), position + 1));
            audioPosition = position;
            if (info == null || list.size() == 0) {
                return;
            }
            audioInfo = info;
            audioInfoLists = list;
            mDownloadDataMap = downloadDataMap;
            searchAudioTitle.setText(audioInfo.getName());
            // renderDuration reads this value as seconds.
            long duration = audioInfo.getDuration();
            renderDuration(duration);
            updateAudioInfo(audioInfo);
            if (mAudioPlayStatusEvent != null) {
                throw null;
            }
            showAudioSeq();
        }

        /**
         * Idle look: stops and hides the animation, shows the number and applies the unselected
         * colors. The visibility checks skip setters that would change nothing.
         */
        private void showAudioSeq() {
            AnimationDrawable animationDrawable = (AnimationDrawable) searchAudioAnim.getBackground();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            if (searchAudioAnim.getVisibility() != View.INVISIBLE) {
                searchAudioAnim.setVisibility(View.INVISIBLE);
            }

            if (audioSeq.getVisibility() != View.VISIBLE){
                audioSeq.setVisibility(View.VISIBLE);
            }
            selectedState(false);
        }

        /**
         * Playing look: hides the number, shows the animation view and applies the selected
         * colors. Starting the animation is left to playAudio.
         */
        private void showAudioAnim() {
            if (audioSeq.getVisibility() != View.INVISIBLE){
                audioSeq.setVisibility(View.INVISIBLE);
            }
            if (searchAudioAnim.getVisibility() != View.VISIBLE) {
                searchAudioAnim.setVisibility(View.VISIBLE);
            }
            AnimationDrawable animationDrawable = (AnimationDrawable) searchAudioAnim.getBackground();
            selectedState(true);
        }

        /**
         * Splits seconds into minutes and seconds. For example, 125 gives 2 and 5, and each part
         * below 10 gets a decrypted prefix before being formatted into R.string.duration. Zero or
         * a negative value hides the text with INVISIBLE, so the row keeps its layout space.
         */
        private void renderDuration(long time) {
            if (time > 0) {
                searchAudioDurationTitle.setVisibility(View.VISIBLE);
                int min = (int) (time / 60);
                int second = (int) (time % 60);
                String minStr = String.valueOf(min);
                String secondStr = String.valueOf(second);
                if (min < 10) {
                    minStr = StringDecryptor.decrypt("") + min;
                }
                if (second < 10) {
                    secondStr = StringDecryptor.decrypt("") + second;
                }
                searchAudioDurationTitle.setText(String.format(AppContext.getApplication().getResources().getString(R.string.duration), minStr, secondStr));
            } else {
                searchAudioDurationTitle.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Applies the same selected flag to the title color, the duration color and the clock
         * icon, so all three change together.
         */
        private void selectedState(boolean selected) {
            searchAudioTitle.setTextColor(context.getResources().getColor(getTitleColor(selected, true)));
            searchAudioDurationTitle.setTextColor(context.getResources().getColor(getTitleColor(selected, false)));
            searchAudioDuration.setBackgroundResource(getTimeClockResource(selected));
        }

        /**
         * When selected, the title and the duration share color_FF6F2B. When unselected, the title
         * uses color_363F56 and the duration uses color_B8C3E1.
         */
        private int getTitleColor(boolean selected, boolean isTitle) {
            int color = R.color.color_FF6F2B;
            if (!selected) {
                color = isTitle ? R.color.color_363F56 : R.color.color_B8C3E1;
            }
            return color;
        }

        private int getTimeClockResource(boolean selected) {
            int imgResource = R.drawable.time_orange_s12;
            if (!selected) {
                imgResource = R.drawable.icon_duration;
            }
            return imgResource;
        }

        /**
         * true gives the downloaded icon and false gives the plain download icon. The name's
         * "selected" here means "already downloaded".
         */
        private int getDownloadResource(boolean selected) {
            int imgResource = R.drawable.phone_downloaded;
            if (!selected) {
                imgResource = R.drawable.icon_download;
            }
            return imgResource;
        }

        /**
         * Works in two stages. It first sets a baseline from the database and the pending-record
         * set, then overlays live progress from the shared map. A matching map entry therefore
         * wins over the database state. Any exception is swallowed, leaving whatever visibility
         * was already set.
         */
        private void updateAudioInfo(AudioModel info) {
            if (info == null) {
                return;
            }
            try {
                boolean isAudioDownloadFinished = false;
                AudioDownloadInfo audioDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(info.getId());
                // A finished record counts as downloaded only when its source is 0.
                if (audioDownloadInfo != null && audioDownloadInfo.is_finished()) {
                    isAudioDownloadFinished = audioDownloadInfo.getSource() == 0;
                }
                // All three widgets are hidden first. A track that cannot be downloaded stays that
                // way unless a live map entry below shows one.
                searchAudioDownBtn.setVisibility(View.INVISIBLE);
                searchAudioDownProgress.setVisibility(View.INVISIBLE);
                searchAudioProgress.setVisibility(View.INVISIBLE);
                // Downloadable tracks get one of three states: the downloaded icon, the spinner
                // when a download record is pending but no progress has arrived, or the plain
                // download icon.
                if (info.getDownload_type() != 2 && info.getPageType() == PayType.NORMAL) {
                    if (isAudioDownloadFinished) {
                        // Marking the model finished here makes a later updateAudioDownFinishState
                        // call a no-op.
                        audioInfo.setLoadFinish(true);
                        searchAudioDownBtn.setVisibility(View.VISIBLE);
                        searchAudioDownProgress.setVisibility(View.INVISIBLE);
                        searchAudioProgress.setVisibility(View.INVISIBLE);
                        searchAudioDownBtn.setBackgroundResource(getDownloadResource(true));
                    } else if (DownloadHelper.containsAudioRecord(info.getId())) {
                        searchAudioProgress.setVisibility(View.VISIBLE);
                        searchAudioDownBtn.setVisibility(View.INVISIBLE);
                        searchAudioDownProgress.setVisibility(View.INVISIBLE);
                        searchAudioDownProgress.setProgress(0);
                    } else {
                        searchAudioDownBtn.setVisibility(View.VISIBLE);
                        searchAudioDownProgress.setVisibility(View.INVISIBLE);
                        searchAudioProgress.setVisibility(View.INVISIBLE);
                        searchAudioDownBtn.setBackgroundResource(getDownloadResource(false));
                    }
                }

                // The entry is used only when its title equals the track's resource URL, so an
                // entry stored under the same id for a different URL is ignored.
                TrackInfo downloadData = mDownloadDataMap.get(info.getId());
                // 下载任务不存在
                if (downloadData == null || !TextUtils.equals(info.getResource(), downloadData.title)) {
                    return;
                }

                // endTime plays the part of the amount done and startTime the total. endTime
                // reaching startTime means finished, and a negative endTime means failed. A 0 and
                // 0 pair counts as finished, which also keeps the division below from seeing a
                // zero total.
                if (downloadData.endTime >= downloadData.startTime) {
                    // 下载完成
                    searchAudioDownBtn.setBackgroundResource(getDownloadResource(true));
                } else if (downloadData.endTime < 0) {
                    // 下载异常
                    searchAudioDownBtn.setBackgroundResource(getDownloadResource(false));
                }

                // Computed only mid-download. For example, endTime 30 and startTime 120 give 25.
                // Finished and failed states keep 0.
                int progress = 0;
                if (downloadData.endTime < downloadData.startTime && downloadData.endTime >= 0) {
                    progress = (int) ((downloadData.endTime * 100d) / downloadData.startTime);
                }

                searchAudioDownProgress.setProgress(progress);

                // The ring shows only mid-download and hides the other two widgets.
                int downloadProgressVisibility = downloadData.endTime >= 0 && downloadData.endTime < downloadData.startTime ?
                        View.VISIBLE : View.INVISIBLE;
                searchAudioDownProgress.setVisibility(downloadProgressVisibility);
                if(downloadProgressVisibility == View.VISIBLE) {
                    searchAudioProgress.setVisibility(View.INVISIBLE);
                    searchAudioDownBtn.setVisibility(View.INVISIBLE);
                }

                // The button shows in the finished or failed states, and this exactly complements
                // the ring condition, so only one of the two stays visible.
                int audioDownBtnVisibility = downloadData.endTime >= downloadData.startTime || downloadData.endTime < 0 ?
                        View.VISIBLE : View.INVISIBLE;
                searchAudioDownBtn.setVisibility(audioDownBtnVisibility);
                if(audioDownBtnVisibility == View.VISIBLE) {
                    searchAudioDownProgress.setVisibility(View.INVISIBLE);
                    searchAudioProgress.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                // state refresh is best effort
            }
        }

        /**
         * Starts the animation if it is visible, then fills an AudioQueue with the current list,
         * this row's index and an empty title. After creating the queue once, it reuses that same
         * object on later runs. It posts the queue on the bus and opens LrcActivity only when the
         * track at audioPosition can play.
         */
        private final Runnable playAudio = new Runnable() {
            @Override
            public void run() {
                if (searchAudioAnim.getVisibility() == View.VISIBLE) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) searchAudioAnim.getBackground();
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                }
                if (mAudioListUpdateEvent == null) {
                    mAudioListUpdateEvent = new AudioQueue(audioInfoLists, audioPosition, "", 0);
                } else {
                    mAudioListUpdateEvent.setAudios(audioInfoLists);
                    mAudioListUpdateEvent.setIndex(audioPosition);
                    mAudioListUpdateEvent.setTitle("");
                }

                AudioPathModel audioPathModel = new AudioPathModel();
                audioPathModel.l2 = mKeyWordType;
                audioPathModel.tn = mKeyWord;

                EventBus.getDefault().post(mAudioListUpdateEvent);
                if (audioInfoLists.get(audioPosition).isCanPlay()) {
                    LrcActivity.start(context);
                }
            }
        };

        public void setKeyWord(String keyWord) {
            mKeyWord = keyWord;
        }

        public void setKeyWordType(String keyWordType) {
            mKeyWordType = keyWordType;
        }

        /**
         * Does nothing without a track and a non-empty list. Otherwise it reports the click,
         * blocks shielded tracks or tracks whose playlist is shielded, rebuilds a three-step
         * source path, tells the listener and then runs audioClick.
         */
        public void audioItemClick() {
            if (audioInfo == null || audioInfoLists == null || audioInfoLists.size() == 0) {
                return;
            }
            ArrayList<SearchDataBhv> searchList = new ArrayList<>();
            SearchDataBhv bhv = new SearchDataBhv(StringDecryptor.decrypt("") + audioInfo.getId(), System.currentTimeMillis() / 1000 + "", StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), audioInfo.getSearch_id() + "", audioInfo.getOps_request_misc(), audioInfo.getRequest_id());

            searchList.add(bhv);
            SearchReportUtil.reportData(itemView.getContext(), searchList);

            if (ShieldManager.getSharedInstance().isAudioShielded(audioInfo.getId())
                    || (audioInfo.getPlaylists() != null
                    && ShieldManager.getSharedInstance().isAudioAlbumShielded(audioInfo.getPlaylists().getId()))) {
                ToastUtils.showShort(R.string.shield_describe_audio);
                return;
            }
            String sourcePathId = SearchVideoActivity.currentSearchType.toString().toLowerCase(Locale.ROOT) + StringDecryptor.decrypt("") + audioInfo.getId();
            SourceController.getInstance()
                    .clearSourcePath()
                    .addSourcePath(StringDecryptor.decrypt(""))
                    .addSourcePath(StringDecryptor.decrypt(""))
                    .addSourcePath(StringDecryptor.decrypt(""))
                    .setSourceSize(3);
            List<String> sourcePath = SourceController.getInstance().getSourcePath();
            if (sourcePath != null && sourcePath.size() > 0 && sourcePath.size() == SourceController.getInstance().getSourceSize() && !TextUtils.isEmpty(SourceController.getInstance().getSourceToString())) {
                StringBuilder bCacheId = new StringBuilder();
                bCacheId.append(audioInfo.getId());
                if (!TextUtils.isEmpty(SourceController.getInstance().getSearchType())) {
                    bCacheId.delete(0, bCacheId.length());
                    bCacheId.append(SourceController.getInstance().getSearchType())
                            .append(StringDecryptor.decrypt(""))
                            .append(audioInfo.getId())
                            .append(StringDecryptor.decrypt(""))
                            .append(SourceController.getInstance().getSearchKey());
                }
            }

            if (mSearchResultClickListener != null) {
                mSearchResultClickListener.onAudioClick(audioInfo.getName());
            }

            audioClick();
        }

        private void audioClick() {
            AudioDownloadInfo downloadInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(audioInfo.getId());
            boolean isAudioDownloadFinished = false;
            if (downloadInfo != null) {
                isAudioDownloadFinished = downloadInfo.is_finished();
            }
        }

        /**
         * download_type 2 only shows a "download disabled" toast. The rest depends on network
         * policy: download now, ask before using cellular data, or offer help when there is no
         * network. In any other network state nothing happens.
         */
        private void audioDownload() {
            if (audioInfo == null) {
                return;
            }

            if (audioInfo.getDownload_type() == 2) {
                ToastUtils.showShort(R.string.download_disable_hint);
                return;
            }

            // With cellular data allowed but downloads disallowed, the dialog appears only when
            // the track has no finished, existing file. Confirming turns off the wifi-only
            // preference, clears FeatureFlags.enabled and lets the queue use mobile data, then
            // starts the download.
            if (Utility.allowDownloadOrPlaySong(context)) {
                downloadRunnable.run();
            } else if (Utility.cellOkDisallowDownloadOrPlaySong(context)) {
                AudioDownloadInfo audioDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadAudiosDAO().queryForId(audioInfo.getId());
                boolean isAudioDownloadFinished = false;
                if (audioDownloadInfo != null && audioDownloadInfo.is_finished()) {
                    isAudioDownloadFinished = audioDownloadInfo.isExist();
                }
                if (!isAudioDownloadFinished) {
                    new ZZOkCancelDialog.Build()
                            .setTitle(context.getResources().getString(R.string.dataman_dialog_title))
                            .setMessage(context.getResources().getString(R.string.dataman_dialog_tv))
                            .setOkMessage(StringDecryptor.decrypt(""))
                            .setCancelMessage(StringDecryptor.decrypt(""))
                            .setPlayRing()
                            .setLayoutId(R.layout.dialog_content)
                            .setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppPreferences.getInstance(context).setWifiOnlyDownload(false);
                                    FeatureFlags.enabled = false;
                                    DownloadQueue.getInstance().setMobileAllowed(true);
                                    downloadRunnable.run();
                                }
                            }).build(context).show();
                }
            } else if (Utility.isNetWorkError(context)) {
                new ZZOkCancelDialog.Build()
                        .setMessage(StringDecryptor.decrypt(""))
                        .setTitle(StringDecryptor.decrypt(""))
                        .setLayoutId(R.layout.dialog_content)
                        .setOkMessage(StringDecryptor.decrypt(""))
                        .setCancelMessage(StringDecryptor.decrypt(""))
                        .setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new NameHolder(StringDecryptor.decrypt("")));
                            }
                        })
                        .build(context).show();
            }
        }

        /**
         * A matching finished row in the database only refreshes that record and returns. A track
         * already in the pending-record set restarts its queued task by URL. Otherwise the record
         * is added before the task is built, so if downloadAudio returns null a later tap takes
         * the startTask path.
         */
        private final Runnable downloadRunnable = new Runnable() {
            @Override
            public void run() {
                String newImageUrl = audioInfo.getResource();
                int id = audioInfo.getId();
                LocalTrackUtil.trackEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                LocalDatabaseHelper helper = LocalDatabaseHelper.getHelper();
                Map<String, Object> queryArguments = new HashMap<String, Object>();
                queryArguments.put(StringDecryptor.decrypt(""), id);
                queryArguments.put(StringDecryptor.decrypt(""), true);
                List<AudioDownloadInfo> audios = helper.getDownloadAudiosDAO().queryForFieldValues(queryArguments);
                if (audios != null && audios.size() > 0) {
                    // 当前歌曲已下载完成，无法再次进行下载
                    AudioDownloadInfo audioModel = audios.get(0);
                    DownloadHelper.changeAudioDownloadInfo(audioModel, DownloadHelper.AUDIO_PAGE_TYPE_LIST);
                    return;
                }
                if (!DownloadHelper.containsAudioRecord(id)) {
                    DownloadHelper.addAudioRecord(id);
                } else {
                    // 已存在下载记录
                    DownloadQueue.getInstance().startTask(audioInfo.getResource());
                    return;
                }
                DownloadTask task = DownloadHelper.downloadAudio(audioInfo, DownloadHelper.AUDIO_PAGE_TYPE_LIST);
                // The spinner replaces the button only when the queue accepts the task.
                if (null != task) {
                    if (DownloadQueue.getInstance().enqueue(task)) {
                        searchAudioDownBtn.setVisibility(View.INVISIBLE);
                        searchAudioProgress.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
    }

    /**
     * Layout-only row with nothing to bind.
     */
    public static class SpaceViewHolder extends BaseViewHolder {
        public SpaceViewHolder(Context context, int layoutId, ViewGroup parents) {
            super(context, layoutId, parents);
        }


        @Override
        public void initView(View itemView) {

        }
    }

    /**
     * Layout-only empty-state row with nothing to bind.
     */
    public static class EmptyViewHolder extends BaseViewHolder {
        public EmptyViewHolder(Context context, int layoutId, ViewGroup parents) {
            super(context, layoutId, parents);
        }


        @Override
        public void initView(View itemView) {

        }

    }

    /**
     * Section header with a "more" entry that opens the full list for video, album and audio-album
     * sections.
     */
    public static class TitleViewHolder extends BaseViewHolder {
        private TextView searchTitleTv;
        private LinearLayout searchTitleMenu;
        private String mKeyWord;
        private String mKeyWordType;
        private SearchListAllInfo moreInfo;

        public TitleViewHolder(Context context, int layoutId, ViewGroup parents) {
            super(context, layoutId, parents);
        }

        @Override
        public void initView(View itemView) {
            searchTitleTv = itemView.findViewById(R.id.searchTitleTv);
            searchTitleMenu = itemView.findViewById(R.id.searchTitleMenu);
            searchTitleMenu.setOnClickListener(v -> {
                moreClickAction();
            });

        }

        /**
         * When offline, this shows a toast and does nothing else. Otherwise it packs the keyword
         * type as l2 and the keyword as tn, then opens the more-list for title types 2, 4 and 8.
         * Any other type does nothing.
         */
        private void moreClickAction() {
            if (Utility.isNetWorkError(context)) {
                ToastUtils.showShort(context.getString(R.string.net_work_share_button_error_title));
                return;
            }
            AudioPathModel audioPathModel = new AudioPathModel();
            audioPathModel.l2 = mKeyWordType;
            audioPathModel.tn = mKeyWord;

            int showType = moreInfo.getTitleType();
            switch (showType) {
                case 2:
                case 4:
                    SearchVideoMoreListActivity.start(context, moreInfo, audioPathModel);
                    break;
                case 8:
                    SearchVideoMoreListActivity.start(context, moreInfo, audioPathModel);
                    break;
            }
        }

        public void setKeyWord(String keyWord) {
            mKeyWord = keyWord;
        }

        public void setKeyWordType(String keyWordType) {
            mKeyWordType = keyWordType;
        }

        /**
         * Stores the item for moreClickAction. The "more" entry is visible when the count is at
         * least 4 for types 2 and 4, or at least 6 for type 8. For example, type 8 with 5 items
         * stays hidden. Any other type is hidden, and INVISIBLE keeps the header height.
         */
        public void setTitle(SearchListAllInfo info) {
            if (info == null) {
                return;
            }
            searchTitleTv.setText(info.getTitle());
            moreInfo = info;
            int itemCount = info.getTitleCount();
            int showType = info.getTitleType();
            switch (showType) {
                case 2:
                    if (itemCount < 4) {
                        searchTitleMenu.setVisibility(View.INVISIBLE);
                    } else {
                        searchTitleMenu.setVisibility(View.VISIBLE);
                    }

                    break;
                case 4:
                    if (itemCount < 4) {
                        searchTitleMenu.setVisibility(View.INVISIBLE);
                    } else {
                        searchTitleMenu.setVisibility(View.VISIBLE);
                    }
                    break;
                case 8:
                    if (itemCount < 6) {
                        searchTitleMenu.setVisibility(View.INVISIBLE);
                    } else {
                        searchTitleMenu.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    searchTitleMenu.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Each method gets the clicked item's name, after the shield check passes and before any
     * playback or navigation starts.
     */
    public interface ISearchResultClickListener {
        void onVideoClick(String name);

        void onVideoAlbumClick(String name);

        void onAudioClick(String name);
    }

    /**
     * The show type is returned unchanged as the view type, so createHolder and bindHolder switch
     * on the same numbers. A null item falls back to the base type.
     */
    @Override
    public int getItemViewType(int position) {
        SearchListAllInfo itemForPosition = getItemForPosition(position);
        if (itemForPosition != null) {
            return itemForPosition.getShowType();
        }
        return super.getItemViewType(position);
    }

    /**
     * A null event refreshes all rows only when a current playing audio exists. A non-null event
     * with no current audio always refreshes.
     */
    public void notifyAudioInfo(AdapterUpdateEvent event) {
        boolean needUpdate = false;
        if (event == null) {
            if (currentPlayingAudio != null) {
                needUpdate = true;
            }
        } else {
            if (currentPlayingAudio != null) {
                throw null;
            } else {
                needUpdate = true;
            }
        }
        if (needUpdate) {
            // 刷新列表上音频播放状态
            notifyItemRangeChanged(0, getItemCount(), StringDecryptor.decrypt(""));
            Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        updateDownloadFinish(event);
    }

    /**
     * info.index is the audio id. A finished transfer is removed from the pending records first. A
     * repeatCount of -1 drops an existing entry and cancels its task by URL. Anything else stores
     * or replaces the entry. Then only the first audio row with that id is refreshed, and there is
     * no refresh when no row matches.
     */
    public void notifyItemDownloadInfo(TrackInfo info) {
        if (info.endTime >= info.startTime) {
            // 下载完成从Downloading移除
            DownloadHelper.removeAudioRecordOnDownloadFinished(info.index);
        }
        if (info.repeatCount == -1) {
            if (mDownloadDataMap.get(info.index) != null) {
                mDownloadDataMap.remove(info.index);
                DownloadQueue.getInstance().removeTaskByUrl(info.title);
            }
        } else {
            mDownloadDataMap.put(info.index, info);
        }
        int position = -1;
        for (int i = 0; i < getItemCount(); i++) {
            SearchListAllInfo itemForPosition = getItemForPosition(i);
            if (itemForPosition.getShowType() == 3) {
                if (itemForPosition.getAudioModels() != null && itemForPosition.getAudioModels().getId() == info.index) {
                    position = i;
                    break;
                }
            }
        }
        if (position == -1) {
            return;
        }
        notifyItemChanged(position, StringDecryptor.decrypt(""));
    }

    /**
     * Audio rows receive a freshly collected list and their relative index on every bind. Types 6,
     * 7 and unknown types bind nothing.
     */
    @Override
    public void bindHolder(SearchListAllInfo info, @NonNull BaseViewHolder holder, int position) {
        int showType = getItemViewType(position);
        switch (showType) {
            case 1:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.setKeyWord(mKeyWord);
                titleViewHolder.setKeyWordType(mKeyWordType);
                titleViewHolder.setTitle(info);
                break;
            case 2:
                AlbumViewHolder videoViewHolder = (AlbumViewHolder) holder;
                videoViewHolder.setVideoInfo(info.getVideoModels());
                videoViewHolder.setPlaySourceL2(mPlaySourceL2);
                // Only recommended videos call recommendType. A non-recommended video never clears
                // an earlier flag on the same holder.
                if (info.isRecommend()) {
                    videoViewHolder.recommendType();
                }
                break;
            case 4:
                AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
                albumViewHolder.setAlbumInfo(info.getAlbumModels());
                albumViewHolder.setPlaySourceL2(mPlaySourceL2);
                break;
            case 3:
                AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
                audioViewHolder.setKeyWord(mKeyWord);
                audioViewHolder.setKeyWordType(mKeyWordType);
                audioViewHolder.setAudioInfo(getAudioLists(), info.getAudioModels(), audioForPosition(position), currentPlayingAudio, mDownloadDataMap);
                break;
            case 8:
                SearchAudioAlbumHolder audioAlbumHolder = (SearchAudioAlbumHolder) holder;
                audioAlbumHolder.setKeyWord(mKeyWord);
                audioAlbumHolder.setKeyWordType(mKeyWordType);
                audioAlbumHolder.setData(info);
                break;
            case 9:
                SearchCartoonHolder cartoonHolder = (SearchCartoonHolder) holder;
                cartoonHolder.setData(info);
                break;
            default:
                break;
        }
    }

    /**
     * With a payload, only audio rows react, and only the first payload's text is compared. Each
     * of the three checks tests it against a decrypted constant and routes to the play-state,
     * finished-state or progress refresh. A row with no audio model returns from the whole method.
     * Rows of other types that receive a payload are not rebound at all.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads != null && payloads.size() != 0) {
            if (getItemViewType(position) == 3) {
                if (StringDecryptor.decrypt("").equals(payloads.get(0).toString())) {
                    SearchListAllInfo itemForPosition = getItemForPosition(position);
                    if (itemForPosition.getAudioModels() == null) {
                        return;
                    }
                    ((AudioViewHolder) holder).setAudioUpdateInfo(itemForPosition.getAudioModels(), getAudioLists(), currentPlayingAudio);
                }
                if (StringDecryptor.decrypt("").equals(payloads.get(0).toString())) {
                    if (getItemViewType(position) == 3) {
                        SearchListAllInfo itemForPosition = getItemForPosition(position);
                        if (itemForPosition.getAudioModels() == null) {
                            return;
                        }
                        ((AudioViewHolder) holder).updateAudioDownFinishState(itemForPosition.getAudioModels());
                    }
                }

                if (StringDecryptor.decrypt("").equals(payloads.get(0).toString())) {
                    if (getItemViewType(position) == 3) {
                        SearchListAllInfo itemForPosition = getItemForPosition(position);
                        if (itemForPosition.getAudioModels() == null) {
                            return;
                        }
                        ((AudioViewHolder) holder).downLoadUpdate(itemForPosition.getAudioModels());
                    }
                }

            }
        } else {
            // With no payload, this falls back to the base adapter's full binding.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Audio rows stop their animation when they leave the screen.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof AudioViewHolder) {
            ((AudioViewHolder) holder).recycleable();
        }
    }

    /**
     * The keyword and keyword type reach title and audio holders only at their next bind, so rows
     * already bound keep the old values until they are rebound.
     */
    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    public void setKeyWordType(String keyWordType) {
        mKeyWordType = keyWordType;
    }

    /**
     * Video and album holders get this value on each bind.
     */
    public void setPlaySourceL2(String playSourceL2) {
        mPlaySourceL2 = playSourceL2;
    }
}
