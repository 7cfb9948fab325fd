/*
 * Shows a full-screen, swipeable pager of zoomable photos that are passed in through the launching
 * intent's extras. onCreate reads the optional title and subtitle, then the ItemImage list and the
 * start position. It puts a parallax page transformer and the inner AdapterPhotos adapter on the
 * pager, and links a TitleIndicator to the pager through a ViewPagerObserver. AdapterPhotos reads
 * the activity's list field, so the list is assigned before the adapter is set. Each page loads
 * its image URL with Glide and hands the decoded bitmap to a SubsamplingScaleImageView.
 */
package android.base.library.activities;

import android.base.library.ActivityBase;
import android.base.library.R;
import android.base.library.models.ItemImage;
import android.base.library.widgets.TitleIndicator;
import android.base.library.widgets.utils.ParallaxPagerTransformer;
import android.base.library.widgets.utils.ViewPagerObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;

public class ActivityPhotoView extends ActivityBase {
    /**
     * Shared with AdapterPhotos, which reads it for the page count, the page titles and the image
     * URLs; onCreate replaces it with the list from the extras.
     */
    private ArrayList<ItemImage> list = new ArrayList<>();
    /**
     * Extra keys for launching this activity; AdapterPagerImages and AdapterRecyclerGallery fill
     * KEY_POSITION and KEY_PHOTO_LIST when a photo is tapped.
     */
    public static final String KEY_POSITION = "keyPosition";
    public static final String KEY_PHOTO_LIST = "keyPhotoList";
    public static final String KEY_TITLE = "keyTitle";
    public static final String KEY_SUBTITLE = "keySubtitle";
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(ContextCompat.getColor(this, android.R.color.black));
        toolbar.setBackgroundResource(R.drawable.toolbar_transparent_bg);
        // The subtitle is applied only when a title was also given; without a title, the action
        // bar title is hidden so the transparent toolbar shows no text.
        if (getIntent().hasExtra(KEY_TITLE)){
            getSupportActionBar().setTitle(getIntent().getStringExtra(KEY_TITLE));
            if (getIntent().hasExtra(KEY_SUBTITLE))
                getSupportActionBar().setSubtitle(getIntent().getStringExtra(KEY_SUBTITLE));
        } else
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        Bundle extras = getIntent().getExtras();
        // Without extras there is no photo list to show, so the activity closes instead of
        // building an empty pager.
        if (extras==null){
            finish();
        } else {
            list=extras.getParcelableArrayList(KEY_PHOTO_LIST);
            // Defaults to 0, the first photo, when no position was passed.
            int selectedPosition=extras.getInt(KEY_POSITION);
            ViewPager pager = (ViewPager) findViewById(R.id.pager_photos);
            // The transformer gets the id of the image view inside each page layout, the same
            // R.id.image that instantiateItem looks up.
            ParallaxPagerTransformer pt = new ParallaxPagerTransformer(R.id.image);
            pt.setBorder(20);
            pager.setPageTransformer(false, pt);
            pager.setAdapter(new AdapterPhotos());
            ViewPagerObserver observer = new ViewPagerObserver(pager);
            TitleIndicator titleIndicator = (TitleIndicator) findViewById(R.id.text_title);
            observer.addObservableView(titleIndicator);
            // Called after setAdapter, because a ViewPager without an adapter has no pages to
            // select.
            pager.setCurrentItem(selectedPosition);
        }
    }

    private class AdapterPhotos extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The photo's text doubles as its page title.
            return list.get(position).getText();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added explicitly further down, because
            // PagerAdapter expects instantiateItem itself to add the page to the container.
            View contentView = LayoutInflater.from(ActivityPhotoView.this).inflate(R.layout.item_photo_pager, container, false);
            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) contentView.findViewById(R.id.image);
            final ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
            ItemImage item = list.get(position);
            // The progress bar stays visible until Glide delivers the bitmap; the bitmap is
            // wrapped in an ImageSource so the zoomable view can display it.
            Glide.with(ActivityPhotoView.this).load(item.getUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    progressBar.setVisibility(View.GONE);
                    imageView.setImage(ImageSource.bitmap(resource));
                }
            });
            container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return contentView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a page matches its key
            // when they are the same view.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
