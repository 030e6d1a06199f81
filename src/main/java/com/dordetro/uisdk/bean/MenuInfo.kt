/*
 * Bundles three ints for one menu entry and passes them as a Parcelable. The fields are private
 * and are read back only through getName, getType and getIcon. writeToParcel and the Parcel
 * constructor share the order drawableId, stringId, type.
 */
package com.dordetro.uisdk.bean

import android.os.Parcel
import android.os.Parcelable

class MenuInfo() : Parcelable {
    private var drawableId: Int = 0
    private var stringId: Int = 0
    private var type: Int = 0

    override fun toString(): String {
        return "MenuInfo(drawableId=$drawableId, stringId=$stringId, type=$type)"
    }

   constructor(parcel: Parcel) : this() {
        drawableId = parcel.readInt()
        stringId = parcel.readInt()
        type = parcel.readInt()
    }

    /**
     * Maps drawable to drawableId, name to stringId and group to type.
     */
    constructor(drawable: Int, name: Int, group: Int) : this() {
        drawableId = drawable
        stringId = name
        type = group
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(drawableId)
        parcel.writeInt(stringId)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the int held in stringId, not text.
     */
    fun getName(): Int {
        return stringId
    }
    fun getType(): Int {
        return type
    }
    fun getIcon(): Int {
        return drawableId
    }
    companion object CREATOR : Parcelable.Creator<MenuInfo> {
        override fun createFromParcel(parcel: Parcel): MenuInfo {
            return MenuInfo(parcel)
        }

        override fun newArray(size: Int): Array<MenuInfo?> {
            return arrayOfNulls(size)
        }
    }
}
