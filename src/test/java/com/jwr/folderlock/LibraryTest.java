/*
 * Checks GalleryImageFetcher.processBitmap on an item read back through a media store, and on a
 * path to a file that does not exist. A test provider registered under the "media" authority takes
 * the insert, so ImageManager can list the image through the content resolver. The Fetcher
 * subclass exists only to reach the protected processBitmap with a direct call.
 */
package com.jwr.folderlock;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.alvaza.base.cache.GalleryImageFetcher;
import com.alvaza.base.gallery.IImage;
import com.alvaza.base.gallery.ImageManager;
import com.jwr.folderlock.stubs.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The library call no other test reaches, GalleryImageFetcher. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /** Calls processBitmap as the fetcher's image worker would. */
    private static final class Fetcher extends GalleryImageFetcher {
        /**
         * Width and height are the target size processBitmap fits images into.
         */
        Fetcher(Context context, int width, int height) {
            super(context, width, height);
        }

        Bitmap fetch(Object data) {
            return processBitmap(data);
        }
    }

    @Test
    public void galleryFetcherFitsAGalleryItemIntoTheTargetSizeAndGivesNullForAMissingFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the test provider for the "media" authority so the resolver's insert and
        // ImageManager's query below reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File file = new File(app.getFilesDir(), "wide.png");
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Reads the image just inserted back as the first item of the photo list.
        IImage item = ImageManager.makeImageList(app.getContentResolver(), ImageManager.allPhotos(true, true)).getImageAt(0);
        Fetcher fetcher = new Fetcher(app, 60, 20);

        Bitmap scaled = fetcher.fetch(item);
        assertFalse(scaled.isRecycled());
        // Fitting 400x200 into 60x20 keeps the 2:1 shape. The height limit gives the smaller
        // factor, 20 / 200 = 0.1, so the result is 40x20, which also fits the 60 width.
        assertEquals(40, scaled.getWidth());
        assertEquals(20, scaled.getHeight());

        // A plain path to a file that was never written gives null rather than an exception.
        assertNull(fetcher.fetch(new File(app.getFilesDir(), "gone.png").getAbsolutePath()));
    }
}
