/*
 * A Picasso transformation that scales a bitmap to fit within the given size.
 */
package com.example.status.Util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class ResizeTransformation implements Transformation {

    private final int width;
    private final int height;

    public ResizeTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // Fits the bitmap inside width x height, keeping its aspect ratio
    @Override
    public Bitmap transform(Bitmap source) {
        // Fitting 1000x500 into 300x300 gives min(0.3, 0.6) = 0.3 and a result of 300x150; smaller
        // images are scaled up the same way.
        float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
        Bitmap result = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
                Math.round(source.getHeight() * scale), true);
        // createScaledBitmap can return the source itself when the size is unchanged, and
        // recycling it then would destroy the result.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Picasso caches by this key, so it must include both dimensions.
        return "resize(" + width + "x" + height + ")";
    }
}
