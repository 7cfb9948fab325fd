/*
 * Shows one notification row: title, message, relative time and an icon chosen by type. The
 * message is styled differently for read and unread items. swipeView is public so code outside the
 * holder can reach the row's swipe target.
 */
package co.renrinex.genie.android.adapters.holders;

import android.base.library.widgets.TimeBeforeTextView;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.helpers.NotificationTypes;
import co.renrinex.genie.android.models.ItemNotification;

public class ViewHolderNotification extends RecyclerView.ViewHolder {

	public View swipeView;
	private ImageView imageType;
	private TextView textTitle;
	private TextView textMessage;
	private TimeBeforeTextView textDate;

	public ViewHolderNotification(View itemView) {
		super(itemView);

		swipeView    = itemView.findViewById(R.id.swipe_view);
		textTitle    = (TextView)itemView.findViewById(R.id.textTitle);
		textMessage  = (TextView)itemView.findViewById(R.id.textMessage);
		textDate     = (TimeBeforeTextView)itemView.findViewById(R.id.textDate);
		imageType    = (ImageView)itemView.findViewById(R.id.imageType);
	}

	public void bindView(ItemNotification notification) {
		textTitle.setText(notification.getTitle());
		textMessage.setText(notification.getText());
		textDate.setTime(notification.getDate());
		// Read items use Body1 with the secondary text colour, and unread items use Body2 with the
		// primary colour. The API 23 overload of setTextAppearance takes only the style, so older
		// versions need the form that also takes a context.
		if (notification.isRead()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				textMessage.setTextAppearance(R.style.TextAppearance_AppCompat_Body1);
			} else {
				textMessage.setTextAppearance(textTitle.getContext(), R.style.TextAppearance_AppCompat_Body1);
			}
			// The colour is set after the appearance because applying a text appearance can
			// replace the text colour.
			textMessage.setTextColor(ContextCompat.getColor(textMessage.getContext(), R.color.textSecondary));
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				textMessage.setTextAppearance(R.style.TextAppearance_AppCompat_Body2);
			} else {
				textMessage.setTextAppearance(textTitle.getContext(), R.style.TextAppearance_AppCompat_Body2);
			}
			textMessage.setTextColor(ContextCompat.getColor(textMessage.getContext(), R.color.textPrimary));
		}
		// This runs after the appearance so the message is 14 sp in both states, whatever size the
		// chosen style carries.
		textMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// icon by notification type: genie, location, event, notification
		switch (notification.getType()) {
			case NotificationTypes.TYPE_GENIE:
				imageType.setImageResource(R.drawable.ic_message_genie);
				break;
			case NotificationTypes.TYPE_LOCATION:
				imageType.setImageResource(R.drawable.ic_message_location);
				break;
			case NotificationTypes.TYPE_EVENT:
				imageType.setImageResource(R.drawable.ic_message_event);
				break;
			case NotificationTypes.TYPE_TICKET:
				imageType.setImageResource(R.drawable.ic_message_notification);
				break;
		}
	}
}
