/*
 * Receives the position of the theme confirmed in ThemeDownloadDialog.
 */
package com.tormetra.newapp.lock.dialogs;

public interface ThemeSelectListener {
    void onSelect(int position);
}
