/*
 * Registers itself on the pager when built and forwards each scroll callback, along with the
 * pager's current adapter, to every added ObservableView. A view is told the current page as soon
 * as it is added. onPageSelected checks the last scroll state so that views also learn of page
 * changes made without scrolling.
 */
package android.base.library.widgets.utils;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

// Passes a pager's page and scroll offset on to the views that follow it.
public class ViewPagerObserver extends ViewPager.SimpleOnPageChangeListener {

    private final ViewPager pager;
    private final List<ObservableView> views = new ArrayList<>();
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public ViewPagerObserver(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(this);
    }

    public void addObservableView(ObservableView view) {
        views.add(view);
        // Offset 0 makes a new view show the current page at once instead of waiting for the first
        // scroll.
        view.onPageScrolled(pager.getAdapter(), pager.getCurrentItem(), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (ObservableView view : views) {
            // The adapter is read on every call, so views also see an adapter set after this
            // observer was built.
            view.onPageScrolled(pager.getAdapter(), position, positionOffset);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    // page set without scrolling
    @Override
    public void onPageSelected(int position) {
        // While the pager is dragging or settling, onPageScrolled already reports the move, so
        // only an idle pager sends the selected page with offset 0.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE)
            onPageScrolled(position, 0, 0);
    }

    public interface ObservableView {
        void onPageScrolled(PagerAdapter adapter, int position, float positionOffset);
    }
}
