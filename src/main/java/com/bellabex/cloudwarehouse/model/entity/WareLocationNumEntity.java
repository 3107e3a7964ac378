/*
 * Part quantity at one location, parcelled as sixteen strings and one int. The first six values
 * follow the same cid, cname, qid, qname, wid, wname order as WareLocationEntity.
 */
package com.bellabex.cloudwarehouse.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @information 货位零件数量实体
 */
public class WareLocationNumEntity implements Parcelable {

    public String cid;
    public String qid;
    public String wid;
    public String id;
    public String oid;
    public String pid;
    public String spec;
    public String cars;
    public String label;
    public String cname;
    public String wname;
    public String qname;
    public String unit;
    public String item_id;
    public String remark;
    public String origin;

    public int num;

    /**
     * Reads all seventeen fields in an order that differs from declaration order, so any change
     * must be mirrored in writeToParcel value for value.
     */
    protected WareLocationNumEntity(Parcel in) {
        cid = in.readString();
        cname = in.readString();
        qid = in.readString();
        qname = in.readString();
        wid = in.readString();
        wname = in.readString();
        id = in.readString();
        pid = in.readString();
        label = in.readString();
        spec = in.readString();
        oid = in.readString();
        // num is the only int, read at the twelfth position between oid and remark; reading it as
        // a string would misalign every later field.
        num = in.readInt();
        remark = in.readString();
        unit = in.readString();
        item_id = in.readString();
        cars = in.readString();
        origin = in.readString();
    }

    public static final Creator<WareLocationNumEntity> CREATOR = new Creator<WareLocationNumEntity>() {
        @Override
        public WareLocationNumEntity createFromParcel(Parcel in) {
            return new WareLocationNumEntity(in);
        }

        @Override
        public WareLocationNumEntity[] newArray(int size) {
            return new WareLocationNumEntity[size];
        }
    };

    /**
     * Leaves all strings null and num at zero.
     */
    public WareLocationNumEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same seventeen values in the same order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(cname);
        dest.writeString(qid);
        dest.writeString(qname);
        dest.writeString(wid);
        dest.writeString(wname);
        dest.writeString(id);
        dest.writeString(pid);
        dest.writeString(label);
        dest.writeString(spec);
        dest.writeString(oid);
        dest.writeInt(num);
        dest.writeString(remark);
        dest.writeString(unit);
        dest.writeString(item_id);
        dest.writeString(cars);
        dest.writeString(origin);
    }
}
