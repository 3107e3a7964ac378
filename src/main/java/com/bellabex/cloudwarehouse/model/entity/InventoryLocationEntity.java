/*
 * Carries one stock location record: its ids, names, an int count and stock-take fields. It
 * implements Android Parcelable so it can travel inside a Parcel, and OutDetailEntity.PidsBean
 * rebuilds lists of it through CREATOR. writeToParcel and the Parcel constructor handle the same
 * twelve fields in the same order. A parcel is read strictly by position, so changing one method
 * without the other shifts every later value.
 */
package com.bellabex.cloudwarehouse.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InventoryLocationEntity implements Parcelable {

    public String cid;            //库位id
    public String qid;            //区id
    public String cname;          //库位名称
    public String qname;          //区名称
    public String wid;            //仓库id
    public String wname;          //仓库名称
    public int num;              //库存数量
    public int confirmed;        //是否需要盘点确认 0不需要，1需要
    public String o_num;          //需要盘点确认的库存数量 （不为零才需要确认操作）
    public String n_num;          //需要盘点确认的库存盘点后数量
    public String takestockname;  //盘点人
    public String takestocktime;  //盘点时间

    /**
     * Leaves every string null and both ints 0.
     */
    public InventoryLocationEntity() {

    }

    /**
     * Reads back in the exact sequence writeToParcel writes: six strings, the two ints num and
     * confirmed, then four strings.
     */
    protected InventoryLocationEntity(Parcel in) {
        cid = in.readString();
        qid = in.readString();
        cname = in.readString();
        qname = in.readString();
        wid = in.readString();
        wname = in.readString();
        num = in.readInt();
        confirmed = in.readInt();
        o_num = in.readString();
        n_num = in.readString();
        takestockname = in.readString();
        takestocktime = in.readString();
    }

    /**
     * Parcel.createTypedArrayList uses CREATOR to build each element, as PidsBean does when it
     * reads in_ware.
     */
    public static final Creator<InventoryLocationEntity> CREATOR = new Creator<InventoryLocationEntity>() {
        @Override
        public InventoryLocationEntity createFromParcel(Parcel in) {
            return new InventoryLocationEntity(in);
        }

        @Override
        public InventoryLocationEntity[] newArray(int size) {
            return new InventoryLocationEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(qid);
        dest.writeString(cname);
        dest.writeString(qname);
        dest.writeString(wid);
        dest.writeString(wname);
        dest.writeInt(num);
        dest.writeInt(confirmed);
        dest.writeString(o_num);
        dest.writeString(n_num);
        dest.writeString(takestockname);
        dest.writeString(takestocktime);
    }
}
