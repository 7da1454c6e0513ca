/*
 * Tab bar that builds each tab itself: an icon, when the matching CategoryTabBean has one, then a
 * title. The tab factory reads mNavData as each tab is made, so the data must already be there.
 * Otherwise the tab falls back to the adapter's page title with no icon.
 */
package com.lorvevia.magictalk.view.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.CategoryTabBean;

/**
 * Tab bar whose tabs show the tab's icon before its title (from the data given by setNabData).
 */
public class CommonImageNavView extends CommonNavView<CategoryTabBean> {

    public CommonImageNavView(Context context) {
        this(context, null);
    }

    public CommonImageNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tabs share the bar's width evenly.
        mTabLayout.setDistributeEvenly(true);
        // Called once per tab with its position and the pager adapter.
        mTabLayout.setCustomTabView((container, position, adapter) -> {
            LinearLayout tab = new LinearLayout(container.getContext());
            tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            tab.setOrientation(LinearLayout.HORIZONTAL);
            tab.setGravity(Gravity.CENTER);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding, padding, padding);
            // A position past the end of the data gives no bean, so the tab gets no icon and the
            // adapter's title.
            CategoryTabBean bean = position < mNavData.size() ? mNavData.get(position) : null;
            // A drawable id of 0 means the bean has no icon, so none is added.
            if (bean != null && bean.getImageDrawable() != 0) {
                ImageView icon = new ImageView(container.getContext());
                icon.setImageResource(bean.getImageDrawable());
                tab.addView(icon);
            }
            TextView title = new TextView(container.getContext());
            title.setTextColor(getResources().getColor(R.color.text_main));
            // A bean without a title also falls back to the adapter's page title.
            title.setText(bean != null && bean.getTitle() != null ? bean.getTitle() : adapter.getPageTitle(position));
            tab.addView(title);
            return tab;
        });
    }
}
