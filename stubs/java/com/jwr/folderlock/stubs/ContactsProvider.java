/*
 * Unlike Android's contacts provider, query ignores the URI, selection and sort order, answers
 * every inserted row and numbers _ID from 1. delete and update change nothing and return 0.
 */
package com.jwr.folderlock.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Android's contacts provider (authority "com.android.contacts"), which Robolectric
 * lacks. Tests register it and insert phone rows (Phone.DISPLAY_NAME, Phone.NUMBER) through the
 * ContentResolver; a query of the phone data (LocalContactViewModel) answers those rows.
 */
public class ContactsProvider extends ContentProvider {
    private static final String[] COLUMNS = {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER};
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < rows.size(); i++) {
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                values[c] = Phone._ID.equals(columns[c]) ? i + 1 : rows.get(i).get(columns[c]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
