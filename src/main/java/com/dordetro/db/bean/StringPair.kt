package com.dordetro.db.bean

/**
 * A label and its value, one line of a contact's preview.
 */
class StringPair(val key: String, val value: String?)
