package com.alvaza.base.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvaza.base.gallery.IImage;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A simple subclass of {@link ImageResizer} that fetches and resizes images
 * from gallery items or local file paths.
 * 
 */
public class GalleryImageFetcher extends ImageResizer {
    private static final String TAG = "GalleryImageFetcher";

    /**
     * Initialize providing a single target image size (used for both width and
     * height);
     * 
     * @param context
     * @param imageSize
     */
    public GalleryImageFetcher(Context context, int imageSize) {
        super(context, imageSize);
    }

    /**
     * Initialize providing separate target width and height.
     * 
     * @param context
     * @param imageWidth
     * @param imageHeight
     */
    public GalleryImageFetcher(Context context, int imageWidth, int imageHeight) {
        super(context, imageWidth, imageHeight);

    }

    /**
     * The main process method, which will be called by the ImageWorker in the
     * AsyncTask background thread.
     * 
     * @param data
     *            The data to load the bitmap: a resource id, a gallery item
     *            or a file path
     * @return The resized bitmap
     */
    @Override
    protected Bitmap processBitmap(Object data) {
        if (data == null) {
            return null;
        }

        // Integer data is treated as a resource ID and handled by ImageResizer.
        if (data instanceof Integer) {
            // Handle resource ID image
            return super.processBitmap(data);
        }
        Bitmap bitmap = null;
        Bitmap thumb = null;
        // Prefer the gallery item's mini thumbnail
        if (data instanceof IImage) {
            IImage img = (IImage) data;
            try {
                // Any failure reading the mini thumbnail returns null, with no fallback to a file.
                thumb = img.miniThumbBitmap();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // If there is no thumbnail, the item falls through to the file path branch below,
            // using its toString().
            if (thumb != null) {
                try {
                    // The source thumbnail is recycled whether or not sampling succeeds. If
                    // sampling throws, null is returned.
                    bitmap = extractSampledBitmapFromBitmap(thumb, mImageWidth,
                            mImageHeight, getImageCache());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (thumb != null) {
                        thumb.recycle();
                        thumb = null;
                    }
                }
                return bitmap;
            }
        }

        FileInputStream fileInputStream = null;
        FileDescriptor fileDescriptor = null;

        try {
            // Any other data, or an IImage without a thumbnail, is opened as a file path. A
            // missing or unreadable file gives null.
            fileInputStream = new FileInputStream(data.toString());
            fileDescriptor = fileInputStream.getFD();
            if (fileDescriptor != null) {
                bitmap = decodeSampledBitmapFromDescriptor(fileDescriptor,
                        mImageWidth, mImageHeight, getImageCache());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is always closed here. Close errors are only logged, and the decoded
                // bitmap is still returned.
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (thumb != null) {
                    thumb.recycle();
                    thumb = null;
                }
            }
        }
        return bitmap;
    }
}
