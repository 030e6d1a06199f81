/*
 * Drives the documents screens under Robolectric, with DocsProvider standing in for the system
 * documents provider: picked files, restore targets and deletions become real files under its root
 * folder. setUp restarts the app, points the provider at a folder, registers it and stores the
 * album that every screen is opened for; stored() reads that album's rows back from DbHelper.
 * Documents are added by answering the picker intent through receiveResult. share reads the
 * decrypted copy through the stream of the share intent that a row tap starts. Background work is
 * awaited by polling with waitUntil.
 */
package com.jwr.folderlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordetro.uisdk.bean.Album;
import com.dordetro.uisdk.bean.BaseMedia;
import com.dordetro.uisdk.dbhelper.DbHelper;
import com.dordetro.uisdk.ui.document.DocumentListActivity;
import com.dordetro.uisdk.ui.document.adapter.DocumentListAdapter;
import com.dordetro.uisdk.ui.document.local.LocalDocumentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Documents vault: add by system picker or by the in-app PDF scan, share, restore, delete. */
@RunWith(RobolectricTestRunner.class)
public class DocumentVaultTest {
    /**
     * Authority under which DocsProvider is registered; uriOf and the restore tree URI are both
     * built on it.
     */
    private static final String AUTHORITY = "test.documents";
    private Application app;
    /**
     * Its id is set from insert's result, so the intents and the stored() lookup refer to the
     * stored row.
     */
    private Album album;

    @Before
    public void setUp() throws Exception {
        AppRestart.restart();
        app = RuntimeEnvironment.getApplication();
        // root is static and read by every provider call, so it must be set before registration
        // and before any put.
        DocsProvider.root = new File(app.getCacheDir(), "provider");
        Robolectric.setupContentProvider(DocsProvider.class, AUTHORITY);
        // The last argument, 5, is the value getAlbumList(5) is later queried with to find this
        // album again.
        album = new Album("My Documents", 0, System.currentTimeMillis(), 5);
        album.setId((int) DbHelper.getInstance(app).insert(album));
    }

    @Test
    public void systemPickerAddsDocumentAndTapSharesDecryptedCopy() throws Exception {
        DocumentListActivity activity = open();
        byte[] bytes = randomBytes(5000);
        File source = DocsProvider.put("budget.xls", bytes);

        activity.findViewById(R.id.fab).performClick();
        // The fab starts the system picker for a result; answering it with a provider URI stands
        // in for the user's choice.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        List<String> mimes = Arrays.asList(pick.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // The picker accepts both Excel MIME types.
        assertTrue(mimes.contains("application/vnd.ms-excel") && mimes.contains("application/x-excel"));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(DocsProvider.uriOf("budget.xls")));
        waitUntil(() -> rows(activity) == 1);

        List<BaseMedia> stored = stored();
        assertEquals(1, stored.size());
        assertEquals("budget.xls", stored.get(0).getFileName());
        // After import, the picked source is deleted through the provider, so the original file is
        // gone.
        assertFalse(source.exists());
        // The encrypted file's bytes differ from the original, while share below gets the original
        // bytes back.
        assertFalse(Arrays.equals(bytes, Files.readAllBytes(new File(stored.get(0).getEncryptedPath()).toPath())));

        assertArrayEquals(bytes, share(activity, 0));

        // A provider that refuses deletion keeps its document, which is still hidden.
        addByPicker(activity, "readonly.pdf", bytes);
        // The import still succeeds when the provider throws on delete: two rows are stored and
        // the source file is still there.
        assertEquals(2, stored().size());
        assertTrue(new File(DocsProvider.root, "readonly.pdf").exists());
    }

    @Test
    public void localScreenImportsPdfsOfCheckedFolder() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Reports");
        dir.mkdirs();
        byte[] first = randomBytes(3000);
        byte[] second = randomBytes(4000);
        Files.write(new File(dir, "a.pdf").toPath(), first);
        Files.write(new File(dir, "b.pdf").toPath(), second);
        // notes.txt holds the same bytes as a.pdf. Only the two PDFs are taken from the folder, so
        // it stays in place.
        File notes = new File(dir, "notes.txt");
        Files.write(notes.toPath(), first);
        DocumentListActivity list = open();

        // Starts the local screen as the list does, with the refresh request code, and the
        // recorded intent is then built by hand.
        LocalDocumentActivity.Companion.start(list, album, DocumentListActivity.Companion.getRequestRefresh());
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        LocalDocumentActivity local = Robolectric.buildActivity(LocalDocumentActivity.class, request.intent).setup().get();
        RecyclerView dirs = local.findViewById(R.id.rvDirList);
        // Waits for the folder scan to list exactly one folder row.
        waitUntil(() -> dirs.getAdapter().getItemCount() == 1);
        row(dirs, 0).findViewById(R.id.cbMark).performClick();
        // Hiding the checked folder moves its PDFs into the vault and finishes with RESULT_OK.
        shadowOf(local).clickMenuItem(R.id.import_hide);
        waitUntil(local::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(local).getResultCode());
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, null);

        // After the result is handed back, the list shows both PDFs and their originals are gone.
        assertEquals(2, rows(list));
        assertFalse(new File(dir, "a.pdf").exists() || new File(dir, "b.pdf").exists());
        assertTrue(notes.exists());
        // Row order is not asserted, so the expected bytes are chosen by the first row's title.
        String shown = ((DocumentListAdapter) ((RecyclerView) list.findViewById(R.id.rvAlbum)).getAdapter()).getMedia(0).getTitle();
        assertArrayEquals(shown.equals("a.pdf") ? first : second, share(list, 0));
    }

    @Test
    public void restoreAsksForFolderOnceAndCopiesDocumentsThere() throws Exception {
        DocumentListActivity activity = open();
        byte[] first = randomBytes(2000);
        byte[] second = randomBytes(2500);
        addByPicker(activity, "one.txt", first);
        addByPicker(activity, "two.docx", second);
        // A tree whose document id is "out". createDocument appends "/" plus the file name, so
        // restored files land at root/out/NAME.
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "out");

        // The first restore has no folder yet, so after Yes it asks for one with
        // OPEN_DOCUMENT_TREE.
        String name = selectFirstAndConfirm(activity, R.id.item_unhide, AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult pickTree = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pickTree.intent.getAction());
        shadowOf(activity).receiveResult(pickTree.intent, Activity.RESULT_OK, new Intent().setData(tree));
        waitUntil(() -> rows(activity) == 1);
        assertArrayEquals(name.equals("one.txt") ? first : second,
                Files.readAllBytes(new File(DocsProvider.root, "out/" + name).toPath()));

        String other = selectFirstAndConfirm(activity, R.id.item_unhide, AlertDialog.BUTTON_POSITIVE);
        // The second restore starts no picker: the tree chosen the first time is reused, and it is
        // kept under directoryUri in sp_doc as the last assert shows.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        waitUntil(() -> emptyShown(activity));
        assertTrue(stored().isEmpty());
        assertArrayEquals(other.equals("one.txt") ? first : second,
                Files.readAllBytes(new File(DocsProvider.root, "out/" + other).toPath()));
        assertEquals(tree.toString(), app.getSharedPreferences("sp_doc", 0).getString("directoryUri", null));
    }

    @Test
    public void deleteKeepsDocumentOnNoAndRemovesItOnYes() throws Exception {
        DocumentListActivity activity = open();
        addByPicker(activity, "letter.doc", randomBytes(1000));
        File encrypted = new File(stored().get(0).getEncryptedPath());

        selectFirstAndConfirm(activity, R.id.item_del, AlertDialog.BUTTON_NEGATIVE);
        // A fixed wait, not polling, because the expected result of No is that nothing changes.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stored().size());
        assertTrue(encrypted.exists());

        // The row is still marked after the No answer, so the delete action works again without
        // reselecting it.
        shadowOf(activity).clickMenuItem(R.id.item_del);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> emptyShown(activity));
        assertTrue(stored().isEmpty());
        assertFalse(encrypted.exists());
        assertEquals(0, rows(activity));
        activity.onBackPressed();
        // After leaving the screen, the stored album, found by id among the albums of type 5,
        // reports no children.
        assertEquals(0, DbHelper.getInstance(app).getAlbumList(5).stream()
                .filter(a -> a.getId() == album.getId()).findFirst().get().getChildCount());
    }

    private DocumentListActivity open() {
        // The album travels as an extra under the screen's menu param key.
        Intent intent = new Intent(app, DocumentListActivity.class)
                .putExtra(DocumentListActivity.Companion.getMenuParamKey(), album);
        return Robolectric.buildActivity(DocumentListActivity.class, intent).setup().get();
    }

    /**
     * Puts the file in the provider, taps the fab and answers the picker with its URI. rows is
     * read before the result so the wait knows the count to expect.
     */
    private void addByPicker(DocumentListActivity activity, String name, byte[] bytes) throws Exception {
        DocsProvider.put(name, bytes);
        activity.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        int before = rows(activity);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(DocsProvider.uriOf(name)));
        waitUntil(() -> rows(activity) == before + 1);
    }

    /** Long-presses the first row, checks it, taps the menu action and answers the dialog; returns the file name. */
    private String selectFirstAndConfirm(DocumentListActivity activity, int action, int button) {
        RecyclerView rv = activity.findViewById(R.id.rvAlbum);
        row(rv, 0).performLongClick();
        row(rv, 0).findViewById(R.id.cbMark).performClick();
        // Read from adapter position 0 so callers can tell which of several documents was acted
        // on.
        String name = ((DocumentListAdapter) rv.getAdapter()).getMedia(0).getFileName();
        assertTrue(((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(action).isVisible());
        shadowOf(activity).clickMenuItem(action);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // One idle only, so callers still poll for the outcome of the dialog's work.
        shadowOf(Looper.getMainLooper()).idle();
        return name;
    }

    /** Taps a row and reads back the stream of the share intent it starts. */
    private byte[] share(DocumentListActivity activity, int position) throws Exception {
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // Earlier started intents are drained first, so the next one found is the one this tap
        // starts.
        row(activity, position).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent wraps the SEND intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI is opened through the content resolver, which gives back the decrypted
        // bytes.
        try (InputStream in = app.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            return in.readAllBytes();
        }
    }

    private static int rows(DocumentListActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rvAlbum)).getAdapter().getItemCount();
    }

    private static boolean emptyShown(DocumentListActivity activity) {
        // tvNoData being visible is the empty state that the delete and restore tests wait for.
        return activity.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE;
    }

    private List<BaseMedia> stored() {
        return DbHelper.getInstance(app).getVideoList(album.getId());
    }

    private static View row(DocumentListActivity activity, int position) {
        return row((RecyclerView) activity.findViewById(R.id.rvAlbum), position);
    }

    private static View row(RecyclerView rv, int position) {
        return ListRows.row(rv, position);
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 checks, with a 20 ms sleep and a looper idle between them, about 4 s of
        // waiting.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        // Seeded with size, so a given size always yields the same bytes. The tests give different
        // sizes to documents whose contents must differ.
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    /**
     * Test double of a documents provider: picked files are content://test.documents/doc/NAME;
     * a tree URI's createDocument and deleteDocument calls map to files under root.
     */
    public static class DocsProvider extends ContentProvider {
        /**
         * Shared by every provider instance and set in setUp; all files live under it.
         */
        static File root;

        static File put(String name, byte[] bytes) throws Exception {
            File file = new File(root, name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
            return file;
        }

        static Uri uriOf(String name) {
            return Uri.parse("content://" + AUTHORITY + "/doc/" + name);
        }

        /**
         * The last path segment is decoded. For a tree document whose id is "out/one.txt", that
         * segment is the whole id, so the file is root/out/one.txt.
         */
        private static File fileOf(Uri uri) {
            return new File(root, uri.getLastPathSegment());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the projection, one row is returned holding only the display name.
            MatrixCursor cursor = new MatrixCursor(new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME});
            cursor.addRow(new Object[]{fileOf(uri).getName()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = fileOf(uri);
            // Parent folders are created so that writes into a new out/ folder succeed.
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Both calls carry their target under EXTRA_URI: the parent document for create, the
            // document itself for delete.
            Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
            Bundle out = new Bundle();
            if ("android:createDocument".equals(method)) {
                // For a parent id of "out" and the name "one.txt", the new id is "out/one.txt". No
                // file is made here; openFile creates it when it is written.
                out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(uri,
                        DocumentsContract.getDocumentId(uri) + "/" + extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME)));
            } else if ("android:deleteDocument".equals(method)) {
                // Names starting with "readonly" refuse deletion, which is the case the picker
                // test uses to keep its source.
                if (fileOf(uri).getName().startsWith("readonly")) {
                    throw new UnsupportedOperationException("Delete not supported");
                }
                fileOf(uri).delete();
            }
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
