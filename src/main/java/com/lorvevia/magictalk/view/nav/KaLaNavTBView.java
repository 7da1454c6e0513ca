/*
 * Builds a horizontal tab navigation bar from the kala_tab_bar_center layout, keeping a separate
 * indicator view in step with the tab strip. Construction inflates the layout, binds both views,
 * links the indicator to the strip and installs a page listener. After setViewPager connects a
 * ViewPager, its events move the indicator, restyle the tabs from the KaLaCategoryModel list and
 * reach an optional outside listener. setCategoryModels applies the tab 0 style only if the tabs
 * already exist, so it belongs after setViewPager.
 */
package com.lorvevia.magictalk.view.nav;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.kala.KaLaCategoryModel;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.view.CustomSmartTabLayout;
import com.lorvevia.magictalk.view.CustomSmartTabStrip;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description Kala 导航
 */
public class KaLaNavTBView extends LinearLayout {

    @BindView(R.id.kala_top_bar)
    public CustomSmartTabLayout mTabLayout;
    @BindView(R.id.kala_indicator)
    public CustomSmartTabStrip mIndicator;

    /**
     * Entry i gives the title and icons for tab i. The list is filled only by copying in
     * setCategoryModels, so outside changes to the caller's list do not reach it.
     */
    private List<KaLaCategoryModel> mCategoryModels = new ArrayList<>();

    public KaLaNavTBView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public KaLaNavTBView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.kala_tab_bar_center, this);

        // Must run after inflate, because it finds the two views among the inflated children; the
        // indicator call below needs both fields set.
        ButterKnife.bind(this);

        mIndicator.setSmartTabLayout(mTabLayout);

        mTabLayout.setOnScrollChangeListener(new SmartTabLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY) {
                // Only the horizontal scroll is copied, keeping the indicator aligned with the
                // tabs above or below it.
                mIndicator.scrollTo(scrollX, 0);
            }
        });

        final ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
            // Holds the pager's latest scroll state, initially 0, the same value as
            // SCROLL_STATE_IDLE.
            int scrollState;

            @Override
            public void onPageScrollStateChanged(int state) {
                this.scrollState = state;

                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int tabCount = mTabLayout.getTabCount();
                // Ignores positions with no matching tab, such as any position when the strip has
                // 0 tabs. These events are not forwarded to the outside listener.
                if (tabCount == 0 || position < 0 || position >= tabCount) {
                    return;
                }

                mIndicator.onViewPagerPageChanged(position, positionOffset);

                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // During a drag or settle the indicator already follows onPageScrolled; an idle
                // selection, such as an unanimated jump, is snapped into place here with offset 0.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    mIndicator.onViewPagerPageChanged(position, 0f);
                }

                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(position);
                }

                setSelectTab(position);
            }
        };

        mTabLayout.setOnPageChangeListener(pagerListener);
        // Forces the view visible even if the XML attributes hid it, since the superclass
        // constructor applied them before init.
        setVisibility(View.VISIBLE);
    }

    /**
     * Gives the tab at position the selected style (icon_check, colour 686E82, 16sp) and every
     * other tab the plain style (icon_uncheck, B8C3E1, 14sp). For 4 models and position 0, tab 0
     * is selected and tabs 1 to 3 are plain. Returns early with no tabs or no models, or when
     * position reaches either count.
     */
    private void setSelectTab(int position) {
        try {
            if (mTabLayout.getTabCount() <= 0 || mCategoryModels.size() == 0 || position >= mTabLayout.getTabCount() || position >= mCategoryModels.size()) {
                return;
            }
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                View tabView = mTabLayout.getTabAt(i);
                // Every tab view is expected to hold views with ids kalatab_img and kalatab_title.
                ImageView tabIcon = tabView.findViewById(R.id.kalatab_img);
                TextView tabTitle = tabView.findViewById(R.id.kalatab_title);
                KaLaCategoryModel categoryModel = mCategoryModels.get(i);
                // Tabs whose model is null keep their previous look.
                if (categoryModel != null) {
                    tabTitle.setText(TextUtils.isEmpty(categoryModel.title) ? "" : categoryModel.title);
                    if (position == i) {
                        ImageDisplayer.displayImage(categoryModel.icon_check, tabIcon);
                        tabTitle.setTextColor(getResources().getColor(R.color.color_686E82));
                        tabTitle.setTextSize(16f);
                    } else {
                        ImageDisplayer.displayImage(categoryModel.icon_uncheck, tabIcon);
                        tabTitle.setTextColor(getResources().getColor(R.color.color_B8C3E1));
                        tabTitle.setTextSize(14f);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Clears the list, and copies the new one in unless it is null. Styling tab 0 has no effect
     * before the tabs are built.
     */
    public void setCategoryModels(List<KaLaCategoryModel> categoryModels) {
        mCategoryModels.clear();
        if (categoryModels != null) {
            mCategoryModels.addAll(categoryModels);
        }

        setSelectTab(0);
    }

    /**
     * Read by the init listener at event time, so a listener set after construction still receives
     * every later event.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener mPageChangeListener) {
        this.mPageChangeListener = mPageChangeListener;
    }

    public void setOnTabClickListener(SmartTabLayout.OnTabClickListener clickListener) {
        mTabLayout.setOnTabClickListener(clickListener);
    }

    public void setViewPager(ViewPager viewPager) {
        // The tab strip creates its tabs from the pager's adapter and sends the pager's events to
        // the listener set in init.
        mTabLayout.setViewPager(viewPager);
    }
}
