/*
 * The dialog opens on the date passed as an argument in DateTimeUtils.DATE_FORMAT, or on today
 * when that date is missing or does not parse. The picked day is formatted back into the same
 * pattern and passed to the host activity. The host activity must implement DatePickerListener.
 */
package co.renrinex.genie.android.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.base.library.utils.DateTimeUtils;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker dialog starting at the given date (DateTimeUtils.DATE_FORMAT); the picked date goes
 * back to the activity as DatePickerListener.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String ARG_DATE = "argDate";

    public interface DatePickerListener {
        void onDatePicked(String date);
    }

    public static DatePickerFragment newInstance(String date) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DATE, date);
        // Arguments survive the fragment being recreated, for example on rotation, unlike
        // constructor fields.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        try {
            // An empty default makes a missing argument throw ParseException, so the calendar
            // keeps today.
            calendar.setTime(new SimpleDateFormat(DateTimeUtils.DATE_FORMAT, Locale.getDefault())
                    .parse(getArguments().getString(ARG_DATE, "")));
        } catch (ParseException e) {
            // No date yet: start at today.
        }
        // Calendar.MONTH and the dialog both count months from zero, so March is 2 in both and no
        // conversion is needed.
        return new DatePickerDialog(getActivity(), this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // The time of day stays at now, which does not matter because only the date is formatted.
        calendar.set(year, month, dayOfMonth);
        ((DatePickerListener) getActivity()).onDatePicked(
                new SimpleDateFormat(DateTimeUtils.DATE_FORMAT, Locale.getDefault()).format(calendar.getTime()));
    }
}
