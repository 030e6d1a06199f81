/*
 * Declares the favourite table queries: insert or replace one row, delete every row, and list the
 * rows whose packageName equals the argument.
 */
package com.dordetro.uisdk.dbhelper;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dordetro.uisdk.bean.FaviterInfo;

import java.util.List;

@Dao
public interface FaviterInfoDao {
    //插入数据
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(FaviterInfo faviterInfo);

    /**
     * Returns the number of rows removed.
     */
    @Query("DELETE  FROM faviterinfo")
    int deleteAll();
    @Query("SELECT * FROM faviterinfo where  packageName=? ")
    List<FaviterInfo> queryList(String packageName);
}
