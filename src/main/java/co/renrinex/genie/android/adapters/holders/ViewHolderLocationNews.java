/*
 * Binds a news card tied to a location: type name, main image, city and location names, an
 * optional horizontal product gallery, and an optional headline, lid and read-more block. The
 * constructor configures the gallery's horizontal layout and padding once. bindView then fills the
 * data and toggles the optional parts for each item, replacing the gallery adapter and the button
 * listener every time. The location button opens the location details screen for the news item's
 * location.
 */
package co.renrinex.genie.android.adapters.holders;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.AdapterProducts;
import co.renrinex.genie.android.home.ActivityLocationDetails;
import co.renrinex.genie.android.models.ItemNews;

import com.bumptech.glide.Glide;

public class ViewHolderLocationNews extends RecyclerView.ViewHolder {
    private CardView cardView;
    private TextView textType;
    private View btnLocationDetails;
    private ImageView imgLocation;
    private TextView textCityName, textLocationName;
    private TextView textHeadline, textLid, textReadMore;
    private RecyclerView recyclerViewGallery;

    public ViewHolderLocationNews(View itemView) {
        super(itemView);
        // The small margin becomes the gallery's horizontal padding; with clipToPadding off,
        // products scroll through that padding instead of being cut at it.
        int margins = itemView.getResources().getDimensionPixelSize(R.dimen.margin_small);
        cardView = (CardView) itemView.findViewById(R.id.cardView);
        textType = (TextView) itemView.findViewById(R.id.textType);
        btnLocationDetails = itemView.findViewById(R.id.btnLocationDetails);
        imgLocation = (ImageView) itemView.findViewById(R.id.imgMain);
        textCityName = (TextView) itemView.findViewById(R.id.textCityName);
        textLocationName = (TextView) itemView.findViewById(R.id.textLocationName);
        textHeadline = (TextView) itemView.findViewById(R.id.textHeadline);
        textLid = (TextView) itemView.findViewById(R.id.textLid);
        textReadMore = (TextView) itemView.findViewById(R.id.textReadMore);
        recyclerViewGallery = (RecyclerView) itemView.findViewById(R.id.recyclerViewGallery);
        recyclerViewGallery.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewGallery.setClipToPadding(false);
        recyclerViewGallery.setPadding(margins, 0, margins, 0);
    }

    public void bindView(final ItemNews itemNews, int marginNormal) {
        textType.setText(itemNews.getLocation().getTypeName());
        // The news image is used when it is non-null; otherwise the location's image is used. It
        // is center-cropped and faded in.
        Glide.with(imgLocation.getContext())
                .load(itemNews.getImgUrl() != null ? itemNews.getImgUrl() : itemNews.getLocation().getImgUrl())
                .centerCrop()
                .crossFade()
                .into(imgLocation);
        textCityName.setText(itemNews.getCity().getName());
        textLocationName.setText(itemNews.getLocation().getName());

        // getProducts must not return null. An empty list hides the gallery, and a non-empty one
        // gets a new AdapterProducts on every bind.
        if (itemNews.getProducts().size() > 0) {
            recyclerViewGallery.setAdapter(new AdapterProducts(itemNews.getProducts(), false));
            recyclerViewGallery.setVisibility(View.VISIBLE);
        } else {
            recyclerViewGallery.setVisibility(View.GONE);
        }
        // When the item has news, the headline, lid and read-more are shown and the card gets
        // marginNormal bottom content padding; without news all three are hidden and the bottom
        // padding is 0.
        if (itemNews.hasNews()) {
            textHeadline.setVisibility(View.VISIBLE);
            textLid.setVisibility(View.VISIBLE);
            textReadMore.setVisibility(View.VISIBLE);
            textHeadline.setText(itemNews.getTitle());
            textLid.setText(itemNews.getLid());
            cardView.setContentPadding(0, 0, 0, marginNormal);
        } else {
            textHeadline.setVisibility(View.GONE);
            textLid.setVisibility(View.GONE);
            textReadMore.setVisibility(View.GONE);
            cardView.setContentPadding(0, 0, 0, 0);
        }
        // A new listener replaces the previous one on each bind. It captures this itemNews, so a
        // tap uses the current item's location id.
        btnLocationDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ActivityLocationDetails.class);
                intent.putExtra("extrasLocationId", itemNews.getLocation().getId());
                v.getContext().startActivity(intent);
            }
        });
    }
}
