/*
 * A ViewPager that can scale pages by their distance from the centre.
 */
package com.example.status.Util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class EnchantedViewPager extends ViewPager {

    private static final float MIN_SCALE = 0.9f;

    public EnchantedViewPager(Context context) {
        super(context);
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Shrinks the pages beside the centred one, the further off centre the smaller
    public void useScale() {
        setPageTransformer(false, (page, position) -> {
            // Position 0 gives scale 1, position 0.5 gives 1 - 0.1 * 0.5 = 0.95, and any position
            // at or beyond 1 gives the minimum of 0.9.
            float scale = 1 - (1 - MIN_SCALE) * Math.min(1, Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        });
    }
}
