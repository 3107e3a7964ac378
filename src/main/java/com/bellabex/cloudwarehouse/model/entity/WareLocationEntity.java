/*
 * Location record of three id and name pairs (cid and cname, qid and qname, wid and wname) that
 * can be parcelled. It is nested in stocktaking, part list and search data.
 */
package com.bellabex.cloudwarehouse.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WareLocationEntity implements Parcelable{

    public String cid;
    public String qid;
    public String wid;
    public String cname;
    public String wname;
    public String qname;

    /**
     * Reads in pair order cid, cname, qid, qname, wid, wname, not in declaration order;
     * writeToParcel must keep this exact sequence.
     */
    protected WareLocationEntity(Parcel in) {
        cid = in.readString();
        cname = in.readString();
        qid = in.readString();
        qname = in.readString();
        wid = in.readString();
        wname = in.readString();
    }

    public static final Creator<WareLocationEntity> CREATOR = new Creator<WareLocationEntity>() {
        @Override
        public WareLocationEntity createFromParcel(Parcel in) {
            return new WareLocationEntity(in);
        }

        @Override
        public WareLocationEntity[] newArray(int size) {
            return new WareLocationEntity[size];
        }
    };

    /**
     * Lets instances be built without a Parcel; all fields start null.
     */
    public WareLocationEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six strings in the same pair order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(cname);
        dest.writeString(qid);
        dest.writeString(qname);
        dest.writeString(wid);
        dest.writeString(wname);
    }
}
