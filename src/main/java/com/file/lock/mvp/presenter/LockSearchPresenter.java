/*
 * Runs a lock-list query on ThreadPoolUtils' pool and posts the result to the main thread through
 * a Handler, so the callback can touch views. Each call runs on its own, and no earlier search is
 * cancelled.
 */
package com.file.lock.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dordetro.uisdk.bean.CommLockInfo;
import com.dordetro.uisdk.dbhelper.DbHelper;
import com.file.lock.mvp.view.search.SearchResultListener;

import java.util.List;

/**
 * Searches the lock list by app name on a pool thread; the results come back on the main thread.
 */
public class LockSearchPresenter {
    private final Context context;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread builds
     * the presenter.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The view argument is not kept; results go only to the callback given to search.
     */
    public LockSearchPresenter(SearchResultListener view, Context context) {
        this.context = context;
    }

    /**
     * For example, "cam" becomes "%cam%", which matches Camera and WebCam, since SQLite's LIKE
     * ignores ASCII case; an empty name gives "%%", which matches every non-null appName.
     */
    public void search(final String name, final SearchResultCallback callback) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // getSomeLockList matches appName with LIKE: the name may stand anywhere in it.
                final List<CommLockInfo> infos = DbHelper.getInstance(context).getSomeLockList("%" + name + "%");
                // The query finishes before the post, so the callback always gets the complete
                // list.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSearchResult(infos);
                    }
                });
            }
        });
    }

    public interface SearchResultCallback {
        void onSearchResult(List<CommLockInfo> infos);
    }
}
