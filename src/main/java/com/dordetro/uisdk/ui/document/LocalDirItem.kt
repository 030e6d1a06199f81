package com.dordetro.uisdk.ui.document

/**
 * A scanned folder that holds supported documents: its name and absolute path.
 */
class LocalDirItem(val title: String, val path: String)
