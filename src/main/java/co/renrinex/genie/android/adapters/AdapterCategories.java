/*
 * Shows every subtype as one flat list of rows, grouped under sticky headers that carry the parent
 * type's name and colour. A flat position is mapped back to its type and subtype by walking the
 * types in order and counting subtypes, so each lookup costs time that grows with the position.
 * The header id is the type id, so consecutive rows of one type share a single header. A tap
 * reports the subtype together with its type to the listener.
 */
package co.renrinex.genie.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.holders.ViewHolderCategory;
import co.renrinex.genie.android.adapters.holders.ViewHolderCategorySection;
import co.renrinex.genie.android.models.ItemSubtype;
import co.renrinex.genie.android.models.ItemType;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

public class AdapterCategories extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private ArrayList<ItemType> list;
    private AdapterCategoriesListener listener;

    public AdapterCategories(AdapterCategoriesListener listener) {
        list = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Stores the caller's list reference as is, so a later change to that list shows only after
     * another notify. A null list would make getItemCount throw.
     */
    public void setList(ArrayList<ItemType> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public ArrayList<ItemType> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        // Rows come only from subtypes, so a type with no subtypes gets no row and no header. For
        // example, types with 2 and 3 subtypes give 5 rows.
        int count = 0;
        for (ItemType itemType : list) {
            count += itemType.getSubTypes().size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent rows with equal ids share one header. With types A (2 subtypes) and B (3
        // subtypes), rows 0–1 return A's id and rows 2–4 return B's id.
        return getRightType(position).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderCategory(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both lookups walk the list from the start on every bind.
        final ItemType itemType = getRightType(position);
        final ItemSubtype itemSubtype = getRightSubtype(position);

        ((ViewHolderCategory) holder).bindView(itemSubtype, itemType.getParsedColor());
        // The listener is called without a null check, so the one passed to the constructor must
        // be non-null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubTypeSelected(itemSubtype, itemType);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new ViewHolderCategorySection(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_section, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemType itemType = getRightType(position);
        ((ViewHolderCategorySection) holder).bindView(itemType.getName(), itemType.getParsedColor());
    }

    /**
     * Trace with A (2 subtypes) and B (3), pos 3: the counter passes 0 and 1 in A, then reaches 2
     * and 3 in B, so it returns B. Any pos at or past getItemCount returns null.
     */
    public ItemType getRightType(int pos) {
        int position = 0;
        for (ItemType type : list) {
            for (ItemSubtype subtype : type.getSubTypes()) {
                if (pos == position) return type;
                position++;
            }
        }
        return null;
    }

    /**
     * Must walk in the same order as getRightType so that a position's type and subtype match.
     * With the same example, pos 3 gives B's second subtype.
     */
    public ItemSubtype getRightSubtype(int pos) {
        int position = 0;
        for (ItemType itemType : list) {
            for (ItemSubtype subtype : itemType.getSubTypes()) {
                if (position == pos) return subtype;
                position++;
            }
        }
        return null;
    }

    /**
     * Sizes the row to full width, with its height taken from a dimension resource. Setting a
     * click listener, even an empty one, makes the view clickable, so the selector background can
     * show a pressed state.
     */
    private class ViewHolderMapHeader extends RecyclerView.ViewHolder {
        public ViewHolderMapHeader(View itemView) {
            super(itemView);

            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.map__locations_clip_padding)));
            itemView.setBackgroundResource(R.drawable.img_selector);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public interface AdapterCategoriesListener {
        void onSubTypeSelected(ItemSubtype subtype, ItemType itemType);
    }
}
