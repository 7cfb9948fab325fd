/*
 * Binds one product feature row as a name and its value, using two text views found once when the
 * holder is created.
 */
package co.renrinex.genie.android.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.models.ItemFeature;

public class ViewHolderFeature extends RecyclerView.ViewHolder {

    private TextView textName, textValue;

    public ViewHolderFeature(View itemView) {
        super(itemView);
        textName = (TextView)itemView.findViewById(R.id.textName);
        textValue = (TextView)itemView.findViewById(R.id.textValue);
    }

    public void bindView(final ItemFeature itemFeature) {
        textName.setText(itemFeature.getName());
        textValue.setText(itemFeature.getValue());
    }
}
