/*
 * Shows one product's details as a single scrolling list: a features header, name/value feature
 * rows, a description header and an HTML description rendered in a WebView. getItemViewType maps
 * each position to one of four row kinds using the two sizes from ProductDetails.
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills only feature and
 * description rows, because header rows get their titles when they are created.
 */
package co.renrinex.genie.android.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.holders.ViewHolderFeature;
import co.renrinex.genie.android.adapters.holders.ViewHolderHeaderDivider;
import co.renrinex.genie.android.models.ProductDetails;

public class AdapterProductDetails extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder; any distinct
     * ints work as long as both methods use the same set.
     */
    private static final int FEATURES_DIVIDER = 1, FEATURE = 2, DESCRIPTION_DIVIDER = 3, DESCRIPTION = 4;

    /**
     * Every count and row is read from this object on demand, so it must be non-null, and the list
     * shows changes to it only after the RecyclerView is told to refresh.
     */
    private ProductDetails productDetails;

    public AdapterProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    @Override
    public int getItemCount() {
        // The row count is the sum of the two sizes reported by ProductDetails; header rows are
        // not added on top of it.
        return productDetails.getFeaturesListSize() + productDetails.getDescriptionListSize();
    }

    @Override
    public int getItemViewType(int position) {
        //Falls back to the features divider when no other type matches
        int id = FEATURES_DIVIDER;
        int sizeFeatures = productDetails.getFeaturesListSize();
        int sizeDescriptions = productDetails.getDescriptionListSize();

        // Branches are checked in order, so position 0 becomes the features header whenever there
        // is at least one feature, and the index equal to the feature size becomes the description
        // header when descriptions exist.
        if(sizeFeatures > 0 && position == 0) {
            id = FEATURES_DIVIDER;
        }
        else if (sizeFeatures > 0 && position < sizeFeatures) {
            // Positions after 0 and below the feature size are feature rows.
            id = FEATURE;
        } else if(sizeDescriptions > 0 && position == sizeFeatures) {
            id = DESCRIPTION_DIVIDER;
        } else if (sizeDescriptions > 0 && position < sizeFeatures + sizeDescriptions) {
            id = DESCRIPTION;
        }

        return id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // Both header kinds share one layout and differ only in the string resource handed to
        // ViewHolderHeaderDivider.
        switch (viewType) {
            case (DESCRIPTION):
                holder = new ViewHolderProductDetails(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_product_details, parent, false));
                break;
            case (FEATURE):
                holder = new ViewHolderFeature(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feature, parent, false));
                break;
            case (FEATURES_DIVIDER):
                holder = new ViewHolderHeaderDivider(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_divider, parent, false), R.string.product__features);
                break;
            case (DESCRIPTION_DIVIDER):
                holder = new ViewHolderHeaderDivider(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_divider, parent, false), R.string.product__description);
                break;
            // Reached only for view types outside the four constants, which getItemViewType never
            // returns; it falls back to the description row.
            default:
                holder = new ViewHolderProductDetails(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_product_details, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the view type; header holders match neither
        // branch and need no binding because their title was set at creation.
        if (holder instanceof ViewHolderFeature) {
            // Subtracts the header row at position 0, so position 1 binds the first feature in the
            // list.
            int offset = 1;
            ((ViewHolderFeature) holder).bindView(productDetails.getFeatures().get(position - offset));
        } else if(holder instanceof ViewHolderProductDetails) {
            ((ViewHolderProductDetails) holder).bindView(productDetails.getDescription());
        }
    }

    /**
     * Description row whose WebView is set up once per holder and reloaded with new HTML on each
     * bind.
     */
    public class ViewHolderProductDetails extends RecyclerView.ViewHolder {

        private WebView webView;

        public ViewHolderProductDetails(View itemView) {
            super(itemView);
            webView = (WebView) itemView.findViewById(R.id.webView);
            webView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.windowBackground));
            // SINGLE_COLUMN makes the WebView fit the HTML into the view width.
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }

        public void bindView(String description) {
            // Loads the trimmed HTML with no base URL and no history URL; a null description would
            // fail on trim.
            webView.loadDataWithBaseURL(null,description.trim(), "text/html", "UTF-8", null);
            webView.setVisibility(View.VISIBLE);
            // Requests a fresh layout pass after the content and visibility change, so the row is
            // measured again.
            webView.requestLayout();

        }
    }


}
