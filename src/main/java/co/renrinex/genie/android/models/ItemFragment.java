/*
 * One tab entry: an inactive icon, an active icon, a title and the fragment it shows, all set once
 * in the constructor with no setters.
 */
package co.renrinex.genie.android.models;

import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;

public class ItemFragment {

    private int iconResId;
    private int iconActiveResId;
    private String title;
    private Fragment fragment;

    /**
     * Both icon arguments are drawable resource IDs, as the annotations require.
     */
    public ItemFragment(@DrawableRes int iconResId, @DrawableRes int iconActiveResId, String title, Fragment fragment) {
        this.iconResId = iconResId;
        this.iconActiveResId = iconActiveResId;
        this.title = title;
        this.fragment = fragment;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    @DrawableRes
    public int getIconActiveResId() {
        return iconActiveResId;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
