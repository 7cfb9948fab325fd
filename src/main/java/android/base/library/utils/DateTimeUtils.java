package android.base.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTimeUtils {

    // date as shown to the user
    public static final String DATE_FORMAT = "dd.MM.yyyy";
    // date as the backend stores it
    public static final String DATE_SQL_FORMAT = "yyyy-MM-dd";

    // the date rewritten from one format to another; the date unchanged if it does not parse
    public static String formatDate(String date, String fromFormat, String toFormat) {
        try {
            return new SimpleDateFormat(toFormat, Locale.getDefault())
                    .format(new SimpleDateFormat(fromFormat, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
