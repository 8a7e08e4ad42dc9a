/*
 * Turns taps and long presses on RecyclerView rows into ClickCallback calls carrying the row view
 * and its adapter position. onInterceptTouchEvent feeds each touch event that lands on a row to a
 * GestureDetector. When the detector reports a completed single tap, the listener reports a click
 * and intercepts that event. A press held long enough makes the detector call onLongPress, which
 * reports a long click for the row under the press.
 */
package com.tormetra.newapp.lock.selection;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SelectionTouchListener implements RecyclerView.OnItemTouchListener {

    private ClickCallback callback;

    /**
     * Fed only from onInterceptTouchEvent, and only while the pointer is over a row and a callback
     * exists.
     */
    GestureDetector gestureDetector;

    public SelectionTouchListener(final Context context, final RecyclerView recyclerView, ClickCallback callback) {
        this.callback = callback;

        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Claiming the tap makes onTouchEvent return true for the up event of a
                        // single tap, and that return value is what fires the click.
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        // Runs from the detector's own timer once a press is held. The row is
                        // found at the press point, and its position may be
                        // RecyclerView.NO_POSITION while the adapter has pending updates.
                        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

                        if (child != null && callback != null) {
                            callback.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                        }
                    }
                });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

        // The detector never sees events over empty space, so a gesture that starts between rows
        // starts no long-press timer.
        if (child != null && callback != null && gestureDetector.onTouchEvent(motionEvent)) {
            callback.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            // Intercepting the completing event sends the row's child views a cancel instead of
            // the up, so they do not also handle the tap.
            return true;
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    public interface ClickCallback {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
