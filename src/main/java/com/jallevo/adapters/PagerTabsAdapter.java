package com.jallevo.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tabbed holder screen: the fragments it is given, in order, with the tab title at the
 * same index. The fragments stay in the fragment manager, so the holder can save them.
 */
public class PagerTabsAdapter extends FragmentPagerAdapter {

    private List<Fragment> items;
    private List<String> titles;

    public PagerTabsAdapter(FragmentManager fm, List<Fragment> items, List<String> titles) {
        super(fm);
        this.items = items;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public List<Fragment> getItems() {
        return items;
    }
}
