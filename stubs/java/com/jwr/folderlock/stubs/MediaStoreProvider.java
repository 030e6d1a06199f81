/*
 * Keeps every media row in one in-memory SQLite database, so rows last only as long as this
 * provider instance. A URI whose last segment is a number is turned by where and args into an _id
 * = ? condition, with its argument placed ahead of any caller selection and arguments. Query,
 * update, delete, getType and openFile all go through that same path.
 */
package com.jwr.folderlock.stubs;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for Android's media store (authority "media"), which Robolectric lacks. Tests and the
 * start run register it (Robolectric.setupContentProvider(MediaStoreProvider.class, "media")) and
 * put rows in through the ContentResolver. Each table of content://media/VOLUME/TABLE/media[/ID]
 * (images, video, audio, file) is an in-memory SQLite table; like the media store, an insert fills
 * _data (from relative_path and _display_name when absent), _display_name, bucket_id,
 * bucket_display_name and date_added, a delete removes the row's file, and openFile opens the
 * row's _data. A consent request (MediaStore.createDeleteRequest and the like) is answered with a
 * PendingIntent of action ACTION_PREFIX + method carrying the URIs as ClipData; nothing is deleted
 * until the test does it.
 */
public class MediaStoreProvider extends ContentProvider {
    public static final String ACTION_PREFIX = "com.jwr.folderlock.stubs.";
    private static final List<String> COLUMNS = Arrays.asList("_data", "_display_name", "bucket_id",
            "bucket_display_name", "mime_type", "date_added", "title", "title_key", "album", "album_id",
            "artist", "duration", "width", "height", "relative_path", "is_pending");
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri, projection == null ? null : Arrays.asList(projection));
        return db.query(table, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String data = row.getAsString("_data");
        if (TextUtils.isEmpty(data) && row.containsKey("_display_name")) {
            String dir = row.containsKey("relative_path") ? row.getAsString("relative_path") : Environment.DIRECTORY_DCIM;
            data = new File(new File(Environment.getExternalStorageDirectory(), dir), row.getAsString("_display_name")).getAbsolutePath();
            row.put("_data", data);
        }
        if (!TextUtils.isEmpty(data)) {
            File file = new File(data);
            File parent = file.getParentFile();
            putIfAbsent(row, "_display_name", file.getName());
            putIfAbsent(row, "bucket_id", String.valueOf(parent.getAbsolutePath().toLowerCase().hashCode()));
            putIfAbsent(row, "bucket_display_name", parent.getName());
        }
        putIfAbsent(row, "date_added", String.valueOf(System.currentTimeMillis() / 1000));
        long id = db.insert(table(uri, row.keySet()), null, row);
        Uri itemUri = ContentUris.withAppendedId(isItem(uri) ? parent(uri) : uri, id);
        getContext().getContentResolver().notifyChange(itemUri, null);
        return itemUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri, values.keySet()), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri, null);
        String where = where(uri, selection);
        try (Cursor c = db.query(table, new String[]{"_data"}, where, args(uri, selectionArgs), null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(0) != null) {
                    new File(c.getString(0)).delete();
                }
            }
        }
        return db.delete(table, where, args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // Collection URIs give null here, while the real media store answers them with a
        // collection MIME type.
        return column(uri, "mime_type");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String data = column(uri, "_data");
        if (data == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(data);
        if (mode.contains("w")) {
            file.getParentFile().mkdirs();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!method.startsWith("create_") || !method.endsWith("_request")) {
            return super.call(method, arg, extras);
        }
        Intent intent = new Intent(ACTION_PREFIX + method);
        intent.setClipData((ClipData) extras.getParcelable("clip_data"));
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    private String column(Uri uri, String column) {
        if (!isItem(uri)) {
            return null;
        }
        try (Cursor c = query(uri, new String[]{column}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The table named by the URI, created on first use, with any plain column names asked for.
     */
    private String table(Uri uri, Iterable<String> columns) {
        List<String> segments = uri.getPathSegments();
        // Images, video, audio and file rows sit in separate tables here, so a row inserted under
        // one collection is not returned by another, unlike the real media store, where the media
        // collections are views of the files table. The volume segment is ignored, so every volume
        // shares one table.
        String table = segments.size() > 1 ? segments.get(1) : "file";
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TextUtils.join(", ", COLUMNS) + ")");
        if (columns != null) {
            List<String> existing = new ArrayList<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (c.moveToNext()) {
                    existing.add(c.getString(1));
                }
            }
            for (String column : columns) {
                if (column.matches("[A-Za-z_][A-Za-z0-9_]*") && !existing.contains(column)) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
                    existing.add(column);
                }
            }
        }
        return table;
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    private static Uri parent(Uri uri) {
        String path = uri.getPath();
        return uri.buildUpon().path(path.substring(0, path.lastIndexOf('/'))).build();
    }

    private static String where(Uri uri, String selection) {
        if (!isItem(uri)) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (!isItem(uri)) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<>();
        args.add(uri.getLastPathSegment());
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    private static void putIfAbsent(ContentValues values, String key, String value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }
}
