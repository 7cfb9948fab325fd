/*
 * Lists contacts followed by one map row at the end, which shows a city, an address and a named
 * marker at a given centre. The item count is one more than the contact count, and the extra last
 * position is typed LOCATION. Each position slides up and fades in the first time it is bound
 * while animation is on, with a start delay staggered by position. Tapping a contact reports it to
 * the listener.
 */
package co.renrinex.genie.android.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.holders.ViewHolderContact;
import co.renrinex.genie.android.adapters.holders.ViewHolderMap;
import co.renrinex.genie.android.models.ItemContact;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class AdapterLocationContacts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ItemContact> list;
    private AdapterLocationContactsListener listener;

    private FragmentManager fragmentManager;
    private LatLng mapCentar;
    private String address, markerName;
    private String cityName;

    /**
     * The list must be non-null. It is kept by reference, not copied.
     */
    public AdapterLocationContacts(FragmentManager fragmentManager, AdapterLocationContactsListener listener,
                                   ArrayList<ItemContact> list, String cityName, String address, LatLng mapCentar, String markerName) {
        this.listener = listener;
        this.fragmentManager = fragmentManager;
        this.list = list;
        this.cityName = cityName;
        this.address = address;
        this.mapCentar = mapCentar;
        this.markerName = markerName;
    }

    @Override
    public int getItemCount() {
        // With 3 contacts the count is 4: positions 0–2 are contacts and position 3 is the map. An
        // empty list shows only the map.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPES.LOCATION : TYPES.CONTACT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPES.CONTACT
                ? new ViewHolderContact(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false))
                : new ViewHolderMap(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map, parent, false), fragmentManager);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs for every row, including the map, before binding.
        runEnterAnimation(holder.itemView, position);

        if (holder instanceof ViewHolderContact) {
            final ItemContact itemContact = list.get(position);
            ((ViewHolderContact) holder).bindView(itemContact);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemContactSelected(itemContact);
                }
            });
        } else if (holder instanceof ViewHolderMap) {
            ((ViewHolderMap) holder).bindView(cityName, address, mapCentar, markerName);
        }
    }

    /**
     * Starts on, and the last animated position starts at -1, so position 0 animates on first
     * bind.
     */
    private boolean showAnimation = true;
    private int lastAnimatedPosition = -1;

    /**
     * The argument goes straight into showAnimation, so true turns animation on. With contacts
     * present it also rebinds every row, but positions at or below lastAnimatedPosition still
     * don't animate again, since that counter is never reset.
     */
    public void setAnimationsLocked(boolean animationsLocked) {
        showAnimation = animationsLocked;
        if (list.size() > 0) if (showAnimation) notifyDataSetChanged();
    }

    private void runEnterAnimation(View view, int position) {
        // Only positions past the highest one already animated run, so scrolling back up does not
        // replay the animation.
        if (showAnimation && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            view.setTranslationY(100);
            view.setAlpha(0.f);
            view
                    .animate()
                    .translationY(0)
                    .alpha(1.f)
                    .setStartDelay(20 * (position + 1))
                    .setInterpolator(new DecelerateInterpolator(2.f))
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The first animation to finish turns animation off, so rows bound
                            // after that point appear without it.
                            showAnimation = false;
                        }
                    })
                    .start();
        }
    }

    public interface AdapterLocationContactsListener {
        void onItemContactSelected(ItemContact contact);
    }

    /**
     * View type values returned by getItemViewType and compared in onCreateViewHolder.
     */
    public static class TYPES {
        public static final int CONTACT = 0, LOCATION = 1;
    }
}
