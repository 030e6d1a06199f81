package com.dordetro.uisdk.utils.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.i;
import com.bumptech.glide.load.resource.bitmap.w;
import com.bumptech.glide.request.e;
import com.dordetro.uisdk.AppResources;

public class ImageLoader {
    private static final e defaultOptions = new e();

    public static void loadImage(i requestManager, final ImageView imageView, String path) {
        // Defaults are cross-fade on, 150x150, blur 1 and photo_empty_icon.
        loadImage(requestManager, imageView, path, true, 150, 150, 1);
    }

    public static void loadImage(i requestManager, final ImageView imageView, String path,
            boolean crossFade, int width, int height, int blur) {
        loadImage(requestManager, imageView, path, crossFade, width, height, blur, AppResources.drawable.photo_empty_icon);
    }

    public static void loadImage(i requestManager, final ImageView imageView, String path,
            boolean crossFade, int width, int height, int blur, int defaultResId) {
        // A blur below 1 is raised to 1.
        e options = e.b(new w(Math.max(1, blur))).a(width, height).f();
        if(crossFade){
           // A defaultResId of 0 falls back to photo_empty_icon. Without crossFade, neither
           // resource is set.
           if(defaultResId != 0){
               options.a(defaultResId).b(defaultResId);
           }else {
               options.a(AppResources.drawable.photo_empty_icon).b(AppResources.drawable.photo_empty_icon);
           }
        }

        requestManager.a(path).a(options).a(imageView);
    }

    public static void loadImage(i requestManager, final ImageView imageView, String path, int blur) {
        e options;
        // A blur of 0 or less skips the w(blur) options entirely.
        if(blur > 0){
            options = e.b(new w(blur));
            options.f();
        }else {
            options = new e();
        }
        requestManager.a(path).a(options).a(imageView);
    }
}
