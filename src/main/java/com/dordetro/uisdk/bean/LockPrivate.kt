package com.dordetro.uisdk.bean

/**
 * Listed among FolderDb's entities; nothing reads or writes it.
 */
class LockPrivate
