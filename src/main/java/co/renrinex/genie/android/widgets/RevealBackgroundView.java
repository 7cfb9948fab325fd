/*
 * Tap coordinates from the screen are turned into view coordinates, and a ValueAnimator drives the
 * circle radius and redraws each frame. onDraw draws that circle until the state is finished, then
 * fills the whole view with a rectangle. The state only changes through changeState, which tells
 * the listener only on real transitions.
 */
package co.renrinex.genie.android.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Fills itself with a circle growing from a point on the screen (startFromLocation) or shrinking
 * back to it (endToLocation); the listener hears the state: 0 not started, 1 filling, 2 finished.
 * Once shrunk back it is empty again: finished, then not started.
 */
public class RevealBackgroundView extends View {

    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;

    /**
     * Animation length in milliseconds for both growing and shrinking.
     */
    private static final int FILL_TIME = 400;

    public interface OnStateChangeListener {
        void onStateChange(int state);
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = STATE_NOT_STARTED;
    /**
     * Set by the animator on every frame and read only by onDraw.
     */
    private int currentRadius;
    /**
     * Circle center in this view's own coordinates.
     */
    private int startLocationX, startLocationY;
    private OnStateChangeListener onStateChangeListener;

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setFillPaintColor(int color) {
        fillPaint.setColor(color);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public void startFromLocation(int[] tapLocationOnScreen) {
        // A radius of width plus height always reaches the farthest corner from any point in the
        // view: for 300 by 400 it is 700, while the diagonal is only 500.
        animateRadius(tapLocationOnScreen, 0, getWidth() + getHeight());
    }

    public void endToLocation(int[] tapLocationOnScreen) {
        animateRadius(tapLocationOnScreen, getWidth() + getHeight(), 0);
    }

    /**
     * Jumps straight to the full fill with no animation.
     */
    public void setToFinishedFrame() {
        changeState(STATE_FINISHED);
        invalidate();
    }

    private void animateRadius(int[] locationOnScreen, int fromRadius, final int toRadius) {
        int[] ownLocation = new int[2];
        getLocationOnScreen(ownLocation);
        // Screen coordinates minus the view's own screen position: a tap at (500, 800) on a view
        // placed at (0, 200) gives a center of (500, 600).
        startLocationX = locationOnScreen[0] - ownLocation[0];
        startLocationY = locationOnScreen[1] - ownLocation[1];
        // The listener hears 1 before the first frame is drawn.
        changeState(STATE_FILL_STARTED);

        ValueAnimator animator = ValueAnimator.ofInt(fromRadius, toRadius).setDuration(FILL_TIME);
        // Starts slowly and speeds up toward the end.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentRadius = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reported in either direction; after a shrink the listener hears 2 and then 0,
                // and with radius 0 the circle draws nothing.
                changeState(STATE_FINISHED);
                if (toRadius == 0) {
                    changeState(STATE_NOT_STARTED);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_FINISHED) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
        } else {
            canvas.drawCircle(startLocationX, startLocationY, currentRadius, fillPaint);
        }
    }

    private void changeState(int state) {
        // Repeated calls with the same state do not notify the listener again.
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(state);
        }
    }
}
