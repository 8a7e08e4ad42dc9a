/*
 * Supplies the GIF pager's pages and tab titles, one page per entry in TabTitles. Position p
 * becomes a PageFragment for section p + 1, so position 0 shows the catalogue page and position 1
 * the download view model's list. Titles come from the same array, resolved against the stored
 * context.
 */
package com.tormetra.newapp.lock.giffoes.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class PagerAdapter extends FragmentPagerAdapter {
    private final Context context;

    public PagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragment.Companion.newInstance(position + 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.context.getResources().getString(TabTitles.getTitles()[position].intValue());
    }

    @Override
    public int getCount() {
        return TabTitles.getTitles().length;
    }

}
