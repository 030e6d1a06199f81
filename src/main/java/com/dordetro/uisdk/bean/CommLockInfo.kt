/*
 * Holds one lock-list row: the constructor fixes the package and lock flags, while the id, names
 * and the remaining flags are set afterwards.
 */
package com.dordetro.uisdk.bean

/**
 * One row of the CommLockInfo table: an app in the lock list and its lock state.
 */
class CommLockInfo(val packageName: String?, val isLocked: Boolean, val isFaviterApp: Boolean) {
    var id: Long = 0
    var appName: String? = null
    var isSysApp: Boolean = false
    var topTitle: String? = null
    var isSetUnLock: Boolean = false
}
