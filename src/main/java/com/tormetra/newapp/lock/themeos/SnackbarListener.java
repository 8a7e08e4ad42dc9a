/*
 * Shared, stateless click listener that shows a long snackbar with fixed placeholder text, plus an
 * "Action" action passed with no click listener.
 */
package com.tormetra.newapp.lock.themeos;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

final class SnackbarListener implements View.OnClickListener {
    public static final SnackbarListener instance = new SnackbarListener();

    @Override
    public final void onClick(View view) {
        Snackbar snackbar = Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG);
        snackbar.setAction("Action", null);
        snackbar.show();
    }
}
