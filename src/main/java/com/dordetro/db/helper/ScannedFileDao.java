package com.dordetro.db.helper;

import com.dordetro.db.bean.ScanneFile;

import java.util.List;

/**
 * Room data access for the ScannedList table, implemented by ScannedFileDaoImpl.
 */
public interface ScannedFileDao {
  List<ScanneFile> getAll();

  List<ScanneFile> getByBucketId(String bache_id);

  void insert(List<ScanneFile> item);

  int deleteBySrcFile(String id);
}
