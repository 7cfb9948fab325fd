/*
 * Holds one button whose label is set at bind time; the button is a public field so the holder's
 * owner can attach its own handling.
 */
package co.renrinex.genie.android.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import co.renrinex.genie.android.R;

public class ViewHolderMore extends RecyclerView.ViewHolder {
    public Button buttonMore;

    public ViewHolderMore(View itemView) {
        super(itemView);
        buttonMore = (Button) itemView.findViewById(R.id.btnMore);
    }

    public void bindView(String title) {
        buttonMore.setText(title);
    }
}
