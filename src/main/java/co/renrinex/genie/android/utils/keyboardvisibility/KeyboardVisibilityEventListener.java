/*
 * Single-method callback interface that receives a boolean visibility state on each change.
 */
package co.renrinex.genie.android.utils.keyboardvisibility;

public interface KeyboardVisibilityEventListener {
    void onVisibilityChanged(boolean visible);
}
