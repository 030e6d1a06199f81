/*
 * Wraps scanned files as BaseMedia items built from each source file and typed MPhoto; the list
 * form maps them in order into a new list.
 */
package com.dordetro.uisdk.utils

import com.dordetro.db.bean.ScanneFile
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.bean.MPhoto

object MediaConverter {

    @JvmStatic
    fun toMedia(scanneFile: ScanneFile): BaseMedia {
        val media = BaseMedia(scanneFile.srcFile)
        media.mediaType = MPhoto
        return media
    }

    @JvmStatic
    fun toMediaList(scanneList: List<ScanneFile>): List<BaseMedia> {
        return scanneList.map { toMedia(it) }
    }
}
