/*
 * Holds one contact: an Id, the GroupId linking it to a group, and optional name, phone, email,
 * address and other text, with getters and setters. Being Parcelable, it can pass between Android
 * components. The Parcel constructor and writeToParcel must keep the same field order: two ints,
 * then five strings.
 */
package com.dordetro.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the contactList table; GroupId is the Id of its ContactGroup.
 */
public class Contact implements Parcelable {
    private int id;
    private int groupId;
    private String name;
    private String phone;
    private String email;
    private String address;
    private String other;

    /**
     * Leaves id and groupId at 0 and every text field null.
     */
    public Contact() {
    }

    /**
     * Sets only name and phone; id, groupId, email, address and other keep their defaults.
     */
    public Contact(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    protected Contact(Parcel in) {
        // Reads back in exactly the order writeToParcel writes; any change to one side must be
        // made on the other too, or values land in the wrong fields.
        id = in.readInt();
        groupId = in.readInt();
        name = in.readString();
        phone = in.readString();
        email = in.readString();
        address = in.readString();
        other = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(groupId);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(other);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild a Contact from a Parcel.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
