/*
 * Builds one Glide request per call: the context, the address, a GlideImageConfig carrying the
 * corner settings, and the target view.
 */
package com.lornerix.shoppingguide.util.picload;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lornerix.shoppingguide.util.picload.glide.GlideImageConfig;

/**
 * Loads a picture from its address into an image view with Glide, its corners rounded.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadImage(Context context, int radius, int margin, GlideImageConfig.ImageCorner corner,
                                 String url, ImageView imageView) {
        // Glide.with(context) ties the request to the context's lifecycle. The config's getId
        // tells Glide's cache which results share a transformation.
        Glide.with(context).load(url).bitmapTransform(new GlideImageConfig(context, radius, margin, corner)).into(imageView);
    }
}
