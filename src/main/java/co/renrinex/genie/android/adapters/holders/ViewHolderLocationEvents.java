/*
 * Shows a location's events as paged cards in a ViewPager, built once from the list passed to the
 * constructor. The inner adapter reads that same list for its page count and contents, inflating
 * one card per position on demand. Tapping a card opens the event details screen for that event.
 * Because the adapter holds no copy, changes to the list only reach the pager after its adapter is
 * notified.
 */
package co.renrinex.genie.android.adapters.holders;

import android.base.library.utils.AppUtils;
import android.base.library.widgets.TimeBeforeTextView;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.home.ActivityEventDetails;
import co.renrinex.genie.android.models.ItemEvent;

import com.bumptech.glide.Glide;

import java.util.List;

public class ViewHolderLocationEvents extends RecyclerView.ViewHolder {
    private ViewPager viewPager;
    private List<ItemEvent> list;

    public ViewHolderLocationEvents(View itemView, List<ItemEvent> list) {
        super(itemView);
        this.list = list;
        viewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
        // With clipToPadding off, the 16dp padding stays scrollable area, so parts of the
        // neighboring pages show beside the current one, separated by the 8dp page margin.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(AppUtils.dpToPx(16), AppUtils.dpToPx(16),
                AppUtils.dpToPx(16), AppUtils.dpToPx(16));
        viewPager.setPageMargin(AppUtils.dpToPx(8));
        viewPager.setAdapter(new AdapterEvents());
    }

    /**
     * A non-static inner class, so it can read the holder's list and itemView directly.
     */
    private class AdapterEvents extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Inflated with attachToRoot false because the view is added to the container
            // explicitly below.
            View child = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_location_event, container, false);
            ImageView imgEvent = (ImageView) child.findViewById(R.id.image);
            TextView textEventName = (TextView) child.findViewById(R.id.textEventName);
            TimeBeforeTextView textDate = (TimeBeforeTextView) child.findViewById(R.id.textDate);

            // Declared final so the click listener can capture this page's event.
            final ItemEvent itemEvent = list.get(position);
            textEventName.setText(itemEvent.getName());
            textDate.setInterval(itemEvent.getStartTime(), itemEvent.getEndTime());
            Glide.with(imgEvent.getContext())
                    .load(itemEvent.getImgUrl())
                    .into(imgEvent);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), ActivityEventDetails.class);
                    // The event id and cover URL are passed as intent extras under these keys,
                    // which the receiving activity has to read with the same names.
                    intent.putExtra("eventId", itemEvent.getId());
                    intent.putExtra("eventCover", itemEvent.getImgUrl());
                    v.getContext().startActivity(intent);
                }
            });

            // The page view itself is returned as the key object. isViewFromObject matches it by
            // equals, and destroyItem casts it back to a View to remove it.
            container.addView(child, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return child;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
