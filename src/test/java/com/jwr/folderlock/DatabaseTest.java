/*
 * Exercises DbHelper, ContactManager and ScannedManager directly, with no screens. Each test
 * writes rows, restarts, fetches a new manager and reads the rows back, then updates and deletes
 * them, checking the row counts each call returns. Restarting both before and after every test
 * keeps one test's open databases and rows from reaching the next. The migration test instead
 * writes a version-1 folder.db with raw SQL before any manager has opened it, so DbHelper's first
 * open has to upgrade the existing file.
 */
package com.jwr.folderlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;

import com.dordetro.db.bean.Contact;
import com.dordetro.db.bean.ContactGroup;
import com.dordetro.db.bean.ScanneFile;
import com.dordetro.db.helper.ContactManager;
import com.dordetro.db.helper.ScannedManager;
import com.dordetro.uisdk.bean.Album;
import com.dordetro.uisdk.bean.BaseMedia;
import com.dordetro.uisdk.bean.CommLockInfo;
import com.dordetro.uisdk.dbhelper.DbHelper;
import com.dordetro.uisdk.ui.contact.IGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The three databases through the app's own managers: rows written before a restart of the app
 * (databases closed, singletons dropped) are read back, updated and deleted after it.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test.
     */
    @Before
    @After
    public void resetManagers() throws Exception {
        restart();
    }

    private static void restart() throws Exception {
        AppRestart.restart();
    }

    @Test
    public void albumsMediaAndLocksKeptAcrossRestart() throws Exception {
        DbHelper db = DbHelper.getInstance(context);
        // The album's last constructor argument, 1, is what the getAlbumList(1) lookup finds,
        // while getAlbumList(2) returns nothing. insert returns the new row id, which the media
        // row then points to.
        int albumId = (int) db.insert(new Album("Family", 0, 5L, 1));
        BaseMedia media = new BaseMedia("/sdcard/a.jpg", "a");
        media.setAlbumId(albumId);
        media.setEncrypted(true);
        media.setEncryptedPath("/vault/a");
        media.setFileName("a.jpg");
        db.insert(media);
        db.insertLockList(Collections.singletonList(new CommLockInfo("com.app", false, false)));
        // Restarting between the write and the read means the values below come from the stored
        // file rather than from the manager that wrote them.
        restart();

        db = DbHelper.getInstance(context);
        assertTrue(db.getAlbumList(2).isEmpty());
        Album album = db.getAlbumList(1).get(0);
        assertEquals("Family", album.getName());
        album.setChildCount(1);
        // update returns the number of rows changed, 1 for this album.
        assertEquals(1, db.update(album));
        assertEquals(1, db.getAlbumList(1).get(0).getChildCount());
        // getVideoList takes an album id. The encryption flag, encrypted path and file name set
        // before the restart all come back.
        BaseMedia stored = db.getVideoList(albumId).get(0);
        assertTrue(stored.isEncrypted());
        assertEquals("/vault/a", stored.getEncryptedPath());
        assertEquals("a.jpg", stored.getFileName());
        assertEquals(1, db.delete(stored));
        assertTrue(db.getVideoList(albumId).isEmpty());
        assertEquals(1, db.deleteAlbum(albumId));
        assertTrue(db.getAlbumList(1).isEmpty());

        // Lock rows are keyed by package name. The flag goes from the false it was inserted with
        // to true, and deleting by the same name empties the list.
        db.updateLockInfo("com.app", true);
        assertTrue(db.getCommLockList("com.app").get(0).isLocked());
        db.deleteLockInfo("com.app");
        assertTrue(db.getAllCommLockInfos().isEmpty());
    }

    @Test
    public void contactsKeptAcrossRestart() throws Exception {
        ContactManager manager = ContactManager.getInstance(context);
        // addGroup and addContact return the new row id as a long, which is cast to int for the
        // id-taking calls below.
        int groupId = (int) manager.addGroup(new ContactGroup("Work", IGroup.work));
        Contact contact = new Contact("Ann", "13800000000");
        contact.setGroupId(groupId);
        int contactId = (int) manager.addContact(contact);
        restart();

        manager = ContactManager.getInstance(context);
        ContactGroup group = manager.getAllGroups().get(0);
        assertEquals("Work", group.getTitle());
        // The group was stored with the work type and comes back with the work list icon.
        assertEquals(R.drawable.work_list_icon, group.getDrawableId());
        group.setCount(1);
        assertEquals(1, manager.updateGroup(group));
        assertEquals(1, manager.getAllGroups().get(0).getCount());
        Contact stored = manager.getContacts(groupId).get(0);
        stored.setPhone("13900000000");
        // Adding a contact that already has an id replaces its row: there is still one contact,
        // now with the new phone.
        manager.addContact(stored);
        List<Contact> contacts = manager.getContacts(groupId);
        assertEquals(1, contacts.size());
        assertEquals("13900000000", contacts.get(0).getPhone());
        // The id returned before the restart still deletes the row, so ids are kept across
        // restarts.
        assertEquals(1, manager.deleteContact(contactId));
        assertTrue(manager.getContacts(groupId).isEmpty());
        assertEquals(1, manager.deleteGroup(groupId));
        assertTrue(manager.getAllGroups().isEmpty());
    }

    @Test
    public void scanResultsKeptAcrossRestart() throws Exception {
        ScannedManager manager = ScannedManager.getInstance(context);
        // Each file gets a source path, a score and a bucket id; getByBucketId finds a.jpg by
        // "b1".
        manager.addFiles(Arrays.asList(new ScanneFile("/dcim/a.jpg", 0.9f, "b1"),
                new ScanneFile("/dcim/b.jpg", 0.01f, "b2")));
        restart();

        manager = ScannedManager.getInstance(context);
        ScanneFile stored = manager.getByBucketId("b1").get(0);
        assertEquals("/dcim/a.jpg", stored.getSrcFile());
        assertEquals(0.9f, stored.getNsfw(), 1e-6f);
        // No scan time was passed in, yet a positive one is stored.
        assertTrue(stored.getScannedTime() > 0);
        // getAll's first row is b.jpg, even though a.jpg was added first.
        assertEquals("/dcim/b.jpg", manager.getAll().get(0).getSrcFile());
        assertEquals(1, manager.deleteBySrcFile("/dcim/a.jpg"));
        assertEquals(1, manager.getAll().size());
    }

    @Test
    public void version1FolderDbMigratesKeepingRows() throws Exception {
        // The path under which DbHelper opens folder.db. Its parent is created because the
        // databases folder may not exist yet on a fresh app.
        File file = context.getDatabasePath("folder.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.execSQL("CREATE TABLE `albumList` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `cover` TEXT, `childCount` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `type` INTEGER NOT NULL, `mBucketId` TEXT NOT NULL)");
        // The version-1 fileList has no fileName column, while the media written in the first test
        // sets one.
        v1.execSQL("CREATE TABLE `fileList` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originalPath` TEXT, `thumb` TEXT, `isEncrypted` INTEGER NOT NULL, `encryptedPath` TEXT, `albumId` INTEGER NOT NULL, `title` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL)");
        v1.execSQL("INSERT INTO albumList VALUES (7, 'Old', '', 1, 0, 1, '')");
        v1.execSQL("INSERT INTO fileList VALUES (3, '/sdcard/old.jpg', '', 1, '/vault/old', 7, 'old', 10, 10, 0)");
        // Version 1 in the file header is what makes DbHelper's open run its upgrade from this
        // schema.
        v1.setVersion(1);
        v1.close();

        DbHelper db = DbHelper.getInstance(context);
        assertEquals("Old", db.getAlbumList(1).get(0).getName());
        BaseMedia media = db.getVideoList(7).get(0);
        assertEquals("/vault/old", media.getEncryptedPath());
        // The old rows keep their values, and the file name that version 1 never had reads as
        // null.
        assertNull(media.getFileName());
    }
}
