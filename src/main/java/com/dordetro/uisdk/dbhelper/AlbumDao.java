/*
 * Declares Album storage: insert returning a key, delete, single and batch update, delete by id,
 * and lookup by type.
 */
package com.dordetro.uisdk.dbhelper;

import com.dordetro.uisdk.bean.Album;

import java.util.List;

public interface AlbumDao {
    Long insert(Album album);

    int delete(Album album);

    public  int update(Album album);

    public  int updateAll(Album...albums);

    public  int updateAll(List<Album> albums);

    int deleteBeanById(int id);

    List<Album> getAllByType(int type);


}
