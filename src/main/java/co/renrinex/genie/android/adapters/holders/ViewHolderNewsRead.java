/*
 * Binds one news article for reading: headline, time, lid, city, an HTML body and a photo gallery.
 * The constructor finds the views and sets up the WebView and the horizontal gallery list once.
 * bindView then fills them and hides the city, body or gallery parts when the item has no data for
 * them.
 */
package co.renrinex.genie.android.adapters.holders;

import android.base.library.adapters.AdapterRecyclerGallery;
import android.base.library.utils.AppUtils;
import android.base.library.widgets.TimeBeforeTextView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.models.ItemNews;

public class ViewHolderNewsRead extends RecyclerView.ViewHolder {

	private TextView textHeadline;
	private TimeBeforeTextView textDate;
	private TextView textCityName;
	private TextView textLid;
	private WebView webView;
	private TextView textPhotos;
	private RecyclerView recyclerViewGallery;

	public ViewHolderNewsRead(View itemView) {
		super(itemView);

		textHeadline        = (TextView)itemView.findViewById(R.id.textHeadline);
		textDate            = (TimeBeforeTextView)itemView.findViewById(R.id.textDate);
		textCityName        = (TextView)itemView.findViewById(R.id.textCityName);
		textLid             = (TextView)itemView.findViewById(R.id.textLid);
		webView             = (WebView)itemView.findViewById(R.id.webView);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setBackgroundColor(
				ContextCompat.getColor(itemView.getContext(), R.color.windowBackground));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// SINGLE_COLUMN asks the WebView to lay the content out in one column as wide as the view.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		textPhotos          = (TextView)itemView.findViewById(R.id.textPhotos);
		recyclerViewGallery = (RecyclerView)itemView.findViewById(R.id.recyclerViewGallery);
		recyclerViewGallery.setLayoutManager(
				new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
		// With clipping off, the 16 dp side padding set below only insets the first and last
		// photo, and items draw into the padding while scrolling.
		recyclerViewGallery.setClipToPadding(false);
		int paddingHorizontal = AppUtils.dpToPx(16);
		recyclerViewGallery.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
	}

	public void bindView(ItemNews itemNews) {

		textHeadline.setText(itemNews.getTitle());
		textDate.setTime(itemNews.getDate());
		textLid.setText(itemNews.getLid());

		if (itemNews.getCity() != null) {
			textCityName.setText(textCityName.getContext()
					.getString(R.string.comma, itemNews.getCity().getName()));
		} else {
			textCityName.setVisibility(View.GONE);
		}

		// A null or empty body hides the WebView instead of loading an empty page.
		if (itemNews.getText() != null && itemNews.getText().length() > 0) {
			// The base URL and history URL are null, and the body is trimmed and passed as UTF-8
			// HTML. requestLayout asks for a new measure pass so the row height can follow the
			// loaded content.
			webView.loadDataWithBaseURL(null, itemNews.getText().trim(), "text/html", "UTF-8", null);
			webView.requestLayout();
		} else {
			webView.setVisibility(View.GONE);
		}

		// getPhotos is read only when isHasGallery is true, because && short-circuits. Otherwise
		// both the photos label and the list are hidden.
		if (itemNews.isHasGallery() && !itemNews.getPhotos().isEmpty()) {
			recyclerViewGallery.setAdapter(
					new AdapterRecyclerGallery(true, itemNews.getPhotos()));
		} else {
			textPhotos.setVisibility(View.GONE);
			recyclerViewGallery.setVisibility(View.GONE);
		}
	}
}
