/*
 * Shows a news feed in which banners, read once from the local database when the adapter is built,
 * sit between news items of several kinds. When any banners exist, every tenth row starting at row
 * 0 is a banner and the news items shift down to make room; getItemCount, getItemViewType and
 * onBindViewHolder all use the same arithmetic on AD_REPEAT_POSITION to map rows to news or
 * banners. Each news type gets its own holder, and taps open event details or the full news
 * article.
 */
package co.renrinex.genie.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.holders.ViewHolderBanner;
import co.renrinex.genie.android.adapters.holders.ViewHolderEvent;
import co.renrinex.genie.android.adapters.holders.ViewHolderLocationNews;
import co.renrinex.genie.android.adapters.holders.ViewHolderNews;
import co.renrinex.genie.android.database.DataBaseAdapter;
import co.renrinex.genie.android.helpers.NewsTypes;
import co.renrinex.genie.android.home.ActivityEventDetails;
import co.renrinex.genie.android.home.ActivityReadNews;
import co.renrinex.genie.android.models.ItemBanner;
import co.renrinex.genie.android.models.ItemNews;

import java.util.ArrayList;

public class AdapterNews extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Banner spacing: each block of 10 rows holds one banner followed by up to 9 news items.
     */
    private static final int AD_REPEAT_POSITION = 10;
    private ArrayList<ItemNews> list = new ArrayList<>();
    private ArrayList<ItemBanner> listBanners = new ArrayList<>();
    /**
     * Pixel size of the normal margin, passed to location news holders.
     */
    private int marginNormal;

    public AdapterNews(Context context) {
        marginNormal = context.getResources().getDimensionPixelSize(R.dimen.margin_normal);
        // listBanners is assigned only here, so whether banner rows exist stays fixed for the
        // adapter's life.
        listBanners = new DataBaseAdapter(context).getBannersList();
    }

    /**
     * The first fill of an empty adapter is announced as an insertion of every row, banners
     * included, since getItemCount reads the new list; later calls redraw everything.
     */
    public void setList(ArrayList<ItemNews> list) {
        if (this.list.isEmpty()) {
            this.list = list;
            notifyItemRangeInserted(0, getItemCount());
        } else {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    public void addList(ArrayList<ItemNews> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With banners: n news items plus one banner per 9 news items, rounded up. n = 9 gives 9 +
        // 0 + 1 = 10 rows; n = 10 gives 10 + 1 + 1 = 12 rows, with banners at rows 0 and 10. With
        // no news there are no banner rows either.
        return !listBanners.isEmpty() && !list.isEmpty() ? list.size() + (list.size() - 1) / (AD_REPEAT_POSITION - 1) + 1 : list.size();
    }

    // When banners exist, every AD_REPEAT_POSITION-th row (starting at 0) is a banner, followed by up to 9 news.
    @Override
    public int getItemViewType(int position) {
        // position / AD_REPEAT_POSITION is integer division, so for a news row that value plus one
        // is the number of banner rows above it, and subtracting it gives the news index. Position
        // 11: 11 - 1 - 1 = 9, the tenth news item.
        return listBanners.isEmpty() ? list.get(position).getType() : position % AD_REPEAT_POSITION == 0 ?
                NewsTypes.BANNER : list.get(position - (int) Math.ceil(position / AD_REPEAT_POSITION) - 1).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case NewsTypes.BANNER:
                vh = new ViewHolderBanner(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_banner, parent, false));
                break;
            case NewsTypes.EVENT:
                vh = new ViewHolderEvent(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_event, parent, false));
                break;
            case NewsTypes.LOCATION:
                vh = new ViewHolderLocationNews(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_location_news, parent, false));
                break;
            default:
                vh = new ViewHolderNews(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_news, parent, false));
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderBanner) {
            // Banners cycle by block: with 3 banners, the banner at row 40 is in block 4 and shows
            // 4 % 3 = 1.
            int bannerPosition = position / AD_REPEAT_POSITION % listBanners.size();
            while (bannerPosition >= listBanners.size()) {
                bannerPosition -= (int) Math.ceil(position / AD_REPEAT_POSITION);
            }
            ((ViewHolderBanner) holder).bindView(listBanners.get(bannerPosition));
        } else {
            // Same mapping from row to news index as in getItemViewType.
            final ItemNews itemNews = list.get(!listBanners.isEmpty() ?
                    position - (int) Math.ceil(position / AD_REPEAT_POSITION) - 1 : position);
            holder.itemView.setOnClickListener(null); // a recycled row keeps no tap of the news it showed before
            if (holder instanceof ViewHolderEvent) {
                ViewHolderEvent holderEvent = (ViewHolderEvent) holder;
                holderEvent.bindView(itemNews);
                // Opens event details with the event id and, as cover, the news image or else the
                // event's image.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), ActivityEventDetails.class);
                        intent.putExtra("eventId", itemNews.getEvent().getId());
                        if (itemNews.getImgUrl() != null) {
                            intent.putExtra("eventCover", itemNews.getImgUrl());
                        } else {
                            intent.putExtra("eventCover", itemNews.getEvent().getImgUrl());
                        }
                        v.getContext().startActivity(intent);
                    }
                });
            } else if (holder instanceof ViewHolderLocationNews) {
                ViewHolderLocationNews holderLocation = (ViewHolderLocationNews) holder;
                holderLocation.bindView(itemNews, marginNormal);
            } else if (holder instanceof ViewHolderNews) {
                ViewHolderNews holderNews = (ViewHolderNews) holder;
                holderNews.bindView(itemNews);
            }
            // This is set after the type-specific listener, so for any item with news it replaces
            // the event-details tap and opens the article instead.
            if (itemNews.hasNews()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(view.getContext(), ActivityReadNews.class);
                        intent.putExtra("newsId", itemNews.getId());
                        // The cover is the news image, else the event's image, else the
                        // location's; an item with none of these sends no cover extra.
                        if (itemNews.getImgUrl() != null) {
                            intent.putExtra("newsCover", itemNews.getImgUrl());
                        } else if (itemNews.getEvent() != null && itemNews.getEvent().getImgUrl() != null) {
                            intent.putExtra("newsCover", itemNews.getEvent().getImgUrl());
                        } else if (itemNews.getLocation() != null) {
                            intent.putExtra("newsCover", itemNews.getLocation().getImgUrl());
                        }
                        view.getContext().startActivity(intent);
                    }
                });
            }
        }
    }
}
