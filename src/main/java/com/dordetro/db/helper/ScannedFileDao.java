/*
 * Declares the scanned-file operations: list all or by bucket, bulk insert, and delete by source
 * path.
 */
package com.dordetro.db.helper;

import com.dordetro.db.bean.ScanneFile;

import java.util.List;

public interface ScannedFileDao {
  List<ScanneFile> getAll();

  List<ScanneFile> getByBucketId(String bucketId);

  void insert(List<ScanneFile> files);

  int deleteBySrcFile(String srcFile);
}
