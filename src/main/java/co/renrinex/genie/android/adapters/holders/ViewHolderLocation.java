/*
 * Holds the views of a location row, each found once by id. There is no bind method here, so
 * adapters fill the public fields directly.
 */
package co.renrinex.genie.android.adapters.holders;

import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.R;

public class ViewHolderLocation extends RecyclerView.ViewHolder {

    public TextView textHeadline, textSubhead, textCityName;
    public ImageView imgLocation;
    public AppCompatRatingBar ratingBar;

    public ViewHolderLocation(View itemView) {
        super(itemView);
        textHeadline = (TextView) itemView.findViewById(R.id.textHeadline);
        textSubhead = (TextView) itemView.findViewById(R.id.textSubHead);
        textCityName = (TextView) itemView.findViewById(R.id.textCityName);
        imgLocation = (ImageView) itemView.findViewById(R.id.imgLocation);
        // findViewById returns null when the layout has no such view, and nothing here checks for
        // that.
        ratingBar = (AppCompatRatingBar) itemView.findViewById(R.id.ratingBar);

    }
}
