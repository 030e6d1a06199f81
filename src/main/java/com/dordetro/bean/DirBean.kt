/*
 * Holds a directory's bucket id, display name and scanned files, and implements Parcelable:
 * writeToParcel writes the three fields and the Parcel constructor reads them back in the same
 * order.
 */
package com.dordetro.bean

import android.os.Parcel
import android.os.Parcelable
import com.dordetro.db.bean.ScanneFile

class DirBean : Parcelable {
    private val bucketId: String?
    val dirName: String?
    val files: List<ScanneFile>?

    constructor(bucketId: String?, dirName: String?, files: List<ScanneFile>?) {
        this.bucketId = bucketId
        this.dirName = dirName
        this.files = files
    }

    /**
     * The read order must match writeToParcel (bucketId, dirName, then the typed file list), or
     * the fields come back shifted.
     */
    constructor(parcel: Parcel) {
        bucketId = parcel.readString()
        dirName = parcel.readString()
        files = parcel.createTypedArrayList(ScanneFile.CREATOR)
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bucketId)
        parcel.writeString(dirName)
        parcel.writeTypedList(files)
    }

    /**
     * The companion must be named CREATOR for Parcelable, and createFromParcel just delegates to
     * the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<DirBean> {
        override fun createFromParcel(parcel: Parcel): DirBean {
            return DirBean(parcel)
        }

        override fun newArray(size: Int): Array<DirBean?> {
            return arrayOfNulls(size)
        }
    }
}
