/*
 * Binds a contact entry: the raw value as text, plus an icon and a localized type label chosen by
 * the contact's type from ContactTypes. Mobile and phone share the call icon and differ only in
 * their label.
 */
package co.renrinex.genie.android.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.helpers.ContactTypes;
import co.renrinex.genie.android.models.ItemContact;

public class ViewHolderContact extends RecyclerView.ViewHolder {

    private ImageView imageType;
    private TextView textType, textValue;

    public ViewHolderContact(View itemView) {
        super(itemView);
        imageType = (ImageView)itemView.findViewById(R.id.imageType);
        textType = (TextView)itemView.findViewById(R.id.textType);
        textValue = (TextView)itemView.findViewById(R.id.textValue);
    }

    public void bindView(final ItemContact itemContact) {
        textValue.setText(itemContact.getValue());
        // Java case labels must be compile-time constants, so the ContactTypes values used here
        // are constants.
        switch (itemContact.getType()) {
            case ContactTypes.MOBILE:
                imageType.setImageResource(R.drawable.ic_action_device_access_call);
                textType.setText(R.string.contact__type_mobile);
                break;
            case ContactTypes.PHONE:
                imageType.setImageResource(R.drawable.ic_action_device_access_call);
                textType.setText(R.string.contact__type_phone);
                break;
            case ContactTypes.WEB:
                imageType.setImageResource(R.drawable.ic_action_location_web_site);
                textType.setText(R.string.contact__type_web);
                break;
            case ContactTypes.EMAIL:
                imageType.setImageResource(R.drawable.ic_action_content_email);
                textType.setText(R.string.contact__type_email);
                break;
            // An unmatched type sets neither icon nor label, so the views keep whatever they
            // showed before, including a previous row's values on a recycled holder.
            default:
                break;
        }
    }
}
