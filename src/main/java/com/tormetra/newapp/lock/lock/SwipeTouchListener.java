package com.tormetra.newapp.lock.lock;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {

	private final GestureDetector gestureDetector;

	public SwipeTouchListener(Context ctx) {
		gestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
	}

	private final class SwipeGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		/**
		 * These thresholds are in pixels and in pixels per second. For example, a 150 px
		 * horizontal move at 500 px/s counts as a swipe, but a 90 px move does not.
		 */
		private static final int minSwipeDistance = 100,
				minSwipeVelocity = 100;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			boolean result = false;

			try {
				// Get swipe delta values in x and y axis
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				// Determine whether the swipe that occurred is mostly
				// horizontal or vertical
				if (Math.abs(diffX) > Math.abs(diffY)) {
					// The swipe is horizontal, so check if the finger
					// travelled far enough to count as a swipe
					if (Math.abs(diffX) > minSwipeDistance
							&& Math.abs(velocityX) > minSwipeVelocity) {

						// Check the direction of the swipe
						if (diffX > 0) {
							onSwipeRight();
						} else {
							onSwipeLeft();
						}
						// The swipe was handled.
						result = true;
					}
				} else if (Math.abs(diffY) > minSwipeDistance
						&& Math.abs(velocityY) > minSwipeVelocity) {

					// The swipe is vertical, so check the direction of the
					// swipe
					if (diffY > 0) {
						onSwipeDown();
					} else {
						onSwipeUp();
					}

					// The swipe was handled.
					result = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * The down event has to be consumed, or the detector never receives the later events it
		 * needs to recognize a fling.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
	}

	/**
	 * Subclasses must override each swipe callback. The defaults throw NullPointerException, which
	 * is then caught and logged in onFling.
	 */
	public void onSwipeRight() {
		throw null;
	}

	public void onSwipeLeft() {
		throw null;
	}

	public void onSwipeUp() {
		throw null;
	}

	public void onSwipeDown() {
		throw null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
