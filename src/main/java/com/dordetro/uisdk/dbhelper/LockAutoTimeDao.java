package com.dordetro.uisdk.dbhelper;

/**
 * Returned by FolderDb.lockAutoTimeDao(); nothing calls it, so it has no members.
 */
public interface LockAutoTimeDao {
}
