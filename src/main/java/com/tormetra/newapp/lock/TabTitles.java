/*
 * Fixed tab labels, whose array length sets the page count in LockPagerAdapter. getTitles returns
 * the same array instance each time, so writing into it changes the titles seen by every caller.
 */
package com.tormetra.newapp.lock;

public final class TabTitles {
    private static final String[] titles = {" All Apps  ", "Locked Apps"};

    public static final String[] getTitles() {
        return titles;
    }
}
