/*
 * Pager adapter that serves a fixed list of fragments by index, taking the page count from the
 * list size. Neither constructor sets titles, so every page title is the empty string.
 */
package com.brisaza.cutegirls.ui.widgets;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.titles = null;
    }

    /**
     * The byte argument is ignored, so this behaves the same as the two-argument constructor.
     */
    public FragmentListPagerAdapter(FragmentManager fm, List list, byte b) {
        this(fm, list);
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        List<String> list = this.titles;
        return list == null ? "" : list.get(position);
    }
}
