/*
 * The Builder collects the activity, the texts, the negative listener and the request code, and
 * build() turns them into one AlertDialog that show() displays. The positive button starts the
 * system settings screen for this package with startActivityForResult. The result then comes back
 * to the builder's activity under the chosen request code.
 */
package com.android.library.permissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * Explains a permanently denied permission; the positive button opens the app's settings screen for the
 * request code, so the activity can check again in onActivityResult.
 */
public class AppSettingsDialog {

    private final AlertDialog dialog;

    /**
     * Title, message and button texts are read here, once. The click handler reads the activity
     * and request code from the builder only when it runs, so a later setRequestCode still takes
     * effect.
     */
    private AppSettingsDialog(final Builder builder) {
        // Not cancelable, so back and outside taps do nothing and only one of the two buttons
        // closes it.
        dialog = new AlertDialog.Builder(builder.activity)
                .setTitle(builder.title)
                .setMessage(builder.rationale)
                .setCancelable(false)
                .setPositiveButton(builder.positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package scheme with this app's package name opens this app's own
                        // details page in system settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", builder.activity.getPackageName(), null));
                        builder.activity.startActivityForResult(intent, builder.requestCode);
                    }
                })
                .setNegativeButton(builder.negativeButton, builder.negativeListener)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {

        private final Activity activity;
        private final String rationale;
        private String title;
        private String positiveButton;
        private String negativeButton;
        /**
         * Stays null unless set; the negative button then just closes the dialog.
         */
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Stays 0 unless setRequestCode is called, and the settings result then arrives with
         * request code 0.
         */
        private int requestCode;

        public Builder(Activity activity, String rationale) {
            this.activity = activity;
            this.rationale = rationale;
            // The default button texts are the platform's OK and Cancel strings, in the device
            // language.
            this.positiveButton = activity.getString(android.R.string.ok);
            this.negativeButton = activity.getString(android.R.string.cancel);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButton = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
