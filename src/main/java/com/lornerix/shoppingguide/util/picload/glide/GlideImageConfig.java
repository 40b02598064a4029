/*
 * Transforms each loaded bitmap for Glide into a new bitmap of the same size. The picture is
 * painted through a clamped shader, and only a rounded rectangle inset by the margin is filled.
 * getId folds the three settings into Glide's cache key, so images with different settings are not
 * shared.
 */
package com.lornerix.shoppingguide.util.picload.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * How ImageLoader has Glide draw a picture: inside a margin, with its corners rounded by a radius
 * (in pixels).
 */
public class GlideImageConfig extends BitmapTransformation {
    /**
     * The corners that are rounded.
     */
    public enum ImageCorner {
        /**
         * The only value, and it rounds all four corners; corner changes only getId.
         */
        ALL
    }

    private final int radius;
    private final int margin;
    private final ImageCorner corner;

    public GlideImageConfig(Context context, int radius, int margin, ImageCorner corner) {
        super(context);
        this.radius = radius;
        this.margin = margin;
        this.corner = corner;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // A fresh ARGB_8888 bitmap starts fully transparent, so everything outside the rounded
        // rectangle stays see-through.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader keeps the picture at its own coordinates, so the margin crops the edges
        // rather than shrinking the image. Example: a 200×200 source with margin 10 and radius 8
        // fills 10 to 190 with 8 px rounded corners and leaves a transparent band 10 px wide.
        new Canvas(result).drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin),
                radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Two configs with equal radius, margin and corner give the same id, so Glide may serve
        // one's cached result for the other.
        return "GlideImageConfig" + radius + "_" + margin + "_" + corner;
    }
}
