/*
 * Parses backend date-times with AppUtils.formatStringToDate and DATE_TIME_FORMAT, then formats
 * them with Android's DateUtils against the current clock. Text that does not parse still produces
 * output: the raw string, or 0 days.
 */
package android.base.library.widgets;

import android.base.library.utils.AppUtils;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import java.util.Date;

// Text view showing backend date-times: how long ago, a start-end interval, or the days left until a start.
public class TimeBeforeTextView extends AppCompatTextView {

    public TimeBeforeTextView(Context context) {
        super(context);
    }

    public TimeBeforeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeBeforeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // e.g. "5 minutes ago"
    public void setTime(String dateTime) {
        Date date = AppUtils.formatStringToDate(dateTime, AppUtils.DATE_TIME_FORMAT);
        if (date == null) {
            // Text that does not parse is shown as it was received.
            setText(dateTime);
        } else {
            // MINUTE_IN_MILLIS is the smallest unit shown, so spans under a minute are given in
            // minutes, not seconds.
            setText(DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS));
        }
    }

    public void setInterval(String startTime, String endTime) {
        setText(getFormattedInterval(getContext(), startTime, endTime));
    }

    // number of whole days from now until the start, 0 once it has begun
    public void setRemainingDays(String startTime) {
        Date start = AppUtils.formatStringToDate(startTime, AppUtils.DATE_TIME_FORMAT);
        // Integer division drops the partial day, so a start 36 hours ahead gives 1; a start that
        // does not parse gives 0.
        long days = start == null ? 0 : (start.getTime() - System.currentTimeMillis()) / DateUtils.DAY_IN_MILLIS;
        setText(String.valueOf(Math.max(0, days)));
    }

    public static String getFormattedInterval(Context context, String startTime, String endTime) {
        Date start = AppUtils.formatStringToDate(startTime, AppUtils.DATE_TIME_FORMAT);
        Date end = AppUtils.formatStringToDate(endTime, AppUtils.DATE_TIME_FORMAT);
        // A start that does not parse returns the raw start string.
        if (start == null)
            return startTime;
        // An end that does not parse gives a range from start to start, which shows only the start
        // date and time.
        return DateUtils.formatDateRange(context, start.getTime(), end == null ? start.getTime() : end.getTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
    }
}
