/*
 * Shows a purchase screen for an album: a header inflated into the top container with the album
 * name and a top bar pushed below the status bar, an app bar that collapses a second after the
 * view is created, and a two-page pager of introduction and video list driven by the navigation
 * tab view. newInstance packs the album and two strings into the arguments. onCreateView binds the
 * views with ButterKnife, then initData reads those arguments, builds the header only when an
 * album is present, and always calls initViewPager, which needs both the bound views and the
 * fields initData set. The fragment registers with the default EventBus on attach and unregisters
 * on detach, and each AudioEvent moves the pager to the second page.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.view.AlbumListHeaderView;
import com.lorvevia.magictalk.view.nav.CommonNavCenterView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import com.gyf.immersionbar.ImmersionBar;
import app.StringDecryptor;
import app.common.core.event.AudioEvent;

import de.greenrobot.event.EventBus;

public class VideoAlbumPurchaseFragment extends UIBaseFragment {

    /**
     * Bundle keys shared by newInstance and initData; ALBUM_ARG_KEY is also reused to hand the
     * album to the introduction page.
     */
    public static final String ALBUM_ARG_KEY = StringDecryptor.decrypt("");
    public static final String SECOND_ARG_KEY = StringDecryptor.decrypt("");
    public static final String FIRST_ARG_KEY = StringDecryptor.decrypt("");

    @BindView(R.id.audio_purchase_top_bar)
    public CommonNavCenterView mCommonNavView;
    @BindView(R.id.id_stickynavlayout_viewpager)
    public ViewPager mPager;
    @BindView(R.id.top_container)
    public FrameLayout mTopBarContainer;

    /**
     * Created in initViewPager, where position 0 is the introduction page and position 1 the video
     * list, in the order the pages are added.
     */
    public FragmentPagerItemAdapter pagerAdapter;
    public AlbumListHeaderView headerView;
    @BindView(R.id.video_appbar)
    public AppBarLayout appBarLayout;
    @BindView(R.id.appbar_container)
    public FrameLayout appBarContainer;
    public View inflatedView;
    public Album album;
    public String secondArg;
    public String firstArg;
    @BindView(R.id.video_container_gap)
    public RelativeLayout videoContainerGap;
    @BindView(R.id.rlControll)
    public LinearLayout rlControll;

    /**
     * The form parameter is stored under FIRST_ARG_KEY and second under SECOND_ARG_KEY, and
     * initData reads them back into firstArg and secondArg.
     */
    public static VideoAlbumPurchaseFragment newInstance(Album album, String form, String second) {
        VideoAlbumPurchaseFragment fragment = new VideoAlbumPurchaseFragment();
        Bundle args = new Bundle();
        args.putSerializable(ALBUM_ARG_KEY, album);
        args.putString(FIRST_ARG_KEY, form);
        args.putString(SECOND_ARG_KEY, second);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after initData has set album, secondArg and firstArg, because each page bundle
     * captures these values when it is built here.
     */
    public final void initViewPager() {
        FragmentPagerItems pages = new FragmentPagerItems(mActivity);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable(ALBUM_ARG_KEY, album);
        bundle1.putInt(StringDecryptor.decrypt(""), 2);
        pages.add(FragmentPagerItem.of(StringDecryptor.decrypt(""), IntroduceFragment.class, bundle1));

        Bundle bundle2 = new Bundle();
        bundle2.putSerializable(StringDecryptor.decrypt(""), album);
        bundle2.putSerializable(StringDecryptor.decrypt(""), secondArg);
        bundle2.putSerializable(StringDecryptor.decrypt(""), firstArg);
        pages.add(FragmentPagerItem.of(StringDecryptor.decrypt(""), VideoAlbumNormalFragment.class, bundle2));

        // The child fragment manager makes both pages owned by this fragment, not by the host
        // activity.
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        mPager.setAdapter(pagerAdapter);
        // Linking the nav view to the pager keeps its tab indicator in step with swipes as well as
        // tab clicks.
        mCommonNavView.setViewPager(mPager);
        mCommonNavView.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                mPager.setCurrentItem(position);
            }
        });
        mCommonNavView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                pagerAdapter.getPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Opens on the video list page at index 1, not on the introduction.
        mPager.setCurrentItem(1);
    }

    public final void initData() {
        // Arguments must have been set, as newInstance does; without them getArguments returns
        // null and this line throws.
        album = (Album) getArguments().getSerializable(ALBUM_ARG_KEY);
        secondArg = getArguments().getString(SECOND_ARG_KEY);
        firstArg = getArguments().getString(FIRST_ARG_KEY);

        // With no album the header, top bar offset and app bar sizing are all skipped, but the
        // pager is still built.
        if (album != null) {
            inflatedView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_album_purchase, null);
            ((TextView) inflatedView.findViewById(R.id.topbar_title)).setText(album.getName());
            mTopBarContainer.addView(inflatedView);
            headerView = inflatedView.findViewById(R.id.headview);
            // The same status bar height feeds the header render and the top bar's top margin, so
            // the top bar sits just below the status bar.
            int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
            headerView.render(album, statusBarHeight);
            View topBar = inflatedView.findViewById(R.id.top_bar);
            RelativeLayout.LayoutParams topBarParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            topBarParams.topMargin = statusBarHeight;
            topBar.setLayoutParams(topBarParams);

            ViewGroup.LayoutParams videoParams = videoContainerGap.getLayoutParams();
            // The gap becomes the 44 dp bar height converted by ScreenUtils.dp2px plus the status
            // bar height, e.g. 132 px + 72 px = 204 px.
            videoParams.height = ScreenUtils.dp2px(44.0F) + statusBarHeight;

            ImageView backView = inflatedView.findViewById(R.id.topbar_left_action_image);
            backView.setOnClickListener(v -> initBackClicked(v));
            // Once laid out, size the app bar container to the header height minus the control row.
            inflatedView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the sizing run once; left in place, every
                    // later layout pass would set the height again.
                    inflatedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    AppBarLayout.LayoutParams currentParams = (AppBarLayout.LayoutParams) appBarContainer.getLayoutParams();
                    // For example a 600 px header with a 120 px control row gives the container
                    // 480 px.
                    currentParams.height = inflatedView.getHeight() - rlControll.getHeight();
                    appBarContainer.setLayoutParams(currentParams);
                }
            });
        }
        initViewPager();

    }

    /**
     * The 1000 ms delay lets the first layout finish first; by the time the runnable runs the
     * views may be unbound or the activity closing, hence the checks.
     */
    public void collapseAppBarDelayed() {
        appBarLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (appBarLayout != null && getActivity() != null && !getActivity().isFinishing()) {
                    // false collapses the app bar and true animates the change.
                    appBarLayout.setExpanded(false, true);
                }
            }
        }, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initData, since initData and initViewPager use the bound
        // fields.
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_video_purchase_list, null);
        ButterKnife.bind(this, contentView);
        initData();
        collapseAppBarDelayed();
        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The isRegistered guard avoids unregistering a fragment that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers AudioEvent to this method on the main thread; the null check covers an
     * event arriving after the pager reference is cleared.
     */
    public void onEventMainThread(AudioEvent event) {
        if (mPager != null) {
            mPager.setCurrentItem(1);
        }
    }

    /**
     * Back finishes the whole host activity rather than popping this fragment.
     */
    private void initBackClicked(View v) {
        mActivity.finish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads use the same guard, so the fragment is registered once even if
        // the framework calls both.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
