/*
 * Hosts a two-page pager, video fragment first and audio second, for one of the user's saved lists
 * chosen by the tabType extra. start passes tabType and keyword through the intent, and onCreate
 * forwards both unchanged to the two fragments in one shared Bundle. setupTopBar picks the title
 * from tabType and queries the pocket managers to choose the opening page. currentPage, updated by
 * swipes and by those queries, decides whether the edit and complete buttons post video or audio
 * events. IndexedCode events coming back set which of the two buttons is visible.
 */
package com.lorvevia.magictalk.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.CategoryTabBean;
import com.lorvevia.magictalk.data.PocketAudioBean;
import com.lorvevia.magictalk.data.PocketBean;
import com.lorvevia.magictalk.ui.base.UIBaseActivity;
import com.lorvevia.magictalk.ui.phone.fragment.AudioPocketMoreFragment;
import com.lorvevia.magictalk.ui.phone.fragment.VideoPocketMoreFragment;
import com.lorvevia.magictalk.util.AudioPocketManager;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.VideoPocketManager;
import com.lorvevia.magictalk.view.nav.CommonImageNavView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import app.StringDecryptor;
import app.audio.model.IndexedCode;

import de.greenrobot.event.EventBus;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public class MyVideoAudioActivity extends UIBaseActivity {

    /**
     * These keys serve both as intent extra names and as fragment Bundle keys, so the fragments
     * read tabType and keyword under the same names the intent used.
     */
    public static String extraTabType = StringDecryptor.decrypt("");
    public static String extraKeyword = StringDecryptor.decrypt("");
    public static String extraCategory = StringDecryptor.decrypt("");
    public static String extraPage = StringDecryptor.decrypt("");
    public static String extraFilter = StringDecryptor.decrypt("");


    public ViewPager viewPager;
    public CommonImageNavView navView;
    /**
     * 0 is the video page and 1 the audio page, matching the order pages are added in onCreate.
     */
    public int currentPage = 0;
    public FragmentPagerItemAdapter pagerAdapter;
    public int tabType;
    public String keyword;
    public ImageView backButton;
    public ImageView editButton;
    public TextView completeButton;

    public static void start(Context activity, int tabType, String keyword) {
        Intent jumpIntent = new Intent(activity, MyVideoAudioActivity.class);
        jumpIntent.putExtra(extraTabType, tabType);
        jumpIntent.putExtra(extraKeyword, keyword);
        activity.startActivity(jumpIntent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_audio);
        viewPager = findViewById(R.id.vp_view);
        navView = findViewById(R.id.nav_view);
        backButton = findViewById(R.id.topbar_left_action_image);
        editButton = findViewById(R.id.tv_profile_edit);
        completeButton = findViewById(R.id.tv_profile_edit_complete);


        // Without the extra, tabType stays 0, which matches no case in setupTopBar: the title
        // stays empty and no opening page is chosen, so the pager stays on page 0.
        if (getIntent() != null) {
            tabType = getIntent().getIntExtra(extraTabType, 0);
            keyword = getIntent().getStringExtra(extraKeyword);
        }

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mActivity);
        Bundle pageBundle = new Bundle();
        pageBundle.putInt(extraTabType, tabType);
        pageBundle.putString(extraKeyword, keyword);
        // Both pages get the same Bundle instance, so each fragment sees identical arguments and
        // tells its own type only by its class.
        creator.add(FragmentPagerItem.of(StringDecryptor.decrypt(""), VideoPocketMoreFragment.class, pageBundle));
        creator.add(FragmentPagerItem.of(StringDecryptor.decrypt(""), AudioPocketMoreFragment.class, pageBundle));

        // Page order here must match the tab order in buildTabList, since tabs and pages are
        // paired by position through setViewPager.
        pagerAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), creator.create());
        List<CategoryTabBean> categoryTabBeanList = buildTabList();
        navView.setNabData(categoryTabBeanList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is tracked; edit clicks rely on this value to pick which
                // page's event to post.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        navView.setViewPager(viewPager);
        navView.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
            }
        });

        setupTopBar();
    }

    /**
     * Guards against a callback that fires when there is no pager.
     */
    public final void selectPagerItem() {
        if (viewPager != null)
            viewPager.setCurrentItem(currentPage);
    }

    /**
     * Each event sets one of the three button states; index values other than these three are only
     * logged.
     */
    public void onEventMainThread(IndexedCode event) {
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + event.getIndex());
        if (event.getIndex() == IndexedCode.typeShowEditButton) {
            showEditState();
        } else if (event.getIndex() == IndexedCode.typeHideEditButtons) {
            hideEditButtons();
        } else if (event.getIndex() == IndexedCode.typeShowCompleteButton) {
            showCompleteState();
        }
    }

    /**
     * Between them, these three methods keep at most one of the edit and complete buttons visible.
     */
    public final void hideEditButtons() {
        editButton.setVisibility(View.GONE);
        completeButton.setVisibility(View.GONE);
    }

    public final void showCompleteState() {
        editButton.setVisibility(View.GONE);
        completeButton.setVisibility(View.VISIBLE);
    }

    public final void showEditState() {
        editButton.setVisibility(View.VISIBLE);
        completeButton.setVisibility(View.GONE);
    }

    /**
     * Video first, then audio, so tab positions line up with the pager's pages.
     */
    public final List<CategoryTabBean> buildTabList() {
        CategoryTabBean tabBean = new CategoryTabBean();
        tabBean.setImageDrawable(R.drawable.icon_video_tab);
        tabBean.setTitle(StringDecryptor.decrypt(""));
        List<CategoryTabBean> list = new ArrayList<>();
        list.add(tabBean);
        CategoryTabBean tabBean2 = new CategoryTabBean();
        tabBean2.setImageDrawable(R.drawable.icon_audio_tab);
        tabBean2.setTitle(StringDecryptor.decrypt(""));
        list.add(tabBean2);
        return list;
    }

    public final void setupTopBar() {
        editButton.setImageResource(R.drawable.icon_more_delete);
        backButton.setImageResource(R.drawable.icon_arrow_left_gray);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = "";
        // Pick the initial page: video tab if it has content, else audio tab if that has content
        switch (tabType) {
            // Collections check three sources in turn: collected videos, then collected video
            // albums, then collected audio albums. Any video content opens page 0; for example no
            // videos, no video albums and two audio albums opens page 1, and all three empty falls
            // back to page 0.
            case 34:
            case 35:
            case 39:
            case 40:
                title = getString(R.string.mine_collection);
                VideoPocketManager.Companion.getInstance().getCollectionVideo(false, new Function1<List<PocketBean>, Object>() {
                    @Override
                    public Object invoke(List<PocketBean> videoBeans) {
                        if (videoBeans == null || videoBeans.isEmpty()) {
                            VideoPocketManager.Companion.getInstance().getCollectionAlbum(false, new Function1<List<PocketBean>, Object>() {
                                @Override
                                public Object invoke(List<PocketBean> albumBeans) {
                                    if (albumBeans == null || albumBeans.isEmpty()) {
                                        AudioPocketManager.Companion.getInstance().getCollectionAlbum(false, new Function1<List<PocketAudioBean>, Object>() {
                                            @Override
                                            public Object invoke(List<PocketAudioBean> pocketAudioBeans) {
                                                if (pocketAudioBeans == null || pocketAudioBeans.isEmpty()) {
                                                    currentPage = 0;
                                                } else {
                                                    currentPage = 1;
                                                }
                                                selectPagerItem();
                                                return null;
                                            }
                                        });
                                    } else {
                                        currentPage = 0;
                                        selectPagerItem();
                                    }

                                    return null;
                                }
                            });
                        } else {
                            currentPage = 0;
                            selectPagerItem();
                        }
                        return null;
                    }
                });
                break;
            // History checks video history first and then audio history; non-empty audio alone
            // opens page 1.
            case 33:
            case 38:
                title = getString(R.string.video_history);
                VideoPocketManager.Companion.getInstance().getHistoryVideo(false, new Function1<List<PocketBean>, Object>() {
                    @Override
                    public Object invoke(List<PocketBean> pocketVideoBeans) {
                        if (pocketVideoBeans == null || pocketVideoBeans.isEmpty()) {
                            AudioPocketManager.Companion.getInstance().getHistoryAudio(new Function1<List<PocketAudioBean>, Object>() {
                                @Override
                                public Object invoke(List<PocketAudioBean> pocketAudioBeans) {
                                    if (pocketAudioBeans == null || pocketAudioBeans.isEmpty()) {
                                        currentPage = 0;
                                    } else {
                                        currentPage = 1;
                                    }
                                    selectPagerItem();
                                    return null;
                                }
                            });

                        } else {
                            currentPage = 0;
                            selectPagerItem();
                        }
                        return null;
                    }
                });

                break;
            // Downloads follow the same order: downloaded videos first, then downloaded audio.
            case 36:
            case 41:
                title = getString(R.string.mine_download);
                VideoPocketManager.Companion.getInstance().getDownloadVideo(false, new Function1<List<PocketBean>, Object>() {
                    @Override
                    public Object invoke(List<PocketBean> pocketVideoBeans) {
                        if (pocketVideoBeans == null || pocketVideoBeans.isEmpty()) {
                            AudioPocketManager.Companion.getInstance().getDownloadAudio(false, new Function1<List<PocketAudioBean>, Object>() {
                                @Override
                                public Object invoke(List<PocketAudioBean> pocketAudioBeans) {
                                    if (pocketAudioBeans == null || pocketAudioBeans.isEmpty()) {
                                        currentPage = 0;
                                    } else {
                                        currentPage = 1;
                                    }
                                    selectPagerItem();
                                    return null;
                                }
                            });

                        } else {
                            currentPage = 0;
                            selectPagerItem();
                        }
                        return null;
                    }
                });

                break;
        }

        // For a tabType outside these cases the title is set to an empty string.
        setActivityTitle(title);
        setActivityTitleColor(ContextCompat.getColor(this, R.color.color_363F56));
        completeButton.setTextColor(ContextCompat.getColor(this, R.color.color_363F56));
        // currentPage is read at click time, so the edit event goes to whichever page is showing
        // when the button is pressed.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompleteState();
                if (currentPage == 0) {
                    EventBus.getDefault().post(new IndexedCode(IndexedCode.typeVideoEdit));
                } else {
                    EventBus.getDefault().post(new IndexedCode(IndexedCode.typeAudioEdit));
                }
            }
        });
        // Mirrors the edit button: it restores the edit state and posts the done event for the
        // page currently showing.
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditState();
                if (currentPage == 0) {
                    EventBus.getDefault().post(new IndexedCode(IndexedCode.typeVideoEditDone));
                } else {
                    EventBus.getDefault().post(new IndexedCode(IndexedCode.typeAudioEditDone));
                }
            }
        });
    }
}
