/*
 * Carries one auto-lock choice between components as a Parcelable, so writeToParcel and the parcel
 * constructor must keep the same field order.
 */
package com.dordetro.uisdk.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * An auto-lock delay choice: its title and the delay in milliseconds (0 for the last choice).
 */
class LockAutoTime() : Parcelable {
    var title: String? = null
    var time: Long = 0

    constructor(parcel: Parcel) : this() {
        // Reads in the order writeToParcel writes: title, then time.
        title = parcel.readString()
        time = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeLong(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, so Java sees the static CREATOR field the framework looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<LockAutoTime> {
        override fun createFromParcel(parcel: Parcel): LockAutoTime {
            return LockAutoTime(parcel)
        }

        override fun newArray(size: Int): Array<LockAutoTime?> {
            return arrayOfNulls(size)
        }
    }
}
