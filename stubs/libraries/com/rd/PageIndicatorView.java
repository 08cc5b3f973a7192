// Stand-in for romandanylyk's PageIndicatorView (library not served here): draws one dot per page of the ViewPager
// named by the layout attribute app:piv_viewPager and marks the selected page; radius and padding are in dp.
package com.rd;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private float radius = 6 * density;
    private float padding = 8 * density;
    private int viewPagerId = NO_ID;
    private ViewPager viewPager;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only app:piv_viewPager is read; the library's other attributes, such as piv_radius,
        // piv_selectedColor, piv_count and piv_animationType, are ignored in this stub.
        int attr = getResources().getIdentifier("piv_viewPager", "attr", context.getPackageName());
        if (attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            viewPagerId = a.getResourceId(0, NO_ID);
            a.recycle();
        }
    }

    public void setRadius(int radiusDp) {
        radius = radiusDp * density;
        requestLayout();
        invalidate();
    }

    public void setPadding(int paddingDp) {
        padding = paddingDp * density;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) return;
        for (ViewParent parent = getParent(); viewPager == null && parent instanceof View; parent = parent.getParent()) {
            View found = ((View) parent).findViewById(viewPagerId);
            if (found instanceof ViewPager) viewPager = (ViewPager) found;
        }
        if (viewPager == null) return;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The dot jumps to the new page with no animation, unlike the library, which
                // animates the change between pages.
                invalidate();
            }
        });
        viewPager.addOnAdapterChangeListener((pager, oldAdapter, newAdapter) -> {
            requestLayout();
            invalidate();
        });
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        int width = (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * padding) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < count(); i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : 0x33FFFFFF);
            canvas.drawCircle(getPaddingLeft() + radius + i * (2 * radius + padding), getPaddingTop() + radius, radius, paint);
        }
    }
}
