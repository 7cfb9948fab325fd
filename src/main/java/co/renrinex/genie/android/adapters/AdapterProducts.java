/*
 * Lists products as cards and opens the product details screen when a card is tapped, sending the
 * product's id in the extra "extrasProductId". Each row binds a name, a price with currency, an
 * optional label and an image loaded with Glide. In grid mode each card is stretched to the width
 * of its cell. The list can be replaced with setList or extended with addList, and both redraw
 * every row.
 */
package co.renrinex.genie.android.adapters;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.home.ActivityProductDetails;
import co.renrinex.genie.android.models.ItemProduct;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdapterProducts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor's argument, so the adapter works on the caller's own list
     * object; a null list would fail in getItemCount.
     */
    private ArrayList<ItemProduct> list = new ArrayList<>();

    //Grid view support
    private boolean isGridView;

    public AdapterProducts(ArrayList<ItemProduct> list, boolean isGridView) {
        this.list = list;
        this.isGridView = isGridView;
    }

    public void setList(ArrayList<ItemProduct> list) {
        // Swaps the reference without copying; later addList calls append into this same list
        // object.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(ArrayList<ItemProduct> list) {
        // Appends in place and redraws every row rather than notifying only the inserted range.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolderProduct onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every row uses item_product and ViewHolderProduct, which
        // makes the cast in onBindViewHolder hold.
        return new ViewHolderProduct(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener below can capture the product bound at this position.
        final ItemProduct itemProduct = list.get(position);
        ViewHolderProduct viewHolder = (ViewHolderProduct)holder;
        viewHolder.bindView(itemProduct);
        // A new listener is set on every bind, so a recycled card always opens the product it
        // currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Start activity with product id
                Intent intent = new Intent(v.getContext(), ActivityProductDetails.class);
                intent.putExtra("extrasProductId", itemProduct.getId());
                v.getContext().startActivity(intent);
            }
        });
    }

    public class ViewHolderProduct extends RecyclerView.ViewHolder {

        private CardView cardViewRoot;
        private TextView textName, textPrice, textLabel;
        private ImageView imgArticle;

        public ViewHolderProduct(View itemView) {
            super(itemView);
            cardViewRoot = (CardView)itemView.findViewById(R.id.cardViewProductRoot);
            textLabel = (TextView)itemView.findViewById(R.id.textLabel);
            textName = (TextView)itemView.findViewById(R.id.textName);
            textPrice = (TextView)itemView.findViewById(R.id.textSubtitle);
            imgArticle = (ImageView)itemView.findViewById(R.id.imageArticle);
        }

        public void bindView(ItemProduct itemProduct) {
            // isGridView is fixed at construction, so all rows of one adapter take the same
            // branch; in grid mode the row and its card span the cell width, and the height
            // follows the content.
            if(isGridView) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));

                cardViewRoot.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            textName.setText(itemProduct.getName());
            textPrice.setText(itemProduct.getPriceWithCurrency());
            // A null or empty label hides the view with GONE so it takes no space; otherwise it is
            // shown again, undoing a hide left over on a recycled row.
            if(itemProduct.getLabel() != null && itemProduct.getLabel().length() > 0) {
                textLabel.setVisibility(View.VISIBLE);
                textLabel.setText(itemProduct.getLabel());
            } else {
                textLabel.setVisibility(View.GONE);
            }
            Glide.with(imgArticle.getContext()).load(itemProduct.getImgUrl()).into(imgArticle);
        }
    }


}
