// Stand-in for kakajika's FragmentAnimations library (com.labo.kaji.fragmentanimations, not served
// here): the move animation only, sliding the view in or out by its own height or width.
package com.labo.kaji.fragmentanimations;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class MoveAnimation extends Animation {
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    private final int direction;
    private final boolean enter;
    private float width, height;

    public static MoveAnimation create(int direction, boolean enter, long duration) {
        MoveAnimation animation = new MoveAnimation(direction, enter);
        animation.setDuration(duration);
        return animation;
    }

    private MoveAnimation(int direction, boolean enter) {
        this.direction = direction;
        this.enter = enter;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Entering views move from off-screen to their place; leaving views move on off-screen.
        float offset = enter ? interpolatedTime - 1f : interpolatedTime;
        switch (direction) {
            case UP:
                t.getMatrix().setTranslate(0, -offset * height);
                break;
            case DOWN:
                t.getMatrix().setTranslate(0, offset * height);
                break;
            case LEFT:
                t.getMatrix().setTranslate(-offset * width, 0);
                break;
            case RIGHT:
                t.getMatrix().setTranslate(offset * width, 0);
                break;
        }
    }
}
