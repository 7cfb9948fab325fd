/*
 * Binds an event row from a news item: an image, city and location names, a time interval, and
 * either the news headline and lid or, with no news, the event's own name and lid. The news item
 * must carry non-null city, location and event objects, since each is read without a check.
 */
package co.renrinex.genie.android.adapters.holders;

import android.base.library.widgets.TimeBeforeTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.models.ItemEvent;
import co.renrinex.genie.android.models.ItemNews;

import com.bumptech.glide.Glide;

public class ViewHolderEvent extends RecyclerView.ViewHolder {

    /**
     * Protected, so subclasses can read and set these views directly.
     */
    protected TextView textHeadline, textLid, textCityName, textLocationName;
    protected ImageView imgEvent;
    protected TimeBeforeTextView textDate;

    public ViewHolderEvent(View itemView) {
        super(itemView);
        textHeadline = (TextView) itemView.findViewById(R.id.textHeadline);
        textLid = (TextView) itemView.findViewById(R.id.textLid);
        imgEvent = (ImageView) itemView.findViewById(R.id.imgMain);
        textCityName = (TextView) itemView.findViewById(R.id.textCityName);
        textLocationName = (TextView) itemView.findViewById(R.id.textLocationName);
        textDate = (TimeBeforeTextView) itemView.findViewById(R.id.textDate);
    }

    public void bindView(final ItemNews itemNews) {

        // Uses the news image when it is set and otherwise falls back to the event's image;
        // centerCrop fills the view and crossFade fades the new image in.
        Glide.with(imgEvent.getContext()).load(
                itemNews.getImgUrl() != null
                        ? itemNews.getImgUrl()
                        : itemNews.getEvent().getImgUrl()
                ).centerCrop().crossFade().into(imgEvent);

        textCityName.setText(itemNews.getCity().getName());
        textLocationName.setText(itemNews.getLocation().getName());

        // The event's start and end times are passed to TimeBeforeTextView, which formats the date
        // text itself.
        textDate.setInterval(
                itemNews.getEvent().getStartTime(),
                itemNews.getEvent().getEndTime()
        );

        //Show news if any otherwise just event without news
        if (itemNews.hasNews()) {
            // Both views are made visible explicitly, because an earlier bind without news on a
            // recycled holder may have hidden the lid.
            textHeadline.setVisibility(View.VISIBLE);
            textLid.setVisibility(View.VISIBLE);
            textHeadline.setText(itemNews.getTitle());
            textLid.setText(itemNews.getLid());
        } else {
            textHeadline.setText(itemNews.getEvent().getName());
            textLid.setText(itemNews.getEvent().getLid());
            // The event lid is shown only when it is non-null and non-empty.
            textLid.setVisibility(
                    itemNews.getEvent().getLid() != null && itemNews.getEvent().getLid().length() > 0
                    ? View.VISIBLE
                    : View.GONE
            );

        }
    }

    public void bindView(final ItemEvent itemEvent) {

    }
}
