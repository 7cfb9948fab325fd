// Stand-in for FlippableStackView's StackPageTransformer (library not served): pages after the current one lie
// behind it, smaller and peeking out above it; the current page slides up and away. Vertical, centred stacks only.
package com.bartoszlipinski.flippablestackview;

import android.support.v4.view.ViewPager;
import android.view.View;

public class StackPageTransformer implements ViewPager.PageTransformer {
    private final int numberOfStacked;
    private final float currentPageScale;
    private final float topStackedScale;
    private final float overlapFactor;

    public enum Orientation {
        VERTICAL
    }

    public enum Gravity {
        CENTER
    }

    public StackPageTransformer(int numberOfStacked, Orientation orientation, float currentPageScale,
                                float topStackedScale, float overlapFactor, Gravity gravity) {
        this.numberOfStacked = numberOfStacked;
        this.currentPageScale = currentPageScale;
        this.topStackedScale = topStackedScale;
        this.overlapFactor = overlapFactor;
    }

    @Override
    public void transformPage(View page, float position) {
        float height = page.getHeight();
        // Each stacked page shows this much above the one in front; the whole stack is centred.
        float peek = (1 - overlapFactor) * height * (1 - currentPageScale) / numberOfStacked;
        float shift = numberOfStacked * peek / 2;
        float stacked = Math.max(position, 0);
        float scale = currentPageScale
                - (currentPageScale - topStackedScale) * Math.min(stacked, numberOfStacked) / numberOfStacked;
        page.setTranslationX(-position * page.getWidth());
        page.setTranslationY(position < 0 ? shift + position * height
                : (scale - currentPageScale) * height / 2 - stacked * peek + shift);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(position > numberOfStacked ? 0 : 1);
    }
}
