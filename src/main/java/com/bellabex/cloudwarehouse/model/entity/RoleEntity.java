/*
 * Holds a role's code, name and list of url names, plus a boolean isRoleSelected.
 */
package com.bellabex.cloudwarehouse.model.entity;

import java.util.List;

public class RoleEntity {

    public String role_code;
    public String role_name;
    public List<String> role_url_names;

    public boolean isRoleSelected;
}
