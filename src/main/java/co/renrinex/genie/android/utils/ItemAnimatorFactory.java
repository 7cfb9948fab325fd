/*
 * Builds ready-configured RecyclerView item animators, each pairing a DecelerateInterpolator
 * factor with an add duration in milliseconds; every call returns a new instance.
 */
package co.renrinex.genie.android.utils;

import android.support.v7.widget.RecyclerView;
import android.view.animation.DecelerateInterpolator;

public class ItemAnimatorFactory {

    /**
     * Slowest preset: 600 ms per added row with deceleration factor 1.2.
     */
    public static RecyclerView.ItemAnimator slideIn() {
        SlideInUpDelayedAnimator slideInUpDelayedAnimator = new SlideInUpDelayedAnimator(new DecelerateInterpolator(1.2f));
        slideInUpDelayedAnimator.setAddDuration(600);
        return slideInUpDelayedAnimator;
    }

    /**
     * Stronger deceleration (2) and 300 ms, with a 20 ms delay per row from
     * SlideInUpSecondAnimator.
     */
    public static RecyclerView.ItemAnimator slideInFaster() {
        SlideInUpSecondAnimator slideInUpSecondAnimator = new SlideInUpSecondAnimator(new DecelerateInterpolator(2f));
        slideInUpSecondAnimator.setAddDuration(300);
        return slideInUpSecondAnimator;
    }

    /**
     * Rows drop in over 400 ms, each starting 200 ms after the one before, so row 2 starts at 400
     * ms.
     */
    public static RecyclerView.ItemAnimator slideInFromTop() {
        SlideInDownAnimator slideInDownAnimator = new SlideInDownAnimator(new DecelerateInterpolator(1.2f));
        slideInDownAnimator.setAddDuration(400);
        return slideInDownAnimator;
    }

    /**
     * Fade of 300 ms per row, staggered by 50 ms per position.
     */
    public static RecyclerView.ItemAnimator fadeIn() {
        FadeInAnimator fadeInAnimator = new FadeInAnimator(new DecelerateInterpolator(1.2f));
        fadeInAnimator.setAddDuration(300);
        return fadeInAnimator;
    }


}
