/*
 * Loads images into image views through Glide, plain or with rounded corners.
 */
package ddzx.com.three_lib.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading.
 */
public class GUtils {

    public static void display(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }

    /** With corners rounded by radius pixels. */
    public static void display(Context context, String url, ImageView imageView, int radius) {
        // The radius is in pixels, not dp.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(imageView);
    }
}
