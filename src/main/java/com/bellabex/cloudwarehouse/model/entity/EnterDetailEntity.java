/*
 * Holds an order record (senid, enid, company, status and more) with a list of parts, and for each
 * part the steps of its history with optional storage and check sub-records. Only the nested beans
 * are Parcelable, so parts and their history can pass between screens while the outer class
 * cannot. Each bean nests the next: PidsBean writes its DetailBean list with writeTypedList, and
 * DetailBean writes its two sub-beans with writeParcelable. In every bean the parcel constructor
 * must read fields in the same order that writeToParcel writes them, and that order often differs
 * from the declaration order.
 */
package com.bellabex.cloudwarehouse.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EnterDetailEntity {

    public String senid;
    public String get_name;
    public int status;
    public String type;
    public String acronym;
    public int count;
    public String company;
    public String enid;
    public List<PidsBean> pids;

    public static class PidsBean implements Parcelable {

        /**
         * Used by the framework and by CheckDetailEntity's parent chain to rebuild parts, so it
         * must stay public, static, final and named CREATOR.
         */
        public static final Creator<PidsBean> CREATOR = new Creator<PidsBean>() {
            @Override
            public PidsBean createFromParcel(Parcel source) {
                return new PidsBean(source);
            }

            @Override
            public PidsBean[] newArray(int size) {
                return new PidsBean[size];
            }
        };

        /**
         * pmid and senid are declared first but parcelled after spec; only the read and write
         * order matters, not the declaration order.
         */
        public String pmid;
        public String senid;
        public String item_id;
        public String pri_id;
        public String pid;
        public String label;
        public String part_id;
        public String remark;
        public String type;
        /**
         * Parcelled with readInt and writeInt; when no value is set they default to 0 rather than
         * null.
         */
        public int num;
        public int lnum;
        public String unit;
        public String origin;
        public String img;
        public String cars;
        public String spec;
        public int casenum;
        public String caseunit;
        public int casestatus;
        /**
         * Declared as ArrayList because createTypedArrayList and createStringArrayList return
         * ArrayList, so the parcel constructor can assign them directly.
         */
        public ArrayList<DetailBean> detail;
        public ArrayList<String> imgs;

        public PidsBean() {
        }

        /**
         * Read order: item_id, pri_id, pid, label, part_id, remark, type, num, lnum, unit, origin,
         * cars, spec, pmid, senid, detail, img, imgs, casenum, casestatus, caseunit, exactly as
         * writeToParcel writes them.
         */
        protected PidsBean(Parcel in) {
            this.item_id = in.readString();
            this.pri_id = in.readString();
            this.pid = in.readString();
            this.label = in.readString();
            this.part_id = in.readString();
            this.remark = in.readString();
            this.type = in.readString();
            this.num = in.readInt();
            this.lnum = in.readInt();
            this.unit = in.readString();
            this.origin = in.readString();
            this.cars = in.readString();
            this.spec = in.readString();
            this.pmid = in.readString();
            this.senid = in.readString();
            // Each DetailBean is rebuilt through DetailBean.CREATOR; a list written as null comes
            // back as null.
            this.detail = in.createTypedArrayList(DetailBean.CREATOR);
            this.img = in.readString();
            this.imgs = in.createStringArrayList();
            this.casenum = in.readInt();
            this.casestatus = in.readInt();
            this.caseunit = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A new field needs a write appended here and a read at the same position in the
            // parcel constructor, or every later field is read from the wrong slot.
            dest.writeString(this.item_id);
            dest.writeString(this.pri_id);
            dest.writeString(this.pid);
            dest.writeString(this.label);
            dest.writeString(this.part_id);
            dest.writeString(this.remark);
            dest.writeString(this.type);
            dest.writeInt(this.num);
            dest.writeInt(this.lnum);
            dest.writeString(this.unit);
            dest.writeString(this.origin);
            dest.writeString(this.cars);
            dest.writeString(this.spec);
            dest.writeString(this.pmid);
            dest.writeString(this.senid);
            dest.writeTypedList(this.detail);
            dest.writeString(this.img);
            dest.writeStringList(this.imgs);
            dest.writeInt(this.casenum);
            dest.writeInt(this.casestatus);
            dest.writeString(this.caseunit);
        }

        /**
         * One step in a part's history, with a quantity, a step number, ids, and an optional
         * storage record and check record.
         */
        public static class DetailBean implements Parcelable {

            public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {
                @Override
                public DetailBean createFromParcel(Parcel source) {
                    return new DetailBean(source);
                }

                @Override
                public DetailBean[] newArray(int size) {
                    return new DetailBean[size];
                }
            };

            public String senid;
            public String pmid;
            public int step;
            public int num;
            public InstroageBean instroage;
            public CheckBean check;

            public DetailBean() {
            }

            /**
             * Reads check before instroage, as writeToParcel writes them; swapping the two would
             * hand CheckBean data to InstroageBean.
             */
            protected DetailBean(Parcel in) {
                this.num = in.readInt();
                this.step = in.readInt();
                this.pmid = in.readString();
                this.senid = in.readString();
                // readParcelable needs a class loader to find the concrete class recorded in the
                // parcel; a null that was written comes back as null.
                this.check = in.readParcelable(CheckBean.class.getClassLoader());
                this.instroage = in.readParcelable(InstroageBean.class.getClassLoader());
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.num);
                dest.writeInt(this.step);
                dest.writeString(this.pmid);
                dest.writeString(this.senid);
                // writeParcelable records the class name ahead of the object, which lets either
                // sub-record be null.
                dest.writeParcelable(this.check, flags);
                dest.writeParcelable(this.instroage, flags);
            }

            /**
             * Four strings: the name and time of the storer and of the checker, parcelled in
             * declaration order.
             */
            public static class InstroageBean implements Parcelable {

                public static final Creator<InstroageBean> CREATOR = new Creator<InstroageBean>() {
                    @Override
                    public InstroageBean createFromParcel(Parcel source) {
                        return new InstroageBean(source);
                    }

                    @Override
                    public InstroageBean[] newArray(int size) {
                        return new InstroageBean[size];
                    }
                };

                public String instoragename;
                public String instoragetime;
                public String checkname;
                public String checktime;

                public InstroageBean() {
                }

                /**
                 * Reads the fields in declaration order, matching writeToParcel.
                 */
                protected InstroageBean(Parcel in) {
                    this.instoragename = in.readString();
                    this.instoragetime = in.readString();
                    this.checkname = in.readString();
                    this.checktime = in.readString();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.instoragename);
                    dest.writeString(this.instoragetime);
                    dest.writeString(this.checkname);
                    dest.writeString(this.checktime);
                }
            }

            /**
             * Check result with status codes, counts, names, times and two image lists; parcelled
             * in an order different from the declarations.
             */
            public static class CheckBean implements Parcelable {

                public static final Creator<CheckBean> CREATOR = new Creator<CheckBean>() {
                    @Override
                    public CheckBean createFromParcel(Parcel source) {
                        return new CheckBean(source);
                    }

                    @Override
                    public CheckBean[] newArray(int size) {
                        return new CheckBean[size];
                    }
                };

                public int takestatus;//取件状态
                public String instoragename;//入库人
                public String instoragetime;
                public String checkname;//质检员
                public String checktime;//质检时间
                public int checknum;//正常数量
                public int checkbadnum;//残次数量
                public String badreason;//残次原因
                public String checkstatusname;
                public int checkstatus;
                public ArrayList<String> checkimgs;//正常图片
                public ArrayList<String> checkbadimgs;//残次图片

                public CheckBean() {
                }

                /**
                 * Reads checkstatusname and checkstatus first, before takestatus, exactly as
                 * writeToParcel writes them, not in declaration order.
                 */
                protected CheckBean(Parcel in) {
                    this.checkstatusname = in.readString();
                    this.checkstatus = in.readInt();
                    this.takestatus = in.readInt();
                    this.badreason = in.readString();
                    this.checkbadnum = in.readInt();
                    this.checknum = in.readInt();
                    this.instoragename = in.readString();
                    this.instoragetime = in.readString();
                    this.checkname = in.readString();
                    this.checktime = in.readString();
                    // Both image lists are read last, after all the scalar fields, through
                    // createStringArrayList.
                    this.checkimgs = in.createStringArrayList();
                    this.checkbadimgs = in.createStringArrayList();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Write order here is the contract for the parcel constructor; keep both in
                    // step when adding or moving a field.
                    dest.writeString(this.checkstatusname);
                    dest.writeInt(this.checkstatus);
                    dest.writeInt(this.takestatus);
                    dest.writeString(this.badreason);
                    dest.writeInt(this.checkbadnum);
                    dest.writeInt(this.checknum);
                    dest.writeString(this.instoragename);
                    dest.writeString(this.instoragetime);
                    dest.writeString(this.checkname);
                    dest.writeString(this.checktime);
                    dest.writeStringList(this.checkimgs);
                    dest.writeStringList(this.checkbadimgs);
                }
            }
        }
    }
}
