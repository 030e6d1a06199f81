/*
 * Builds the string a name is sorted by.
 */
package com.dordetro.uisdk.utils;

public class SortKeyUtils {

    /**
     * The key a name sorts by: the trimmed name ("" for none). Callers compare keys with the
     * Chinese collator, which orders Han characters by their pinyin.
     */
    public static String getSortKey(String name) {
        // " Notes " gives "Notes", so surrounding spaces never change the order.
        return name == null ? "" : name.trim();
    }
}
