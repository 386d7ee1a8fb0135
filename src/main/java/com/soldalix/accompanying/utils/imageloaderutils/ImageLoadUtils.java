/*
 * Thin Glide wrappers, each tied to the lifecycle of the given context. They differ only in how
 * the image is shaped: as is, center-cropped, circle-cropped with a fallback image, or
 * center-cropped with rounded corners.
 */
package com.soldalix.accompanying.utils.imageloaderutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.soldalix.accompanying.utils.UiUtils;

/**
 * Image loading through Glide.
 */
public class ImageLoadUtils {

    /**
     * model is a URL or a drawable resource id.
     */
    public static void loadImage(Context context, Object model, ImageView imageView) {
        // Glide accepts both a URL string and a resource id as the model, which is why the
        // parameter is an Object.
        Glide.with(context).load(model).into(imageView);
    }

    public static void loadImageWithCenterCrop(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    public static void loadCircleImageWithUrl(Context context, String url, int defaultResId, ImageView imageView) {
        // defaultResId is shown as the placeholder while loading and as the image when the load
        // fails.
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(defaultResId).error(defaultResId))
                .into(imageView);
    }

    public static void loadRoundedImageWithUrl(Context context, String url, int radiusDp, int defaultResId, ImageView imageView) {
        // CenterCrop comes before RoundedCorners, so the corners are cut from the cropped image.
        // The radius is given in dp and converted through UiUtils, for example 8 dp at density 2
        // gives 16 px, so UiUtils must be initialized first.
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(UiUtils.dip2px(radiusDp)))
                .placeholder(defaultResId).error(defaultResId)
                .into(imageView);
    }
}
