/*
 * Holds one scan record: the path of a scanned file, when it was scanned, its nsfw score, the
 * bucket it came from, and a row Id. It carries data only, with getters, setters and Parcel
 * support. writeToParcel writes int, string, long, float and string in the order the Parcel
 * constructor reads them.
 */
package com.dordetro.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the ScannedList table: a scanned gallery file, its nsfw score and its bucket.
 */
public class ScanneFile implements Parcelable {
    private int id;
    private String srcFile;
    /**
     * Milliseconds since the Unix epoch when set by the three-argument constructor.
     */
    private long scannedTime;
    private float nsfw;
    private String bucketId;

    /**
     * Every field keeps its default: 0, null, and a scannedTime of 0.
     */
    public ScanneFile() {
    }

    /**
     * Stamps the record with the current time as its scan time.
     */
    public ScanneFile(String srcFile, float nsfw, String bucketId) {
        this.srcFile = srcFile;
        this.nsfw = nsfw;
        this.bucketId = bucketId;
        this.scannedTime = System.currentTimeMillis();
    }

    protected ScanneFile(Parcel in) {
        id = in.readInt();
        srcFile = in.readString();
        scannedTime = in.readLong();
        nsfw = in.readFloat();
        bucketId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(srcFile);
        dest.writeLong(scannedTime);
        dest.writeFloat(nsfw);
        dest.writeString(bucketId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when rebuilding the object from a Parcel.
     */
    public static final Creator<ScanneFile> CREATOR = new Creator<ScanneFile>() {
        @Override
        public ScanneFile createFromParcel(Parcel in) {
            return new ScanneFile(in);
        }

        @Override
        public ScanneFile[] newArray(int size) {
            return new ScanneFile[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSrcFile() {
        return srcFile;
    }

    public void setSrcFile(String srcFile) {
        this.srcFile = srcFile;
    }

    public long getScannedTime() {
        return scannedTime;
    }

    public void setScannedTime(long scannedTime) {
        this.scannedTime = scannedTime;
    }

    public float getNsfw() {
        return nsfw;
    }

    public void setNsfw(float nsfw) {
        this.nsfw = nsfw;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }
}
