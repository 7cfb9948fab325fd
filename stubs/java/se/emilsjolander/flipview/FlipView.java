// Stand-in for android-flipview's FlipView (library not served): shows one page of its ListAdapter at a time;
// a vertical fling flips to the next or previous page, without the 3D fold.
package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Covers only part of the library: there is no getCurrentPage, smoothFlipTo or peakPrevious, and
 * no horizontal orientation.
 */
public class FlipView extends FrameLayout {
    private ListAdapter adapter;
    private OnFlipListener onFlipListener;
    private View emptyView;
    private View page;
    private int currentPage = -1;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showPage();
        }

        @Override
        public void onInvalidated() {
            showPage();
        }
    };

    public interface OnFlipListener {
        void onFlippedToPage(FlipView v, int position, long id);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityY) <= Math.abs(velocityX) || currentPage < 0) {
                    return false;
                }
                int target = currentPage + (velocityY < 0 ? 1 : -1);
                if (target < 0 || target >= getPageCount()) {
                    // Over-flip: rubber band bounce.
                    nudge(target < 0 ? 0.05f : -0.05f);
                } else {
                    flipTo(target);
                }
                return true;
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataSetObserver);
        currentPage = -1;
        showPage();
    }

    public void setOnFlipListener(OnFlipListener onFlipListener) {
        this.onFlipListener = onFlipListener;
    }

    // Rubber band is the only mode: flinging past either end bounces the page.
    public void setOverFlipMode(OverFlipMode overFlipMode) {
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        showPage();
    }

    public int getPageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public void flipTo(int page) {
        if (page < 0 || page >= getPageCount()) {
            throw new IllegalArgumentException("That page does not exist");
        }
        if (page != currentPage) {
            currentPage = page;
            showPage();
            if (onFlipListener != null) {
                onFlipListener.onFlippedToPage(this, page, adapter.getItemId(page));
            }
        }
    }

    // Lifts the page a little and lets it fall back, hinting that a next page exists (once, whatever the flag).
    public void peakNext(boolean once) {
        if (currentPage >= 0 && currentPage < getPageCount() - 1) {
            nudge(-0.15f);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev)) {
            // The fling flipped: the page under the finger must not take it as a click.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void nudge(float fraction) {
        final View view = page;
        if (view != null) {
            view.animate().translationY(fraction * getHeight()).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.animate().translationY(0).setDuration(200);
                }
            });
        }
    }

    private void showPage() {
        int count = getPageCount();
        if (emptyView != null) {
            emptyView.setVisibility(count == 0 ? VISIBLE : GONE);
        }
        if (count == 0) {
            currentPage = -1;
            removeView(page);
            page = null;
            return;
        }
        currentPage = Math.max(0, Math.min(currentPage, count - 1));
        View view = adapter.getView(currentPage, page, this);
        if (view != page) {
            removeView(page);
            page = view;
            addView(view);
        }
    }
}
