/*
 * Wraps one view so that a button press can spin it with a springy ending. Each getInstance call
 * makes a new wrapper, and the only thing it holds is the view.
 */
package com.brasavel.maxcares.camera;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * A springy turn of a view, as the flash button gives when pressed.
 */
public class AnimSpring {
    private final View view;

    private AnimSpring(View view) {
        this.view = view;
    }

    public static AnimSpring getInstance(View view) {
        return new AnimSpring(view);
    }

    /** Turns the view by [degrees] over [duration] milliseconds, overshooting a little at the end. */
    public void startRotateAnim(float duration, float degrees) {
        // The turn starts from the current rotation, so turns add up: two finished turns of 90
        // from 0 leave the view at 180.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, view.getRotation(), view.getRotation() + degrees);
        // Any fraction of a millisecond is dropped, so 250.9 becomes 250.
        animator.setDuration((long) duration);
        animator.setInterpolator(new OvershootInterpolator());
        animator.start();
    }
}
