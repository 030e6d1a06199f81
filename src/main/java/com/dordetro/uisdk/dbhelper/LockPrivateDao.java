package com.dordetro.uisdk.dbhelper;

/**
 * Returned by FolderDb.lockPrivateDao(); nothing calls it, so it has no members.
 */
public interface LockPrivateDao {
}
