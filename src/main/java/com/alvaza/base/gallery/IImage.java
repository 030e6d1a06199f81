/*
 * Lets gallery code read an item's path, check its file and get a small preview bitmap without
 * knowing how the item was listed.
 */
package com.alvaza.base.gallery;

import android.graphics.Bitmap;

/**
 * One photo or video of the device's media store.
 */
public interface IImage {
    String getDataPath();

    /**
     * True when the item's file can still be read.
     */
    boolean isValid();

    Bitmap miniThumbBitmap();
}
