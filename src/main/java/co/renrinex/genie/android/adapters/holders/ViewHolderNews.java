/*
 * Fills one news list row from an ItemNews: headline, relative time, lid text, an optional city
 * line and a remote image. The constructor looks up the child views once, and bindView runs for
 * each item the row shows, so it sets every view on every bind.
 */
package co.renrinex.genie.android.adapters.holders;

import android.base.library.widgets.TimeBeforeTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.models.ItemNews;

import com.bumptech.glide.Glide;

public class ViewHolderNews extends RecyclerView.ViewHolder {

	private ImageView imgNews;
	private TextView textHeadline;
	private TimeBeforeTextView textDate;
	private TextView textLocation;
	private TextView textLid;

	public ViewHolderNews(View itemView) {
		super(itemView);

		textHeadline   = (TextView)itemView.findViewById(R.id.textHeadline);
		textDate       = (TimeBeforeTextView)itemView.findViewById(R.id.textDate);
		textLocation   = (TextView)itemView.findViewById(R.id.textLocation);
		textLid        = (TextView)itemView.findViewById(R.id.textLid);
		imgNews        = (ImageView)itemView.findViewById(R.id.imgMain);
	}

	public void bindView(ItemNews itemNews) {

		textHeadline.setText(itemNews.getTitle());
		textDate.setTime(itemNews.getDate());
		textLid.setText(itemNews.getLid());
		// Text and visibility are both set in each branch because the holder is reused, and a row
		// with no city must clear and hide a location left by an earlier item.
		textLocation.setText(
				itemNews.getCity() != null ? textLocation.getContext().getString(R.string.comma, itemNews.getCity().getName()) : null);
		textLocation.setVisibility(
				itemNews.getCity() != null ? View.VISIBLE : View.GONE);

		// Glide loads the image asynchronously, tied to the view's context, and crops it to fill
		// the view before fading it in.
		Glide
				.with(imgNews.getContext())
				.load(itemNews.getImgUrl())
				.centerCrop()
				.crossFade()
				.into(imgNews);
	}
}
