/*
 * Robolectric tests of auto-hide. Pictures are written to external storage and registered with
 * MediaStoreProvider. MainActivity's auto tab scans them, and the folder holding a flagged file
 * leads to NsfwListActivity, which hides the selection into the default album. Other tests cover
 * hiding with nothing selected and the detector's null result for a file that will not decode or
 * does not exist. setUp resets singletons, grants storage permissions and registers the provider
 * before any activity starts. waitFor pumps the main looper because scanning and hiding run on
 * background threads.
 */
package com.jwr.folderlock;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordetro.db.bean.ScanneFile;
import com.dordetro.db.helper.ScannedManager;
import com.dordetro.demo.MainActivity;
import com.dordetro.demo.ui.NsfwListActivity;
import com.dordetro.demo.ui.RecentListActivity;
import com.dordetro.uisdk.bean.BaseMedia;
import com.dordetro.uisdk.dbhelper.DbHelper;
import com.dordetro.uisdk.utils.nsfw.NsfwDetector;
import com.jwr.folderlock.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static com.dordetro.AlbumHelper.getDefaultAlbum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Auto-hide scans the gallery, shows counts and flagged folders, hides into the vault. */
@RunWith(RobolectricTestRunner.class)
public class AutoHideTest {
    private Application app;
    private File camera;

    @Before
    public void setUp() throws Exception {
        // Must come first, so no database or factory survives from an earlier test.
        AppRestart.restart();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers MediaStoreProvider under the "media" authority so resolver calls on MediaStore
        // URIs reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The folder that picture writes into and the scan is expected to report as "Camera".
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    }

    @Test
    public void scanShowsCountsAndFlaggedFolderThenHidesIntoGallery() throws Exception {
        // Two pictures in the same folder; the assertions expect only skin.png to be flagged.
        File skin = picture("skin.png", 0xE0A080);
        picture("sky.png", 0x3070D0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabAuto).performClick();
        // Runs the work the tab click posted so the scan begins.
        shadowOf(Looper.getMainLooper()).idle();
        TextView analyzed = main.findViewById(R.id.tvAnalyed);
        // The analyzed counter reaches 2 once both pictures are scanned; only one is expected to
        // be detected.
        waitFor(() -> "2".equals(analyzed.getText().toString()));
        assertEquals("1", ((TextView) main.findViewById(R.id.tvDetected)).getText().toString());
        RecyclerView dirs = main.findViewById(R.id.rvData);
        // Only folders holding a flagged file are listed, so there is exactly one row, with one
        // new file.
        assertEquals(1, dirs.getAdapter().getItemCount());
        View row = dirs.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Camera", ((TextView) row.findViewById(R.id.tvDirName)).getText().toString());
        assertEquals(app.getString(R.string.found_new_files, 1), ((TextView) row.findViewById(R.id.tvScanned)).getText().toString());

        row.performClick();
        // The row starts the list for a result; its intent is used to build the real
        // NsfwListActivity.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        NsfwListActivity list = Robolectric.buildActivity(NsfwListActivity.class, open).setup().get();
        RecyclerView media = list.findViewById(R.id.rvRecent);
        // Selects the first media item before hiding it.
        media.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(list).clickMenuItem(R.id.item_hide);
        // Hiding runs off the main thread and finishes the activity when it is done.
        waitFor(list::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // After hiding, the source file is gone and its scanned record is removed.
        assertFalse(skin.exists());
        List<String> scanned = new ArrayList<>();
        for (ScanneFile f : ScannedManager.getInstance(app).getAll()) {
            scanned.add(f.getSrcFile());
        }
        assertFalse(scanned.contains(skin.getAbsolutePath()));
        // The vault's default album holds one encrypted entry that remembers the original path.
        List<BaseMedia> hidden = DbHelper.getInstance(app).getVideoList(getDefaultAlbum(app).getId());
        assertEquals(skin.getAbsolutePath(), hidden.get(0).getOriginalPath());
        assertTrue(hidden.get(0).isEncrypted());
    }

    @Test
    public void hideWithNothingSelectedAsksForASelection() {
        // Opened with nothing selected, hide should only show a toast and leave the activity open.
        RecentListActivity list = Robolectric.buildActivity(RecentListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.item_hide);
        assertEquals(app.getString(R.string.please_select_media), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
    }

    @Test
    public void detectorGivesNoScoreForFileThatDoesNotDecode() throws Exception {
        // By default Robolectric's BitmapFactory accepts any bytes; turning that off makes the
        // text file fail to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File broken = new File(app.getCacheDir(), "broken.png");
        Files.write(broken.toPath(), "not a picture".getBytes());
        assertNull(NsfwDetector.INSTANCE.detect(app, broken.getAbsolutePath()));
        // A path that does not exist also gives no score.
        assertNull(NsfwDetector.INSTANCE.detect(app, new File(camera, "missing.png").getAbsolutePath()));
    }

    /** A one-colour PNG put in the media store stand-in. */
    private File picture(String name, int rgb) throws Exception {
        // Fills 64x48 pixels with one colour and writes them as a real PNG, so decoding gets
        // actual pixel data.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        camera.mkdirs();
        File file = new File(camera, name);
        ImageIO.write(image, "png", file);
        // Records the absolute path and MIME type so a scan through the media store finds the
        // file.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Runs the main looper while the scan and the hiding work on their own threads. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds, before the final assert fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
