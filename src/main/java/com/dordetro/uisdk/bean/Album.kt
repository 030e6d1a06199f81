/*
 * Holds one album's display data and moves it between components as a Parcelable. writeToParcel
 * and the Parcel constructor use the same field order (id, name, cover, childCount, createTime,
 * type) and must change together. mBucketId is not part of that order, so an Album rebuilt from a
 * parcel has mBucketId empty.
 */
package com.dordetro.uisdk.bean

import android.os.Parcel
import android.os.Parcelable

class Album() : Parcelable {
    var id = 0
    var name: String? = ""
    var cover: String? = ""//封面图片
    var childCount: Int = 0
    var createTime: Long = 0 //创建时间
    var type :Int =0
    var mBucketId: String = "" //该相册的bucket-string
    val label: String?
        get() = name

    /**
     * id stays 0, and mBucketId and cover keep their defaults; this is the only constructor that
     * sets type.
     */
    constructor(name: String, childCount: Int, createTime: Long, type: Int) : this() {
        this.name = name
        this.childCount = childCount
        this.createTime = createTime
        this.type = type
    }

    /**
     * Sets the bucket id and cover but leaves type and id at 0.
     */
    constructor(name: String, childCount: Int, createTime: Long, bucketId: String, cover: String) : this() {
        this.name = name
        this.childCount = childCount
        this.createTime = createTime
        mBucketId = bucketId
        this.cover = cover
    }

    /**
     * Reads in exactly the order writeToParcel writes; a reordered read would mix up the int and
     * long slots.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        cover = parcel.readString()
        childCount = parcel.readInt()
        createTime = parcel.readLong()
        type = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(cover)
        parcel.writeInt(childCount)
        parcel.writeLong(createTime)
        parcel.writeInt(type)
    }

    override fun toString(): String {
        return "Album(id=$id, name=$name, cover=$cover, childCount=$childCount, createTime=$createTime, type=$type, mBucketId='$mBucketId')"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Album> {
        override fun createFromParcel(parcel: Parcel): Album {
            return Album(parcel)
        }

        override fun newArray(size: Int): Array<Album?> {
            return arrayOfNulls(size)
        }
    }
}
