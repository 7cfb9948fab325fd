/*
 * Shows notifications in a list and can remove or reinsert a single row with a matching
 * notification, so only the affected row animates. Tapping a row marks its notification read,
 * redraws that row and reports it to the listener with its current index.
 */
package co.renrinex.genie.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.holders.ViewHolderNotification;
import co.renrinex.genie.android.models.ItemNotification;

import java.util.ArrayList;

public class AdapterNotifications extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface AdapterNotificationsListener {
        void onNotificationSelected(View view, ItemNotification item, int position);
    }

    private AdapterNotificationsListener listener;
    private ArrayList<ItemNotification> list = new ArrayList<>();

    public AdapterNotifications(AdapterNotificationsListener listener) {
        this.listener = listener;
    }

    public void setList(ArrayList<ItemNotification> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(ArrayList<ItemNotification> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the removed notification so a caller can restore it with addItem at the same
     * position; the position must be within the list or List.remove throws.
     */
    public ItemNotification removeItem(int position) {
        ItemNotification item = list.remove(position);
        notifyItemRemoved(position);
        return item;
    }

    public void addItem(ItemNotification item, int position) {
        list.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The live list, not a copy; changes made through it send no notifications.
     */
    public ArrayList<ItemNotification> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderNotification(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemNotification notification = list.get(position);
        ViewHolderNotification vholder = (ViewHolderNotification) holder;
        vholder.bindView(notification);
        // The bound position is not used for the row here, because removeItem and addItem shift
        // other rows without rebinding them, which would leave a captured position stale.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This changes the shared item, and notifyItemChanged binds the row again with the
                // updated item.
                notification.setRead(true);
                int index = list.indexOf(notification); // its current row, after any removal above it
                notifyItemChanged(index);
                listener.onNotificationSelected(v, notification, index);
            }
        });
    }
}
