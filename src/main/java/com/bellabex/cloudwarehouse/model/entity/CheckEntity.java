/*
 * Holds one stock-check record with part details, warehouse locations and image URLs, and passes
 * it between Android components as a Parcelable. The parcel constructor must read fields in
 * exactly the order that writeToParcel writes them. A Parcel carries no field names, so a change
 * on either side shifts every later value into the wrong field.
 */
package com.bellabex.cloudwarehouse.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CheckEntity implements Parcelable {

    /**
     * The framework rebuilds instances and arrays through this field, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<CheckEntity> CREATOR = new Creator<CheckEntity>() {
        @Override
        public CheckEntity createFromParcel(Parcel source) {
            return new CheckEntity(source);
        }

        @Override
        public CheckEntity[] newArray(int size) {
            return new CheckEntity[size];
        }
    };

    public String num;
    public String type;
    public String pid;
    public String id;
    public String unit;
    public String label;
    public String spec;
    public String item_id;
    public String cars;
    public String origin;
    /**
     * Parcelled as a typed list, so each location is rebuilt through WareLocationEntity.CREATOR.
     */
    public ArrayList<WareLocationEntity> ware;
    public ArrayList<String> imgs;
    public String ckid;
    public int status;
    public String makedate;
    public String changenum;
    public String last_num;
    public String check_status;
    public String oid;
    public String type_key;
    public String img;
    public String inventory_id;
    public String amount;
    public String remark;
    public String pri_id;
    public String part_id;
    public int casenum;
    public int casestatus;
    public String caseunit;

    /**
     * No-argument constructor for building an instance field by field instead of from a parcel.
     */
    public CheckEntity() {
    }

    /**
     * Reads in write order: for example origin is the tenth value and ware the eleventh, just as
     * in writeToParcel.
     */
    protected CheckEntity(Parcel in) {
        this.num = in.readString();
        this.type = in.readString();
        this.pid = in.readString();
        this.id = in.readString();
        this.unit = in.readString();
        this.label = in.readString();
        this.spec = in.readString();
        this.item_id = in.readString();
        this.cars = in.readString();
        this.origin = in.readString();
        // A null list is written with a length of -1 and comes back as null rather than as an
        // empty list.
        this.ware = in.createTypedArrayList(WareLocationEntity.CREATOR);
        this.imgs = in.createStringArrayList();
        this.ckid = in.readString();
        this.status = in.readInt();
        this.makedate = in.readString();
        this.changenum = in.readString();
        this.last_num = in.readString();
        this.check_status = in.readString();
        this.oid = in.readString();
        this.type_key = in.readString();
        this.img = in.readString();
        this.inventory_id = in.readString();
        this.amount = in.readString();
        this.remark = in.readString();
        this.pri_id = in.readString();
        this.part_id = in.readString();
        this.casenum = in.readInt();
        this.casestatus = in.readInt();
        this.caseunit = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means appending a write here and a read at the same position in the
        // parcel constructor.
        dest.writeString(this.num);
        dest.writeString(this.type);
        dest.writeString(this.pid);
        dest.writeString(this.id);
        dest.writeString(this.unit);
        dest.writeString(this.label);
        dest.writeString(this.spec);
        dest.writeString(this.item_id);
        dest.writeString(this.cars);
        dest.writeString(this.origin);
        // Parcelled with writeTypedList, the counterpart of createTypedArrayList in the
        // constructor.
        dest.writeTypedList(this.ware);
        dest.writeStringList(this.imgs);
        dest.writeString(this.ckid);
        dest.writeInt(this.status);
        dest.writeString(this.makedate);
        dest.writeString(this.changenum);
        dest.writeString(this.last_num);
        dest.writeString(this.check_status);
        dest.writeString(this.oid);
        dest.writeString(this.type_key);
        dest.writeString(this.img);
        dest.writeString(this.inventory_id);
        dest.writeString(this.amount);
        dest.writeString(this.remark);
        dest.writeString(this.pri_id);
        dest.writeString(this.part_id);
        dest.writeInt(this.casenum);
        dest.writeInt(this.casestatus);
        dest.writeString(this.caseunit);
    }

}
