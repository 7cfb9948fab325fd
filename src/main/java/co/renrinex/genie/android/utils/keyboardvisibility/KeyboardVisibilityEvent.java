/*
 * Runs on every global layout of the activity's window and compares the visible display frame with
 * the root view's height to decide whether the soft keyboard is showing. The listener is told only
 * when that answer changes, not on every layout.
 */
package co.renrinex.genie.android.utils.keyboardvisibility;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard opens or closes over an activity.
 */
public class KeyboardVisibilityEvent {

    /**
     * The keyboard counts as open when more than this share of the root height is covered; on a
     * 2000 px root, that means more than 300 px.
     */
    private static final float KEYBOARD_MIN_HEIGHT_RATIO = 0.15f;

    public static void setEventListener(Activity activity, final KeyboardVisibilityEventListener listener) {
        final View rootView = activity.findViewById(android.R.id.content).getRootView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private final Rect rect = new Rect();
            private boolean wasOpened = false;

            @Override
            public void onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = rootView.getHeight();
                boolean isOpen = screenHeight - rect.height() > screenHeight * KEYBOARD_MIN_HEIGHT_RATIO;
                if (isOpen != wasOpened) {
                    wasOpened = isOpen;
                    listener.onVisibilityChanged(isOpen);
                }
            }
        });
    }
}
