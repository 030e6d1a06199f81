package com.dordetro.uisdk.utils.audio;

public class FileSortHelper {
    /**
     * Constants are lowercase, so valueOf needs the exact case.
     */
    public enum SortMethod {
        name, // 名字
        size, // 文件大小
        date, // 日期
        type, // 类型
    }
}
