/*
 * Shows events near a given location as flippable pages, fetched in batches of ten through the
 * events handler. initView reads the location from the arguments, connects the flip view to the
 * inner adapter that reads the shared list field, and requests the first batch. onEventsGet
 * replaces or appends to that list and refreshes the adapter. onFlippedToPage asks for the next
 * batch as the user nears the last page, and isLoadingMore keeps those requests from overlapping.
 * onError and the try-again button cover a failed first load.
 */
package co.renrinex.genie.android.home;

import android.base.library.FragmentBase;
import android.base.library.widgets.TimeBeforeTextView;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.models.ItemEvent;
import co.renrinex.genie.android.rest.HandlerEvents;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import se.emilsjolander.flipview.FlipView;
import se.emilsjolander.flipview.OverFlipMode;

public class FragmentTabEvents extends FragmentBase implements HandlerEvents.HandlerEventsListener, View.OnClickListener, FlipView.OnFlipListener {
    private static final String ARG_LOCATION = "argLocation";
    /**
     * Batch size passed with every request, for both the first load and each load-more.
     */
    private static final int COUNT = 10;
    private FlipView mFlipView;
    private HandlerEvents handlerEvents;
    private AdapterEvents mAdapterEvents;
    /**
     * Backing list read directly by AdapterEvents; the first result replaces it and later results
     * are appended to it.
     */
    private ArrayList<ItemEvent> list = new ArrayList<>();

    private View progressBar;
    private View layoutNoConnection;
    private LayoutInflater mInflater;
    private Location location;
    /**
     * Set when a load-more request starts and cleared on success or error, so flipping through the
     * last pages sends only one request at a time.
     */
    private boolean isLoadingMore;

    /**
     * Puts the location in the arguments bundle, which initView reads back; a fragment created
     * without this factory has no arguments, and initView would throw.
     */
    public static FragmentTabEvents newInstance(Location location) {
        FragmentTabEvents fragment = new FragmentTabEvents();
        Bundle args = new Bundle();
        args.putParcelable(ARG_LOCATION, location);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_events;
    }

    @Override
    protected void initView(LayoutInflater inflater, View contentView, Bundle savedInstanceState) {
        location = getArguments().getParcelable(ARG_LOCATION);
        handlerEvents = new HandlerEvents(getContext(), this);

        progressBar = contentView.findViewById(R.id.progress_bar);
        layoutNoConnection = contentView.findViewById(R.id.layout_no_connection);
        contentView.findViewById(R.id.button_try_again).setOnClickListener(this);

        mInflater = LayoutInflater.from(getContext());
        mFlipView = (FlipView) contentView.findViewById(R.id.flip_view);
        mAdapterEvents = new AdapterEvents();
        mFlipView.setAdapter(mAdapterEvents);
        mFlipView.setOnFlipListener(this);
        mFlipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
        // While the adapter has no items, the flip view shows this empty layout instead of pages.
        mFlipView.setEmptyView(contentView.findViewById(R.id.layout_event_empty));

        // First batch starts at index 0; the progress bar stays visible until a result or an error
        // arrives.
        handlerEvents.getEvents(location, 0, COUNT);
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending request before the views are torn down, because both callbacks touch
        // the progress bar and the adapter.
        handlerEvents.cancelRequest();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_try_again:
                // Returns the screen to its loading state and retries from index 0, the same
                // request as the first load.
                progressBar.setVisibility(View.VISIBLE);
                layoutNoConnection.setVisibility(View.GONE);
                handlerEvents.getEvents(location, 0, COUNT);
                break;
        }
    }

    @Override
    public void onEventsGet(ArrayList<ItemEvent> list) {
        isLoadingMore = false;
        // An empty list means this is the first batch to arrive, either the initial load or a
        // retry after an error that left no pages.
        final boolean peekNext = this.list.isEmpty();
        if (peekNext) {
            // Keeps the handler's list instance itself, so later batches are appended to that same
            // object.
            this.list = list;
        } else {
            this.list.addAll(list);
        }

        mAdapterEvents.notifyDataSetChanged();
        if (peekNext) {
            // Only after the first batch, and after a 500 ms delay, the flip view peeks at the
            // next page to show that the pages can be flipped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFlipView.peakNext(true);
                }
            }, 500);
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(int errorCode, String error) {
        isLoadingMore = false;
        progressBar.setVisibility(View.GONE);
        // The no-connection layout appears only when nothing has loaded; a failed load-more keeps
        // the current pages and clears the flag, so the next flip tries again.
        if (list.isEmpty()) {
            layoutNoConnection.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFlippedToPage(FlipView v, int position, long id) {
        // Fires within the last two pages: with 10 pages, positions 8 and 9 pass (8 > 7), and the
        // request starts at index 10, the current page count.
        if (position > mFlipView.getPageCount() - 3 && !isLoadingMore) {
            isLoadingMore = true;
            handlerEvents.getEvents(location, mFlipView.getPageCount(), COUNT);
        }
    }

    /**
     * Reads the outer list field on each call, so the list reassigned in onEventsGet is picked up
     * after notifyDataSetChanged.
     */
    private class AdapterEvents extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ItemEvent getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The event id becomes the item id, which the flip view reports as the id in
            // onFlippedToPage.
            return list.get(i).getId();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new page inflates its layout and caches its child views in a holder stored as the
            // tag; a reused page gets its holder back from the tag.
            if (view == null) {
                holder = new ViewHolder();

                view = mInflater.inflate(R.layout.item_event_stack, viewGroup, false);

                holder.textHeadline = (TextView) view.findViewById(R.id.textHeadline);
                holder.textLid = (TextView) view.findViewById(R.id.textLid);
                holder.imgEvent = (ImageView) view.findViewById(R.id.imgMain);
                holder.textCityName = (TextView) view.findViewById(R.id.textCityName);
                holder.textLocationName = (TextView) view.findViewById(R.id.textLocationName);
                holder.textDate = (TimeBeforeTextView) view.findViewById(R.id.textDate);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final ItemEvent event = list.get(i);

            holder.textCityName.setText(event.getLocation().getCityName());
            holder.textLocationName.setText(event.getLocation().getName());
            holder.textDate.setInterval(event.getStartTime(), event.getEndTime());
            holder.textHeadline.setText(event.getName());
            holder.textLid.setText(event.getLid());

            // Glide loads the event image asynchronously into the page's image view.
            Glide.with(getContext())
                    .load(event.getImgUrl())
                    .into(holder.imgEvent);

            // The click listener is set again on every bind, so a reused page opens the event it
            // now shows, captured in the final variable.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ActivityEventDetails.class);
                    // Passes the event id and cover image URL to the details screen under these
                    // extra keys.
                    intent.putExtra("eventId", event.getId());
                    intent.putExtra("eventCover", event.getImgUrl());
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Holds the child views of one event page so binding skips repeated findViewById lookups.
     */
    static class ViewHolder {
        TextView textHeadline;
        TextView textLid;
        ImageView imgEvent;
        TextView textCityName;
        TextView textLocationName;
        TimeBeforeTextView textDate;
    }
}
