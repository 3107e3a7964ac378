/*
 * Holds a role code and name and implements Parcelable. writeToParcel writes role_code then
 * role_name, and the Parcel constructor reads them in that same order, so the two must change
 * together. It has the same first two fields as RoleEntity but carries no url-name list or
 * selection flag.
 */
package com.bellabex.cloudwarehouse.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RolesEntity implements Parcelable {

    public String role_code;
    public String role_name;

    public RolesEntity() {

    }

    protected RolesEntity(Parcel in) {
        role_code = in.readString();
        role_name = in.readString();
    }

    /**
     * Lets a Parcel rebuild one RolesEntity or an array of them.
     */
    public static final Creator<RolesEntity> CREATOR = new Creator<RolesEntity>() {
        @Override
        public RolesEntity createFromParcel(Parcel in) {
            return new RolesEntity(in);
        }

        @Override
        public RolesEntity[] newArray(int size) {
            return new RolesEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(role_code);
        dest.writeString(role_name);
    }
}
