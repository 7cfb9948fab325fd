/*
 * Shows the contents of a FilterTags as rows of cities, types and subtypes, each with a name and
 * an image loaded by Glide, all inflated from one layout. FilterTags decides the row count, each
 * position's view type and the search results. This adapter maps view types to holder subclasses,
 * then picks the kind of data to bind by the holder's class. A tap passes exactly one non-null
 * argument out of city, type and subtype to the listener.
 */
package co.renrinex.genie.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.models.FilterTags;
import co.renrinex.genie.android.models.ItemCity;
import co.renrinex.genie.android.models.ItemSubtype;
import co.renrinex.genie.android.models.ItemType;

import com.bumptech.glide.Glide;

public class AdapterFilterTags extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FilterTags filterTags;
    private AdapterFilterTagsListener listener;

    public AdapterFilterTags(AdapterFilterTagsListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Zero rows until setFilterTags is called, so getItemViewType is never asked about a
        // position before filterTags exists.
        return filterTags == null ? 0 : filterTags.getSize();
    }

    @Override
    public int getItemViewType(int position) {
        return filterTags.getItemViewType(position);
    }

    public void setFilterTags(FilterTags filterTags) {
        this.filterTags = filterTags;
        notifyDataSetChanged();
    }

    public FilterTags getFilterTags() {
        return filterTags;
    }

    /**
     * Filtering is delegated to FilterTags, and the rows are refreshed afterwards. With no tags
     * set, it returns 0 and refreshes nothing.
     */
    public int searchFilterTags(String searchText) {
        int numOfResults = 0;

        if (filterTags != null) {
            numOfResults = filterTags.search(searchText);
            notifyDataSetChanged();
        }

        return numOfResults;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than TYPE_CITY and TYPE_TYPE gets a plain ViewHolderTag, which
        // onBindViewHolder binds as a subtype.
        switch (viewType) {
            case FilterTags.TYPE_CITY:
                holder = new ViewHolderTagCity(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_filter, parent, false));
                break;
            case FilterTags.TYPE_TYPE:
                holder = new ViewHolderTagType(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_filter, parent, false));
                break;
            default:
                holder = new ViewHolderTag(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_filter, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both subclasses extend ViewHolderTag, so they must be tested before the final else
        // branch, which catches the base class.
        if (holder instanceof ViewHolderTagCity) {
            final ItemCity city = filterTags.getCity(position);
            ViewHolderTagCity viewHolder = (ViewHolderTagCity) holder;
            viewHolder.textName.setText(city.getName());
            // Glide crops the image to fill the view and fades it in. Loading is tied to the row
            // view's Context.
            Glide.with(holder.itemView.getContext())
                    .load(city.getImgUrl())
                    .centerCrop()
                    .crossFade()
                    .into(viewHolder.imageType);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFilterSelected(city, null, null);
                }
            });
        } else if (holder instanceof ViewHolderTagType) {
            final ItemType type = filterTags.getType(position);
            ViewHolderTagType viewHolder = (ViewHolderTagType) holder;
            viewHolder.textName.setText(type.getName());
            Glide.with(holder.itemView.getContext())
                    .load(type.getImgUrl())
                    .centerCrop()
                    .crossFade()
                    .into(viewHolder.imageType);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFilterSelected(null, type, null);
                }
            });
        } else {
            final ItemSubtype subType = filterTags.getSubType(position);
            ViewHolderTag viewHolder = (ViewHolderTag) holder;
            viewHolder.textName.setText(subType.getName());
            Glide.with(holder.itemView.getContext())
                    .load(subType.getImgUrl())
                    .centerCrop()
                    .crossFade()
                    .into(viewHolder.imageType);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFilterSelected(null, null, subType);
                }
            });
        }
    }

    /**
     * Base holder with the image and name views shared by all three row kinds.
     */
    private class ViewHolderTag extends RecyclerView.ViewHolder {
        public ImageView imageType;
        public TextView textName;

        public ViewHolderTag(View itemView) {
            super(itemView);
            imageType = (ImageView) itemView.findViewById(R.id.imageType);
            textName = (TextView) itemView.findViewById(R.id.textType);
        }
    }

    /**
     * Adds no fields. It exists only so onBindViewHolder can recognise type rows by class.
     */
    private class ViewHolderTagType extends ViewHolderTag {
        public ViewHolderTagType(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adds no fields. It exists only so onBindViewHolder can recognise city rows by class.
     */
    private class ViewHolderTagCity extends ViewHolderTag {
        public ViewHolderTagCity(View itemView) {
            super(itemView);
        }
    }

    /**
     * Exactly one argument is non-null, and it tells which kind of row was tapped.
     */
    public interface AdapterFilterTagsListener {
        void onFilterSelected(ItemCity city, ItemType type, ItemSubtype subType);
    }


}
