/*
 * Serves a fixed fragment list to a view pager, resuming only the visible page. fragments must be
 * assigned before the pager asks for the count or an item.
 */
package com.lorvevia.magictalk.ui.phone.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PagerAdapter : FragmentPagerAdapter {
    constructor(fm: FragmentManager) : super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

    lateinit var fragments:List<Fragment>;

    override fun getItem(position: Int): Fragment {
        return fragments[position];
    }

    override fun getCount(): Int {
        return fragments.size;
    }
}
