/*
 * A movie row (id, kind id, name, info) that travels between threads and screens inside Bundles as
 * a Parcelable.
 */
package com.datas;

import android.os.Parcel;
import android.os.Parcelable;

public class VODMovie implements Parcelable {

    public int id, kid;
    public String name, info;

    public VODMovie(int id, int kid, String name, String info) {
        this.id = id;
        this.kid = kid;
        this.name = name;
        this.info = info;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in constructor order, which createFromParcel relies on when it reads
        // them back.
        dest.writeInt(id);
        dest.writeInt(kid);
        dest.writeString(name);
        dest.writeString(info);
    }

    public static final Creator<VODMovie> CREATOR = new Creator<VODMovie>() {
        @Override
        public VODMovie createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads follow the write order in
            // writeToParcel.
            return new VODMovie(in.readInt(), in.readInt(), in.readString(), in.readString());
        }

        @Override
        public VODMovie[] newArray(int size) {
            return new VODMovie[size];
        }
    };
}
