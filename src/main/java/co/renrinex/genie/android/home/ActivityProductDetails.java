/*
 * The product id comes from the intent, and the details are requested as soon as the screen is
 * created. A success fills the photo pager, price, optional label and a list built from the whole
 * product. Any error hides the progress bar and shows a no-connection layout. Its try-again button
 * swaps that layout back to the progress bar and asks again for the same id.
 */
package co.renrinex.genie.android.home;

import android.base.library.ActivityBase;
import android.base.library.adapters.AdapterPagerImages;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.AdapterProductDetails;
import co.renrinex.genie.android.models.ProductDetails;
import co.renrinex.genie.android.rest.HandlerProductDetails;

/**
 * Product details: photos, name, price, label, features and description.
 */
public class ActivityProductDetails extends ActivityBase implements HandlerProductDetails.HandlerProductDetailsListener,
        View.OnClickListener {

    /**
     * Intent extra key holding the product id as a long.
     */
    public static final String EXTRAS_PRODUCT_ID = "extrasProductId";

    private long productId;
    private HandlerProductDetails handler;

    private ViewPager viewPagerPhotos;
    private TextView textPrice, textLabel;
    private RecyclerView recyclerView;
    private View progressBar;
    private View layoutNoConnection;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the extra the id is 0, and details are requested for product 0.
        productId = getIntent().getLongExtra(EXTRAS_PRODUCT_ID, 0);
        // The title stays empty until the product name arrives.
        getSupportActionBar().setTitle(null);

        //region bind widgets
        viewPagerPhotos = (ViewPager) findViewById(R.id.viewPagerPhotos);
        textPrice = (TextView) findViewById(R.id.textPrice);
        textLabel = (TextView) findViewById(R.id.textLabel);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressBar = findViewById(R.id.progress_bar);
        layoutNoConnection = findViewById(R.id.layout_no_connection);
        // Gives the no-connection layout an opaque window background so it hides whatever lies
        // behind it.
        layoutNoConnection.setBackgroundColor(ContextCompat.getColor(this, R.color.windowBackground));
        findViewById(R.id.button_try_again).setOnClickListener(this);
        //endregion

        handler = new HandlerProductDetails(this, this);
        handler.getProductDetails(productId);
    }

    @Override
    protected void onDestroy() {
        // Stops a pending request so no callback reaches the destroyed activity.
        handler.cancelRequest();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_try_again) {
            // Same request again; success or error will hide the progress bar.
            layoutNoConnection.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            handler.getProductDetails(productId);
        }
    }

    @Override
    public void onProductDetailsGet(ProductDetails item) {
        getSupportActionBar().setTitle(item.getName());
        viewPagerPhotos.setAdapter(new AdapterPagerImages(this, item.getPhotos(), true));
        textPrice.setText(item.getPriceWithCurrency());
        // A null or empty label hides the view; it is made visible again when a later answer has
        // one.
        if (TextUtils.isEmpty(item.getLabel())) {
            textLabel.setVisibility(View.GONE);
        } else {
            textLabel.setVisibility(View.VISIBLE);
            textLabel.setText(item.getLabel());
        }
        // Features and description are laid out by AdapterProductDetails from the whole product.
        recyclerView.setAdapter(new AdapterProductDetails(item));
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(int errorCode, String message) {
        // Every error code is treated the same: show the retry layout.
        progressBar.setVisibility(View.GONE);
        layoutNoConnection.setVisibility(View.VISIBLE);
    }
}
