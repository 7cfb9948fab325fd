package co.renrinex.genie.android.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.models.UserInfo;

import com.bumptech.glide.Glide;

/**
 * Modal dialog to create/edit location reviews.
 */
public class DialogRateLocation extends DialogFragment implements RatingBar.OnRatingBarChangeListener {

    // Constants.

    public static final String TAG                  = "DialogRateLocation";
    /**
     * Sent as the rating, with null text, when the review is deleted. Real ratings are never below
     * 1 because onRatingChanged lifts 0 to 1.
     */
    public static final int    DELETE_RATING        = -1;

    private static final String ARG_RATING          = "rating";
    private static final String ARG_TEXT            = "text";
    private static final String ARG_EDITING         = "editing";

    /**
     * The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it.
     */
    public interface NoticeDialogListener {
        /**
         * Called only from onCancel, meaning back press or outside touch, never after a button
         * click.
         */
        void onDialogCancel(DialogFragment dialog);
        void onDialogPositiveClick(DialogFragment dialog, int rating, String text, boolean editing);
    }

    // Attributes.

    // Use this instance of the interface to deliver action events.
    private NoticeDialogListener    listener;

    private TextView textRating;
    /**
     * Labels for whole-star ratings, indexed by rating - 1.
     */
    private String[]                ratings;

    public static DialogRateLocation newInstance(int rating, String text, boolean isEditing) {

        DialogRateLocation dialog =  new DialogRateLocation();

        Bundle args = new Bundle();
        args.putInt(ARG_RATING, rating);
        args.putString(ARG_TEXT, text);
        args.putBoolean(ARG_EDITING, isEditing);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public int getTheme() {
        return R.style.AppThemeDialog;
    }

    @Override
    public void onAttach(Context context) {
        // Labels are loaded here because onAttach runs before onCreateDialog, whose initial
        // setRating already indexes them.
        super.onAttach(context);

        // Parenting context must implement listener interface.
        listener = (NoticeDialogListener) context;

        // Load rating labels.
        ratings = getResources().getStringArray(R.array.ratings);

    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the Builder class for convenient dialog construction.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppThemeDialog);

        // Inflate content of the custom view.
        View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_rating_location, null);

        // Populate user personalized information.
        ImageView imgUser = (ImageView) content.findViewById(R.id.imgUser);
        TextView textDisplayName = (TextView) content.findViewById(R.id.textDisplayName);
        TextView textUserEmail = (TextView) content.findViewById(R.id.textUserEmail);

        UserInfo userInfo = ApplicationConfig.getUserInfo();

        textDisplayName.setText(userInfo.getName());
        textUserEmail.setText(userInfo.getEmail());
        Glide.with(getContext())
                .load(userInfo.getImgUrl())
                .into(imgUser);

        // Init rating label.
        textRating = (TextView) content.findViewById(R.id.textRating);

        // Init rating bar and listen for updates.
        final RatingBar ratingBar = (RatingBar) content.findViewById(R.id.ratingBarComment);
        // The listener is set before the initial rating so that setRating's callback fills the
        // label right away. In the other order the label would start blank.
        ratingBar.setOnRatingBarChangeListener(this);
        // An incoming 0 is shown as one star, for example a new review created with rating 0.
        ratingBar.setRating(getArguments().getInt(ARG_RATING));

        // Init comment field.
        final EditText editText = (EditText) content.findViewById(R.id.editTextComments);
        editText.setText(getArguments().getString(ARG_TEXT));

        // Configure dialog view and buttons.
        builder.setView(content)
                .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    // The rating is truncated to an int, for example 3.5 stars becomes 3.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Send the positive button event back to the host activity.
                        listener.onDialogPositiveClick(DialogRateLocation.this, (int) ratingBar.getRating(), editText.getText().toString(), getArguments().getBoolean(ARG_EDITING));
                    }
                });

        // Show delete button if in edit mode.
        if (getArguments().getBoolean(ARG_EDITING)) {
            // Delete is offered only when editing, and it sends DELETE_RATING with null text.
            builder.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Send the delete event back to the host activity.
                    listener.onDialogPositiveClick(DialogRateLocation.this, DELETE_RATING, null, getArguments().getBoolean(ARG_EDITING));

                }
            });
        }

        return builder.create();
    }

    // Implemented callbacks.

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Zero is pushed back to 1, which calls back again and sets the label, so at least one
        // star is always selected. For example, 3 stars shows ratings[2], and 2.5 truncates to
        // ratings[1]. The array needs one entry per possible star.
        if (rating == 0) ratingBar.setRating(1);
        else textRating.setText(ratings[(int) rating - 1]);
    }

    // Dialog interface callbacks.

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Lets the host react to a dismissal that submitted nothing.
        listener.onDialogCancel(this);
    }

}
