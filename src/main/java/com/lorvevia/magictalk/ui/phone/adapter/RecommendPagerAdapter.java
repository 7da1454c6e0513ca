/*
 * Shows recommended video albums as icon-and-name cards and turns a tap into navigation.
 * onBindViewHolder fills each card from the albums list through bindName and loadIcon, then
 * bindClick attaches the tap handler. The handler records the one-based card position in
 * PageSourceConstants.VIDEO_SOURCE and then picks a destination. Plain albums open
 * VideoAlbumActivity. PurAlbum items branch on their jump type to an album page or router URL, a
 * play-permission check, a custom router parse or a category page. setAlbums swaps in a new list
 * and redraws everything.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.PurAlbum;
import com.lorvevia.magictalk.statistics.AVSourceReport;
import com.lorvevia.magictalk.statistics.SourceManager;
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;
import com.lorvevia.magictalk.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.magictalk.ui.phone.activity.VideoCategoryActivity;
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.HeaderRecommendViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.RouterParseUtil;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.log.api.source.SourceController;
import com.lorvevia.magictalk.util.track.PageSourceConstants;

import app.AppContext;
import app.StringDecryptor;
import app.ui.video.PlayPermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class RecommendPagerAdapter extends BaseRecyclerAdapter {
    public int displayMode;
    /**
     * Starts empty so getItemCount works before setAlbums is called. setAlbums then assigns the
     * caller's list reference directly.
     */
    public List<Album> albums = new ArrayList<>();
    public final Activity activity;


    public RecommendPagerAdapter(Activity activity, int displayMode) {
        super(activity);
        this.activity = activity;
        this.displayMode = displayMode;
    }


    public final void bindName(TextView nameTextView, int position) {
        String name = albums.get(position).getName();
        nameTextView.setText(name);
    }

    public final void loadIcon(ImageView mAvatarIv, int position) {
        String iconUrl = albums.get(position).getIcon_url();
        if (mAvatarIv.getTag() != null && mAvatarIv.getTag().equals(iconUrl)) {
            return;
        }

        // The URL is stored as the tag before the load starts. A later bind of the same URL then
        // returns early above instead of loading the image again.
        mAvatarIv.setTag(iconUrl);
        // Loads the icon at 65dp square, centred inside, with default_audeo_image_circle as the
        // placeholder.
        ImageDisplayer.displayImage(iconUrl, Utility.dp2px(65), Utility.dp2px(65), StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "" : ""), mAvatarIv,
                ImageView.ScaleType.CENTER_INSIDE, true, R.drawable.default_audeo_image_circle);
    }


    public void bindClick(View view,final Album album,final int position, int displayMode) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.disableFor1Second(v);
                // The position is stored one-based, so tapping the first card (position 0) records
                // 1.
                PageSourceConstants.VIDEO_SOURCE = String.format(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), position + 1);

                String album_name;
                int vidoecount=0;
                String albumId;

                album_name=album.getName();
                vidoecount=album.getVideo_count();
                albumId = album.getScheme_id() + StringDecryptor.decrypt("");


                if(album.isSchemeDataEmpty()){
                    ;
                }else{
                    String scheme_data =album.getScheme_data()[0];

                }


                // Only a PurAlbum carries a jump type and URL; any other album opens the album
                // page directly in the else branch.
                if (album instanceof PurAlbum) {
                    String targetUrl = ((PurAlbum) album).getUrl();
                    // Only a non-empty URL is run through getFormatTargetUrl, so an empty URL
                    // stays empty and selects the local-activity path in case 1.
                    if (!TextUtils.isEmpty(targetUrl)) {
                        targetUrl = Utility.getFormatTargetUrl(targetUrl);
                    }

                    switch (((PurAlbum) album).getJumpType()) {
                        case 1:
                            {
                                // Type 1 opens the album page with a source tag when there is no
                                // URL; otherwise it hands the URL to Routers.open.
                                if (TextUtils.isEmpty(targetUrl)) {
                                    StringDecryptor.decrypt("");
                                    String albumIdText = "" + album.getId();
                                    VideoAlbumActivity.launchWithSourceTag(activity, album, album_name, vidoecount, StringDecryptor.decrypt(""));
                                } else {
                                    Routers.open(AppContext.getApplication(), targetUrl);
                                }

                                // When the current report page is BBK, the source path is rebuilt
                                // from scratch with two entries and a size of 3.
                                if(AVSourceReport.PAGE.BBK== SourceManager.getInstance().getReport().getPage()){
                                    SourceController.getInstance().clearSourcePath().addSourcePath(StringDecryptor.decrypt("")).addSourcePath(StringDecryptor.decrypt("")).setSourceSize(3);
                                }
                            }
                            break;
                        case 2:
                            {
                                StringDecryptor.decrypt("");
                                String albumIdText = "" + album.getId();
                                // Type 2 hands the album to PlayPermissionHelper.onAlbumChecked
                                // instead of opening a page here.
                                PlayPermissionHelper.onAlbumChecked(activity, album);
                            }
                            break;
                        case 3:

                            // Type 3 passes the formatted URL, which may be empty, to the custom
                            // router parser.
                            RouterParseUtil.parseCostomRouter(targetUrl);
                            break;
                        case 4:

                            // Type 4 reads the raw, unformatted URL as a category id. It must be a
                            // decimal integer string, or Integer.parseInt throws
                            // NumberFormatException.
                            VideoCategoryActivity.start(activity, album.getName(), Integer.parseInt(((PurAlbum) album).getUrl()), StringDecryptor.decrypt(""));

                            break;
                        // Type 0 and unknown types navigate nowhere; only the source recorded
                        // above changes.
                        case 0:
                        default:
                            break;
                    }

                } else {
                    StringDecryptor.decrypt("");
                    String albumIdText = "" + album.getId();
                    VideoAlbumActivity.launch(activity, album, album_name, vidoecount);
                }
            }
        });
    }

    @Override
    public HeaderRecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.item_remmend_album_big, null);
        return new HeaderRecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderRecommendViewHolder) {
            HeaderRecommendViewHolder mHolder = (HeaderRecommendViewHolder) holder;
            // An empty list binds nothing, and a null entry is skipped before any view is touched.
            if (this.albums != null && this.albums.size() > 0) {
                if (albums.get(position) == null) {
                    return;
                }
                mHolder.a.setVisibility(View.VISIBLE);

                bindName(mHolder.a, position);

                loadIcon(mHolder.b, position);

                bindClick(mHolder.c,albums.get(position), position,displayMode);
            }
        }

    }

    @Override
    public int getItemCount() {
        return albums.size() == 0 ? 0 : albums.size();
    }

    public void setAlbums(List<Album> albums) {
        // The list must be non-null, because getItemCount calls size() on it.
        this.albums = albums;
        notifyDataSetChanged();
    }

}
