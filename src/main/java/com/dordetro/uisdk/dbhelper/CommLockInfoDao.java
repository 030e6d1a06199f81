/*
 * Declares storage operations for CommLockInfo records: insert returning a key, deletes by id or
 * package name, updates, and queries for all records or by package name.
 */
package com.dordetro.uisdk.dbhelper;

import com.dordetro.uisdk.bean.CommLockInfo;

import java.util.List;

public interface CommLockInfoDao {

    Long insert(CommLockInfo lockInfo);

    int deleteBeanById(int id);

    public  int update(CommLockInfo lockInfo);

    int deleteBeanByPkName(String  packageName);

    List<CommLockInfo> getAll();

    List<CommLockInfo> getAllByPKName(String pkname);


    void   update(String pkName ,boolean bd);


    void   setUnLock(String pkName ,boolean bd);

    List<CommLockInfo> getSomeLockList(String packageName) ;



}
