/*
 * Shared category and action labels for banner analytics events: a banner being shown and being
 * clicked.
 */
package co.renrinex.genie.android.helpers;

public class AnalyticsHelper {
    public static final String CATEGORY_BANNER = "Baner";
    public static final String ACTION_SHOW = "Prikazan";
    public static final String ACTION_CLICK = "Kliknut";
}
