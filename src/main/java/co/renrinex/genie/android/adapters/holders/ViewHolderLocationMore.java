/*
 * Binds a compact location row showing name, type name, address, average rating and image. The
 * constructor tints the rating bar's layers once, and bindView only sets data, so recycled rows
 * keep the tint. showDetails opens the location details screen for an id the caller supplies,
 * independent of the bound item.
 */
package co.renrinex.genie.android.adapters.holders;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.home.ActivityLocationDetails;
import co.renrinex.genie.android.models.ItemLocation;

import com.bumptech.glide.Glide;

public class ViewHolderLocationMore extends RecyclerView.ViewHolder {
    private TextView textHeadline, textSubhead, textAddress;
    private ImageView imgLocation;
    private AppCompatRatingBar ratingBar;


    public ViewHolderLocationMore(View itemView) {
        super(itemView);
        textHeadline = (TextView) itemView.findViewById(R.id.textHeadline);
        textSubhead = (TextView) itemView.findViewById(R.id.textSubHead);
        textAddress = (TextView) itemView.findViewById(R.id.textAddress);
        imgLocation = (ImageView) itemView.findViewById(R.id.imgLocation);
        ratingBar = (AppCompatRatingBar) itemView.findViewById(R.id.ratingBar);
        // Assumes the bar's progress drawable is a LayerDrawable with at least three layers.
        // Following the platform rating bar's layer order, the background and secondary layers get
        // the light color and the progress layer the darker one, each tinted with SRC_ATOP.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(0).setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorRatingBarEmptyLight), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorRatingBarEmptyLight), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorRatingBarEmpty), PorterDuff.Mode.SRC_ATOP);
    }

    public void bindView(ItemLocation item) {
        textHeadline.setText(item.getName());
        textSubhead.setText(item.getTypeName());
        textAddress.setText(item.getAddress());
        // The average rating is set directly as the bar's float rating, with no rounding here.
        ratingBar.setRating(item.getUsersRating());
        Glide.with(imgLocation.getContext())
                .load(item.getImgUrl())
                .into(imgLocation);
    }

    /**
     * Uses only the context and id passed in, not the bound item. The id travels under the
     * "extrasLocationId" extra, the same key ViewHolderLocationNews uses to open this activity.
     */
    public void showDetails(Context context, long locationId) {
        Intent intent = new Intent(context, ActivityLocationDetails.class);
        intent.putExtra("extrasLocationId", locationId);
        context.startActivity(intent);
    }
}
