/*
 * Order data for a box code check, with sender entries and a page of part rows. It and its two
 * nested beans are Parcelable, so the whole structure can travel in one Parcel. The outer Parcel
 * constructor and writeToParcel agree on twenty values: the scalar fields first, then current_page
 * and all_page, then the send and pids lists, each rebuilt through its own CREATOR. The fields
 * declared at the bottom (company, addr, phone, createtime) sit in the middle of that sequence.
 */
package com.bellabex.cloudwarehouse.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @information 输入验证码订单扫描实体
 */
public class VerifyBoxCodeEntity implements Parcelable {

    public String souid;

    public String ouid;

    public String tid;    //团队id

    public int status;

    public int classify;

    public String type;

    public int count;

    public int emerge; //是否为紧急件

    public String fendid;

    public String updatetime;

    /**
     * num is a string here, unlike the int counts.
     */
    public String num;

    public String mini_code;// 小单标识字段

    /**
     * Sender entry with three strings, parcelled in company, addr, phone order.
     */
    public static class SendBean implements Parcelable {
        public String company;//公司
        public String addr;//地址
        public String phone;//电话

        /**
         * Reads the three strings in the order writeToParcel writes them.
         */
        protected SendBean(Parcel in) {
            company = in.readString();
            addr = in.readString();
            phone = in.readString();
        }

        public static final Creator<SendBean> CREATOR = new Creator<SendBean>() {
            @Override
            public SendBean createFromParcel(Parcel in) {
                return new SendBean(in);
            }

            @Override
            public SendBean[] newArray(int size) {
                return new SendBean[size];
            }
        };

        /**
         * Leaves company, addr and phone null.
         */
        public SendBean() {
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
     * One part row of the order; twenty of its fields are parcelled, and isSelectedPart is not.
     */
    public static class PidsBean implements Parcelable {

        public String item_id;    //订单型号唯一ID

        public String pri_id;

        public String pid;

        public String label;

        public int step;

        public int checkstatus;

        public int takestatus;

        public String type;

        public String part_id;

        public int packstatus;

        public String remark;

        public String num;

        public String pmid;

        public int status;

        public String unit;

        public String origin;

        public String cars;

        public String spec;

        public String qname;

        public String cname;

        /**
         * 客户端使用的字段
         */

        public boolean isSelectedPart;


        /**
         * Parcel order differs from declaration order: type comes after remark, and the ints step,
         * checkstatus, takestatus, packstatus and status are interleaved with strings;
         * writeToParcel must match it value for value.
         */
        protected PidsBean(Parcel in) {
            item_id = in.readString();
            pri_id = in.readString();
            pid = in.readString();
            label = in.readString();
            step = in.readInt();
            checkstatus = in.readInt();
            takestatus = in.readInt();
            part_id = in.readString();
            packstatus = in.readInt();
            remark = in.readString();
            // type is read here, after remark, because that is where writeToParcel puts it.
            type = in.readString();
            num = in.readString();
            pmid = in.readString();
            status = in.readInt();
            unit = in.readString();
            origin = in.readString();
            cars = in.readString();
            spec = in.readString();
            qname = in.readString();
            cname = in.readString();
        }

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
         * Leaves strings null, ints zero and isSelectedPart false.
         */
        public PidsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the same twenty values the Parcel constructor reads, in the same order; a field
         * added to one side but not the other shifts every later read.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(item_id);
            dest.writeString(pri_id);
            dest.writeString(pid);
            dest.writeString(label);
            dest.writeInt(step);
            dest.writeInt(checkstatus);
            dest.writeInt(takestatus);
            dest.writeString(part_id);
            dest.writeInt(packstatus);
            dest.writeString(remark);
            dest.writeString(type);
            dest.writeString(num);
            dest.writeString(pmid);
            dest.writeInt(status);
            dest.writeString(unit);
            dest.writeString(origin);
            dest.writeString(cars);
            dest.writeString(spec);
            dest.writeString(qname);
            dest.writeString(cname);
        }

    }

    /**
     * current_page and all_page are parcelled after mini_code and before the two lists.
     */
    public int current_page;
    public int all_page;
    public List<SendBean> send;
    public List<PidsBean> pids;



    /**
     * Scalars come first and the two typed lists last; send and pids are each rebuilt with their
     * nested CREATOR, and a null list written by writeTypedList reads back as null.
     */
    protected VerifyBoxCodeEntity(Parcel in) {
        souid = in.readString();
        ouid = in.readString();
        tid = in.readString();
        status = in.readInt();
        classify = in.readInt();
        type = in.readString();
        count = in.readInt();
        emerge = in.readInt();
        // company, addr, phone and createtime are declared at the end of the class but read here,
        // right after emerge.
        company = in.readString();
        addr = in.readString();
        phone = in.readString();
        createtime = in.readString();
        fendid = in.readString();
        updatetime = in.readString();
        num = in.readString();
        mini_code = in.readString();
        current_page = in.readInt();
        all_page = in.readInt();
        send = in.createTypedArrayList(SendBean.CREATOR);
        pids = in.createTypedArrayList(PidsBean.CREATOR);
    }

    /**
     * Leaves all fields at their defaults: null strings and lists, zero ints.
     */
    public VerifyBoxCodeEntity() {
    }

    public static final Creator<VerifyBoxCodeEntity> CREATOR = new Creator<VerifyBoxCodeEntity>() {
        @Override
        public VerifyBoxCodeEntity createFromParcel(Parcel in) {
            return new VerifyBoxCodeEntity(in);
        }

        @Override
        public VerifyBoxCodeEntity[] newArray(int size) {
            return new VerifyBoxCodeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must list the same twenty values as the Parcel constructor in the same order, including the
     * bottom-declared company, addr, phone and createtime after emerge.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(souid);
        dest.writeString(ouid);
        dest.writeString(tid);
        dest.writeInt(status);
        dest.writeInt(classify);
        dest.writeString(type);
        dest.writeInt(count);
        dest.writeInt(emerge);
        dest.writeString(company);
        dest.writeString(addr);
        dest.writeString(phone);
        dest.writeString(createtime);
        dest.writeString(fendid);
        dest.writeString(updatetime);
        dest.writeString(num);
        dest.writeString(mini_code);
        dest.writeInt(current_page);
        dest.writeInt(all_page);
        dest.writeTypedList(send);
        dest.writeTypedList(pids);
    }

    /**
     * These four strings belong to the parcelled sequence even though they are declared after the
     * methods.
     */
    public String company;
    public String addr;
    public String phone;
    public String createtime;
}
