/*
 * Animates RecyclerView row additions: preAnimateAdd moves each new row down by its own height and
 * makes it transparent, and onAnimatedAdd then slides it up and fades it in. Rows further down the
 * list start later.
 */
package co.renrinex.genie.android.utils;

import android.base.library.utils.BaseItemAnimator;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;

public class SlideInUpDelayedAnimator extends BaseItemAnimator {

    private final Interpolator mInterpolator;
    /**
     * Delay step in milliseconds for each layout position, so the row at position 3 starts after
     * 300 ms.
     */
    private final int offsetDelay = 100;

    public SlideInUpDelayedAnimator(Interpolator interpolator) {
        this.mInterpolator = interpolator;
    }

    @Override
    protected void preAnimateAdd(RecyclerView.ViewHolder holder) {
        ViewCompat.setTranslationY(holder.itemView, holder.itemView.getHeight());
        ViewCompat.setAlpha(holder.itemView, 0f);
    }

    @Override
    protected ViewPropertyAnimatorCompat onAnimatedAdd(RecyclerView.ViewHolder holder) {
        return ViewCompat.animate(holder.itemView)
                .translationY(0)
                .alpha(1f)
                .setInterpolator(mInterpolator)
                .setStartDelay(holder.getLayoutPosition() * offsetDelay);
    }
}
