/*
 * Plain holder that pairs a bucket id with an added scan path.
 */
package com.dordetro.db.bean

/**
 * 添加的扫描
 */
class ScanPath {
    val bucketId: String
    val path: String

    constructor(bucketId: String, path: String) {
        this.bucketId = bucketId
        this.path = path
    }
}
