/*
 * Turns a section index into its decimal text, so 2 becomes "2" and a null Integer becomes "null";
 * PageViewModel uses the shared instance to derive its text.
 */
package com.tormetra.newapp.lock.giffoes.pager;

import androidx.arch.core.util.Function;

// Maps a section index to its text form.
final class IndexFormatter implements Function<Integer, String> {

    public static final IndexFormatter instance = new IndexFormatter();

    @Override
    public final String apply(Integer input) {
        StringBuilder sb = new StringBuilder();
        sb.append(input);
        return sb.toString();
    }

}
