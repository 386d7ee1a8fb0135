/*
 * Serves a fixed list of fragments as pager pages and gives each page the string resource at the
 * same index of titleList as its title. titleList needs at least as many entries as there are
 * fragments, or asking for a title throws.
 */
package com.soldalix.accompanying.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soldalix.accompanying.utils.UiUtils;

import java.util.List;

/**
 * 视图的加载类
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> viewData;
    private int[] titleList;

    /**
     * behavior is passed straight to FragmentPagerAdapter, and both arrays are kept as given.
     */
    public FragmentAdapter(FragmentManager fm, int behavior, List<Fragment> viewData, int[] titleList) {
        super(fm, behavior);
        this.viewData = viewData;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int i) {
        return viewData.get(i);
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list alone.
        return viewData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return UiUtils.getString(titleList[position]);
    }
}
