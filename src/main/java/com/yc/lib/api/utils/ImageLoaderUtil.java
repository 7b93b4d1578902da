/*
 * Wraps Glide into static one-call helpers that load a String path or a Uri into an ImageView with
 * a fixed set of options: circle crop, rounded corners, fitted or center-cropped resizing, error
 * and placeholder images, and GIF handling. Every method builds one Glide request and ends it with
 * into(imageView), which cancels any earlier request on that view. Overloads without a Context
 * parameter use ApiConfig.context, so it must be non-null before they run. No state is kept
 * between calls.
 */
package com.yc.lib.api.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.yc.lib.api.ApiConfig;

public class ImageLoaderUtil {



    /**
     * Crops the image to fill, then cuts it to a circle and fades it in. The error resource shows
     * if the load fails, including when avatar is null.
     */
    public static void loadCircle(Context context, String avatar, ImageView imageView, int error) {
        Glide.with(context).load(avatar).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.centerCropTransform().transform(new CircleCrop()).error(error)).into(imageView);
    }

    /**
     * Same circle load as the method above, but the request is started from ApiConfig.context.
     */
    public static void loadCircle(String avatar, ImageView imageView, int error) {
        Glide.with(ApiConfig.context).load(avatar).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.centerCropTransform().transform(new CircleCrop()).error(error)).into(imageView);
    }

    public static void loadCircle(String avatar, ImageView imageView) {
        // No error image is set here, so a failed load puts no fallback image of its own into the
        // view.
        Glide.with(ApiConfig.context).load(avatar).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.centerCropTransform()).transform(new CircleCrop()).into(imageView);
    }


    /**
     * The decode size is capped at width by height, and the image is fitted inside it without
     * cropping. High priority lets it be fetched ahead of normal-priority requests. For example, a
     * 1000x500 image with width and height 200 comes out 200x100.
     */
    public static void loadImage(Context context, int width, int height, ImageView imageView, String path) {
        Glide.with(context).load(path).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions().override(width, height).priority(Priority.HIGH).fitCenter()).into(imageView);
    }

    /**
     * Same fitted, high-priority load as above, with holder shown when the load fails.
     */
    public static void loadImage(Context context, int width, int height, ImageView imageView, String path, int holder) {
        Glide.with(ApiConfig.context).load(path).transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions().override(width, height).priority(Priority.HIGH).fitCenter().error(holder)).into(imageView);
    }


    /**
     * Keeps Glide's default size and scaling, adding only a cross-fade and holder as the error
     * image.
     */
    public static void loadNormal(String path, ImageView imageView, int holder) {
        Glide.with(ApiConfig.context).load(path).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.errorOf(holder)).into(imageView);
    }

    public static void loadNormal(Context context, String path, ImageView imageView, int holder) {
        Glide.with(context).load(path).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.errorOf(holder)).into(imageView);
    }

    /**
     * 加载圆角图片，圆角半径为10
     */
    public static void loadRoundedCorners(String path, ImageView imageView, int holderImg) {
        // Delegates with a radius of 10. Glide's RoundedCorners takes pixels, not dp, so the
        // visible rounding gets smaller on denser screens.
        loadRoundedCorners(path, imageView, 10, holderImg);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundedCorners(String path, ImageView imageView, int radius, int holderImg) {
        // holderImg is both the placeholder and the error image, so the view shows it from the
        // start of the load and keeps it if the load fails. bitmapTransform makes the rounding the
        // only transformation, with no crop before it.
        Glide.with(ApiConfig.context).load(path).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)).placeholder(holderImg).error(holderImg)).into(imageView);
    }
    public static void loadRoundedCorners(Context context,String path, ImageView imageView, int radius, int holderImg) {
        Glide.with(context).load(path).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)).placeholder(holderImg).error(holderImg)).into(imageView);
    }


    /**
     * Builds a square thumbnail: the image is scaled to cover a resize-by-resize box, then
     * center-cropped. For example, resize 150 on a 300x600 image scales it to 150x300 and keeps
     * the middle 150 rows. errorDrawable shows on failure.
     */
    public static void loadThumbnail(Context context, int resize, Drawable errorDrawable, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .error(errorDrawable)
                        .centerCrop())
                .into(imageView);
    }

    /**
     * Same square crop for a String source, but without a cross-fade, so the image appears at
     * once.
     */
    public static void loadThumbnail(Context context, int resize, Drawable errorDrawable, ImageView imageView, String uri) {
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .error(errorDrawable)
                        .centerCrop())
                .into(imageView);
    }

    /**
     * Square crop with a fade-in and no error image.
     */
    public static void loadThumbnail(Context context, int resize, ImageView imageView, String uri) {
        Glide.with(context)
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .centerCrop())
                .into(imageView);
    }

    /**
     * asBitmap decodes one still frame, so an animated GIF shows only its first frame.
     * errorDrawable serves as both placeholder and error image. The builder is typed to Bitmap, so
     * a Drawable cross-fade cannot be attached.
     */
    public static void loadGifThumbnail(Context context, int resize, final Drawable errorDrawable,
                                        final ImageView imageView, final Uri uri) {
        RequestBuilder<Bitmap> builder = Glide.with(context)
                .asBitmap()
                .load(uri);
        builder.apply(RequestOptions.placeholderOf(errorDrawable)
                        .error(errorDrawable)
                        .centerCrop())
                .into(imageView);
    }

    /**
     * Fits the Uri image inside resizeX by resizeY at high priority, with no fade and no error
     * image.
     */
    public static void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    /**
     * asGif needs the source to decode as a GIF. A still image at the Uri makes the load fail, and
     * with no error image nothing replaces it. Sizing and priority match loadImage above.
     */
    public static void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }
}
