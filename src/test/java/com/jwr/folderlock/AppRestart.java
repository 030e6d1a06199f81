/*
 * Test helper that resets process-wide state between Robolectric tests by reflection. restart
 * reads each manager class's static instance field, closes its Room database and nulls the
 * instance. It then nulls the view-model factory singleton, so the next getInstance builds
 * everything afresh. It must run before a test touches those managers.
 */
package com.jwr.folderlock;

import androidx.lifecycle.ViewModelProvider;
import androidx.room.RoomDatabase;

import com.dordetro.db.helper.ContactManager;
import com.dordetro.db.helper.ScannedManager;
import com.dordetro.uisdk.dbhelper.DbHelper;

import java.lang.reflect.Field;

/**
 * The app keeps its databases and the view models' factory in process-wide singletons, which
 * outlive one Robolectric test: each test drops them first, as a new process would.
 */
final class AppRestart {
    private AppRestart() {
    }

    /** Closes each open database and drops the managers' singletons and the view-model factory. */
    static void restart() throws Exception {
        // Each pair is a class name and the name of its database field; all three classes keep
        // their singleton in a static field named instance.
        String[][] managers = {{DbHelper.class.getName(), "mFolderDb"},
                {ContactManager.class.getName(), "database"}, {ScannedManager.class.getName(), "database"}};
        for (String[] m : managers) {
            Class<?> type = Class.forName(m[0]);
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            Object manager = instance.get(null);
            // Managers never created in this process are skipped.
            if (manager != null) {
                Field db = type.getDeclaredField(m[1]);
                db.setAccessible(true);
                ((RoomDatabase) db.get(manager)).close();
                instance.set(null, null);
            }
        }
        // Clearing the cached factory makes the next request build a new one for the current
        // test's application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }
}
