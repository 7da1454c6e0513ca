/*
 * Shows at most maxCount album or poster cards with rounded cover images, and turns a tap on a
 * cover into navigation plus source tracking. refreshData replaces the backing list and refreshes
 * the view, getItemCount caps how many rows are bound, and onBindViewHolder loads each image and
 * attaches a click listener. On click, the handler records reporting state in ReportConfig,
 * PageSourceConstants and SourceController, then routes by item type. An Album opens the album
 * screen or its own URI. A Poster is dispatched on its jump type.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.Poster;
import com.lorvevia.magictalk.statistics.SourceManager;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.VideoQmTopViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.RouterParseUtil;
import com.lorvevia.magictalk.util.TagUtil;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.log.api.source.SourceController;
import com.lorvevia.magictalk.util.track.PageSourceConstants;

import app.AppContext;
import app.StringDecryptor;
import app.report.ReportConfig;
import app.ui.video.PlayPermissionHelper;
import com.lorvevia.magictalk.util.log.ScrollTabUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * T is expected to be Album or Poster; an item of any other type gets no image set, and tapping it
 * only does the reporting steps.
 */
public class VideoQmTopCategoryAdapter<T> extends BaseRecyclerAdapter {

    public final Context context;
    public final int maxCount;
    public final int spanCount;
    public final String sourcePage;
    /**
     * Chooses the tab lookup on click (0 or 1) and is passed to the album screen when an Album has
     * no URI; the constructor sets it from typeId.
     */
    public int categoryType = 0;
    /**
     * Used as the category id for the tab lookup and as the first value formatted into the video
     * source string.
     */
    public int sourceType = 0;
    public String pv;

    public List<T> dataList;
    /**
     * Copied into ReportConfig.syncTag as text on every click.
     */
    public int count;
    public final String tagName;
    public final String title;
    /**
     * The Activity goes to the base adapter and is also kept as context for inflating views and
     * launching screens.
     */
    public VideoQmTopCategoryAdapter(Activity context, int maxCount, String sourcePage, int typeId, int spanCount, String title, String tagName, int count) {
        super(context);
        this.context = context;
        this.maxCount = maxCount;
        this.sourcePage = sourcePage;
        this.categoryType = typeId;
        this.spanCount = spanCount;
        this.title = title;
        this.tagName = tagName;
        this.count = count;
    }


    @Override
    public int getItemCount() {

        // Caps the row count at maxCount: with 10 items and maxCount 6 it returns 6, with 3 items
        // it returns 3, and with a null list it returns 0.
        return dataList == null ? 0 : dataList.size() >= maxCount ? maxCount : dataList.size();

    }

    /**
     * result must not be null, because addAll throws on null; the same list instance is emptied
     * and refilled, not replaced.
     */
    public void refreshData(List<T> result) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.clear();
        dataList.addAll(result);
        notifyDataSetChanged();
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final VideoQmTopViewHolder videoQmTopViewHolder = (VideoQmTopViewHolder) holder;
        final T t = dataList.get(position);
        StringDecryptor.decrypt("");
        if (t instanceof Album) {
            Album album = (Album) t;
            String imgUrl = album.getNewImageVerUrl();

            // Uses the newer vertical image URL and falls back to the album's new image URL when
            // that is empty; 12.0F is the corner radius passed to the loader.
            ImageDisplayer.loadRoundImage(TextUtils.isEmpty(imgUrl) ? album.getNewImageUrl() : imgUrl, videoQmTopViewHolder.topImage, 12.0F);
            // Sets the four corner badge views from the album's corner data; poster cards get no
            // badges.
            TagUtil.setTag(videoQmTopViewHolder.leftTopImage, videoQmTopViewHolder.rightTopRightImage, videoQmTopViewHolder.rightTopLeftImage, videoQmTopViewHolder.leftBottomImage, album.getImage_ver_corner());

        } else if (t instanceof Poster) {
            Poster poster = (Poster) t;
            String imgUrl = poster.getImage_ver();
            Album album = poster.getAlbum();
            // Falls back to the album image only when the poster image is empty and an album
            // exists; otherwise the poster URL is passed as is, even if it is empty.
            ImageDisplayer.loadRoundImage(TextUtils.isEmpty(imgUrl) && album != null ? album.getNewImageUrl() : imgUrl, videoQmTopViewHolder.topImage, 12.0F);
        }
        videoQmTopViewHolder.topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportConfig.syncTag = String.valueOf(count);
                // The item is read again when tapped, using the position captured at bind time.
                Object obj = dataList.get(position);
                if (StringDecryptor.decrypt("").equals(tagName)) {
                    // Position is made 1-based here, so the first card is reported as 1.
                    PageSourceConstants.VIDEO_SOURCE = String.format(StringDecryptor.decrypt(""), sourceType, position + 1);
                }
                Utility.disableFor1Second(view);
                if (obj instanceof Album) {
                    Album album = (Album) obj;
                    final String name = album.getName();
                    int videoCount = album.getVideo_count();

                    String sourcePath = "";
                    String sourceName = "";
                    String sourceKey = "";
                    // Category type 0 and category type 1 use different tab lookups; any other
                    // value leaves the key, name and path empty, so no source path is recorded
                    // below.
                    switch (categoryType) {
                        case 0:
                            sourceKey = StringDecryptor.decrypt("");
                            sourceName = ScrollTabUtil.getBbkTabForCategoryId(sourceType);
                            if (!TextUtils.isEmpty(sourceName)) {
                                sourcePath = sourceName + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") + StringDecryptor.decrypt("");
                                String tag = sourceKey + StringDecryptor.decrypt("") + sourceName + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") + StringDecryptor.decrypt("");
                            }
                            break;
                        case 1:
                            sourceKey = StringDecryptor.decrypt("");
                            sourceName = ScrollTabUtil.getBbxTabForCategoryId(sourceType);
                            if (!TextUtils.isEmpty(sourceName)) {
                                sourcePath = sourceName + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") + StringDecryptor.decrypt("");
                                String tag = sourceKey + StringDecryptor.decrypt("") + sourceName + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") + StringDecryptor.decrypt("");
                            }
                            break;
                    }

                    // When the tab lookup returns an empty name, sourcePath is never built, and
                    // this check skips the SourceController update.
                    if (!TextUtils.isEmpty(sourceKey) && !TextUtils.isEmpty(sourceName) && !TextUtils.isEmpty(sourcePath)) {
                        // Replaces any earlier path: it clears first, then adds the key and the
                        // path in that order.
                        SourceController.getInstance().clearSourcePath().addSourcePath(sourceKey).addSourcePath(sourcePath).setSourceSize(3);
                    }

                    String schemeId = album.getScheme_id();
                    StringDecryptor.decrypt("");
                    String sceneData = "";
                    // Only the first scheme data element is read, and only when the album reports
                    // its scheme data as non-empty.
                    if (!album.isSchemeDataEmpty()) {
                        sceneData = album.getScheme_data()[0];
                    }

                    // An album without a URI opens the album screen with categoryType. Otherwise
                    // the URI is handed to Utility.parseTargetUrl using the base adapter's
                    // activity.
                    if (TextUtils.isEmpty(album.getUri())) {
                        StringDecryptor.decrypt("");
                        String albumId = "" + album.getId();
                        VideoAlbumActivity.launchAtPosition(context, album, name, videoCount, categoryType);
                    } else {
                        Utility.parseTargetUrl(mActivity, album.getUri());
                    }

                } else if (obj instanceof Poster) {
                    Poster poster = (Poster) obj;
                    Album album = poster.getAlbum();
                    // A poster with no album does nothing beyond the reporting steps above.
                    if (album != null) {
                        int videoCount = album.getVideo_count();
                        String name = album.getName();
                        int albumID = album.getId();
                        String url = poster.getUrl();

                        // Only a non-empty URL is formatted. An empty one stays empty, and the
                        // branches below treat that as "open the album screen".
                        if (!TextUtils.isEmpty(url)) {
                            url = Utility.getFormatTargetUrl(url);
                        }
                        String schemeId = poster.getScheme_id();
                        String schemeData = "";
                        StringDecryptor.decrypt("");
                        if (!poster.isSchemeDataEmpty()) {
                            schemeData = poster.getScheme_data()[0];
                        }
                        int jump_type = poster.getJumpType();

                        // Jump type 1 and the default case open the album screen or route the URL.
                        // Type 1 also resets the source path when the report page is BBK. Type 2
                        // goes through PlayPermissionHelper. Type 3 hands the URL, possibly empty,
                        // to the custom router parser.
                        switch (jump_type) {
                            case 1:
                                if (TextUtils.isEmpty(url)) {
                                    StringDecryptor.decrypt("");
                                    String albumId = "" + album.getId();
                                    VideoAlbumActivity.launch(context, album, name, videoCount);
                                } else {
                                    // Routed with the application context, not the activity.
                                    Routers.open(AppContext.getApplication(), url);
                                }
                                switch (SourceManager.getInstance().getReport().getPage()) {
                                    case BBK:
                                        SourceController.getInstance().clearSourcePath().addSourcePath(StringDecryptor.decrypt("")).addSourcePath(StringDecryptor.decrypt("")).setSourceSize(3);
                                        break;
                                }
                                break;

                            case 2: {
                                StringDecryptor.decrypt("");
                                String albumId = "" + album.getId();
                                PlayPermissionHelper.onAlbumChecked(context, album);
                                break;
                            }
                            case 3:
                                RouterParseUtil.parseCostomRouter(url);
                                break;
                            default:
                                if (TextUtils.isEmpty(url)) {
                                    StringDecryptor.decrypt("");
                                    String albumId = "" + album.getId();
                                    VideoAlbumActivity.launch(context, album, name, videoCount);
                                } else {
                                    Routers.open(AppContext.getApplication(), url);
                                }
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because the view is inflated with a null parent, the layout_* attributes on the layout's
        // root element are not applied.
        View view = inflater.inflate(R.layout.video_qm_top_list, null);
        return new VideoQmTopViewHolder(view);
    }

    @Override
    public void setPv(String pv) {
        this.pv = pv;
    }
}
