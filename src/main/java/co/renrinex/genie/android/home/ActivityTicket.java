/*
 * Shows one ticket full size. onCreate reads the ItemTicket passed under EXTRAS_TICKET, puts its
 * value and its event's time interval in the toolbar, and draws its code as a 160 dp square QR
 * image. ActivityTickets opens this screen with a shared-element transition on the QR image.
 */
package co.renrinex.genie.android.home;

import android.base.library.ActivityBase;
import android.base.library.utils.AppUtils;
import android.base.library.widgets.TimeBeforeTextView;
import android.os.Bundle;
import android.widget.ImageView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.models.ItemTicket;
import co.renrinex.genie.android.utils.QRCodeEncoder;

/**
 * Displays detailed ticket view with qr-code.
 */
public class ActivityTicket extends ActivityBase {

    // Constants.

    public static final String EXTRAS_TICKET = "extrasTicket";

    // Activity lifecycle and UI.

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ticket;
    }

    /**
     * The ticket extra is required: nothing checks it for null, so starting this screen without
     * EXTRAS_TICKET fails on the first getter call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extract ticket info from intents extra.
        final ItemTicket ticket = getIntent().getParcelableExtra(EXTRAS_TICKET);

        // Setup toolbar.
        getSupportActionBar().setTitle(ticket.getValue());
        // The subtitle uses the same event start and end times that the ticket card in the list
        // shows.
        getSupportActionBar().setSubtitle(TimeBeforeTextView.getFormattedInterval(this, ticket.getEvent().getStartTime(), ticket.getEvent().getEndTime()));

        // Generate qr-code image.
        QRCodeEncoder.generateQRCode(
                ticket.getCode(),
                (ImageView) findViewById(R.id.image_qr_code_large),
                AppUtils.dpToPx(160),
                AppUtils.dpToPx(160)
        );

    }

}
