/*
 * Makes a fixed set of fragment pages appear many times over for looping. The count is multiplied,
 * and each position-based lookup is folded back onto a real page with the position modulo the page
 * count. getItem also writes the unfolded position into the fragment's arguments, so separate
 * copies of the same page can tell their slots apart.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorvevia.magictalk.ui.phone.fragment.AiChatNewFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import app.StringDecryptor;

public class AiChatNewLoopPagerAdapter extends FragmentPagerItemAdapter {
    public int pageCount;
    /**
     * For example, 3 pages give 600 positions. An empty page set gives 0, and the modulo calls
     * need pageCount to be nonzero.
     */
    public int loopCount;

    public AiChatNewLoopPagerAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
        pageCount = pages.size();
        // Repeat the pages so the pager appears to scroll endlessly
        loopCount = pageCount * 200;
    }

    @Override
    public int getCount() {
        return loopCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = super.getItem(position);
        if (fragment instanceof AiChatNewFragment) {
            fragment = ((AiChatNewFragment) fragment);
            // Stores the raw position, not the folded one. For example, with 3 pages, positions 1
            // and 4 share page 1 but receive 1 and 4.
            fragment.getArguments().putInt(StringDecryptor.decrypt(""), position);
        }

        return fragment;
    }

    @Override
    public Fragment getPage(int position) {
        // For example, with 3 pages, position 7 maps to 7 % 3 = 1, the second page.
        return super.getPage(position % pageCount);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position % pageCount);
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position % pageCount);
    }

    @Override
    public FragmentPagerItem getPagerItem(int position) {
        return super.getPagerItem(position % pageCount);
    }
}
