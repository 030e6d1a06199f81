/*
 * Loads a path into an ImageView through a caller-supplied Glide RequestManager, with center crop,
 * rounded corners, a fixed decode size and fallback drawables. The shorter overloads fill in
 * defaults and delegate to the eight-argument one, except the radius-only overload, which sets no
 * size or placeholders.
 */
package com.dordetro.uisdk.utils.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dordetro.uisdk.R;

public class ImageLoader {
    private static final RequestOptions defaultOptions = new RequestOptions();

    public static void loadImage(RequestManager requestManager, final ImageView imageView, String path) {
        // Defaults are cross-fade on, 150x150, corner radius 1 and photo_empty_icon.
        loadImage(requestManager, imageView, path, true, 150, 150, 1);
    }

    public static void loadImage(RequestManager requestManager, final ImageView imageView, String path,
            boolean crossFade, int width, int height, int cornerRadius) {
        loadImage(requestManager, imageView, path, crossFade, width, height, cornerRadius, R.drawable.photo_empty_icon);
    }

    public static void loadImage(RequestManager requestManager, final ImageView imageView, String path,
            boolean crossFade, int width, int height, int cornerRadius, int defaultResId) {
        // A corner radius below 1 is raised to 1.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(1, cornerRadius))).override(width, height);
        // CenterCrop runs before RoundedCorners, so corners are cut from the cropped image sized
        // by override, e.g. 150x150 by default. crossFade only decides whether placeholder and
        // error drawables are set; no transition is set here, and defaultResId 0 falls back to
        // photo_empty_icon.
        if(crossFade){
           if(defaultResId != 0){
               options.placeholder(defaultResId).error(defaultResId);
           }else {
               options.placeholder(R.drawable.photo_empty_icon).error(R.drawable.photo_empty_icon);
           }
        }

        requestManager.load(path).apply(options).into(imageView);
    }

    /**
     * Leaves size to Glide's view-based default and sets no placeholder or error drawable.
     */
    public static void loadImage(RequestManager requestManager, final ImageView imageView, String path, int cornerRadius) {
        RequestOptions options;
        // A corner radius of 0 or less skips the RoundedCorners(cornerRadius) options entirely.
        if(cornerRadius > 0){
            options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(cornerRadius));
        }else {
            options = new RequestOptions();
        }
        requestManager.load(path).apply(options).into(imageView);
    }
}
