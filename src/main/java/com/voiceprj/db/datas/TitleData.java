/*
 * A result title (id and name) sent to the result screen in Bundle lists; SearchTask uses the id
 * to find the movie row again.
 */
package com.voiceprj.db.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One title of a voice result page.
 */
public class TitleData implements Parcelable {

    public int id;
    public String name;

    public TitleData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads these back in the same order: id, then name.
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Creator<TitleData> CREATOR = new Creator<TitleData>() {
        @Override
        public TitleData createFromParcel(Parcel in) {
            return new TitleData(in.readInt(), in.readString());
        }

        @Override
        public TitleData[] newArray(int size) {
            return new TitleData[size];
        }
    };
}
