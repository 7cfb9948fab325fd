/*
 * Pages through a list of ItemImage entries, showing each as an image with its text description
 * and a progress bar that stays until Glide delivers the bitmap. The list comes in through a
 * constructor, or later through setList, which refreshes the pager. When the gallery flag is on,
 * tapping a page opens ActivityPhotoView with the whole list and the tapped position, so the
 * full-screen viewer opens on the same photo.
 */
package android.base.library.adapters;

import android.base.library.R;
import android.base.library.activities.ActivityPhotoView;
import android.base.library.models.ItemImage;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;

public class AdapterPagerImages extends PagerAdapter {
    /**
     * Starts empty, so getCount returns 0 when the single-argument constructor is used and setList
     * is never called.
     */
    private ArrayList<ItemImage> list=new ArrayList<>();
    private Context context;
    /**
     * Read only when a page is instantiated, so a change through setGalleryEnabled affects pages
     * created afterwards, not pages already built.
     */
    private boolean enableGallery = false;

    public AdapterPagerImages(Context context){
        this.context=context;
    }

    public AdapterPagerImages(Context context, ArrayList<ItemImage> list){
        this.context=context;
        this.list=list;
    }

    public AdapterPagerImages(Context context, ArrayList<ItemImage> list, boolean enableGallery){
        this.context=context;
        this.list=list;
        this.enableGallery = enableGallery;
    }

    public void setList(ArrayList<ItemImage> list){
        this.list=list;
        // Tells the ViewPager that the data may have changed, so it re-queries the count and pages
        // from the new list.
        this.notifyDataSetChanged();
    }

    public void setGalleryEnabled(boolean enableGallery){
        this.enableGallery = enableGallery;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_image_pager,container,false);
        final ImageView imageView = (ImageView) contentView.findViewById(R.id.image);
        final TextView textDescription = (TextView) contentView.findViewById(R.id.text_description);
        final ProgressBar progressBar=(ProgressBar)contentView.findViewById(R.id.progressBar);
        final ItemImage itemImage = list.get(position);
        // The description appears at once, while the image fills in asynchronously.
        textDescription.setText(itemImage.getText());
        Glide.with(context).load(itemImage.getUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                progressBar.setVisibility(View.GONE);
                imageView.setImageBitmap(resource);
            }
        });
        // With the flag off, pages get no click listener; position is final so the listener can
        // send this page's index.
        if (enableGallery){
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityPhotoView.class);
                    intent.putExtra(ActivityPhotoView.KEY_POSITION, position);
                    // This compiles only because ItemImage is Parcelable; ActivityPhotoView reads
                    // the list back under the same key.
                    intent.putParcelableArrayListExtra(ActivityPhotoView.KEY_PHOTO_LIST, list);
                    context.startActivity(intent);
                }
            });
        }
        // PagerAdapter requires the page to be added here; destroyItem removes the same view.
        container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return contentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
