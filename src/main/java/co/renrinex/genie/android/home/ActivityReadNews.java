/*
 * Shows one news article: the cover image URL from the intent is loaded right away, while
 * HandlerNews fetches the article by the id from the intent. The result comes back through
 * onNewsGet, which stores it in itemNews and only then attaches the inner Adapter. The Adapter
 * reads that field to decide how many rows to show: the article body, plus an optional location
 * section and an optional event section. A failed fetch shows the no-connection layout, and its
 * try-again button repeats the same request.
 */
package co.renrinex.genie.android.home;

import android.base.library.ActivityBase;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.holders.ViewHolderEvent;
import co.renrinex.genie.android.adapters.holders.ViewHolderHeaderDivider;
import co.renrinex.genie.android.adapters.holders.ViewHolderLocationMore;
import co.renrinex.genie.android.adapters.holders.ViewHolderNewsRead;
import co.renrinex.genie.android.models.ItemNews;
import co.renrinex.genie.android.rest.HandlerNews;

import com.bumptech.glide.Glide;

public class ActivityReadNews extends ActivityBase
		implements HandlerNews.HandlerReadNewsListener, View.OnClickListener {

	/**
	 * Intent extra holding the article id as a long; if it is missing, both requests below fall
	 * back to 0.
	 */
	public static final String ARG_NEWS_ID = "newsId";
	/**
	 * Intent extra holding the cover image location, passed straight to Glide so the cover can
	 * load before the article arrives.
	 */
	public static final String ARG_NEWS_COVER = "newsCover";

	private HandlerNews handlerNews;

	private ImageView imgCover;
	private RecyclerView recyclerView;
	private View layoutNoConnection;
	private View progressBar;

	/**
	 * Null until onNewsGet runs; the Adapter dereferences it, so no adapter is attached before
	 * then.
	 */
	private ItemNews itemNews;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_read_news;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayShowTitleEnabled(false);

		progressBar = findViewById(R.id.progressBar);

		imgCover = (ImageView) findViewById(R.id.imgCover);

		layoutNoConnection = findViewById(R.id.layout_no_connection);
		// The no-connection layout and the list get the window background colour, so they cover
		// the area behind them.
		layoutNoConnection.setBackgroundColor(ContextCompat.getColor(this, R.color.windowBackground));
		findViewById(R.id.button_try_again).setOnClickListener(this);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.windowBackground));
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		// The cover loads in parallel with the article request, cropped to fill the view and faded
		// in.
		Glide.with(this)
				.load(getIntent().getStringExtra(ARG_NEWS_COVER))
				.centerCrop()
				.crossFade()
				.into(imgCover);

		// The activity is passed both as context and as the HandlerReadNewsListener that receives
		// onNewsGet or onError.
		handlerNews = new HandlerNews(this, this);
		handlerNews.getReadNews(getIntent().getLongExtra(ARG_NEWS_ID, 0));
	}

	@Override
	protected void onDestroy() {
		// Any pending article request is cancelled before the base class tears the activity down.
		handlerNews.cancelRequest();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_try_again:
				// The retry swaps the error layout for the spinner and re-requests the same id
				// read from the intent.
				layoutNoConnection.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				handlerNews.getReadNews(getIntent().getLongExtra(ARG_NEWS_ID, 0));
				break;
		}
	}

	@Override
	public void onNewsGet(ItemNews itemNews) {
		// The article must be stored before the adapter is created, because every Adapter method
		// reads this field.
		this.itemNews = itemNews;
		recyclerView.setAdapter(new Adapter());
		progressBar.setVisibility(View.GONE);
		// The screen-view name is built from a string resource formatted with the article title.
		ApplicationConfig.getInstance().trackScreenView(getString(R.string.analytics__news_screen, itemNews.getTitle()));
	}

	@Override
	public void onError(int errorCode, String message) {
		// On any error code the spinner is replaced by the retry layout; the code and message
		// themselves are not used.
		layoutNoConnection.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	// +---------------------------------------------------------------------+
	//
	// Adapter
	//
	// +---------------------------------------------------------------------+

	private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public int getItemCount() {
			// Row count comes from which optional parts the article has: 5 when an event is
			// present, 3 when only a location is present, 1 when neither is.
			if (itemNews.getEvent() != null) return 5;
			else if (itemNews.getLocation() != null) return 3;
			else return 1;
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 is always the article; positions 1–2 are the location divider and card,
			// and 3–4 the event divider and card, each pair only when that part exists. For
			// example, with a location and no event, the count is 3 and the types are HEADER,
			// LOCATION_DIVIDER, LOCATION. Any other position falls through to MORE.
			if (0 == position) return TYPES.HEADER;
			else if (1 == position && itemNews.getLocation() != null) return TYPES.LOCATION_DIVIDER;
			else if (2 == position && itemNews.getLocation() != null) return TYPES.LOCATION;
			else if (3 == position && itemNews.getEvent() != null) return TYPES.EVENT_DIVIDER;
			else if (4 == position && itemNews.getEvent() != null) return TYPES.EVENT;
			return TYPES.MORE;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Both dividers share one layout and differ only in their title string. HEADER and
			// MORE both take the default branch and get the article-body holder.
			RecyclerView.ViewHolder holder;
			switch (viewType) {
				case TYPES.LOCATION_DIVIDER:
					holder = new ViewHolderHeaderDivider(LayoutInflater
							.from(parent.getContext())
							.inflate(R.layout.item_header_divider, parent, false), R.string.news__location);
					break;
				case TYPES.LOCATION:
					holder = new ViewHolderLocationMore(LayoutInflater
							.from(parent.getContext())
							.inflate(R.layout.item_location_more, parent, false));
					break;
				case TYPES.EVENT_DIVIDER:
					holder = new ViewHolderHeaderDivider(LayoutInflater
							.from(parent.getContext())
							.inflate(R.layout.item_header_divider, parent, false), R.string.news__event);
					break;
				case TYPES.EVENT:
					holder = new ViewHolderEvent(LayoutInflater
							.from(parent.getContext())
							.inflate(R.layout.item_event, parent, false));
					break;
				default:
					holder = new ViewHolderNewsRead(LayoutInflater
							.from(parent.getContext())
							.inflate(R.layout.item_news_read, parent, false));
					break;
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Binding dispatches on the holder class, not the position; divider holders get
			// nothing here because their title is fixed at creation.
			if (holder instanceof ViewHolderNewsRead) {
				ViewHolderNewsRead viewHolder = (ViewHolderNewsRead) holder;
				viewHolder.bindView(itemNews);
			} else if (holder instanceof ViewHolderLocationMore) {
				ViewHolderLocationMore viewHolder = (ViewHolderLocationMore) holder;
				viewHolder.bindView(itemNews.getLocation());
				// Tapping the location card opens its details, using the location id read from the
				// article at click time.
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewHolder.showDetails(v.getContext(), itemNews.getLocation().getId());
					}
				});
			} else if (holder instanceof ViewHolderEvent) {
				ViewHolderEvent viewHolder = (ViewHolderEvent) holder;
				// The event holder receives the whole article rather than only its event.
				viewHolder.bindView(itemNews);
			}
		}

		/**
		 * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; apart
		 * from MORE, each value equals the row position it is used for.
		 */
		private class TYPES {
			public static final int HEADER = 0;
			public static final int LOCATION_DIVIDER = 1;
			public static final int LOCATION = 2;
			public static final int EVENT_DIVIDER = 3;
			public static final int EVENT = 4;
			public static final int MORE = 5;
		}
	}
}
