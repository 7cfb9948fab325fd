/*
 * Binds one banner: an image, an optional title and subtitle parsed as HTML, and a tap that opens
 * the banner's link through AppUtils.createWebIntent. Analytics events are sent through
 * ApplicationConfig both when the banner is bound and when it is tapped, with the link as the
 * event label.
 */
package co.renrinex.genie.android.adapters.holders;

import android.base.library.utils.AppUtils;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.models.ItemBanner;

import com.bumptech.glide.Glide;

public class ViewHolderBanner extends RecyclerView.ViewHolder {

    private View layoutTexts;
    private ImageView imageView;
    private TextView textTitle, textSubtitle;

    public ViewHolderBanner(View itemView) {
        super(itemView);
        layoutTexts = itemView.findViewById(R.id.layout_texts);
        imageView = (ImageView) itemView.findViewById(R.id.imageBanner);
        textTitle = (TextView) itemView.findViewById(R.id.textTitle);
        textSubtitle = (TextView) itemView.findViewById(R.id.textSubtitle);
    }

    public void bindView(final ItemBanner banner) {
        // The text block shows when either text is non-empty, and each text then hides on its own
        // when empty; for example, a banner with only a subtitle shows just the subtitle.
        if (!TextUtils.isEmpty(banner.getTitle()) || !TextUtils.isEmpty(banner.getLid())) {
            layoutTexts.setVisibility(View.VISIBLE);
            textTitle.setText(Html.fromHtml(banner.getTitle()));
            textTitle.setVisibility(TextUtils.isEmpty(banner.getTitle()) ? View.GONE : View.VISIBLE);
            textSubtitle.setText(Html.fromHtml(banner.getLid()));
            textSubtitle.setVisibility(TextUtils.isEmpty(banner.getLid()) ? View.GONE : View.VISIBLE);
        } else {
            layoutTexts.setVisibility(View.GONE);
        }

        // centerCrop fills the image view and cuts off any edges that don't match its aspect
        // ratio.
        Glide.with(imageView.getContext()).load(banner.getImgUrl()).centerCrop().into(imageView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(AppUtils.createWebIntent(banner.getLink()));

                ApplicationConfig.getInstance().trackEvent("Baner", "Kliknut", banner.getLink());
            }
        });

        // This runs on every bind, so a banner that is scrolled away and back, or rebound after a
        // refresh, is recorded as shown again.
        ApplicationConfig.getInstance().trackEvent("Baner", "Prikazan", banner.getLink());
    }
}
