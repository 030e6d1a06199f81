/*
 * Wraps the scanned-file database in one shared instance built from the application context, and
 * forwards list, insert and delete calls to its DAO. Reads fall back to null and deletes to 0 when
 * no database is held.
 */
package com.dordetro.db.helper;

import android.content.Context;

import com.alvaza.base.lib.utils.LogUtil;
import com.dordetro.db.bean.ScanneFile;

import java.util.List;

public class ScannedManager {
    private static ScannedManager instance;
    private final ScannedDb database;
    private String tag = "ScannedManager";

    private ScannedManager(Context context) {
        this.database = ScannedDb.buildScannedDatabase(context.getApplicationContext());
    }

    /**
     * Builds the manager on first use; the second null check, under the class lock, stops two
     * first callers from each creating one.
     */
    public static ScannedManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ScannedManager.class) {
                if (instance == null) {
                    instance = new ScannedManager(context);
                }
            }
        }
        return instance;
    }

    public List<ScanneFile> getAll() {
        if (database != null) {
            ScannedFileDao scannedDao = database.getScannedDao();
            return scannedDao.getAll();
        }
        return null;
    }
    public List<ScanneFile> getByBucketId(String bucketId) {
        if (database != null) {
            ScannedFileDao scannedDao = database.getScannedDao();
            return scannedDao.getByBucketId(bucketId);
        }
        return null;
    }

    public long addFiles(List<ScanneFile> files) {
        if (database != null) {
             // The whole list goes to the DAO in one call, so it is written in a single
             // transaction.
             database.getScannedDao().insert(files);
        }
        return 0L;
    }

   public int deleteBySrcFile(String srcFile) {
        if (database != null) {
            ScannedFileDao scannedDao = database.getScannedDao();
            int ret = scannedDao.deleteBySrcFile(srcFile);
            // Logs the path with the deleted-row count, for example 1 for a removed file or 0 when
            // the path was not stored, before returning that count.
            LogUtil.i(tag, "deleteBean: "+srcFile+" "+ret);
            return ret;
        }
        return 0;
    }

}
