/*
 * An ImageView that pinch-zooms between 1x and 4x around the fingers' focus point. The first scale
 * gesture switches it to matrix scaling, starting from the matrix the current scale type draws
 * with, and later gestures post further scales onto that matrix. zoom tracks the total so the
 * limits hold across gestures.
 */
package com.example.status.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zoom is clamped to the range 1 to 4, and factor is the step from the old zoom:
                // at zoom 3 with a gesture factor of 2, zoom becomes 4 and the step is 4/3.
                float newZoom = Math.max(1f, Math.min(zoom * detector.getScaleFactor(), MAX_ZOOM));
                float factor = newZoom / zoom;
                zoom = newZoom;
                if (getScaleType() != ScaleType.MATRIX) {
                    // start from the matrix the current scale type draws with
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps every event of the gesture coming to this view; touches have no
        // other effect, since there is no panning or click handling here.
        return true;
    }
}
