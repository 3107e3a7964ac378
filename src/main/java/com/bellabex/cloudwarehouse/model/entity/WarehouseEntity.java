/*
 * Carries a warehouse's id, name and zone list between Android components as a Parcelable.
 * writeToParcel writes wid, wname, then the zone list, and the Parcel constructor reads them back
 * in that same order, so both must change together. Each zone is nested as an IncludeBean
 * parcelable and rebuilt through IncludeBean.CREATOR.
 */
package com.bellabex.cloudwarehouse.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * @information 仓库, with its zones in include
 */
public class WarehouseEntity implements Parcelable {

    public String wid;
    public String wname;
    /**
     * May be null; writeTypedList and createTypedArrayList carry a null list across as null.
     */
    public ArrayList<IncludeBean> include;

    public WarehouseEntity() {
    }

    protected WarehouseEntity(Parcel in) {
        wid = in.readString();
        wname = in.readString();
        include = in.createTypedArrayList(IncludeBean.CREATOR);
    }

    /**
     * Android calls this CREATOR to rebuild the object when it is read from a Parcel, and newArray
     * for typed arrays of it.
     */
    public static final Creator<WarehouseEntity> CREATOR = new Creator<WarehouseEntity>() {
        @Override
        public WarehouseEntity createFromParcel(Parcel in) {
            return new WarehouseEntity(in);
        }

        @Override
        public WarehouseEntity[] newArray(int size) {
            return new WarehouseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wid);
        dest.writeString(wname);
        dest.writeTypedList(include);
    }

    /**
     * 库区
     */
    public static class IncludeBean implements Parcelable {

        public String qid;
        public String qname;

        public IncludeBean() {
        }

        /**
         * Reads qid then qname, the order writeToParcel writes them; changing one side alone
         * shifts every later field.
         */
        protected IncludeBean(Parcel in) {
            qid = in.readString();
            qname = in.readString();
        }

        public static final Creator<IncludeBean> CREATOR = new Creator<IncludeBean>() {
            @Override
            public IncludeBean createFromParcel(Parcel in) {
                return new IncludeBean(in);
            }

            @Override
            public IncludeBean[] newArray(int size) {
                return new IncludeBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(qid);
            dest.writeString(qname);
        }
    }
}
