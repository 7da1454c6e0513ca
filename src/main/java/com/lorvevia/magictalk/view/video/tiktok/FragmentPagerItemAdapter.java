/*
 * Serves pager fragments from a FragmentPagerItems list and keeps weak references to the fragments
 * now attached, so callers can look up a live page by position. instantiateItem records each
 * fragment after the base class creates or reuses it. destroyItem drops that record, and getPage
 * reads it back. Weak references keep the lookup table from holding fragments in memory by itself.
 */
package com.lorvevia.magictalk.view.video.tiktok;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;

public class FragmentPagerItemAdapter extends FragmentPagerAdapter {

    private final FragmentPagerItems pages;
    /**
     * Maps a position to the fragment attached there. An entry exists only between instantiateItem
     * and destroyItem for that position.
     */
    private final SparseArrayCompat<WeakReference<Fragment>> holder;

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
        this.holder = new SparseArrayCompat<>(pages.size());
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        holder.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager has no fragment for the
        // position; it builds a new one from the page item using the list's context.
        return getPagerItem(position).instantiate(pages.getContext(), position);
    }

    /**
     * Returns null if the position was never instantiated, has been destroyed, or its fragment was
     * garbage-collected.
     */
    public Fragment getPage(int position) {
        WeakReference<Fragment> ref = holder.get(position);
        return ref != null ? ref.get() : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPagerItem(position).getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    public FragmentPagerItem getPagerItem(int position) {
        return pages.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super returns either a fragment reused from the FragmentManager or a new one from
        // getItem; both are recorded.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            holder.put(position, new WeakReference<>((Fragment) obj));
        }
        return obj;
    }
}
