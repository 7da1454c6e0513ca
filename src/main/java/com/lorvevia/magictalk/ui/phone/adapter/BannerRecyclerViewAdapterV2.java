/*
 * Shows up to three banner images in a single row and routes a tap according to the banner's type.
 * The adapter reports one row whenever bannerList is non-empty. On binding, that list goes to
 * BannerViewHolder, which copies it, places each banner in one of three ImageViews by its position
 * key and attaches a click handler. The handler records a video source string and then does one of
 * four things. It opens a video album, checks album play permission, runs a custom router, or
 * resolves the target URL through the router. When no route resolves, it falls back to an upgrade
 * check.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.github.mzule.activityrouter.router.Routers;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.Banner;
import com.lorvevia.magictalk.statistics.AVSourceReport;
import com.lorvevia.magictalk.statistics.SourceManager;
import com.lorvevia.magictalk.ui.phone.activity.AudioPlayListActivity;
import com.lorvevia.magictalk.ui.phone.activity.VideoAlbumActivity;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.RouterParseUtil;
import com.lorvevia.magictalk.util.UpgradeUtility;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.log.api.source.SourceController;
import com.lorvevia.magictalk.util.track.PageSourceConstants;

import app.AppContext;
import app.StringDecryptor;
import app.ui.video.PlayPermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class BannerRecyclerViewAdapterV2 extends BannerAdapter {
    public final Activity activity;
    /**
     * Shared with the holder: bindBanners, an inner-class method, replaces this field with a copy
     * of the list it is given.
     */
    public List<Banner> bannerList = new ArrayList<>();
    public int style;

    public BannerRecyclerViewAdapterV2(Activity activity, int style) {
        super(activity);
        this.activity = activity;
        this.style = style;
    }

    @Override
    public int getItemCount() {
        // One row holds all banners, so the count is 1 for any non-empty list and 0 otherwise.
        return (bannerList.size() != 0 ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
        bannerViewHolder.bindBanners(bannerList, style);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(this.activity, parent);
    }

    /**
     * Non-static, so it can reach activity and bannerList of the enclosing adapter.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindViews({R.id.banner1, R.id.banner2, R.id.banner3})
        public ImageView[] banners;

        public BannerViewHolder(View view) {
            super(view);
            // Fills banners with the three ImageViews through
            // BannerRecyclerViewAdapterV2$BannerViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }

        public final void bindBanner(final Banner banner, ImageView imageView, final int index, final int style) {
            String imageUrl = banner.getImage_url();
            String targetUrl = banner.getUrl();
            targetUrl = Utility.getFormatTargetUrl(targetUrl);
            final String title = banner.getTitle();
            // The image URL is stored as the tag and read back for loading, with a corner radius
            // of 12. A null image URL makes getTag().toString() throw. bindBanners catches that
            // exception by hiding all three banners.
            imageView.setTag(imageUrl);
            ImageDisplayer.loadRoundImage(imageView.getTag().toString(), imageView, 12);
            // The URL formatted at bind time is captured for the default branch of the click
            // handler.
            final String finalTargetUrl = targetUrl;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防暴击
                    Utility.disableFor1Second(v);

                    // index + 1 is the 1-based position of this banner in bannerList; for example,
                    // the first banner records 1.
                    PageSourceConstants.VIDEO_SOURCE = String.format(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), index + 1);

                    final Album album = new Album();
                    // Integer.valueOf throws NumberFormatException when the banner id is not a
                    // decimal integer, and the handler does not catch it.
                    album.setId(Integer.valueOf(banner.getId()));
                    album.setName(banner.getTitle());

                    String url = banner.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        url = Utility.getFormatTargetUrl(url);
                    }

                    String id;
                    banner.getScheme_id();
                    String targetPage = StringDecryptor.decrypt("");
                    String targetPath = "";
                    String target = "";

                    if (!banner.isSchemeDataEmpty()) {
                        target = banner.getScheme_data()[0];
                    }

                    // Types 1 and 2 open album screens, type 3 goes to a custom router, and any
                    // other type falls back to parsing the target URL.
                    switch (banner.getType()) {
                        case 1:
                            // Type 1 opens the video album only when the banner has no URL. When
                            // it has one, the URL is opened through the router instead.
                            if (TextUtils.isEmpty(url)) {
                                targetPage = StringDecryptor.decrypt("");
                                id = album.getId() + "";
                                VideoAlbumActivity.launch(activity, album, title, 0);
                            } else {
                                Routers.open(AppContext.getApplication(), url);
                            }


                            // After either route, and only on the BBK report page, the source path
                            // is reset to two entries with a size of 3.
                            if (AVSourceReport.PAGE.BBK == SourceManager.getInstance().getReport().getPage()) {
                                SourceController.getInstance().clearSourcePath().addSourcePath(StringDecryptor.decrypt(""))
                                        .addSourcePath(StringDecryptor.decrypt(""))
                                        .setSourceSize(3);
                            }
                            break;
                        case 2:
                            targetPage = StringDecryptor.decrypt("");
                            id = album.getId() + "";
                            // Type 2 leaves opening the album to PlayPermissionHelper, which
                            // receives the album built from the banner's id and title.
                            PlayPermissionHelper.onAlbumChecked(activity, album);
                            break;
                        case 3:
                            RouterParseUtil.parseCostomRouter(url);
                            break;
                        default:
                            // This branch uses finalTargetUrl, formatted at bind time, rather than
                            // url from the click.
                            int parseBannerUrl = Utility.parseBannerUrl(finalTargetUrl);

                            int URI_SCHEME_TYPE = 25;
                            // Only a parse result of 25 goes through the router. Any other result
                            // is passed to Utility.parseTargetUrl with the banner view's Activity.
                            if (parseBannerUrl == URI_SCHEME_TYPE) {
                                targetPath = finalTargetUrl;

                                Intent pathIntent = Routers.resolve(AppContext.getApplication(), targetPath);
                                // A URL that resolves to no Intent triggers the upgrade check
                                // instead of opening anything.
                                if (pathIntent != null) {
                                    // The prefixes are tested in order, so the first match
                                    // decides. Each branch resolves the URL again to get its own
                                    // Intent.
                                    if (targetPath.startsWith(Utility.getRouterHead() + StringDecryptor.decrypt(""))) {
                                        Intent intent = Routers.resolve(AppContext.getApplication(), targetPath);
                                        // The activity is started from the application context,
                                        // which requires FLAG_ACTIVITY_NEW_TASK.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        AppContext.getApplication().startActivity(intent);
                                    } else if (targetPath.startsWith(Utility.getRouterHead() + StringDecryptor.decrypt(""))) {

                                        Intent intent = Routers.resolve(AppContext.getApplication(), targetPath);
                                        // For this prefix, the resolved Intent is passed to
                                        // AudioPlayListActivity.launch instead of being started
                                        // directly.
                                        AudioPlayListActivity.launch(activity, intent, null);
                                    } else {
                                        Routers.open(AppContext.getApplication(), targetPath);
                                    }
                                } else {
                                    UpgradeUtility.requestIsUpdateAPP(activity);
                                    break;
                                }
                            } else {
                                // The view's context is cast to Activity, so a non-Activity
                                // context throws ClassCastException here.
                                Utility.parseTargetUrl((Activity) imageView.getContext(), finalTargetUrl);
                            }

                            break;
                    }

                }
            });
        }

        /**
         * Null input leaves the views as they were. Otherwise bannerList is replaced by a copy of
         * albums before anything is bound.
         */
        public void bindBanners(List<Banner> albums, final int style) {
            if (albums == null) {
                return;
            }
            bannerList = new ArrayList<>();
            for (Banner album : albums) {
                bannerList.add(album);
            }

            try {
                // Each banner is placed by its position key, not by its list index. Two banners
                // with the same key bind the same view, and the later one wins.
                for (int i = 0; i < bannerList.size(); i++) {
                    final int index = i;
                    Banner banner = bannerList.get(i);
                    String position = bannerList.get(i).getPosition();
                    // pick the banner slot by position key: hash first, then exact match
                    int slot = -1;
                    // A key that matches none of the three cases leaves slot at -1, and the second
                    // switch binds nothing for it.
                    switch (position.hashCode()) {
                        case 3317767:
                            if (position.equals(StringDecryptor.decrypt(""))) {
                                slot = 0;
                            }
                            break;
                        case -1570272732:
                            if (position.equals(StringDecryptor.decrypt(""))) {
                                slot = 1;
                            }
                            break;
                        case 273738492:
                            if (position.equals(StringDecryptor.decrypt(""))) {
                                slot = 2;
                            }
                            break;
                    }
                    switch (slot) {
                        case 0:
                            bindBanner(banner, banners[0], index, style);
                            break;
                        case 1:
                            bindBanner(banner, banners[1], index, style);
                            break;
                        case 2:
                            bindBanner(banner, banners[2], index, style);
                            break;
                    }
                }
            } catch (Exception e) {
                // Any failure in the loop hides all three banner views, including ones already
                // bound. Failures include a null position or a null image URL.
                for (ImageView banner : banners) {
                    banner.setVisibility(View.GONE);
                }
            }
        }

        public BannerViewHolder(Context context, ViewGroup parent) {
            // Inflates view_banner_v2 without attaching it, leaving that to the RecyclerView.
            this(LayoutInflater.from(context).inflate(R.layout.view_banner_v2, parent, false));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
