/*
 * Row holder whose packageName is a bare Java field through @JvmField.
 */
package com.dordetro.uisdk.bean

/**
 * One row of the FaviterInfo table: the package name of a favourite app.
 */
class FaviterInfo {
    var id: Int = 0
    @JvmField
    var packageName: String? = null
}
