package android.base.library.analytics;

import android.app.Application;
import android.util.Log;

// Application that records screen views and events; the analytics service is not used, hits go to the log.
public class ApplicationAnalytics extends Application {

    private static final String TAG = "ApplicationAnalytics";

    private static ApplicationAnalytics instance;

    public static ApplicationAnalytics getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void trackScreenView(String screenName) {
        Log.i(TAG, "screen view: " + screenName);
    }

    public void trackEvent(String category, String action, String label) {
        Log.i(TAG, "event: " + category + " / " + action + " / " + label);
    }
}
