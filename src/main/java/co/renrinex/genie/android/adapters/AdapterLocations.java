/*
 * Shows a list of location cards, each with name, type, city, an optional rating and an image
 * loaded by Glide, and reports a tapped card to the listener. setList swaps in a new list and
 * compares old and new sizes to send range notifications, so the RecyclerView can animate the
 * change instead of redrawing everything. addList appends and redraws everything.
 */
package co.renrinex.genie.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.holders.ViewHolderLocation;
import co.renrinex.genie.android.models.ItemLocation;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdapterLocations extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface AdapterLocationsListener {
        void onLocationSelected(ItemLocation item);
    }

    private Context context;
    private AdapterLocationsListener listener;
    /**
     * setList replaces this with the caller's own list object, so later addList calls add into
     * that same object.
     */
    private ArrayList<ItemLocation> list = new ArrayList<>();

    public AdapterLocations(Context context, AdapterLocationsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Old 5 rows and new 3: rows 0 to 2 are changed and 2 rows from index 3 removed. Old 3 and new
     * 5: rows 0 to 2 are changed and 2 rows inserted at index 3. last must be read before the
     * swap, since getItemCount reads the current list.
     */
    public void setList(ArrayList<ItemLocation> list) {
        if (this.list.isEmpty()) {
            this.list = list;
            notifyItemRangeInserted(0, list.size());
        } else if (this.list.size() == list.size()) {
            this.list = list;
            notifyItemRangeChanged(0, list.size());
        } else if (this.list.size() > list.size()) {
            int last = getItemCount();
            this.list = list;
            notifyItemRangeChanged(0, list.size());
            notifyItemRangeRemoved(list.size(), last - list.size());
        } else {
            int last = getItemCount();
            this.list = list;
            notifyItemRangeChanged(0, last);
            notifyItemRangeInserted(last, list.size() - last);
        }
    }

    public void addList(ArrayList<ItemLocation> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolderLocation onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderLocation(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_location, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderLocation vholder = (ViewHolderLocation) holder;
        final ItemLocation itemLocation = list.get(position);
        vholder.textHeadline.setText(itemLocation.getName());
        vholder.textSubhead.setText(itemLocation.getTypeName());
        vholder.textCityName.setText(itemLocation.getCityName());
        // The rating bar is shown only for a rating above zero.
        vholder.ratingBar.setVisibility(itemLocation.getUsersRating() > 0 ?
                View.VISIBLE : View.GONE);
        vholder.ratingBar.setRating(itemLocation.getUsersRating());
        // Loads with the constructor's context; centerCrop fills the image view and crossFade
        // fades the picture in.
        Glide.with(context)
                .load(itemLocation.getImgUrl())
                .centerCrop()
                .crossFade()
                .into(vholder.imgLocation);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLocationSelected(itemLocation);
            }
        });
    }
}
