/*
 * Shows comments in a row layout chosen by the caller. Editing and rating are wired up only when a
 * listener is set. The user is read once at construction, and a row is clickable only when the
 * logged-in user wrote that comment. A logged-in user also gets a rate button, which opens a
 * dialog and passes the chosen entry's index to the listener. Callbacks look up the comment's
 * index when the click happens, so they stay correct after rows are inserted or removed.
 */
package co.renrinex.genie.android.adapters;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.holders.ViewHolderComment;
import co.renrinex.genie.android.models.ItemComment;
import co.renrinex.genie.android.models.UserInfo;

import java.util.ArrayList;

public class AdapterComments extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int commentLayoutResId;

    private ArrayList<ItemComment> list;
    private AdapterCommentsListener listener;
    /**
     * A snapshot taken in the constructor. A later login or logout is not seen by this adapter.
     */
    private UserInfo userInfo;

    public AdapterComments(int commentLayoutResId) {
        this.commentLayoutResId = commentLayoutResId;
        list = new ArrayList<>();
        userInfo = ApplicationConfig.getUserInfo();
    }

    public void setListener(AdapterCommentsListener listener) {
        this.listener = listener;
    }

    public void setList(ArrayList<ItemComment> list) {
        // An empty adapter animates the new rows in as a range insert. Otherwise the whole list is
        // refreshed. Either way the caller's list becomes the backing list, so addList and addItem
        // later change that same list.
        if (this.list.isEmpty()) {
            this.list = list;
            notifyItemRangeInserted(0, list.size());
        } else {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    public void addList(ArrayList<ItemComment> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(ItemComment itemComment) {
        list.add(itemComment);
        // The new item is appended, so its index is the last one, size - 1.
        notifyItemInserted(list.size() - 1);
    }

    public void editItem(int position, ItemComment itemComment) {
        // A position at or past the end is ignored instead of throwing.
        if (getItemCount() > position) {
            list.set(position, itemComment);
            notifyItemChanged(position);
        }
    }

    public void deleteItem(int position) {
        if (getItemCount() > position) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderComment(LayoutInflater.from(parent.getContext()).inflate(commentLayoutResId, parent, false), parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemComment itemComment = list.get(position);
        final ViewHolderComment viewHolder = (ViewHolderComment) holder;
        viewHolder.bindView(itemComment);

        // Without a listener no click handlers are set, and the rate button keeps whatever
        // visibility the layout gives it.
        if (listener != null) {
            // A comment counts as the user's own only when the user is logged in and the ids
            // match.
            if (userInfo.isLogged() && userInfo.getId() == itemComment.getUser().getId()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses indexOf at click time, because the position captured at bind can go
                        // stale after inserts or removals that don't rebind this row.
                        listener.onCommentSelected(list.indexOf(itemComment), itemComment);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null); // the row may have shown one's own comment before
            }

            // Only some comment layouts include a rate button, so it may be null.
            if (viewHolder.buttonRateComment != null) {
                if (userInfo.isLogged()) {
                    viewHolder.buttonRateComment.setVisibility(View.VISIBLE);
                    viewHolder.buttonRateComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.AppBaseThemeDialog);
                            builder.setItems(R.array.dialog_comment_rating, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which is the index of the chosen entry in
                                    // R.array.dialog_comment_rating and is passed on as the rate.
                                    // Picking the first entry sends 0.
                                    listener.onCommentRated(list.indexOf(itemComment), itemComment, which);
                                }
                            });
                            builder.create().show();
                        }
                    });
                } else {
                    // Logged-out users see no rate button.
                    viewHolder.buttonRateComment.setVisibility(View.GONE);
                }
            }
        }
    }

    public interface AdapterCommentsListener {
        void onCommentSelected(int position, ItemComment itemComment);

        void onCommentRated(int position, ItemComment itemComment, int rate);
    }
}
