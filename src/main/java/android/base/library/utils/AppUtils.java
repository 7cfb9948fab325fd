/*
 * Stateless static helpers for screen metrics, text matching, sizing and colouring views, building
 * web and calendar intents, and parsing backend date-times with DATE_TIME_FORMAT. The display
 * helpers read the system Resources rather than a given Context.
 */
package android.base.library.utils;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.RatingBar;

import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    // format of the date-times the backend sends
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: at density 1.5, 3 dp gives 4.5, which rounds to 5 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    // lower case text without diacritics, for matching typed text against names
    public static String getCleanEnglishText(String text) {
        if (text == null) return "";
        // Lower-cases first, then NFD splits each accented letter into a base letter and combining
        // marks, so é becomes e followed by a combining acute accent.
        String normalized = Normalizer.normalize(text.toLowerCase(Locale.getDefault()), Normalizer.Form.NFD);
        // Removing every \p{M} mark leaves the base letters. đ does not decompose, so it is
        // swapped for d by hand: Đà becomes đà, then đa, then da.
        return normalized.replaceAll("\\p{M}", "").replace('đ', 'd');
    }

    // keeps the view's height at the given fraction of its width
    public static void setViewHeightAspectRatio(View view, final float ratio) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Height follows the laid-out width: 400 px wide with ratio 0.75 gives 300 px, and
                // the cast truncates toward zero.
                int height = (int) ((right - left) * ratio);
                // Only a changed height triggers another layout, so the relayout this listener
                // causes settles after one extra pass instead of looping.
                if (v.getLayoutParams().height != height) {
                    v.getLayoutParams().height = height;
                    // requestLayout is posted because the listener runs while the view is still
                    // inside its layout pass.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            v.requestLayout();
                        }
                    });
                }
            }
        });
    }

    public static void setViewBackground(View view, Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
    }

    // colours the empty stars and the filled stars of a rating bar
    public static void setRatingBarColors(RatingBar ratingBar, int emptyColor, int filledColor) {
        Drawable drawable = ratingBar.getProgressDrawable();
        // Drawables that are not layered are left unchanged.
        if (drawable instanceof LayerDrawable) {
            LayerDrawable stars = (LayerDrawable) drawable;
            setLayerColor(stars, android.R.id.background, emptyColor);
            // The secondary progress layer and the progress layer both get the filled colour, so
            // partly filled stars show a single colour.
            setLayerColor(stars, android.R.id.secondaryProgress, filledColor);
            setLayerColor(stars, android.R.id.progress, filledColor);
        }
    }

    private static void setLayerColor(LayerDrawable drawable, int layerId, int color) {
        Drawable layer = drawable.findDrawableByLayerId(layerId);
        // A layer id the drawable does not contain is skipped.
        if (layer != null)
            layer.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static Intent createWebIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static Date formatStringToDate(String date, String format) {
        try {
            // Builds a new SimpleDateFormat on each call and parses with the default locale and
            // time zone.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    // calendar insert screen filled with the event
    public static Intent createEventIntent(Date start, Date end, String title, String description, String location) {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        // The begin and end extras are added only for known dates, so a null date leaves that
        // field unset.
        if (start != null)
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime());
        if (end != null)
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime());
        return intent;
    }
}
