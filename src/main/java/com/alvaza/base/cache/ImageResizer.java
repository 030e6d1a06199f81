/*
 * Decodes bitmaps no larger than a target size needs. Resource and file-descriptor decoding both
 * take two passes. A bounds-only decode fills the options' outWidth and outHeight,
 * calculateInSampleSize turns those into a power-of-two sample size, and a second decode with that
 * size builds the bitmap. Instances hold the context and target size that processBitmap passes to
 * the resource path, while the static helpers need no instance.
 */
package com.alvaza.base.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

/**
 * Decodes images sampled down to a target width and height. Subclasses load other sources in
 * {@link #processBitmap(Object)}; this one handles resource ids. No memory or disk cache is kept:
 * {@link #getImageCache()} gives null and the cache arguments are unused.
 */
public class ImageResizer {
    /**
     * Supplies the Resources that processBitmap decodes from.
     */
    protected Context mContext;
    protected int mImageWidth;
    protected int mImageHeight;

    /**
     * Square target: width and height are both imageSize.
     */
    public ImageResizer(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    public ImageResizer(Context context, int imageWidth, int imageHeight) {
        mContext = context;
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    protected Object getImageCache() {
        return null;
    }

    /**
     * Only Integer data, taken as a resource id, is decoded here; any other type gives null.
     */
    protected Bitmap processBitmap(Object data) {
        if (data instanceof Integer) {
            return decodeSampledBitmapFromResource(mContext.getResources(), (Integer) data,
                    mImageWidth, mImageHeight);
        }
        return null;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only reads the size into options; the bitmap it returns is null and is
        // ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth,
                                                           int reqHeight, Object cache) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }

    /**
     * Always a new bitmap scaled to fit within reqWidth x reqHeight, so the caller may recycle src.
     */
    public static Bitmap extractSampledBitmapFromBitmap(Bitmap src, int reqWidth, int reqHeight, Object cache) {
        // The smaller ratio fits both sides, and the cap at 1 keeps small images from being
        // enlarged; e.g. 800x600 into 400x400 gives min(0.5, 0.667) = 0.5, so 400x300.
        float scale = Math.min(1f, Math.min((float) reqWidth / src.getWidth(), (float) reqHeight / src.getHeight()));
        // Rounding a tiny scale could reach 0, and a bitmap cannot have a zero side, so each side
        // is at least 1.
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap out = Bitmap.createScaledBitmap(src, w, h, true);
        // createScaledBitmap can hand back src itself when the size is unchanged; copying keeps
        // the result separate from src.
        return out == src ? src.copy(src.getConfig(), false) : out;
    }

    /**
     * The largest power of two that keeps both sides at or above the requested size.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Doubling stops before either side would drop below its request: 4000x3000 against
        // 1000x1000 reaches 2 (2000x1500), then 1000x750 fails. Non-positive requests or unread
        // bounds leave 1.
        while (reqWidth > 0 && reqHeight > 0 && width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
