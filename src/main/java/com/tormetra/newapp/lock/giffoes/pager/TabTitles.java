/*
 * Holds the string resource ids of the two tab titles; the array's length also sets the pager's
 * page count.
 */
package com.tormetra.newapp.lock.giffoes.pager;

import com.tormetra.newapp.lock.R;

public final class TabTitles {
    private static final Integer[] titles = {
    R.string.tab_text_giff_1,
    R.string.tab_text_giff_2
    };

    public static final Integer[] getTitles() {
        return titles;
    }
}
