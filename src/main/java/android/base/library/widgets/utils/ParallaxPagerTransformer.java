package android.base.library.widgets.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

// Moves the view with the given id slower than its page, and shrinks pages by the border while they move.
public class ParallaxPagerTransformer implements ViewPager.PageTransformer {

    private static final float SPEED = 0.2f;

    private final int viewId;
    private int border = 0;

    public ParallaxPagerTransformer(int viewId) {
        this.viewId = viewId;
    }

    public void setBorder(int border) {
        this.border = border;
    }

    @Override
    public void transformPage(View page, float position) {
        View parallaxView = page.findViewById(viewId);
        if (parallaxView == null || position <= -1 || position >= 1 || page.getWidth() == 0)
            return;
        parallaxView.setTranslationX(-position * parallaxView.getWidth() * SPEED);
        float scale = position == 0 ? 1f : (page.getWidth() - border) / (float) page.getWidth();
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
