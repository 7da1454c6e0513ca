/*
 * Hosts a purchased-playlist screen: a header drawn from the AudioPlaylistModel in the arguments,
 * and a two-tab ViewPager (an IntroduceFragment and an AudioPurchasePlayListFragment) controlled
 * by a CommonNavCenterView. newInstance stores the model under argKey. onCreateView inflates,
 * binds views with ButterKnife, sizes the title bar for the status bar, reads the model, builds
 * the pager, and collapses the app bar after one second. EventBus registration from onAttach to
 * onDetach lets PlaylistSwitchEvent jump to the playlist tab and HeaderRefreshEvent redraw the
 * header.
 */
package com.lorvevia.magictalk.ui.phone.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.StringDecryptor;
import app.common.core.event.HeaderRefreshEvent;
import app.common.core.event.PlaylistSwitchEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel;
import com.lorvevia.magictalk.ui.base.UIBaseFragment;
import com.lorvevia.magictalk.util.Utility;
import com.lorvevia.magictalk.view.AlbumAudioListHeaderView;
import com.lorvevia.magictalk.view.nav.CommonNavCenterView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import com.gyf.immersionbar.ImmersionBar;

import de.greenrobot.event.EventBus;

public class AudioPurchaseFragment extends UIBaseFragment {
    /**
     * The same key is used by newInstance, by initData when reading, and by both child tab
     * bundles.
     */
    public final static String argKey = StringDecryptor.decrypt("");
    private AudioPlaylistModel playlist;
    private FragmentPagerItemAdapter pagerAdapter;

    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mPager;
    @BindView(R.id.audio_purchase_top_bar)
    CommonNavCenterView mCommonNavView;
    @BindView(R.id.my_appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.top_title_layout)
    RelativeLayout topTitleLayout;
    @BindView(R.id.headview)
    AlbumAudioListHeaderView mHeaderView;


    public static AudioPurchaseFragment newInstance(AudioPlaylistModel playlistModel) {
        AudioPurchaseFragment audioPurchaseFragment = new AudioPurchaseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(argKey, playlistModel);
        audioPurchaseFragment.setArguments(bundle);
        return audioPurchaseFragment;
    }

    /**
     * Both onAttach overloads register, and the androidx Fragment can deliver both for one attach;
     * the isRegistered guard keeps the second call from registering again.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Tab order sets the page indexes: 0 is the introduction and 1 is the playlist. The final
     * setCurrentItem(1) opens on the playlist tab.
     */
    private void setupPager() {

        /**
         * 所有tab
         */
        FragmentPagerItems pages = new FragmentPagerItems(mActivity);
        Bundle introduce = new Bundle();
        introduce.putSerializable(argKey, playlist);
        // The introduction tab also receives an extra int of 1 that the playlist tab does not get.
        introduce.putInt(StringDecryptor.decrypt(""), 1);

        pages.add(FragmentPagerItem.of(StringDecryptor.decrypt(""), IntroduceFragment.class, introduce));

        Bundle playlistArg = new Bundle();
        playlistArg.putSerializable(argKey, playlist);

        pages.add(FragmentPagerItem.of(StringDecryptor.decrypt(""), AudioPurchasePlayListFragment.class, playlistArg));
        // Uses the child fragment manager, so the tab fragments belong to this fragment rather
        // than the activity.
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);

        mPager.setAdapter(pagerAdapter);
        mCommonNavView.setViewPager(mPager);
        // A tab click moves the pager to the same index.
        mCommonNavView.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                mPager.setCurrentItem(position);
            }
        });
        mPager.setCurrentItem(1);
    }

    public void scrollAppBarCollapse(){
        // Collapses the app bar with animation after 1000 ms. The check skips this if the binding
        // was cleared or the activity is gone or finishing by then.
        appBarLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != appBarLayout && null != getActivity() && !getActivity().isFinishing()) {
                    appBarLayout.setExpanded(false, true);//滚动appBarLayout
                }
            }
        }, 1000);
    }

    private void initData() {
        Bundle bundle = getArguments();
        playlist = (AudioPlaylistModel) bundle.getSerializable(argKey);
        // The header is drawn only when a model is present, but the pager is built either way and
        // the tabs receive the same possibly null model.
        if (null != playlist){
            mHeaderView.render(playlist);
        }
        setupPager();
    }

    private void initView() {
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topTitleLayout.getLayoutParams();
        // Title bar height is the status bar height plus 44 dp. For example, 72 px plus 44 dp at
        // density 3 (132 px) gives 204 px.
        params.height = statusBarHeight + Utility.dp2px(44);
        mHeaderView.setStatusBarHeight(statusBarHeight);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_audio_purchase_list, null);
        // Binding must happen before initView and initData, since both use the bound fields.
        ButterKnife.bind(this, view);

        initView();
        initData();
        scrollAppBarCollapse();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns to the playlist tab at index 1.
     */
    public void onEventMainThread(PlaylistSwitchEvent event) {
        if (null != mPager) {
            mPager.setCurrentItem(1);
        }
    }

    /**
     * Redraws the header from the model stored at creation; it does not fetch a new one.
     */
    public void onEventMainThread(HeaderRefreshEvent event) {
        if (null != mHeaderView && null != playlist) {
            mHeaderView.render(playlist);
        }
    }

    // Intentionally empty.
    public void refresh() {}
}
