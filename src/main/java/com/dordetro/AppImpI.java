/*
 * Application subclass that installs MultiDex once its base context is attached and, after the
 * base onCreate, resolves a storage folder named "folder" and passes it to
 * CacheCleaner.INSTANCE.clean. resolveFolder prefers the app-specific external files directory and
 * otherwise builds a path under the shared external storage root.
 */
package com.dordetro;

import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.file.lock.LockApplication;
import com.dordetro.uisdk.clean.CacheCleaner;

import java.io.File;

public class AppImpI extends LockApplication {

    private String tag = "AppImpI";

    @Override
    public void onCreate() {
        super.onCreate();
        initFolderStorage();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void initFolderStorage() {
        File folderStorage = resolveFolder(this, "folder");
        CacheCleaner.INSTANCE.clean(this, folderStorage);
    }


    private File resolveFolder(Context context, String folder) {
        File folderStorage = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            folderStorage = context.getExternalFilesDir(folder);
            if (folderStorage != null && folderStorage.isDirectory()) {
                return folderStorage;
            }
        }
        // Reached when storage is not mounted or getExternalFilesDir gave null or a non-directory;
        // this path is not checked for existence.
        return new File(Environment.getExternalStorageDirectory(), folder);
    }
}
