/*
 * The intro is a plain PagerAdapter over three pages, each inflated straight from an ItemIntro
 * with no fragments. One button either advances the pager or, on the last page, stores the
 * personalized flag and replaces the intro with the home screen. A page-change listener keeps the
 * button label in step with the position.
 */
package co.renrinex.genie.android.home;

import android.base.library.ActivityBase;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.models.ItemIntro;
import co.renrinex.genie.android.utils.StoreUtils;

import java.util.ArrayList;

/**
 * First run introduction; its last page marks the app personalized and opens home.
 */
public class ActivityIntro extends ActivityBase implements View.OnClickListener {

    /**
     * The page order here is the order shown; all three pages currently use the same background
     * image.
     */
    private ArrayList<ItemIntro> pages = new ArrayList<>();
    private ViewPager viewPager;
    private Button buttonNext;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_intro;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pages.add(new ItemIntro(getString(R.string.intro__news_title), getString(R.string.intro__news_text),
                R.drawable.image_intro_bg_1, R.drawable.ic_message_genie));
        pages.add(new ItemIntro(getString(R.string.intro__locations_title), getString(R.string.intro__locations_text),
                R.drawable.image_intro_bg_1, R.drawable.ic_message_location));
        pages.add(new ItemIntro(getString(R.string.intro__events_title), getString(R.string.intro__events_text),
                R.drawable.image_intro_bg_1, R.drawable.ic_message_event));

        buttonNext = (Button) findViewById(R.id.button_next);
        buttonNext.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter uses the inflated page view itself as the key object that ViewPager tracks.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final ItemIntro itemIntro = pages.get(position);
                // attachToRoot is false, so the view is added by hand below; instantiateItem must
                // both add it to the container and return it.
                View contentView = LayoutInflater.from(ActivityIntro.this).inflate(R.layout.item_intro, container, false);
                ((ImageView) contentView.findViewById(R.id.imgBackground)).setImageResource(itemIntro.getImageResId());
                ((ImageView) contentView.findViewById(R.id.imgIcon)).setImageResource(itemIntro.getIconResId());
                ((TextView) contentView.findViewById(R.id.textTitle)).setText(itemIntro.getTitle());
                ((TextView) contentView.findViewById(R.id.textMessage)).setText(itemIntro.getText());
                container.addView(contentView);
                return contentView;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // True only for the same view instance returned by instantiateItem.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // ViewPager calls this for pages that leave its offscreen window, so views are
                // removed and inflated again on return.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs only when the page changes; with three pages, position 2 shows start and
                // positions 0 and 1 show next.
                buttonNext.setText(position == pages.size() - 1 ? R.string.intro__start : R.string.intro__next);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // With three pages, a click on page 0 or 1 moves one page on, and a click on page 2 leaves
        // the intro.
        if (viewPager.getCurrentItem() < pages.size() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else {
            // The flag is stored before home is opened, so it is already set if the app is left
            // right after.
            StoreUtils.setPersonalized(this);
            startActivity(new Intent(this, ActivityHome.class));
            // Finishing removes the intro from the back stack, so back from home does not return
            // here.
            finish();
        }
    }
}
