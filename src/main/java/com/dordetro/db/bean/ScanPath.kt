package com.dordetro.db.bean

/**
 * 添加的扫描
 */
class ScanPath {
    val bucketId: String
    val path: String

    /**
     * Both values are required and non-null once constructed.
     */
    constructor(BucketId: String, path: String) {
        this.bucketId = BucketId
        this.path = path
    }
}
