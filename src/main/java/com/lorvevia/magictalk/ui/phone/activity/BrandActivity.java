/*
 * Shows the brand page for one album. The album id arrives as an intent extra, and the list and
 * header are set up before the album is fetched. The album's first brand style then sets the
 * background colour, the header and the list contents. If the album has no brand style, the screen
 * opens a route and closes; if the request fails, it shows a toast and closes.
 * ReportConfig.rawCache is static state shared with other code: it is written into the saved-state
 * bundle, restored on recreation and cleared in onDestroy. A RefreshEvent reloads the album.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mzule.activityrouter.router.Routers;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.api.AlbumAPI;
import com.lorvevia.magictalk.api.ApiErrorMessage;
import com.lorvevia.magictalk.api.BaseApiListener;
import com.lorvevia.magictalk.api.RetrofitAdapter;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.data.BrandStyle;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.adapter.BrandAdapter;
import com.lorvevia.magictalk.util.ToastUtils;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.util.log.api.source.SourceController;
import com.lorvevia.magictalk.view.BrandHeaderView;
import com.lorvevia.magictalk.view.BrandListDecoration;

import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;
import app.audio.model.RefreshEvent;
import app.net.request.shield.ShieldManager;
import app.report.ReportConfig;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class BrandActivity extends UIBaseActivity {


    public String extraKey = StringDecryptor.decrypt("");

    /**
     * Starts the page, storing albumId under the same extra key that onCreate reads back.
     */
    public static void startBrandActivity(Activity context, String albumId) {
        Intent intent = new Intent(context, BrandActivity.class);
        intent.putExtra(StringDecryptor.decrypt(""), albumId);
        context.startActivity(intent);
    }

    /**
     * 用于配合状态栏的顶部封面.
     */
    public BrandHeaderView headerView;
    /**
     * Created in initData; loadAlbum's success callback fills it with the shield-filtered album
     * list.
     */
    public BrandAdapter adapter;

    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.pbar_network_error_loading)
    public View loading;
    @BindView(R.id.root)
    public View root;
    @BindView(R.id.back)
    public ImageView mBackIcon;
    public LinearLayoutManager layoutManager;
    public String albumId;
    /**
     * Measured once in onCreate, then used both as the back icon's top margin and as the offset
     * passed to the header's render.
     */
    public int statusBarHeight;

    /**
     * Bundle key under which ReportConfig.rawCache survives activity recreation.
     */
    public final String stateKey = StringDecryptor.decrypt("");

    /**
     * Returns false; this screen sets up ImmersionBar itself in onCreate and applyBackgroundColor.
     */
    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        ImmersionBar.with(this).autoDarkModeEnable(true).flymeOSStatusBarFontColor(R.color.black).navigationBarColor(R.color.white).init();
        // The cache is restored only when the bundle actually holds the key, so a fresh launch
        // leaves the current static value as it is.
        if(savedInstanceState != null && savedInstanceState.containsKey(stateKey)) {
            ReportConfig.rawCache = savedInstanceState.getString(stateKey);
        }
        // Binding has to come before the margin code and initData, which dereference mBackIcon and
        // recyclerView.
        ButterKnife.bind(this);
        albumId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mBackIcon.getLayoutParams();
        if (layoutParams != null) {
            // The cast requires the back icon's parent to be a RelativeLayout; the top margin
            // moves the icon down by the status bar height.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            params.topMargin = statusBarHeight;
            mBackIcon.setLayoutParams(params);
        }
        // initData runs first so that adapter and headerView exist by the time the asynchronous
        // album callback fills them.
        initData();
        loadAlbum();
    }

    /**
     * Builds the adapter with a header view that knows the album id, then attaches the decoration
     * and a vertical LinearLayoutManager.
     */
    public final void initData() {
        adapter = new BrandAdapter(this);
        headerView = new BrandHeaderView(this);
        headerView.setAnimatedStarId(albumId);
        adapter.setHeaderView(headerView);
        adapter.setAlbumId(albumId);
        recyclerView.addItemDecoration(new BrandListDecoration());
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public final void loadAlbum() {
        AlbumAPI api = RetrofitAdapter.getInstance().create(AlbumAPI.class);
        // On failure the error message is toasted and the activity finishes; on success the brand
        // style drives the rest of the screen.
        api.getAlbumById(albumId).enqueue(new BaseApiListener<Album>() {
            @Override
            public void onApiFailure(ApiErrorMessage message) {
                ToastUtils.showShort(message);
                finish();
            }

            @Override
            public void onApiSuccess(Album data) {
                // With no brand style, the route is built from the router head, a fixed segment
                // and the album id; the early return keeps the code below from using a null style.
                if (data.getFitstBrandStyle() == null) {
                    //没有品牌的处理
                    Routers.open(BrandActivity.this, Utility.getRouterHead() + StringDecryptor.decrypt("") + getAlbumId(BrandActivity.this));
                    finish();
                    return;
                }
                BrandStyle brandStyle = data.getFitstBrandStyle();
                applyBrandStyle(BrandActivity.this, brandStyle);
                loading.setVisibility(View.GONE);
                //每个专辑都设置为不含专辑列表的品牌风格副本
                BrandStyle copy = brandStyle.copyWithoutAlbums();
                // One copy, without albums, is shared by every album in the loop through the same
                // single-element array.
                BrandStyle[] newBrands = {copy};
                Album[] album = brandStyle.getAlbums();
                for (Album a1 : album) {
                    a1.setBrand_styles(newBrands);
                }
                // Copied into a LinkedList before ShieldManager filters it; only the filtered
                // result reaches the adapter.
                LinkedList<Album> albumList = new LinkedList<>(Arrays.asList(brandStyle.getAlbums()));

                List<Album> filterShielded = ShieldManager.getSharedInstance().filterShielded(albumList);

                adapter.setDataList(filterShielded);

                // The header is rendered last, with the full album, the chosen style and the
                // status bar height.
                headerView.render(data, brandStyle, statusBarHeight);
            }
        });
    }

    /**
     * Static accessor used from the anonymous API callback to build the fallback route.
     */
    public static String getAlbumId(BrandActivity activity) {
        return activity.albumId;
    }

    /**
     * Static wrapper that the success callback uses to colour the screen.
     */
    public static void applyBrandStyle(BrandActivity activity, BrandStyle brandStyle) {
        activity.applyBackgroundColor(brandStyle);
    }

    /**
     * Returns the height that onCreate measured.
     */
    public static int getStatusBarHeight(BrandActivity activity) {
        return activity.statusBarHeight;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the source path and the static report cache so that neither outlives this screen.
        SourceController.getInstance().clearSourcePath();
        ReportConfig.rawCache = null;
    }

    /**
     * Handles RefreshEvent on the main thread by fetching and re-rendering the album again; an
     * exception from starting the request is caught and ignored.
     */
    public void onEventMainThread(RefreshEvent event) {
        try {
            loadAlbum();
        } catch (Exception e) {

        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty cache is saved, which matches the containsKey check in onCreate.
        if(!TextUtils.isEmpty(ReportConfig.rawCache)) {
            outState.putString(stateKey, ReportConfig.rawCache);
        }
    }

    /**
     * Parses the style's background colour for the root view and passes the same string to the
     * navigation bar; any exception, such as an unparseable colour, skips the remaining steps and
     * leaves the colours as they were.
     */
    public final void applyBackgroundColor(BrandStyle brandStyle) {
        try {
            String bgColorStr = brandStyle.getBg_color();
            int backgroundColor = Utility.parseColor(bgColorStr);
            root.setBackgroundColor(backgroundColor);
            ImmersionBar.with(this).navigationBarColor(bgColorStr).init();
        } catch (Exception e) {

        }
    }


    /**
     * Tapping the back icon only finishes the activity.
     */
    @OnClick(R.id.back)
    public void onBackClicked() {
        finish();
    }

}
