/*
 * Supplies the fragments for the app-lock tab pager. The page count and titles both come from
 * TabTitles, so there are two pages. Position 1 gives AppListLockedFragment, and every other
 * position, including 0, gives AppListFragment. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
 * the visible page's fragment reaches the resumed state.
 */
package com.tormetra.newapp.lock;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tormetra.newapp.lock.applist.AppListFragment;
import com.tormetra.newapp.lock.applist.AppListLockedFragment;

import kotlin.jvm.internal.Intrinsics;

public final class LockPagerAdapter extends FragmentPagerAdapter {
    public LockPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // These checks throw as soon as either argument is null.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fm");
    }

    public Fragment getItem(int position) {
        if (position == 0) {
            return new AppListFragment();
        }
        if (position != 1) {
            return new AppListFragment();
        }
        return new AppListLockedFragment();
    }

    public int getCount() {
        return TabTitles.getTitles().length;
    }

    public CharSequence getPageTitle(int position) {
        // An index at or past the titles array length throws ArrayIndexOutOfBoundsException. The
        // pager stays below getCount, which uses the same array.
        return TabTitles.getTitles()[position];
    }
}
