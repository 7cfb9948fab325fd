/*
 * Binds a category tile, either a type or a subtype, to a colored indicator, a name and a
 * center-cropped image loaded by Glide with a cross-fade.
 */
package co.renrinex.genie.android.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.models.ItemSubtype;
import co.renrinex.genie.android.models.ItemType;

import com.bumptech.glide.Glide;

public class ViewHolderCategory extends RecyclerView.ViewHolder {

    /**
     * Public, so adapters can reach the image and name views directly.
     */
    public ImageView imageType;
    public TextView textName;

    private View viewIndicator;

    public ViewHolderCategory(View itemView) {
        super(itemView);
        viewIndicator = itemView.findViewById(R.id.indicator);
        imageType = (ImageView) itemView.findViewById(R.id.imageType);
        textName = (TextView) itemView.findViewById(R.id.textType);
    }

    /**
     * A type supplies its own indicator color through getParsedColor.
     */
    public void bindView(final ItemType itemType) {
        viewIndicator.setBackgroundColor(itemType.getParsedColor());
        textName.setText(itemType.getName());
        Glide.with(itemView.getContext()).load(itemType.getImgUrl()).centerCrop().crossFade().into(imageType);
    }

    /**
     * A subtype supplies no color here, so the caller passes the indicator color.
     */
    public void bindView(final ItemSubtype itemSubtype, int color) {
        viewIndicator.setBackgroundColor(color);
        textName.setText(itemSubtype.getName());
        Glide.with(itemView.getContext()).load(itemSubtype.getImgUrl()).centerCrop().crossFade().into(imageType);
    }
}
