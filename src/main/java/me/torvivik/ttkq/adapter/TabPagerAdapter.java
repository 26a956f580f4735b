/*
 * Serves a fixed list of title and fragment pairs to a ViewPager, using each pair's first value as
 * the tab title and its second as the page fragment.
 */
package me.torvivik.ttkq.adapter;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, so the caller's list sets the count and order of pages.
     */
    private final List<Pair<String, Fragment>> tabs;

    public TabPagerAdapter(FragmentManager fm, List<Pair<String, Fragment>> tabs) {
        // With this behavior only the visible fragment reaches the resumed state, and the other
        // pages stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).first;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).second;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

}
