/*
 * Gives the app one shared entry point to its Room database, opened once from the application
 * context. It forwards album, media file, lock-info and favourite calls to the matching DAO. Each
 * method returns the DAO's result, or a fallback of null, 0 or an empty list when the database
 * field is null. Multi-row writes loop over single-row DAO calls, and each of those calls commits
 * in its own transaction.
 */
package com.dordetro.uisdk.dbhelper;

import android.content.Context;
import android.util.Log;

import com.dordetro.uisdk.bean.Album;
import com.dordetro.uisdk.bean.BaseMedia;
import com.dordetro.uisdk.bean.CommLockInfo;
import com.dordetro.uisdk.bean.FaviterInfo;

import java.util.ArrayList;
import java.util.List;

public class DbHelper {
    private String TAG="DbHelper";
    private final FolderDb mFolderDb;
    /**
     * Created lazily by getInstance and kept in this static field for as long as the class stays
     * loaded.
     */
    private static DbHelper instance;
    private DbHelper(Context context) {
        // Uses the application context so the singleton does not hold on to the caller's Activity
        // or Service.
        mFolderDb = FolderDb.create(context.getApplicationContext());
    }

    /**
     * Only the first call's context is used; every later call returns the same instance, whatever
     * context it passes.
     */
    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper(context);
                }
            }
        }
        return instance;
    }

    public List<Album> getAlbumList(int type) {
        if (mFolderDb != null) {
            return mFolderDb.albumDao().getAllByType(type);
        }
        return null;
    }

    public long insert(Album newAlbum) {
        if (mFolderDb != null) {
            return mFolderDb.albumDao().insert(newAlbum);
        }
        return 0;
    }

    public int update(Album album) {
        if (mFolderDb != null) {
            return mFolderDb.albumDao().update(album);
        }

        return 0;
    }

    public int deleteAlbum(int id) {
        if (mFolderDb != null) {
            return mFolderDb.albumDao().deleteBeanById(id);
        }

        return 0;
    }

    public List<BaseMedia> getVideoList(int albumId) {
        if (mFolderDb != null) {
            return mFolderDb.fileDao().getAll(albumId);
        }
        return null;
    }

    /**
     * Only updates an existing row matched by the media's key; a media not yet stored is not
     * inserted, and the log then shows 0 rows.
     */
    public void putFile(BaseMedia baseEntity) {
        if (mFolderDb != null) {
            int rows = mFolderDb.fileDao().update(baseEntity);
            Log.e(TAG, "putFile: "+rows+" >"+baseEntity );

        }
    }

    /**
     * video must be non-null; deletes by its id and returns the number of rows removed.
     */
    public int delete(BaseMedia video) {
        if (mFolderDb != null) {
            return  mFolderDb.fileDao().deleteBeanById(video.getId());
        }
        return 0;
    }

    public long insert( BaseMedia baseMedia) {
        if (mFolderDb != null) {
            return  mFolderDb.fileDao().insert(baseMedia);
        }
        return 0;
    }

    public List<CommLockInfo> getAllCommLockInfos() {
        if (mFolderDb != null) {
            return  mFolderDb.commLockInfoDao().getAll();
        }
        return  new ArrayList<CommLockInfo>();
    }

    public void deleteLockInfo(String packageName) {
        if (mFolderDb != null) {
            mFolderDb.commLockInfoDao().deleteBeanByPkName(packageName);
        }
    }

    /**
     * Each element is inserted in its own transaction, so an exception partway through keeps the
     * rows already inserted; a null list does nothing.
     */
    public void insertLockList(List<CommLockInfo> list) {
        if (mFolderDb != null&&list!=null) {
            for (CommLockInfo lockInfo:list
                 ) {

               long id= mFolderDb.commLockInfoDao().insert(lockInfo);
               Log.e(TAG, "insertLockList: "+lockInfo.getAppName()+" >"+id );

            }
        }
    }

    public List<FaviterInfo> queryFaviteList(String packageName) {
        if (mFolderDb != null ) {
           return mFolderDb.faviterInfoDao().queryList(packageName);
        }
        return new ArrayList<>();
    }

    public void updateLockInfo(String packageName, boolean isLocked) {
        if (mFolderDb != null ) {
            mFolderDb.commLockInfoDao().update(packageName,isLocked);
        }
    }
    public List<CommLockInfo>getCommLockList(String name){
        if (mFolderDb != null ) {
            return mFolderDb.commLockInfoDao().getAllByPKName(name);
        }
        return new ArrayList<>();
    }

    public List<CommLockInfo> getSomeLockList(String name) {
        if (mFolderDb != null ) {
            return    mFolderDb.commLockInfoDao().getSomeLockList(name);
        }
        return new ArrayList<>();
    }

    public void setUnLock(String packageName, boolean isUnLock) {
        if (mFolderDb != null ) {
            mFolderDb.commLockInfoDao().setUnLock(packageName,isUnLock);
        }
    }

    /**
     * Replaces the whole favourite table: all rows are deleted first, then each element is
     * inserted. The delete and each insert commit separately, so a failure in the loop leaves only
     * part of the list stored. A null list just empties the table.
     */
    public void updateFaviterList(List<FaviterInfo> list) {
        if (mFolderDb != null ) {
           mFolderDb.faviterInfoDao().deleteAll();
            if (list!=null) {
                for (FaviterInfo faviterInfo : list
                ) {
                    mFolderDb.faviterInfoDao().insert(faviterInfo);
                }
            }
        }
    }
}
