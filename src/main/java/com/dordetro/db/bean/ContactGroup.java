/*
 * Holds one contact group: its Id, a title, a type kept as an IGroup ordinal, and a count, with
 * getters and setters. getDrawableId maps the type to a list icon. The Parcel constructor and
 * writeToParcel move the four fields in the same order.
 */
package com.dordetro.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordetro.uisdk.R;
import com.dordetro.uisdk.ui.contact.IGroup;

/**
 * One row of the contactGroupList table. type is the ordinal of its IGroup.
 */
public class ContactGroup implements Parcelable {
    private int id;
    private String title;
    private int type;
    /**
     * Set only through setCount or a Parcel; this class never computes it.
     */
    private int count;

    public ContactGroup() {
    }

    public ContactGroup(String title, IGroup group) {
        this.title = title;
        // Storing the ordinal ties saved rows to the declaration order of IGroup, so reordering or
        // inserting constants changes which group a stored type means. A null group throws here.
        this.type = group.ordinal();
    }

    protected ContactGroup(Parcel in) {
        // Same order as writeToParcel: int, string, int, int.
        id = in.readInt();
        title = in.readString();
        type = in.readInt();
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when rebuilding a ContactGroup from a Parcel.
     */
    public static final Creator<ContactGroup> CREATOR = new Creator<ContactGroup>() {
        @Override
        public ContactGroup createFromParcel(Parcel in) {
            return new ContactGroup(in);
        }

        @Override
        public ContactGroup[] newArray(int size) {
            return new ContactGroup[size];
        }
    };

    /**
     * The list icon of the group's type; an unknown type shows the "other" icon.
     */
    public int getDrawableId() {
        if (type == IGroup.family.ordinal()) {
            return R.drawable.family_list_icon;
        } else if (type == IGroup.friend.ordinal()) {
            return R.drawable.friends_list_icon;
        } else if (type == IGroup.work.ordinal()) {
            return R.drawable.work_list_icon;
        }
        return R.drawable.other_list_icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
