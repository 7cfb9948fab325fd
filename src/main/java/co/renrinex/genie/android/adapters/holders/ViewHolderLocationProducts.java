/*
 * Sets up a horizontal product list once, in the constructor, from the list passed in. There is no
 * bind method, so the shown products stay fixed for the life of the holder unless the list itself
 * changes.
 */
package co.renrinex.genie.android.adapters.holders;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.AdapterProducts;
import co.renrinex.genie.android.models.ItemProduct;

import java.util.ArrayList;

public class ViewHolderLocationProducts extends RecyclerView.ViewHolder {
    private RecyclerView recyclerViewProducts;

    public ViewHolderLocationProducts(View itemView, ArrayList<ItemProduct> list) {
        super(itemView);
        // Used as left and right padding with clipToPadding off, so items can scroll into the
        // padded edges.
        int margins = itemView.getResources().getDimensionPixelSize(R.dimen.margin_small);

        recyclerViewProducts = (RecyclerView) itemView.findViewById(R.id.recyclerViewChild);
        recyclerViewProducts.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewProducts.setClipToPadding(false);
        recyclerViewProducts.setPadding(margins, 0, margins, 0);
        recyclerViewProducts.setAdapter(new AdapterProducts(list, false));
    }
}
