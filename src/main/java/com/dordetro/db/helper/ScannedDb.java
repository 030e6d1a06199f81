/*
 * Declares the Room database for ScanneFile rows and opens it from the file scanned.db; Room pairs
 * it with ScannedDb_Impl, which supplies the table, callbacks and DAO.
 */
package com.dordetro.db.helper;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dordetro.db.bean.ScanneFile;

/**
 * The scan results database: ScannedList. Implemented by ScannedDb_Impl.
 */
@Database(entities = {ScanneFile.class}, version = 1, exportSchema = false)
public abstract class ScannedDb extends RoomDatabase {

  // Queries may run on the main thread, as some of ScannedManager's callers do.
  public static ScannedDb buildScannedDatabase(Context context) {
    return Room.databaseBuilder(context, ScannedDb.class, "scanned.db")
        .allowMainThreadQueries()
        .build();
  }

  // Each call on one database returns the same DAO, built on first use.
  public abstract ScannedFileDao getScannedDao();
}
