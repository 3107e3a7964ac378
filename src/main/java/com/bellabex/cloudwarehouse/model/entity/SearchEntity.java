/*
 * Describes one search result for a part, including box-unit settings, an image list, a first
 * image and WareLocationEntity locations. It implements Parcelable so it can be passed in a
 * Parcel. writeToParcel and the Parcel constructor cover every one of the 24 fields in one shared
 * order. That order starts with pri_id and part_id and does not follow the declaration order.
 */
package com.bellabex.cloudwarehouse.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SearchEntity implements Parcelable {

    public String id;
    public String pid;
    public String label;
    public String brand;
    public String spec;
    public String type_key;
    public String type;
    public String remark;
    public String num;
    public String inventory_id;
    public String part_id;
    public int casenum; //箱单位的数量
    public String caseunit; //箱单位的名称
    public int casestatus; //0：没有箱单位配置,1:单件配箱， 2：多件配箱
    public String item_id;
    public String unit;
    public String brandname;
    public String oid;
    public String origin;
    public String cars;
    public ArrayList<String> pimgs;
    public String img;//第一张图片
    public ArrayList<WareLocationEntity> ware;//仓位
    public String pri_id;

    /**
     * Leaves strings and lists null and ints 0, so ware and pimgs must be created before items are
     * added.
     */
    public SearchEntity() {
    }

    /**
     * Reads the values by position. For example, caseunit is read as a string before casenum and
     * casestatus are read as ints, exactly as written. Swapping any pair in only one method would
     * read a string slot with readInt and corrupt every field after it.
     */
    protected SearchEntity(Parcel in) {
        pri_id = in.readString();
        part_id = in.readString();
        caseunit = in.readString();
        casenum = in.readInt();
        casestatus = in.readInt();
        brand = in.readString();
        brandname = in.readString();
        id = in.readString();
        pid = in.readString();
        label = in.readString();
        spec = in.readString();
        oid = in.readString();
        num = in.readString();
        type_key = in.readString();
        type = in.readString();
        remark = in.readString();
        unit = in.readString();
        // Each element is rebuilt with WareLocationEntity.CREATOR, and a null list written by
        // writeTypedList reads back as null.
        ware = in.createTypedArrayList(WareLocationEntity.CREATOR);
        pimgs = in.createStringArrayList();
        img = in.readString();
        inventory_id = in.readString();
        item_id = in.readString();
        cars = in.readString();
        origin = in.readString();
    }

    /**
     * Lets a Parcel rebuild one SearchEntity or an array of them. Typed lists of SearchEntity are
     * read with createTypedArrayList and this CREATOR.
     */
    public static final Creator<SearchEntity> CREATOR = new Creator<SearchEntity>() {
        @Override
        public SearchEntity createFromParcel(Parcel in) {
            return new SearchEntity(in);
        }

        @Override
        public SearchEntity[] newArray(int size) {
            return new SearchEntity[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the constructor. A new field needs a write here and a read at the same position
     * there, or it is lost after a parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pri_id);
        dest.writeString(part_id);
        dest.writeString(caseunit);
        dest.writeInt(casenum);
        dest.writeInt(casestatus);
        dest.writeString(brand);
        dest.writeString(brandname);
        dest.writeString(id);
        dest.writeString(pid);
        dest.writeString(label);
        dest.writeString(spec);
        dest.writeString(oid);
        dest.writeString(num);
        dest.writeString(type_key);
        dest.writeString(type);
        dest.writeString(remark);
        dest.writeString(unit);
        dest.writeTypedList(ware);
        dest.writeStringList(pimgs);
        dest.writeString(img);
        dest.writeString(inventory_id);
        dest.writeString(item_id);
        dest.writeString(cars);
        dest.writeString(origin);
    }
}
