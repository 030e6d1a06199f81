/*
 * Exercises the encryption layer end to end. MediaCrypto seals a file and restores it, VenFile
 * packs a file and an optional thumbnail into a container that ReadFile unpacks, and the video and
 * photo screens open sealed media. Inputs are random bytes from a seeded Random, so the same name
 * and seed always give the same file and round trips compare byte for byte. Work that finishes on
 * background threads or player timers is awaited by sleeping and idling the main looper in bounded
 * loops. Listener results go into one-element arrays because anonymous classes can only capture
 * effectively final locals.
 */
package com.jwr.folderlock;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dordetro.uisdk.bean.Album;
import com.dordetro.uisdk.bean.BaseMedia;
import com.dordetro.uisdk.ui.preview.PhotoActivity;
import com.dordetro.uisdk.ui.preview.VideoActivity;
import com.dordetro.uisdk.utils.MediaCrypto;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.valdeza.kernel.IVenListener;
import com.valdeza.kernel.ReadFile;
import com.valdeza.kernel.VenFile;
import com.player.PlayerListener;
import com.widget.XVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The encryption kernel (native stand-in) through MediaCrypto, VenFile/ReadFile and the player screen. */
@RunWith(RobolectricTestRunner.class)
public class KernelTest {

    @Before
    public void restart() throws Exception {
        AppRestart.restart();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes size pseudo-random bytes, fixed by seed, into the app files directory and returns the
     * file. The failure test reuses name clip.mp4 and seed 3 to rebuild the same source.
     */
    private File write(String name, int size, long seed) throws Exception {
        byte[] data = new byte[size];
        new Random(seed).nextBytes(data);
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    private static byte[] read(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    /**
     * Only the original path is set; encryptMedia fills in what the tests read back, such as the
     * encrypted path, file name and delete uri.
     */
    private static BaseMedia media(String originalPath) {
        BaseMedia media = new BaseMedia();
        media.setOriginalPath(originalPath);
        return media;
    }

    /**
     * An Album carrying only its type, handed to encryptMedia with the media.
     */
    private static Album album(int type) {
        Album album = new Album();
        album.setType(type);
        return album;
    }

    @Test
    public void mediaCryptoRoundTripForPathAndContentUri() throws Exception {
        File photo = write("photo.jpg", 20000, 1);
        byte[] original = read(photo.getPath());
        BaseMedia plain = media(photo.getPath());
        MediaCrypto.Companion.encryptMedia(app, plain, album(1));
        // Encrypting moves the plain file: after the call nothing is left at the original path.
        assertFalse(photo.exists());
        byte[] sealed = read(plain.getEncryptedPath());
        // Compares the last original.length bytes of the sealed file with the original. If the
        // content were stored unchanged at the end they would be equal, so a mismatch shows it was
        // transformed.
        assertFalse(Arrays.equals(original, Arrays.copyOfRange(sealed, sealed.length - original.length, sealed.length)));
        assertArrayEquals(original, read(MediaCrypto.Companion.restoreMedia(plain)));

        File doc = write("report.pdf", 9000, 2);
        byte[] docBytes = read(doc.getPath());
        // The authority must match the app's FileProvider declaration, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(app, "com.jwr.folderlock.fileProvider", doc);
        BaseMedia picked = media(uri.toString());
        // For a content uri, encryptMedia returns the uri and the display name joined by "|" and
        // records the name and the uri on the BaseMedia.
        assertEquals(uri + "|report.pdf", MediaCrypto.Companion.encryptMedia(app, picked, album(5)));
        assertEquals("report.pdf", picked.getFileName());
        assertEquals(uri.toString(), picked.getDeleteUri());
        assertArrayEquals(docBytes, read(MediaCrypto.Companion.restoreMedia(picked)));
    }

    @Test
    public void containerKeepsThumbnailAndRejectsPlainFiles() throws Exception {
        File src = write("clip.mp4", 30000, 3);
        File thumb = write("clip_thumb.jpg", 5000, 4);
        File sealed = new File(app.getFilesDir(), "clip.ven");
        // A null listener is accepted; the container packs the thumbnail alongside the file.
        new VenFile(src.getPath(), thumb.getPath(), sealed.getPath(), null).process();
        float[] progress = {0};
        int[] result = {0};
        IVenListener listener = new IVenListener() {
            @Override public void onProgress(float p) { progress[0] = p; }
            @Override public void onResult(int r) { result[0] = r; }
        };
        File thumbOut = new File(app.getFilesDir(), "thumb.out");
        File fileOut = new File(app.getFilesDir(), "file.out");
        // ReadFile writes the thumbnail and the file to separate outputs, reporting progress and a
        // final result through the listener.
        new ReadFile(sealed.getPath(), thumbOut.getPath(), fileOut.getPath(), listener).process();
        assertArrayEquals(read(thumb.getPath()), read(thumbOut.getPath()));
        assertArrayEquals(read(src.getPath()), read(fileOut.getPath()));
        assertTrue(progress[0] > 0);
        assertEquals(IVenListener.Success, result[0]);

        // A file that is no container gives nothing back.
        new ReadFile(src.getPath(), null, fileOut.getPath(), null).process();
        // File.length gives 0 both for an empty file and for one that was never written, so this
        // holds either way.
        assertEquals(0, fileOut.length());
    }

    @Test
    public void failedBuildsAndReadsAreReportedAsFailures() throws Exception {
        // Starts at -1 so that a missing callback cannot pass for either result constant.
        int[] result = {-1};
        IVenListener listener = new IVenListener() {
            @Override public void onProgress(float p) { }
            @Override public void onResult(int r) { result[0] = r; }
        };
        File sealed = new File(app.getFilesDir(), "clip.ven");
        // A source path that does not exist is reported through onResult as Failure.
        new VenFile(new File(app.getFilesDir(), "missing.mp4").getPath(), null, sealed.getPath(), listener).process();
        assertEquals(IVenListener.Failure, result[0]);

        // Rebuilds the same clip.mp4 and overwrites the container with a good one, so the next
        // failure comes only from the output path.
        new VenFile(write("clip.mp4", 30000, 3).getPath(), null, sealed.getPath(), listener).process();
        assertEquals(IVenListener.Success, result[0]);
        // The output's parent directories do not exist, so the write fails and is reported as
        // Failure.
        new ReadFile(sealed.getPath(), null, new File(app.getFilesDir(), "no/dir/out").getPath(), listener).process();
        assertEquals(IVenListener.Failure, result[0]);

        // A container cut short ends in a short read.
        try (RandomAccessFile file = new RandomAccessFile(sealed, "rw")) {
            // Drops the last 1000 bytes so the container's own sizes promise more data than is
            // left.
            file.setLength(file.length() - 1000);
        }
        // Reset so that the Failure left by the previous read cannot satisfy the next assertion.
        result[0] = -1;
        new ReadFile(sealed.getPath(), null, new File(app.getFilesDir(), "out").getPath(), listener).process();
        assertEquals(IVenListener.Failure, result[0]);
    }

    @Test
    public void longVideoSeeksAndShowsProgressPastThirtySixMinutes() throws Exception {
        // 300,000,000 bytes × 8 = 2,400,000,000 bits; at 1,000,000 bit/s that is 2400 s, the 40:00
        // awaited below. setLength sizes the file without writing any data.
        File movie = new File(app.getFilesDir(), "long.mp4");
        try (RandomAccessFile file = new RandomAccessFile(movie, "rw")) {
            file.setLength(300_000_000L); // 40 minutes for the stand-in player (1 Mbit/s)
        }
        Intent intent = new Intent(app, VideoActivity.class)
                .putExtra("param_data", media(movie.getPath())).putExtra("param_video", true);
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoActivity activity = controller.get();
        TextView duration = activity.findViewById(R.id.tvEditorDuration);
        // Waits up to 100 × 20 ms for the player to report its duration to the label.
        for (int i = 0; i < 100 && !duration.getText().toString().equals("40:00"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("40:00", duration.getText().toString());

        SeekBar bar = activity.findViewById(R.id.sbEditor);
        // Calls the listener as a user drag would, with fromUser true. Progress 900 showing 36:00
        // of 40:00 means the bar spans 1000 steps: 900 / 1000 × 2400 s = 2160 s = 36:00.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 900, true);
        assertEquals("36:00", ((TextView) activity.findViewById(R.id.tvEditorCurrentPos)).getText().toString());
        // Starts playback after the seek; after 200 ms the bar must still be at or past 900, so
        // the seek position beyond 36 minutes was kept rather than reset.
        activity.findViewById(R.id.ivPlayerState).performClick();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertTrue(bar.getProgress() >= 900);
        // Tearing the screen down stops the player before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void playerReportsTheEndOnce() throws Exception {
        // Built directly with no activity and a null AttributeSet, so only the player itself is
        // exercised.
        XVideoView player = new XVideoView(app, null);
        int[] completed = {0};
        player.setPlayerListener(new PlayerListener() {
            @Override public void onPrepared() { }
            @Override public void onProgress(int total, int progress) { }
            @Override public void onCompleted() { completed[0]++; }
        });
        player.setPath(write("short.mp4", 1000, 6).getPath(), true);
        player.prepare();
        player.start();
        // Idles for about 2 s in all, well past the end of a 1000-byte clip, so a second
        // completion callback would have time to be counted.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, completed[0]);
        player.closePlayer();
    }

    @Test
    public void photoClosedWhileDecodingLeavesNoPlainCopy() throws Exception {
        BaseMedia photo = media(write("photo.jpg", 200_000, 7).getPath());
        MediaCrypto.Companion.encryptMedia(app, photo, album(1));
        PhotoActivity.Launcher.start(null, photo, 1); // a null context starts nothing

        // Every core thread of the pool waits at the gate, so the decode starts after the screen closed.
        CountDownLatch gate = new CountDownLatch(1);
        // The loop count must be at least the pool's core thread count for every core thread to
        // block at the gate; the screen's decode then queues behind these tasks.
        for (int i = 0; i < 8; i++) {
            ThreadPoolUtils.executeEx(() -> {
                try {
                    gate.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        Intent intent = new Intent(app, PhotoActivity.class).putExtra("param_data", photo);
        // The screen goes through its whole lifecycle before the gate opens, so its decode only
        // gets a thread after onDestroy.
        Robolectric.buildActivity(PhotoActivity.class, intent).setup().pause().stop().destroy();
        gate.countDown();
        // About 0.5 s for the queued decode and anything it posts to the main looper to run.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The decoded plain copy would sit in the cache directory under this name; it must not be
        // left behind by a decode that finished after the screen closed.
        assertFalse(new File(app.getCacheDir(), "photo_thumb").exists());
    }

    @Test
    public void videoActivityPreparesAndTogglesEncryptedVideo() throws Exception {
        // At the same 1 Mbit/s, 500,000 bytes × 8 = 4,000,000 bits = 4 s, the 00:04 asserted
        // below.
        BaseMedia video = media(write("movie.mp4", 500_000, 5).getPath());
        MediaCrypto.Companion.encryptMedia(app, video, album(2));
        Intent intent = new Intent(app, VideoActivity.class)
                .putExtra("param_data", video).putExtra("param_video", true);
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        VideoActivity activity = controller.get();
        TextView duration = activity.findViewById(R.id.tvEditorDuration);
        // Waits only while the label still shows its initial 00:00.
        for (int i = 0; i < 100 && duration.getText().toString().equals("00:00"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("00:04", duration.getText().toString());

        XVideoView player = activity.findViewById(R.id.vvVideo);
        View state = activity.findViewById(R.id.ivPlayerState);
        // Clicking the state icon starts playback and switches the icon to the pause drawable.
        state.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.uisdk_btn_pause, shadowOf(((android.widget.ImageView) state).getDrawable()).getCreatedFromResId());
        // Tapping the video itself pauses it and shows the state icon again.
        player.performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, state.getVisibility());
        assertNotEquals(0, player.getDuration());
        controller.pause().stop().destroy();
    }
}
