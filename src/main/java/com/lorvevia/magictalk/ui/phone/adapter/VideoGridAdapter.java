/*
 * Binds a grid of at most ten album or poster cells, each with a cover and a name, and routes taps
 * to an album page, a router URL or a play permission check. Every tap first stores sourceId as
 * the report sync tag and, for one sourceTag value, formats a video source from groupId and the
 * 1-based position. Album taps build a source path whose lookup depends on mode, then open
 * VideoAlbumActivity or parse the album's uri. Poster taps branch on the poster's jump type. The
 * fields set in the constructor are read from every click listener the adapter creates.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.Poster;
import com.lorvevia.magictalk.statistics.SourceManager;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.RouterParseUtil;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.log.api.source.SourceController;
import com.lorvevia.magictalk.util.track.PageSourceConstants;

import app.AppContext;
import app.StringDecryptor;
import app.report.ReportConfig;
import app.ui.video.PlayPermissionHelper;
import app.upgrade.track.source.path.SourcePathUtil;

public class VideoGridAdapter extends BaseRecyclerAdapter {
    public Activity activity;
    public int sourceId;
    public String sourceTag;
    public int groupId;
    /**
     * Mode 0 takes the BBK source path and mode 1 the phone source path; any other value sets no
     * source path. It is also passed on to VideoAlbumActivity.launchAtPosition.
     */
    public int mode;

    public VideoGridAdapter(Activity activity, int mode, String sourceTag, int sourceId, int groupId) {
        super(activity);
        this.activity = activity;
        this.sourceId = sourceId;
        this.sourceTag = sourceTag;
        this.mode = mode;
        this.groupId = groupId;
    }

    @Override
    public int getItemCount() {
        if (mDataList != null && mDataList.size() > 0) {
            // The count is capped at ten, so 14 items show 10 cells and 3 items show 3; items past
            // index nine are never bound.
            return Math.min(mDataList.size(), 10);
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            // Positions past the list end and holders of another type are left unbound.
            if (mDataList != null && mDataList.size() > position && holder instanceof GridViewHolder) {
                Object itemData = mDataList.get(position);
                String defaultValue = StringDecryptor.decrypt("");
                String name = "";
                String url = defaultValue;
                if (itemData instanceof Album) {
                    ImageDisplayer.displayImage(((Album) itemData).getIcon_url(), ((GridViewHolder) holder).cover);
                    // Album cells load icon_url and show ext's ip_name, or an empty name when ext
                    // is null.
                    name = ((Album) itemData).getExt() == null ? "" : ((Album) itemData).getExt().getIp_name();
                } else if (itemData instanceof Poster) {
                    url = ((Poster) itemData).getImage_ver();
                    Album album = ((Poster) itemData).getAlbum();
                    // A poster's name is filled only when its vertical image is empty and it has
                    // an album; then the album's new image url is used as well. A poster with
                    // image_ver set shows its image and an empty name.
                    if (TextUtils.isEmpty(url) && album != null) {
                        url = album.getNewImageUrl();
                        name = album.getExt() == null ? "" : album.getExt().getIp_name();
                    }
                    ImageDisplayer.displayImage(url, ((GridViewHolder) holder).cover);
                }
                ((GridViewHolder) holder).nameText.setText(name);

                ((GridViewHolder) holder).cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportConfig.syncTag = "" + sourceId;
                        // The item is read again at tap time, using the position captured at bind.
                        Object data = mDataList.get(position);
                        // The video source is rewritten only when sourceTag matches this constant;
                        // groupId and position + 1 fill the format, so the first cell gives 1.
                        if (StringDecryptor.decrypt("").equals(sourceTag)) {
                            PageSourceConstants.VIDEO_SOURCE = String.format(StringDecryptor.decrypt(""), groupId, position + 1);
                        }
                        Utility.disableFor1Second(v);
                        if (data instanceof Album) {
                            Album album = (Album) data;
                            String albumName = album.getName();
                            int albumCnt = album.getVideo_count();

                            String type = "";
                            String refType = "";
                            String path = "";
                            // The source path is built differently for each display mode
                            switch (mode) {
                                case 0:
                                    type = StringDecryptor.decrypt("");
                                    path = SourcePathUtil.getBbkSourcePath(groupId, true);
                                    // An empty lookup leaves path and refType empty, so the source
                                    // controller below is not touched.
                                    if (TextUtils.isEmpty(path)) {
                                        break;
                                    }
                                    path = path + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") + StringDecryptor.decrypt("");
                                    // refType joins type, path and further constant pieces; below,
                                    // only whether it is empty is checked.
                                    refType = type + StringDecryptor.decrypt("") + path + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") + StringDecryptor.decrypt("");
                                    break;
                                case 1:
                                    type = StringDecryptor.decrypt("");
                                    path = SourcePathUtil.getPhoneSourcePath(groupId, true);
                                    if (TextUtils.isEmpty(path)) {
                                        break;
                                    }
                                    path = path + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") + StringDecryptor.decrypt("");
                                    refType = type + StringDecryptor.decrypt("") + path + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") + StringDecryptor.decrypt("") + StringDecryptor.decrypt("");
                                    break;
                                default:
                                    break;
                            }
                            // All three values are non-empty only in mode 0 or 1 with a non-empty
                            // lookup. The path is then cleared and rebuilt as type followed by
                            // path, with size 3.
                            if (!(TextUtils.isEmpty(type) || TextUtils.isEmpty(path) || TextUtils.isEmpty(refType))) {
                                SourceController.getInstance().clearSourcePath()
                                        .addSourcePath(type)
                                        .addSourcePath(path)
                                        .setSourceSize(3);
                            }

                            String schemeId = album.getScheme_id();
                            String scheme = StringDecryptor.decrypt("");
                            String schemeValue = "";
                            if (!album.isSchemeDataEmpty()) {
                                // Only the first scheme data entry is taken, and only when the
                                // album has any.
                                schemeValue = album.getScheme_data()[0];
                            }
                            // An album without a uri opens VideoAlbumActivity with the adapter's
                            // mode. Otherwise the uri is passed to Utility.parseTargetUrl along
                            // with the base class's mActivity.
                            if (TextUtils.isEmpty(album.getUri())) {
                                StringDecryptor.decrypt("");
                                String albumIdStr = "" + album.getId();
                                VideoAlbumActivity.launchAtPosition(activity, album, albumName, albumCnt, mode);
                            } else {
                                Utility.parseTargetUrl(mActivity, album.getUri());
                            }

                        } else if (data instanceof Poster) {
                            Poster data1 = (Poster) data;
                            Album album = ((Poster) data).getAlbum();
                            // A poster without an album does nothing on tap.
                            if (album != null) {
                                int albumCnt = album.getVideo_count();
                                String albumName = album.getName();
                                String id = "" + album.getId();
                                String url = ((Poster) data).getUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    // Only a non-empty url is formatted, so an empty or null url
                                    // reaches the branches below unchanged.
                                    url = Utility.getFormatTargetUrl(url);
                                }
                                String schemeId = data1.getScheme_id();
                                String schemeTitle = StringDecryptor.decrypt("");
                                String value = "";
                                if (!data1.isSchemeDataEmpty()) {
                                    value = data1.getScheme_data()[0];
                                }

                                // Jump type 1 opens the album, or routes the url when there is
                                // one, and then may reset the source path. Type 2 goes through
                                // PlayPermissionHelper.onAlbumChecked, and type 3 hands the url to
                                // RouterParseUtil. Any other type behaves like type 1 but leaves
                                // the source path untouched.
                                switch (data1.getJumpType()) {
                                    case 1:
                                        if (TextUtils.isEmpty(url)) {
                                            StringDecryptor.decrypt("");
                                            String albumIdStr = "" + album.getId();
                                            VideoAlbumActivity.launch(activity, album, albumName, albumCnt);
                                        } else {
                                            Routers.open(AppContext.getApplication(), url);
                                        }
                                        // The source path is replaced only when the current report
                                        // page is BBK; on other pages it keeps whatever path an
                                        // earlier tap set.
                                        switch (SourceManager.getInstance().getReport().getPage()) {
                                            case BBK:
                                                SourceController.getInstance().clearSourcePath()
                                                        .addSourcePath(StringDecryptor.decrypt(""))
                                                        .addSourcePath(StringDecryptor.decrypt(""))
                                                        .setSourceSize(3);
                                                break;
                                        }


                                        break;
                                    case 3:
                                        // The url may be empty or null here, since only a
                                        // non-empty url was formatted.
                                        RouterParseUtil.parseCostomRouter(url);
                                        break;
                                    case 2:
                                        StringDecryptor.decrypt("");
                                        String vipId = "" + album.getId();
                                        PlayPermissionHelper.onAlbumChecked(activity, album);
                                        break;
                                    default:
                                        if (TextUtils.isEmpty(url)) {
                                            StringDecryptor.decrypt("");
                                            String albumIdStr = "" + album.getId();
                                            VideoAlbumActivity.launch(activity, album, albumName, albumCnt);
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
        } catch (Throwable t) {
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params of the item layout's root are not
        // applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.bbk_grid_item_layout, null);
        return new GridViewHolder(view);
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;
        public TextView nameText;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            // A null view leaves both fields null.
            if (itemView != null) {
                cover = itemView.findViewById(R.id.iv_image);
                nameText = itemView.findViewById(R.id.tv_video_name);
            }
        }
    }
}
