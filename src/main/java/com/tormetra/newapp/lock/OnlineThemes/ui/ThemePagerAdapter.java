/*
 * Supplies the pages for a tabbed pager. getCount reports one page, so only position 0 is
 * requested, and each branch of getItem builds a new OnlineThemesFragment. Page titles are string
 * resources looked up through the context given to the constructor.
 */
package com.tormetra.newapp.lock.OnlineThemes.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tormetra.newapp.lock.R;

public class ThemePagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds two titles, so getPageTitle is valid only for positions 0 and 1.
     */
    private static final int[] tabTitles = new int[]{R.string.tab_text_1, R.string.tab_text_2};
    private final Context context;

    public ThemePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        switch (position) {
            case 1:
                return new OnlineThemesFragment();
            case 0:
                return new OnlineThemesFragment();
            default:
                return new OnlineThemesFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(tabTitles[position]);
    }

    @Override
    public int getCount() {
        // With a count of 1, only the first tab title is ever used.
        return 1;
    }
}
