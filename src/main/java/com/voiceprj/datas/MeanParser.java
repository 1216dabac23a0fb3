/*
 * Carries a voice query and its paging state between the worker and the screens in Bundles.
 * countItems fills itemNum. queryPage sets pageIndex and, for a chosen title, itemIndex. The
 * caller must set dbLimit, the page size, before any query with a title, because queryPage divides
 * by it.
 */
package com.voiceprj.datas;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voice query ("VOD:words" or "LIVE:words") and the paging of its results; pageIndex -1 means
 * no page has been queried yet.
 */
public class MeanParser implements Parcelable {

    /**
     * SearchExecutor.voice splits it at the first colon into a type and the words.
     */
    public String queryDBCon;
    /**
     * Total matches found by countItems, not the size of one page.
     */
    public int itemNum;
    /**
     * Place on its page, 0 to dbLimit-1, of a title that queryPage located.
     */
    public long itemIndex;
    public int pageIndex = -1;
    public int pageNum, dbLimit;

    public MeanParser(String queryDBCon) {
        this.queryDBCon = queryDBCon;
    }

    public String getQueryDBCon() {
        return queryDBCon;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public long getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(long itemIndex) {
        this.itemIndex = itemIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getDbLimit() {
        return dbLimit;
    }

    public void setDbLimit(int dbLimit) {
        this.dbLimit = dbLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(queryDBCon);
        dest.writeInt(itemNum);
        dest.writeLong(itemIndex);
        // The order must match createFromParcel exactly; pageIndex is written as is, so -1
        // survives the trip.
        dest.writeInt(pageIndex);
        dest.writeInt(pageNum);
        dest.writeInt(dbLimit);
    }

    public static final Creator<MeanParser> CREATOR = new Creator<MeanParser>() {
        @Override
        public MeanParser createFromParcel(Parcel in) {
            // queryDBCon is read first because it goes through the constructor; the other fields
            // follow in write order.
            MeanParser parser = new MeanParser(in.readString());
            parser.itemNum = in.readInt();
            parser.itemIndex = in.readLong();
            parser.pageIndex = in.readInt();
            parser.pageNum = in.readInt();
            parser.dbLimit = in.readInt();
            return parser;
        }

        @Override
        public MeanParser[] newArray(int size) {
            return new MeanParser[size];
        }
    };
}
