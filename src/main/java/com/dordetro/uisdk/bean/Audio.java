/*
 * Describes one audio file or directory entry: media metadata, display extras and a UI selection
 * flag. As a Parcelable it can be passed between Android components. Setters return this so calls
 * can be chained. Only part of the state goes through a Parcel: writeToParcel and the Parcel
 * constructor carry id, the text fields, size and durations in one fixed order. modifyTime, isDir,
 * times, imageRes and isSelectFile come back with their defaults.
 */
package com.dordetro.uisdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Audio  implements Parcelable {
    public Audio() {
    }

    private int id;
    private String tilte;
    private String album;
    private String artist;
    private String url;
    private String display_name;
    private String year;
    /**
     * Text duration, kept separate from the numeric durations field. Both are carried through a
     * Parcel.
     */
    private  String duration;
    private long size;
    /**
     * The array is stored by reference, so getModifyTime and setModifyTime share it with the
     * caller.
     */
    private  String[] modifyTime;
    private  long durations;
    private boolean isDir;
    private long times;
    private  int imageRes;
    /**
     * UI selection flag. It is not parceled, so a copy rebuilt from a Parcel starts unselected.
     */
    private boolean isSelectFile = false;

    public boolean getIsSelectFile() {
        return isSelectFile;
    }

    public Audio setIsSelectFile(boolean isSelectFile) {
        this.isSelectFile = isSelectFile;
        return this;
    }

    /**
     * Sets every field except imageRes and isSelectFile, which keep 0 and false.
     */
    public Audio(int id, String tilte, String album, String artist, String url, String display_name, String year, String duration, long size, String[] modifyTime, long durations, boolean isDir, long times) {
        this.id = id;
        this.tilte = tilte;
        this.album = album;
        this.artist = artist;
        this.url = url;
        this.display_name = display_name;
        this.year = year;
        this.duration = duration;
        this.size = size;
        this.modifyTime = modifyTime;
        this.durations = durations;
        this.isDir = isDir;
        this.times = times;
    }



    public Audio setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public int getImageRes() {
        return imageRes;
    }


    /**
     * Returns the same object as the public CREATOR field.
     */
    public static Creator<Audio> getCREATOR() {
        return CREATOR;
    }

    public Audio setTimes(long times) {
        this.times = times;
        return this;
    }

    public long getTimes() {
        return times;
    }

    public boolean isDir() {
        return isDir;
    }

    public Audio setDir(boolean dir) {
        isDir = dir;
        return this;
    }


    public Audio setDurations(long durations) {
        this.durations = durations;
        return this;
    }

    public long getDurations() {
        return durations;
    }

    public String[] getModifyTime() {
        return modifyTime;
    }

    public Audio setModifyTime(String[] modifyTime) {
        this.modifyTime = modifyTime;
        return this;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other misaligns every later field. Fields not read here stay null, false or 0.
     */
    protected Audio(Parcel in) {
        id = in.readInt();
        tilte = in.readString();
        album = in.readString();
        artist = in.readString();
        url = in.readString();
        display_name = in.readString();
        year = in.readString();
        duration = in.readString();
        size = in.readLong();
        durations = in.readLong();
    }

    /**
     * Used by the Parcelable machinery to rebuild Audio objects and arrays from a Parcel.
     */
    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel in) {
            return new Audio(in);
        }

        @Override
        public Audio[] newArray(int size) {
            return new Audio[size];
        }
    };

    public Audio setId(int id) {
        this.id = id;
        return this;
    }

    public Audio setTilte(String tilte) {
        this.tilte = tilte;
        return this;
    }

    public Audio setAlbum(String album) {
        this.album = album;
        return this;
    }

    public Audio setArtist(String artist) {
        this.artist = artist;
        return this;
    }

    public Audio setUrl(String url) {
        this.url = url;
        return this;
    }

    public Audio setDisplay_name(String disPlayName) {
        this.display_name = disPlayName;
        return this;
    }

    public Audio setYear(String year) {
        this.year = year;
        return this;
    }

    public Audio setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public Audio setSize(long size) {
        this.size = size;
        return this;
    }

    public int getId() {
        return id;
    }

    public String getTilte() {
        return tilte;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getUrl() {
        return url;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getYear() {
        return year;
    }

    public String getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }


    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted. This write order is the contract the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(tilte);
        parcel.writeString(album);
        parcel.writeString(artist);
        parcel.writeString(url);
        parcel.writeString(display_name);
        parcel.writeString(year);
        parcel.writeString(duration);
        parcel.writeLong(size);
        parcel.writeLong(durations);
    }

    /**
     * Lists every field except modifyTime.
     */
    @Override
    public String toString() {
        return "Audio{" +
                "id=" + id +
                ", tilte='" + tilte + '\'' +
                ", album='" + album + '\'' +
                ", artist='" + artist + '\'' +
                ", url='" + url + '\'' +
                ", display_name='" + display_name + '\'' +
                ", year='" + year + '\'' +
                ", duration='" + duration + '\'' +
                ", size=" + size +
                ", durations=" + durations +
                ", isDir=" + isDir +
                ", times=" + times +
                ", imageRes=" + imageRes +
                ", isSelectFile=" + isSelectFile +
                '}';
    }
}
