/*
 * Part row of a warehouse order that joins part fields, order-level fields, a from list and a ware
 * location list, and can be parcelled. The Parcel constructor and writeToParcel handle all forty
 * fields in one fixed sequence that draws on both declaration blocks and ends with the two typed
 * lists. Nested FromBean and WareLocationEntity objects are rebuilt through their own CREATORs.
 */
package com.bellabex.cloudwarehouse.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WarePartListEntity implements Parcelable{

    public String item_id;
    public String pri_id;
    public String pid;
    public String label;
    public int step;
    public String part_id;
    public String remark;
    public String type;
    public int num;
    public String pmid;
    public String unit;
    public String origin;
    public String cars;
    public String spec;

    /**
     * from uses the nested FromBean and ware reuses WareLocationEntity, so both types must stay
     * Parcelable.
     */
    public ArrayList<FromBean> from;
    public ArrayList<WareLocationEntity> ware;
    public int checkstatus;
    public int lnum;
    public int status;
    /**
     * rsenid is an int, while senid, declared further down, is a string; they are parcelled as
     * separate values.
     */
    public int rsenid;

    /**
     * Reads strings and ints in a fixed interleaved order; each readInt or readString must line up
     * with the matching write, or every later field is misread.
     */
    protected WarePartListEntity(Parcel in) {
        item_id = in.readString();
        pri_id = in.readString();
        pid = in.readString();
        label = in.readString();
        step = in.readInt();
        checkstatus = in.readInt();
        part_id = in.readString();
        // senid is declared after FromBean but read here, between part_id and remark.
        senid = in.readString();
        remark = in.readString();
        type = in.readString();
        num = in.readInt();
        lnum = in.readInt();
        pmid = in.readString();
        status = in.readInt();
        unit = in.readString();
        origin = in.readString();
        cars = in.readString();
        spec = in.readString();
        rsenid = in.readInt();
        // After rsenid, the remaining scalars come from the block declared after FromBean, in that
        // block's order.
        enid = in.readString();
        tid = in.readString();
        classify = in.readInt();
        count = in.readInt();
        emerge = in.readInt();
        company = in.readString();
        erp_status = in.readInt();
        sendid = in.readString();
        addr = in.readString();
        phone = in.readString();
        createtime = in.readString();
        queue = in.readInt();
        updatetime = in.readString();
        current_queue = in.readInt();
        acronym = in.readString();
        once_all = in.readInt();
        casenum = in.readInt();
        casestatus = in.readInt();
        caseunit = in.readString();
        // The two lists are read last, from before ware; a null list written by writeTypedList
        // comes back as null.
        from = in.createTypedArrayList(FromBean.CREATOR);
        ware = in.createTypedArrayList(WareLocationEntity.CREATOR);
    }

    public static final Creator<WarePartListEntity> CREATOR = new Creator<WarePartListEntity>() {
        @Override
        public WarePartListEntity createFromParcel(Parcel in) {
            return new WarePartListEntity(in);
        }

        @Override
        public WarePartListEntity[] newArray(int size) {
            return new WarePartListEntity[size];
        }
    };

    /**
     * Leaves strings and lists null and ints zero.
     */
    public WarePartListEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the forty values in the same order the Parcel constructor reads them; a new field
     * must be inserted at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(item_id);
        dest.writeString(pri_id);
        dest.writeString(pid);
        dest.writeString(label);
        dest.writeInt(step);
        dest.writeInt(checkstatus);
        dest.writeString(part_id);
        dest.writeString(senid);
        dest.writeString(remark);
        dest.writeString(type);
        dest.writeInt(num);
        dest.writeInt(lnum);
        dest.writeString(pmid);
        dest.writeInt(status);
        dest.writeString(unit);
        dest.writeString(origin);
        dest.writeString(cars);
        dest.writeString(spec);
        dest.writeInt(rsenid);
        dest.writeString(enid);
        dest.writeString(tid);
        dest.writeInt(classify);
        dest.writeInt(count);
        dest.writeInt(emerge);
        dest.writeString(company);
        dest.writeInt(erp_status);
        dest.writeString(sendid);
        dest.writeString(addr);
        dest.writeString(phone);
        dest.writeString(createtime);
        dest.writeInt(queue);
        dest.writeString(updatetime);
        dest.writeInt(current_queue);
        dest.writeString(acronym);
        dest.writeInt(once_all);
        dest.writeInt(casenum);
        dest.writeInt(casestatus);
        dest.writeString(caseunit);
        dest.writeTypedList(from);
        dest.writeTypedList(ware);
    }

    /**
     * Sender entry with company, addr and phone, parcelled in that order.
     */
    public static class FromBean implements Parcelable{
        public String company;
        public String addr;
        public String phone;

        /**
         * Reads the three strings in writeToParcel's order.
         */
        protected FromBean(Parcel in) {
            company = in.readString();
            addr = in.readString();
            phone = in.readString();
        }

        public static final Creator<FromBean> CREATOR = new Creator<FromBean>() {
            @Override
            public FromBean createFromParcel(Parcel in) {
                return new FromBean(in);
            }

            @Override
            public FromBean[] newArray(int size) {
                return new FromBean[size];
            }
        };

        public FromBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(company);
            dest.writeString(addr);
            dest.writeString(phone);
        }
    }

    /**
     * These twenty fields belong to the parcelled sequence even though they are declared after the
     * methods and the nested class.
     */
    public String senid;
    public String enid;
    public String tid;
    public int classify;
    public int count;
    public int emerge;
    public String company;
    public int erp_status;
    public String sendid;
    public String addr;
    public String phone;
    public String createtime;
    public int queue;
    public String updatetime;
    public int current_queue;
    public String acronym;
    public int once_all;
    public int casenum;
    public int casestatus;
    public String caseunit;
}
