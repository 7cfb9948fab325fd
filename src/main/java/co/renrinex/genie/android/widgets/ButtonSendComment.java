/*
 * State equals the index of the displayed child, so the inflated layout must hold the send view
 * first and the done view second. Entering the done state disables clicks and posts a runnable
 * that returns to send after two seconds. That runnable is dropped on detach and posted again on
 * attach if the view is still in the done state. Clicks reach the send listener in every state in
 * which the view is enabled.
 */
package co.renrinex.genie.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewAnimator;

import co.renrinex.genie.android.R;

/**
 * Send button of a comment box: state 0 shows "send", state 1 shows "done" for a moment and
 * turns back to "send".
 */
public class ButtonSendComment extends ViewAnimator implements View.OnClickListener {

    /**
     * Both state values are also child indexes passed to setDisplayedChild.
     */
    public static final int STATE_SEND = 0;
    public static final int STATE_DONE = 1;

    private static final long RESET_STATE_DELAY_MILLIS = 2000;

    public interface OnSendClickListener {
        void onSendClickListener(View v);
    }

    private int currentState = STATE_SEND;
    private OnSendClickListener onSendClickListener;

    /**
     * One shared instance, so removeCallbacks on detach can find and drop it.
     */
    private final Runnable revertStateRunnable = new Runnable() {
        @Override
        public void run() {
            setCurrentState(STATE_SEND);
        }
    };

    public ButtonSendComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_button_send_comment, this, true);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
        // The view listens to its own clicks and hands them to the send listener set through
        // setOnSendClickListener.
        super.setOnClickListener(this);
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    public void setCurrentState(int state) {
        // A repeated done state returns here, so no second revert is posted and the two-second
        // delay is not restarted.
        if (state == currentState) {
            return;
        }
        currentState = state;
        // Disabled while done, so the button cannot send twice in a row.
        setEnabled(state == STATE_SEND);
        if (state == STATE_DONE) {
            postDelayed(revertStateRunnable, RESET_STATE_DELAY_MILLIS);
        }
        setDisplayedChild(state);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (currentState == STATE_DONE) {
            // Detaching removed the pending revert, so a view reattached while done waits a full
            // two seconds again.
            postDelayed(revertStateRunnable, RESET_STATE_DELAY_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(revertStateRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        if (onSendClickListener != null) {
            onSendClickListener.onSendClickListener(this);
        }
    }
}
