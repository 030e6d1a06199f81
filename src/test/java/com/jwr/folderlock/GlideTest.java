/*
 * Checks that the app's Glide setup is in effect and that an album cover reaches the screen with
 * transparent rounded corners. The test writes a PNG and stores an album that points at it, then
 * opens the album screen. It inspects Glide's request manager, the default decode option and the
 * bitmap pool size, then polls the list until the cover row holds a decoded bitmap. waitFor drives
 * the main looper while Glide decodes on its own threads, so the result can be posted back to the
 * view.
 */
package com.jwr.folderlock;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.dordetro.GlideRequestBuilder;
import com.dordetro.GlideRequestManager;
import com.dordetro.uisdk.bean.Album;
import com.dordetro.uisdk.bean.MenuInfo;
import com.dordetro.uisdk.dbhelper.DbHelper;
import com.dordetro.uisdk.ui.album.AlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Glide set up by MyGlideModule (through the hand-written GeneratedAppGlideModuleImpl) and
 * ImageLoader loading an album cover, cropped with rounded corners (native graphics draws them).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideTest {

    @Before
    public void restart() throws Exception {
        // Gives each test the starting state AppRestart sets up; the cover check reads row 0 of
        // the album list, so it counts on the album inserted below being the first one shown.
        AppRestart.restart();
    }
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void albumCoverLoadsThroughTheAppGlideModule() throws Exception {
        File cover = new File(app.getFilesDir(), "cover.png");
        // A 40x30 image with no alpha channel, all black by default, so any transparent pixel in
        // the result can only come from the corner crop.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", cover);
        Album album = new Album("Trip", 1, System.currentTimeMillis(), 1);
        album.setCover(cover.getAbsolutePath());
        // The row is inserted before the activity is built, so the album list finds it when it
        // first loads.
        DbHelper.getInstance(app).insert(album);

        // Starts the screen the way the home grid's first tile does, with a MenuInfo under
        // AlbumActivity's menu key.
        Intent intent = new Intent(app, AlbumActivity.class)
                .putExtra(AlbumActivity.Companion.getParamMenuKey(), new MenuInfo(0, R.string.app_name, 1));
        AlbumActivity albums = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();

        RequestManager glide = Glide.with(albums);
        // Glide.with returns the app's GlideRequestManager subclass only when the app module is
        // registered; the default setup gives a plain RequestManager.
        assertTrue(glide instanceof GlideRequestManager);
        Object request = glide.load(cover.getAbsolutePath());
        assertTrue(request instanceof GlideRequestBuilder);
        // The app module's default options ask the Downsampler for RGB_565; this is read from the
        // builder before any load runs.
        assertEquals(DecodeFormat.PREFER_RGB_565,
                ((GlideRequestBuilder<?>) request).getOptions().get(Downsampler.DECODE_FORMAT));
        // The bitmap pool's maximum size as set through the module, in bytes.
        assertEquals(8000000L, Glide.get(app).getBitmapPool().getMaxSize());

        RecyclerView list = albums.findViewById(R.id.rvAlbum);
        // Robolectric runs no layout pass by itself, so every poll measures and lays the list out
        // to bind row 0. The probe gives null until the cover view holds a BitmapDrawable, that
        // is, until Glide has delivered its result.
        ImageView coverView = waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            View row = list.getChildAt(0);
            ImageView view = row == null ? null : row.findViewById(R.id.ivCover);
            return view != null && view.getDrawable() instanceof BitmapDrawable ? view : null;
        });
        assertNotNull(coverView);
        Bitmap shown = ((BitmapDrawable) coverView.getDrawable()).getBitmap();
        // The source image had no transparency, so alpha 0 at the corner shows the rounded crop
        // cut it away, and 255 at the centre shows the image itself was drawn.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(255, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
    }

    /**
     * Polls up to 250 times with a 20 ms sleep after each miss, about 5 s at most. It idles the
     * main looper before each probe so that posted callbacks run, and returns the first non-null
     * value, or null on timeout, which the caller's assertNotNull turns into a failure.
     */
    private static <T> T waitFor(Supplier<T> probe) throws InterruptedException {
        T value = null;
        for (int i = 0; i < 250 && value == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            value = probe.get();
            if (value == null) {
                Thread.sleep(20);
            }
        }
        return value;
    }
}
