/*
 * Declares the Room queries for the BaseMedia table: list rows by the isVideo column, insert or
 * replace, update by primary key, and delete by id.
 */
package com.dordetro.uisdk.dbhelper;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dordetro.uisdk.bean.BaseMedia;

import java.util.List;

@Dao
public interface FileDao {


    /**
     * defaultId is compared with the isVideo column, so the result holds the rows whose isVideo
     * equals the argument.
     */
    @Query("SELECT * FROM BaseMedia  WHERE isVideo=:defaultId ")
    List<BaseMedia> getAll(int defaultId);



    //插入数据
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(BaseMedia baseMedia);

    /**
     * With REPLACE, an update that breaks a uniqueness constraint replaces the conflicting row
     * instead of failing; returns the number of rows updated.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)//覆盖更新
    int update(BaseMedia baseMedia);

    @Query("DELETE  FROM BaseMedia where id=:id")
    int deleteBeanById(int id);





}
