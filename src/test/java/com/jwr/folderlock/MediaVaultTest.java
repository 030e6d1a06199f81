/*
 * Drives the album screen, an album's media list and the gallery picker under Robolectric, then
 * checks the views together with what DbHelper, the files on external storage and the media store
 * provider hold afterwards. setUp restarts the app, grants the storage and camera permissions and
 * registers MediaStoreProvider, so every test starts from the same seeded albums and an empty
 * media table. Tests write real files and register them through the content resolver (picture,
 * mediaFile), open MediaListActivity for an album, and drive the picker by hand in
 * pickFromGallery, which hands the picker's result back through a parcel. Results that arrive
 * later are awaited with waitUntil, which sleeps and drains the main looper until a condition
 * holds.
 */
package com.jwr.folderlock;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dordetro.uisdk.adapter.MediaListAdapter;
import com.dordetro.uisdk.bean.Album;
import com.dordetro.uisdk.bean.BaseMedia;
import com.dordetro.uisdk.bean.MenuInfo;
import com.dordetro.uisdk.dbhelper.DbHelper;
import com.dordetro.uisdk.ui.album.AlbumActivity;
import com.dordetro.uisdk.ui.media.MediaListActivity;
import com.dordetro.uisdk.ui.preview.PhotoActivity;
import com.dordetro.uisdk.ui.preview.VideoActivity;
import com.dordetro.uisdk.ui.uncrypted.gallery.GalleryActivity;
import com.jwr.folderlock.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static com.dordetro.AlbumHelper.getDefaultAlbum;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Albums, the media vault (gallery picker, camera, open, unhide, delete, back) and the picker itself. */
@RunWith(RobolectricTestRunner.class)
public class MediaVaultTest {
    private Application app;
    /**
     * Robolectric's external storage directory. The test writes its DCIM, Movies and Music files
     * under it, and expects unhidden files to come back under it.
     */
    private File storage;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppRestart.restart();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // "media" is the authority of the MediaStore content URIs, so the inserts in picture and
        // mediaFile and the unhide query all reach MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        storage = Environment.getExternalStorageDirectory();
    }

    @Test
    public void albumsAreSeededCreatedOpenedAndDeletedWithTheirMedia() throws Exception {
        Intent intent = new Intent(app, AlbumActivity.class)
                .putExtra(AlbumActivity.Companion.getParamMenuKey(), new MenuInfo(0, R.string.app_name, 1));
        AlbumActivity albums = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        RecyclerView rv = albums.findViewById(R.id.rvAlbum);
        // Four albums exist before anything is created. names() returns a set, so the order of the
        // rows does not matter.
        assertEquals(new HashSet<>(Arrays.asList("Family", "Friends", "My Photos", "Private Picture")), names(rv));

        // An empty name adds no album, so the count stays at four.
        createAlbum(albums, "");
        assertEquals(4, rv.getAdapter().getItemCount());
        createAlbum(albums, "Trips");
        assertTrue(names(rv).contains("Trips"));

        // Clicking the first row starts MediaListActivity for a result with the album as a
        // parcelable extra. That Album gives the id under which the media row below is filed.
        row(rv, 0).performClick();
        Intent open = shadowOf(albums).getNextStartedActivityForResult().intent;
        assertEquals(MediaListActivity.class.getName(), open.getComponent().getClassName());
        Album first = open.getParcelableExtra(MediaListActivity.Companion.getExtraKey());
        File thumb = write(new File(app.getCacheDir(), "t.jpg"), bytes(100));
        File encrypted = write(new File(app.getCacheDir(), "e.jpg"), bytes(200));
        // The media row points at an original that does not exist, but at a real thumb file and a
        // real encrypted file in the cache. The delete can therefore be checked by those two files
        // disappearing.
        BaseMedia media = new BaseMedia("/gone.jpg");
        media.setAlbumId(first.getId());
        media.setThumb(thumb.getPath());
        media.setEncryptedPath(encrypted.getPath());
        DbHelper.getInstance(app).insert(media);

        // The row's more button opens a confirm dialog, and its positive button deletes. Idling
        // the main looper lets the list refresh before the checks.
        row(rv, 0).findViewById(R.id.ivMore).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Five albums after Trips, minus the deleted one, gives four. The album's media rows and
        // both of its files must go with it.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertFalse(names(rv).contains(first.getName()));
        assertTrue(DbHelper.getInstance(app).getVideoList(first.getId()).isEmpty());
        assertFalse(thumb.exists() || encrypted.exists());
    }

    @Test
    public void galleryTileAlbumHidesPickedPhotoAndVideoAndOpensThem() throws Exception {
        // The photo is a registered PNG. The video is 4104 bytes of seeded random data (4096 plus
        // the 8 characters of clip.mp4), registered in the video table.
        File photo = picture(new File(storage, "DCIM/Camera"), "cat.png");
        byte[] photoBytes = Files.readAllBytes(photo.toPath());
        File video = mediaFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(storage, "Movies"), "clip.mp4", "video/mp4");
        Album gallery = getDefaultAlbum(app);
        MediaListActivity list = open(gallery);

        // For the gallery tile album, both the camera button and the gallery button open a picker.
        // Each run hides position 0 of the picker's first album, and the two runs together yield
        // one photo and one video.
        pickFromGallery(list, R.id.fabCamera, 0);
        // Hiding finishes later, so the count is polled instead of asserted at once.
        waitUntil(() -> adapter(list).getItemCount() == 1);
        pickFromGallery(list, R.id.fabGallery, 0);
        waitUntil(() -> adapter(list).getItemCount() == 2);

        // Both originals must be gone from storage. Every stored row must be marked encrypted,
        // with an existing encrypted file whose bytes differ from the photo's.
        assertFalse(photo.exists() || video.exists());
        for (BaseMedia media : stored(gallery)) {
            File encrypted = new File(media.getEncryptedPath());
            assertTrue(media.isEncrypted() && encrypted.exists());
            assertFalse(Arrays.equals(photoBytes, Files.readAllBytes(encrypted.toPath())));
        }
        // The adapter order is not fixed, so the row with media type 0 is taken as the photo and
        // the other row as the video. For example, type 0 at position 1 gives photoRow 1, and the
        // video is clicked at 1 - 1 = 0.
        int photoRow = adapter(list).getMedia(0).getMediaType() == 0 ? 0 : 1;
        row(list, photoRow).performClick();
        Intent preview = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(PhotoActivity.class.getName(), preview.getComponent().getClassName());
        row(list, 1 - photoRow).performClick();
        Intent play = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        // The player gets param_video true, and param_data carries the hidden item, whose original
        // path is still the removed file's path.
        assertTrue(play.getBooleanExtra("param_video", false));
        assertEquals(video.getPath(), play.<BaseMedia>getParcelableExtra("param_data").getOriginalPath());
    }

    @Test
    public void unhideRestoresToMediaStoreDeleteHonoursNoAndBackStoresCountAndCover() throws Exception {
        File dir = new File(storage, "DCIM/Camera");
        List<byte[]> originals = new ArrayList<>();
        // Each png() call uses a new seed, so a.png, b.png and c.png have distinct bytes. Their
        // bytes are kept so a restored file can be matched to its original.
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            originals.add(Files.readAllBytes(picture(dir, name).toPath()));
        }
        Album album = newAlbum("Holiday", 1);
        MediaListActivity list = open(album);
        // One picker run selects positions 0, 1 and 2, hiding all three pictures at once.
        pickFromGallery(list, R.id.fabGallery, 0, 1, 2);
        waitUntil(() -> adapter(list).getItemCount() == 3);

        // The name is read before unhiding because the item then leaves the list. Its first letter
        // picks the original to compare; for example, b.png gives index 'b' - 'a' = 1.
        String unhidden = new File(adapter(list).getMedia(0).getOriginalPath()).getName();
        selectFirstAndAnswer(list, R.id.item_unhide, AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> adapter(list).getItemCount() == 2);
        // Unhidden files are expected under DCIM/Folder, not back in DCIM/Camera, with their
        // original bytes.
        File restored = new File(storage, "DCIM/Folder/" + unhidden);
        assertArrayEquals(originals.get(unhidden.charAt(0) - 'a'), Files.readAllBytes(restored.toPath()));
        // The restored file must also appear in the images table under its DATA path, with
        // IS_PENDING 0.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.IS_PENDING}, MediaStore.MediaColumns.DATA + " = ?",
                new String[]{restored.getPath()}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
        }

        // Read before the delete so the checks can see this encrypted file survive a No answer and
        // then disappear on Yes.
        File encrypted = new File(adapter(list).getMedia(0).getEncryptedPath());
        selectFirstAndAnswer(list, R.id.item_del, AlertDialog.BUTTON_NEGATIVE);
        // A declined delete gives no change to wait for, so a fixed sleep and an idle give any
        // queued work a chance to run before asserting that nothing changed.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, stored(album).size());
        assertTrue(encrypted.exists());
        // Delete is clicked again without a new long click, and the same encrypted file is
        // expected to go. The selection is therefore expected to survive the declined dialog.
        shadowOf(list).clickMenuItem(R.id.item_del);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> adapter(list).getItemCount() == 1);
        assertEquals(1, stored(album).size());
        assertFalse(encrypted.exists());

        // Back must finish with RESULT_OK and store the album's child count and cover. Here that
        // is one item left, and a cover file whose bytes equal that item's thumb.
        list.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The fresh album list is filtered by id. get() fails the test with NoSuchElementException
        // if the album is missing.
        Album saved = DbHelper.getInstance(app).getAlbumList(1).stream().filter(a -> a.getId() == album.getId()).findFirst().get();
        assertEquals(1, saved.getChildCount());
        assertArrayEquals(Files.readAllBytes(new File(stored(album).get(0).getThumb()).toPath()),
                Files.readAllBytes(new File(saved.getCover()).toPath()));
    }

    @Test
    public void cameraPhotoIsHidden() throws Exception {
        Album album = newAlbum("Snaps", 1);
        Intent intent = new Intent(app, MediaListActivity.class).putExtra(MediaListActivity.Companion.getExtraKey(), album);
        // The controller is kept so that the same activity can be recreated after the capture
        // intent is sent.
        ActivityController<MediaListActivity> controller = Robolectric.buildActivity(MediaListActivity.class, intent).setup();
        MediaListActivity first = controller.get();
        // An interrupted permission request comes back with no results and starts no camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        first.findViewById(R.id.fabCamera).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
        shadowOf(first).getNextStartedActivityForResult(); // the system's permission screen
        first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[0]);
        assertNull(shadowOf(first).getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        first.findViewById(R.id.fabCamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The PNG is written through the content resolver into the EXTRA_OUTPUT URI that the
        // activity put in its capture intent.
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(png());
        }
        // The system recreates the screen while the camera app is open.
        MediaListActivity list = controller.recreate().get();
        // The result reaches the recreated instance, not the one that started the capture, so the
        // hide must still work after recreation.
        shadowOf(list).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        waitUntil(() -> adapter(list).getItemCount() == 1);
        BaseMedia media = stored(album).get(0);
        // The captured original is removed, while its encrypted copy and thumbnail remain.
        assertFalse(new File(media.getOriginalPath()).exists());
        assertTrue(new File(media.getEncryptedPath()).exists() && new File(media.getThumb()).exists());
    }

    @Test
    public void audioFromPickerIsHiddenWithDeletionRequestedAndPlays() throws Exception {
        // mediaFile adds DATA and MIME_TYPE to this same ContentValues, so the audio row carries
        // these columns plus the path and type.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.ALBUM, "Band");
        values.put(MediaStore.Audio.Media.ALBUM_ID, "7");
        values.put(MediaStore.Audio.Media.DURATION, 3000);
        values.put(MediaStore.Audio.Media.TITLE_KEY, "song");
        File song = mediaFile(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(storage, "Music/Band"), "song.mp3", "audio/mpeg", values);
        Album album = newAlbum("Playlist", 9);
        MediaListActivity list = open(album);
        // For this album the camera button is hidden, so only the gallery button is used.
        assertEquals(View.GONE, list.findViewById(R.id.fabCamera).getVisibility());

        pickFromGallery(list, R.id.fabGallery, 0);
        // Hiding the song goes through an IntentSender request with code 15. The song file itself
        // still exists, and only its encrypted copy is new.
        waitUntil(() -> shadowOf(list).getLastIntentSenderRequest() != null);
        assertEquals(15, shadowOf(list).getLastIntentSenderRequest().requestCode);
        assertTrue(song.exists());
        assertTrue(new File(stored(album).get(0).getEncryptedPath()).exists());
        // Answering that request with RESULT_OK shows the "Delete Success" toast.
        shadowOf(list).callOnActivityResult(15, Activity.RESULT_OK, null);
        assertEquals("Delete Success", ShadowToast.getTextOfLatestToast());

        row(list, 0).performClick();
        Intent play = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        // Audio also opens in VideoActivity, with param_video false. The default of true makes a
        // missing extra fail the check.
        assertFalse(play.getBooleanExtra("param_video", true));
    }

    @Test
    public void pickerListsDeviceAlbumsPerTypeAndReturnsPickedItemsAsParcelables() throws Exception {
        // Two pictures in different folders should give two photo albums named after those
        // folders. The video should give one video album.
        picture(new File(storage, "DCIM/Camera"), "p.png");
        picture(new File(storage, "Pictures/Screenshots"), "s.png");
        File video = mediaFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(storage, "Movies"), "m.mp4", "video/mp4");

        RecyclerView photoAlbums = gallery(1).findViewById(R.id.rvAlbum);
        assertEquals(new HashSet<>(Arrays.asList("Camera", "Screenshots")), names(photoAlbums));

        GalleryActivity videos = gallery(2);
        RecyclerView videoAlbums = videos.findViewById(R.id.rvAlbum);
        assertEquals(new HashSet<>(Arrays.asList("Movies")), names(videoAlbums));
        row(videoAlbums, 0).performClick();
        RecyclerView items = videos.findViewById(R.id.rvMediaList);
        assertEquals(View.VISIBLE, items.getVisibility());
        // Hide with nothing selected only shows a toast. Back from the item list then returns to
        // the album list instead of finishing the picker.
        shadowOf(videos).clickMenuItem(R.id.item_hide);
        assertEquals(app.getString(R.string.please_select_media), ShadowToast.getTextOfLatestToast());
        videos.onBackPressed();
        assertEquals(View.VISIBLE, videoAlbums.getVisibility());
        assertFalse(videos.isFinishing());

        row(videoAlbums, 0).performClick();
        // One video is selected and hidden. The picker must finish with RESULT_OK, the picked
        // items as a parcelable list, and album type 2 passed back.
        row(items, 0).performClick();
        shadowOf(videos).clickMenuItem(R.id.item_hide);
        assertTrue(videos.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(videos).getResultCode());
        // The result is copied through a parcel, so BaseMedia must come back intact from real
        // parceling.
        Intent result = parcelled(shadowOf(videos).getResultIntent());
        ArrayList<BaseMedia> picked = result.getParcelableArrayListExtra(GalleryActivity.Companion.getResultMediaKey());
        assertEquals(1, picked.size());
        assertEquals(video.getPath(), picked.get(0).getOriginalPath());
        assertEquals(2, result.getIntExtra(GalleryActivity.Companion.getAlbumTypeKey(), -1));
    }

    /**
     * Opens the new-album dialog from the fab, enters the name and confirms. Idling the main
     * looper lets the list update before the caller counts rows.
     */
    private void createAlbum(AlbumActivity albums, String name) {
        albums.findViewById(R.id.fab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.editAlbum)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Inserts the album through DbHelper and sets the returned row id, cast to int, on it.
     * stored() and the getAlbumList lookup match albums by that id.
     */
    private Album newAlbum(String name, int type) {
        Album album = new Album(name, 0, System.currentTimeMillis(), type);
        album.setId((int) DbHelper.getInstance(app).insert(album));
        return album;
    }

    private MediaListActivity open(Album album) {
        Intent intent = new Intent(app, MediaListActivity.class).putExtra(MediaListActivity.Companion.getExtraKey(), album);
        return Robolectric.buildActivity(MediaListActivity.class, intent).setup().get();
    }

    /**
     * Opens the picker directly for one album type, without going through a media list.
     */
    private GalleryActivity gallery(int type) {
        Intent intent = new Intent(app, GalleryActivity.class).putExtra(GalleryActivity.Companion.getAlbumTypeKey(), type);
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    /** Opens the picker behind a button, picks items of its first album and hands the result back through a parcel. */
    private void pickFromGallery(MediaListActivity list, int button, int... positions) {
        list.findViewById(button).performClick();
        // receiveResult matches the result to this request by its intent, so the same intent
        // object is passed back to it.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class, request.intent).setup().get();
        // The first album row opens that album's items. The positions index into rvMediaList, not
        // into the album list.
        row(picker.findViewById(R.id.rvAlbum), 0).performClick();
        for (int position : positions) {
            row(picker.findViewById(R.id.rvMediaList), position).performClick();
        }
        shadowOf(picker).clickMenuItem(R.id.item_hide);
        assertTrue(picker.isFinishing());
        shadowOf(list).receiveResult(request.intent, shadowOf(picker).getResultCode(), parcelled(shadowOf(picker).getResultIntent()));
    }

    private void selectFirstAndAnswer(MediaListActivity list, int action, int button) {
        // A long click on the first row starts selection. The action must then be visible in the
        // toolbar menu before it is clicked and the dialog is answered.
        row(list, 0).performLongClick();
        assertTrue(((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(action).isVisible());
        shadowOf(list).clickMenuItem(action);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    private List<BaseMedia> stored(Album album) {
        return DbHelper.getInstance(app).getVideoList(album.getId());
    }

    private static MediaListAdapter adapter(MediaListActivity list) {
        // The media list uses rvAlbum as the id of its RecyclerView, the same id the album screen
        // uses.
        return (MediaListAdapter) ((RecyclerView) list.findViewById(R.id.rvAlbum)).getAdapter();
    }

    /**
     * Reads tvName from every row into a set, so duplicate names collapse and order is ignored.
     */
    private static HashSet<String> names(RecyclerView rv) {
        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(rv, i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    private static View row(MediaListActivity list, int position) {
        return row((RecyclerView) list.findViewById(R.id.rvAlbum), position);
    }

    private static View row(RecyclerView rv, int position) {
        return ListRows.row(rv, position);
    }

    /**
     * Writes the intent to a Parcel and reads a copy back, so every extra is really marshalled.
     * The copy needs BaseMedia's class loader to unparcel BaseMedia items, and the parcel is
     * recycled even if reading fails.
     */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(BaseMedia.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /** A small PNG in dir, registered in the media store stand-in. */
    private File picture(File dir, String name) throws Exception {
        File file = write(new File(dir, name), png());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        assertNotNull(app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        return file;
    }

    private File mediaFile(Uri table, File dir, String name, String mime) throws Exception {
        return mediaFile(table, dir, name, mime, new ContentValues());
    }

    private File mediaFile(Uri table, File dir, String name, String mime, ContentValues values) throws Exception {
        // The content is random bytes seeded by their size, 4096 plus the name length. For
        // example, song.mp3 gives 4104 bytes and m.mp4 gives 4101. Unlike picture, the insert
        // result is not checked.
        File file = write(new File(dir, name), bytes(4096 + name.length()));
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        app.getContentResolver().insert(table, values);
        return file;
    }

    /**
     * Incremented by every png() call, so each PNG gets new pixels and distinct bytes. The counter
     * is static and keeps counting across tests.
     */
    private static int pngSeed;

    private static byte[] png() throws Exception {
        // 64 by 48 random RGB pixels. nextInt(0xFFFFFF) yields values from 0 to 0xFFFFFE.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(++pngSeed);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, random.nextInt(0xFFFFFF));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Seeded by the size, so equal sizes give equal bytes. The 100-byte thumb and the 200-byte
     * encrypted file differ, and both are the same in every run.
     */
    private static byte[] bytes(int size) {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    private static File write(File file, byte[] bytes) throws Exception {
        // Creates the parent folders first, since folders such as DCIM/Camera may not exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Polls up to 500 times, sleeping 20 ms and draining the main looper each round, for about 10
     * s at most. Work posted to the main looper only runs when it is idled here, and the final
     * assert fails the test if the condition never held.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
