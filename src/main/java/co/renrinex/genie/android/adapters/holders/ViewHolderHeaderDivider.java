/*
 * Header row with a title and an optional "more" text. Both are set once in the constructor, so
 * the holder has no bind method and keeps the same title across recycling.
 */
package co.renrinex.genie.android.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.renrinex.genie.android.R;

public class ViewHolderHeaderDivider extends RecyclerView.ViewHolder {

    private TextView textTitle;
    /**
     * Stays null when the single-argument constructor is used.
     */
    private TextView textMore;

    public ViewHolderHeaderDivider(View itemView, int titleResId) {
        super(itemView);
        textTitle = (TextView) itemView.findViewById(R.id.textHeaderTitle);
        textTitle.setText(titleResId);
    }

    public ViewHolderHeaderDivider(View itemView, String title, String more) {
        super(itemView);

        textTitle = (TextView) itemView.findViewById(R.id.textHeaderTitle);
        textTitle.setText(title);

        textMore = (TextView) itemView.findViewById(R.id.textHeaderMore);
        // The more view is optional in the layout, and a null more hides it with GONE.
        if(textMore != null) {
            if(more == null) {
                textMore.setVisibility(View.GONE);
            } else {
                textMore.setVisibility(View.VISIBLE);
                textMore.setText(more);
            }
        }

    }



}
