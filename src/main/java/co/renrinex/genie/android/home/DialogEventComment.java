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
import android.widget.TextView;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.models.UserInfo;

import com.bumptech.glide.Glide;

/**
 * Modal dialog to create/edit event comments.
 *
 * It is also possible to delete current comment.
 */
public class DialogEventComment extends DialogFragment {

    // Constants.

    private static final String ARG_ID = "id";
    private static final String ARG_TEXT = "text";
    private static final String ARG_POSITION = "position";

    /**
     * The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it.
     */
    public interface NoticeDialogListener {
        /**
         * Delete reuses this callback with null text. Submit always passes a non-null string, ""
         * for an empty field, so the host can tell the two apart by null.
         */
        void onDialogPositiveClick(DialogFragment dialog, String commentId, String text, int position);
    }

    // Attributes.

    // Use this instance of the interface to deliver action events.
    private NoticeDialogListener listener;

    /**
     * Values go into the arguments bundle, not fields, so they are restored when the system
     * recreates the fragment.
     */
    public static DialogEventComment newInstance(String commentId, String text, int position) {

        DialogEventComment dialog =  new DialogEventComment();

        Bundle args = new Bundle();
        args.putString(ARG_ID, commentId);
        args.putString(ARG_TEXT, text);
        args.putInt(ARG_POSITION, position);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public int getTheme() {
        return R.style.AppThemeDialog;
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host does not implement NoticeDialogListener.
        super.onAttach(context);

        // Parenting context must implement listener interface.
        listener = (NoticeDialogListener) context;

    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the Builder class for convenient dialog construction.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppThemeDialog);

        // Inflate content of the custom view.
        View content = getActivity().getLayoutInflater().inflate(R.layout.dialog_event_comment, null);

        // Populate user personalized information.
        ImageView imgUser = (ImageView) content.findViewById(R.id.imgUser);
        TextView textDisplayName = (TextView) content.findViewById(R.id.textDisplayName);
        TextView textUserEmail = (TextView) content.findViewById(R.id.textUserEmail);

        // The user info is only displayed here, never changed.
        UserInfo userInfo = ApplicationConfig.getUserInfo();

        textDisplayName.setText(userInfo.getName());
        textUserEmail.setText(userInfo.getEmail());
        Glide.with(getContext())
                .load(userInfo.getImgUrl())
                .into(imgUser);

        // Init comment field.
        final EditText editText = (EditText) content.findViewById(R.id.editTextComments);
        // Pre-fills the field when editing an existing comment.
        editText.setText(getArguments().getString(ARG_TEXT));

        // Configure dialog view and buttons.
        builder.setView(content)
                .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Send the positive button event back to the host activity.
                        listener.onDialogPositiveClick(DialogEventComment.this, getArguments().getString(ARG_ID), editText.getText().toString(), getArguments().getInt(ARG_POSITION));
                    }
                });

        // The delete button is always added, even for a new comment. DialogRateLocation adds it
        // only in edit mode.
        builder.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Send the delete event back to the host activity with no text.
                listener.onDialogPositiveClick(DialogEventComment.this, getArguments().getString(ARG_ID), null, getArguments().getInt(ARG_POSITION));

            }
        });

        // The id and position from the arguments pass back unchanged, so the host can find the
        // comment it opened the dialog for.
        return builder.create();
    }

}
