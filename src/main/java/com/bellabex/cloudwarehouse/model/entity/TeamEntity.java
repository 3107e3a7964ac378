/*
 * Team record that can be passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle fields in the same order: five strings, then five
 * ints, then the role list.
 */
package com.bellabex.cloudwarehouse.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * @information 团队实体
 */
public class TeamEntity implements Parcelable {
    public String tid;
    public String id;
    public String team_name;
    public String team_address;
    public String logo_url;
    public int t_user_amount;
    public int is_admin;// 标示是否是管理员
    public int is_owner;// 标示是否是团队所有者
    public int epc_admin;// 标示是否是团队 EPC 管理员
    public int is_current;
    public ArrayList<RolesEntity> team_role;

    /**
     * Leaves every field at its default: null strings and list, zero ints.
     */
    public TeamEntity() {

    }


    protected TeamEntity(Parcel in) {
        tid = in.readString();
        id = in.readString();
        team_name = in.readString();
        team_address = in.readString();
        logo_url = in.readString();
        t_user_amount = in.readInt();
        is_admin = in.readInt();
        is_owner = in.readInt();
        epc_admin = in.readInt();
        is_current = in.readInt();
        // Roles are rebuilt with RolesEntity.CREATOR, so RolesEntity must itself be Parcelable; a
        // null list written by writeTypedList comes back as null.
        team_role = in.createTypedArrayList(RolesEntity.CREATOR);
    }

    public static final Creator<TeamEntity> CREATOR = new Creator<TeamEntity>() {
        @Override
        public TeamEntity createFromParcel(Parcel in) {
            return new TeamEntity(in);
        }

        @Override
        public TeamEntity[] newArray(int size) {
            return new TeamEntity[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tid);
        dest.writeString(id);
        dest.writeString(team_name);
        dest.writeString(team_address);
        dest.writeString(logo_url);
        dest.writeInt(t_user_amount);
        dest.writeInt(is_admin);
        dest.writeInt(is_owner);
        dest.writeInt(epc_admin);
        dest.writeInt(is_current);
        // A new field must be added here and in the Parcel constructor at the same position, or
        // every later read shifts.
        dest.writeTypedList(team_role);
    }
}
