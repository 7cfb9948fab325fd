/*
 * Runs add animations itself and leaves remove, move and change to DefaultItemAnimator. animateAdd
 * resets the holder, lets the subclass set the start state and starts the subclass's animation at
 * once. The holder stays in addAnimations until that animation ends, and endAnimations and
 * isRunning check this list as well as the superclass state.
 */
package android.base.library.utils;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// Item animator whose subclasses give the add animation: the starting state and the animation to the end state.
public abstract class BaseItemAnimator extends DefaultItemAnimator {

    private final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();

    protected abstract void preAnimateAdd(RecyclerView.ViewHolder holder);

    protected abstract ViewPropertyAnimatorCompat onAnimatedAdd(RecyclerView.ViewHolder holder);

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        // Ends any running animation on this holder first, so an old animation's final state
        // cannot overwrite the new start state.
        endAnimation(holder);
        preAnimateAdd(holder);
        addAnimations.add(holder);
        // The animation starts right away instead of waiting for runPendingAnimations.
        final ViewPropertyAnimatorCompat animation = onAnimatedAdd(holder);
        animation.setDuration(getAddDuration()).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(View view) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationCancel(View view) {
                // A cancelled add snaps the view to full opacity and no translation, so items cut
                // short by endAnimations are left fully shown.
                ViewCompat.setAlpha(view, 1f);
                ViewCompat.setTranslationX(view, 0f);
                ViewCompat.setTranslationY(view, 0f);
            }

            @Override
            public void onAnimationEnd(View view) {
                // Removes the listener because the view's animator can be reused for later
                // animations of the same view.
                animation.setListener(null);
                addAnimations.remove(holder);
                dispatchAddFinished(holder);
                // dispatchAnimationsFinished is sent only when no add remains and the superclass
                // has nothing running.
                if (!isRunning())
                    dispatchAnimationsFinished();
            }
        }).start();
        // Returning false tells RecyclerView that this add needs no runPendingAnimations call,
        // since it has already started.
        return false;
    }

    @Override
    public void endAnimations() {
        // Walking backwards keeps the indices valid if a cancel callback removes a holder from
        // addAnimations during the loop.
        for (int i = addAnimations.size() - 1; i >= 0; i--) {
            ViewCompat.animate(addAnimations.get(i).itemView).cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !addAnimations.isEmpty() || super.isRunning();
    }
}
