/*
 * Describes an outbound order detail: order-level ids, times and counts, a send list, a pids list
 * of PidsBean line items and an express list of ExpressBean. The outer class is not Parcelable,
 * but PidsBean and ExpressBean are, so single items or lists of them can be put into a Parcel on
 * their own. PidsBean also carries WareLocationEntity and InventoryLocationEntity lists through
 * those types' CREATOR fields. Each Parcelable here writes its fields in one fixed order and reads
 * them back in that same order in a matching constructor.
 */
package com.bellabex.cloudwarehouse.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor creates the lists, so send, pids and express stay null until assigned.
 */
public class OutDetailEntity {

    public String detail;
    public int status;
    public String taketime;
    public String takeuid;
    public String doneuid;
    public String donetime;
    public String count;
    public String createtime;
    public String createuid;
    public String intime;
    public String ouid;
    public String souid;
    public String type;
    public int emerge;
    public int classify;
    public String stockdate;
    public String tid;
    public String num;
    public String outed_num; //部分出库数量
    public String beginpacktime;
    public String beginpackuid;
    public String endpacktime;
    public String endpackuid;
    public String begintaketime;
    public String begintakeuid;
    public String endtaketime;
    public String endtakeuid;
    public List<SendBean> send;
    public int is_bind_pack_code;
    public int pack_btn;
    public List<PidsBean> pids;
    public ArrayList<ExpressBean> express; //物流单

    public static class SendBean {

        public String company;
        public String phone;
        public String addr;
    }

    /**
     * One line item of the order. Its parcel format is positional, so writeToParcel and the Parcel
     * constructor must stay aligned field for field.
     */
    public static class PidsBean implements Parcelable {

        public String packcode_name;
        public String id;
        public String pid;
        public String pmid;
        public String inventory_id;
        public int comparedstatus;
        public int packstatus;
        public String type;
        public String type_key;
        public String unit;
        public String cars;
        public String item_id;
        public String origin;

        public String label;
        public String brand;
        public String brandname;
        public String num;
        public String spec;
        public String remark;
        public String oid;
        public int step;
        public int status;
        public int part_id;
        public int takestatus;
        public int takestockstatus;
        public String takestockuid;
        public String takestocktime;
        public ArrayList<WareLocationEntity> ware;
        public ArrayList<InventoryLocationEntity> in_ware;
        public int casenum;//箱单位的数量
        public String caseunit;//箱单位的名称
        public int casestatus;//0：没有箱单位配置,1:单件配箱， 2：多件配箱
        public String takename;
        public String takeuid;
        public String packtime;
        public String packname;
        public String donetime;
        public String donename;
        public String taketime;
        public ArrayList<String> imgs;
        public String createtime;
        public String createname;

        /**
         * Leaves strings and lists null and ints 0. Code that fills an instance by hand must
         * create ware, in_ware and imgs itself before adding to them.
         */
        public PidsBean() {

        }

        /**
         * Reads in exactly the order writeToParcel writes: strings with readString, ints with
         * readInt, the two object lists with createTypedArrayList using each element type's
         * CREATOR, and imgs with createStringArrayList. A list written as null by writeTypedList
         * or writeStringList reads back as null, not as an empty list.
         */
        protected PidsBean(Parcel in) {
            inventory_id = in.readString();
            pmid = in.readString();
            id = in.readString();
            pid = in.readString();
            num = in.readString();
            label = in.readString();
            spec = in.readString();
            type = in.readString();
            type_key = in.readString();
            unit = in.readString();
            brand = in.readString();
            brandname = in.readString();
            remark = in.readString();
            oid = in.readString();
            takestatus = in.readInt();
            taketime = in.readString();
            takeuid = in.readString();
            takename = in.readString();
            takestockstatus = in.readInt();
            takestockuid = in.readString();
            takestocktime = in.readString();
            // Each element is rebuilt by WareLocationEntity.CREATOR, so that type must stay
            // Parcelable for this line to work.
            ware = in.createTypedArrayList(WareLocationEntity.CREATOR);
            comparedstatus = in.readInt();
            packstatus = in.readInt();
            step = in.readInt();
            status = in.readInt();
            // Elements come from InventoryLocationEntity.CREATOR, whose own twelve-field order
            // must also hold for this list to read correctly.
            in_ware = in.createTypedArrayList(InventoryLocationEntity.CREATOR);
            imgs = in.createStringArrayList();
            part_id = in.readInt();
            createtime = in.readString();
            createname = in.readString();
            packtime = in.readString();
            packname = in.readString();
            donetime = in.readString();
            donename = in.readString();
            item_id = in.readString();
            cars = in.readString();
            origin = in.readString();
            casenum = in.readInt();
            casestatus = in.readInt();
            caseunit = in.readString();
        }

        /**
         * Lets a Parcel rebuild a single PidsBean or an array of them. Lists of PidsBean are read
         * with createTypedArrayList and this CREATOR.
         */
        public static final Creator<PidsBean> CREATOR = new Creator<PidsBean>() {
            @Override
            public PidsBean createFromParcel(Parcel in) {
                return new PidsBean(in);
            }

            @Override
            public PidsBean[] newArray(int size) {
                return new PidsBean[size];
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
         * Writes in the same sequence the constructor reads. For example, the int takestatus sits
         * between oid and taketime in both methods. Moving it in only one method would make the
         * reader take an int slot as the taketime string and misalign every field after it. A new
         * field needs a write here and a read at the same position in the constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(inventory_id);
            dest.writeString(pmid);
            dest.writeString(id);
            dest.writeString(pid);
            dest.writeString(num);
            dest.writeString(label);
            dest.writeString(spec);
            dest.writeString(type);
            dest.writeString(type_key);
            dest.writeString(unit);
            dest.writeString(brand);
            dest.writeString(brandname);
            dest.writeString(remark);
            dest.writeString(oid);
            dest.writeInt(takestatus);
            dest.writeString(taketime);
            dest.writeString(takeuid);
            dest.writeString(takename);
            dest.writeInt(takestockstatus);
            dest.writeString(takestockuid);
            dest.writeString(takestocktime);
            dest.writeTypedList(ware);
            dest.writeInt(comparedstatus);
            dest.writeInt(packstatus);
            dest.writeInt(step);
            dest.writeInt(status);
            dest.writeTypedList(in_ware);
            dest.writeStringList(imgs);
            dest.writeInt(part_id);
            dest.writeString(createtime);
            dest.writeString(createname);
            dest.writeString(packtime);
            dest.writeString(packname);
            dest.writeString(donetime);
            dest.writeString(donename);
            dest.writeString(item_id);
            dest.writeString(cars);
            dest.writeString(origin);
            dest.writeInt(casenum);
            dest.writeInt(casestatus);
            dest.writeString(caseunit);
        }

        /**
         * Uses the same field names as InventoryLocationEntity, but o_num, n_num, qid and wid are
         * ints, and it is not Parcelable. The in_ware list is typed with InventoryLocationEntity,
         * not with this class.
         */
        public static class InWareBean {

            public String cname;

            public String qname;

            public String wname;

            public int num;

            public int o_num;

            public int n_num;

            public String takestockname;

            public String takestocktime;
            public String cid;
            public int qid;
            public int wid;
            public int confirmed;
        }
    }

    /**
     * Express record of five fields that can be written to a Parcel on its own or in a typed list.
     */
    public static class ExpressBean implements Parcelable {

        public String company;
        public String expressid;
        public int status;
        public String taketime;
        public String takeuid;

        public ExpressBean() {

        }

        /**
         * Reads expressid before company, matching writeToParcel even though the fields are
         * declared in the other order. The parcel order, not the declaration order, is what both
         * methods must agree on.
         */
        protected ExpressBean(Parcel in) {
            expressid = in.readString();
            company = in.readString();
            status = in.readInt();
            taketime = in.readString();
            takeuid = in.readString();
        }

        /**
         * Used by Parcel to rebuild one ExpressBean or an array of them.
         */
        public static final Creator<ExpressBean> CREATOR = new Creator<ExpressBean>() {
            @Override
            public ExpressBean createFromParcel(Parcel in) {
                return new ExpressBean(in);
            }

            @Override
            public ExpressBean[] newArray(int size) {
                return new ExpressBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors the constructor: two strings, the int status, then two strings. Changing this
         * order in only one place breaks every value read after it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(expressid);
            dest.writeString(company);
            dest.writeInt(status);
            dest.writeString(taketime);
            dest.writeString(takeuid);
        }
    }
}
