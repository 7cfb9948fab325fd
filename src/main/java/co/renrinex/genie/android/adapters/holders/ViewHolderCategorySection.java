/*
 * Header row for a category section: it shows a title and applies one caller-supplied color to
 * both the indicator view and the title text, so the two always match.
 */
package co.renrinex.genie.android.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.renrinex.genie.android.R;

public class ViewHolderCategorySection  extends RecyclerView.ViewHolder {

    private TextView textTitle;
    private View viewIndicator;

    public ViewHolderCategorySection(View itemView) {
        super(itemView);
        viewIndicator = itemView.findViewById(R.id.indicator);
        textTitle = (TextView) itemView.findViewById(R.id.textHeaderTitle);
    }

    /**
     * The color is an ARGB int, which is what setBackgroundColor and setTextColor take, not a
     * resource id.
     */
    public void bindView(String title, int color) {
        viewIndicator.setBackgroundColor(color);
        textTitle.setTextColor(color);
        textTitle.setText(title);

    }
}
