/*
 * Declares the app's Room database at schema version 2, over six entity tables, and exposes one
 * DAO per table through abstract accessors. create opens "folder.db" with the 1-to-2 migration
 * registered and queries allowed on the main thread. A version step with no registered migration
 * falls back to dropping and rebuilding the tables.
 */
package com.dordetro.uisdk.dbhelper;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dordetro.uisdk.bean.Album;
import com.dordetro.uisdk.bean.BaseMedia;
import com.dordetro.uisdk.bean.CommLockInfo;
import com.dordetro.uisdk.bean.FaviterInfo;
import com.dordetro.uisdk.bean.LockAutoTime;
import com.dordetro.uisdk.bean.LockPrivate;

/**
 * DateBase config
 */
@Database(entities = {Album.class, LockPrivate.class, FaviterInfo.class
        , LockAutoTime.class, BaseMedia.class, CommLockInfo.class}, version = 2, exportSchema = false)
public abstract class FolderDb extends RoomDatabase {
    public abstract AlbumDao albumDao();

    // Each call builds a new database object over the same file.
    public static FolderDb create(Context context) {
        return Room.databaseBuilder(context, FolderDb.class, "folder.db")
                .addMigrations(MIGRATION_1_2)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
    }

    //数据库表upgrade   加字段管理 请按照以下调用
    //之后将MIGRATION_1_2 Migration 注入到对应db中   addMigrations(MIGRATION_1_2)
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rows that already exist get NULL in the new fileName column, which the insert and
            // update bindings also write when the name is null.
            database.execSQL("ALTER TABLE    `fileList`  ADD COLUMN    `fileName`  TEXT  ");
        }
    };
    public abstract FileDao fileDao();
    public abstract LockPrivateDao lockPrivateDao();
    public abstract FaviterInfoDao faviterInfoDao();
    public abstract LockAutoTimeDao lockAutoTimeDao();
    public abstract CommLockInfoDao commLockInfoDao();
}
