/*
 * Binds one user comment: the author's display name and picture, the date, the comment text when
 * there is one, and a rating in layouts that include a rating bar. The same holder serves layouts
 * with and without the rating bar, so every use of the bar first checks it for null. The rate
 * button is public and gets no listener here, so its click handling belongs to the code that
 * creates the holder.
 */
package co.renrinex.genie.android.adapters.holders;

import android.base.library.utils.AppUtils;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.models.ItemComment;

import com.bumptech.glide.Glide;

public class ViewHolderComment extends RecyclerView.ViewHolder {

    /**
     * Supplied by whoever creates the holder and used only for the Glide request in bindView.
     */
    private Context context;
    private TextView textUsername, textDate, textComment;
    private AppCompatRatingBar ratingBar;
    private ImageView imageUser;
    public ImageButton buttonRateComment;

    public ViewHolderComment(View itemView, Context context) {
        super(itemView);
        this.context = context;
        imageUser = (ImageView) itemView.findViewById(R.id.imageUser);
        textUsername = (TextView) itemView.findViewById(R.id.textUserName);
        textDate = (TextView) itemView.findViewById(R.id.textDate);
        textComment = (TextView) itemView.findViewById(R.id.textComment);
        ratingBar = (AppCompatRatingBar) itemView.findViewById(R.id.ratingUser);
        buttonRateComment = (ImageButton) itemView.findViewById(R.id.buttonRateComment);
        // Rating bar colors are set once per holder rather than on each bind, since they don't
        // depend on the comment.
        if (ratingBar != null) {
            AppUtils.setRatingBarColors(ratingBar,
                    ContextCompat.getColor(itemView.getContext(), R.color.colorRatingBarEmptyLight),
                    ContextCompat.getColor(itemView.getContext(), R.color.colorRatingBarEmpty));
        }
    }

    public void bindView(final ItemComment itemComment) {

        // getUser() must not be null, since it supplies both the name here and the picture below.
        textUsername.setText(itemComment.getUser().getDisplayName());
        //Date gets a separator when the layout also shows a rating bar
        textDate.setText(ratingBar != null ? "|  " + itemComment.getDate() : itemComment.getDate());

        // Null or empty text hides the comment view with GONE, and a later non-empty comment shows
        // it again on a recycled holder.
        if(!TextUtils.isEmpty(itemComment.getText())) {
            textComment.setText(itemComment.getText());
            textComment.setVisibility(View.VISIBLE);
        } else {
            textComment.setVisibility(View.GONE);
        }
        //Rating bar exists only in some layouts
        if (ratingBar != null) {
            ratingBar.setRating(itemComment.getRating());
        }
        Glide.with(context).load(itemComment.getUser().getImgUrl()).into(imageUser);
    }


}
