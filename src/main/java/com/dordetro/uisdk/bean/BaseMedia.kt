/*
 * Describes one media file, plain or encrypted, and carries it across components as a Parcelable.
 * writeToParcel always puts a tag string and a version number ahead of the fields. The Parcel
 * constructor checks for that header, then reads the same fields in the same order. cover decides
 * which path to show. bChecked and deleteUri are never parceled, so a rebuilt copy has them at
 * their defaults.
 */
package com.dordetro.uisdk.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class BaseMedia() : Parcelable {

    /**
     * Header written first by writeToParcel; its presence tells the reader that a version number
     * and fileName follow.
     */
    private val VER_TAG = "210521Basemedia"
    /**
     * Gates extra fields: at version 2 or higher the reader expects fileName right after the
     * version.
     */
    private val VER = 2


    var id: Int = 0

    var originalPath: String? = ""

    var thumb: String? = ""

    var fileName:String? = ""

    var isEncrypted: Boolean = false

    var encryptedPath: String? = ""

    var albumId: Int = 0

    var title: String? = ""

    var width: Int = 100

    var height: Int = 100

    var mediaType: Int = MUnKnown

    var bChecked: Boolean = false

    var deleteUri: String = ""

    /**
     * Prefers a non-empty thumb; otherwise returns encryptedPath when isEncrypted is true, else
     * originalPath. Example: with thumb empty and isEncrypted true, the result is encryptedPath.
     */
    val cover: String?
        get() {
            if (!TextUtils.isEmpty(thumb)) {
                return thumb
            }
            if (isEncrypted) {
                return encryptedPath
            } else {
                return originalPath
            }
        }

    constructor(parcel: Parcel) : this() {
        // Older parcels carry no version header; rewind when the tag is absent
        val position: Int = parcel.dataPosition()
        val tag: String? = parcel.readString()
        // VER_TAG is the receiver, so a null read gives false and falls through to the rewind. A
        // tagged parcel whose version is below 2 skips fileName.
        if (VER_TAG.equals(tag)) {
            val version: Int = parcel.readInt()
            if (version >= VER) {
                fileName = parcel.readString()
            }
        } else {
            parcel.setDataPosition(position)
        }
        id = parcel.readInt()
        originalPath = parcel.readString()
        thumb = parcel.readString()
        isEncrypted = parcel.readByte() != 0.toByte()
        encryptedPath = parcel.readString()
        albumId = parcel.readInt()

        title = parcel.readString()
        width = parcel.readInt()
        height = parcel.readInt()
        mediaType = parcel.readInt()
    }

    constructor(originalPath: String) : this() {
        this.originalPath = originalPath
    }

    constructor(originalPath: String, title: String) : this() {
        this.originalPath = originalPath
        this.title = title
    }

    override fun toString(): String {
        return "BaseMedia(id=$id, originalPath=$originalPath, thumb=$thumb, isEncrypted=$isEncrypted, encryptedPath=$encryptedPath, albumId=$albumId, title=$title, width=$width, height=$height, mediaType=$mediaType, bChecked=$bChecked)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(VER_TAG)
        parcel.writeInt(VER)
        parcel.writeString(fileName)
        parcel.writeInt(id)
        parcel.writeString(originalPath)
        parcel.writeString(thumb)
        parcel.writeByte(if (isEncrypted) 1 else 0)
        parcel.writeString(encryptedPath)
        parcel.writeInt(albumId)
        parcel.writeString(title)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(mediaType)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseMedia> {
        override fun createFromParcel(parcel: Parcel): BaseMedia {
            return BaseMedia(parcel)
        }

        override fun newArray(size: Int): Array<BaseMedia?> {
            return arrayOfNulls(size)
        }
    }


}
