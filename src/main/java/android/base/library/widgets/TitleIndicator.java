/*
 * Takes scroll updates from a ViewPagerObserver and shows the nearer page's 1-based number, the
 * page count and the page title, if it has one.
 */
package android.base.library.widgets;

import android.base.library.widgets.utils.ViewPagerObserver;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

// Shows "position/count  title" of the pager page in view, fading out while the pages change.
public class TitleIndicator extends AppCompatTextView implements ViewPagerObserver.ObservableView {

    public TitleIndicator(Context context) {
        super(context);
    }

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPageScrolled(PagerAdapter adapter, int position, float positionOffset) {
        // The page more than half in view counts as current: position 2 at offset 0.6 selects
        // index 3, shown as 4/count.
        int current = positionOffset < 0.5f ? position : position + 1;
        // With no adapter, or an index past the last page, the text stays as it was.
        if (adapter == null || current >= adapter.getCount())
            return;
        CharSequence title = adapter.getPageTitle(current);
        setText((current + 1) + "/" + adapter.getCount() + (TextUtils.isEmpty(title) ? "" : "  " + title));
        // Alpha is 1 at offsets 0 and 1 and 0 at 0.5, where the shown page switches; offset 0.25
        // gives 0.5.
        setAlpha(Math.abs(1 - 2 * positionOffset));
    }
}
