/*
 * Plain role record with public string fields; toString prints each field single-quoted, so a null
 * level shows as role_level='null'.
 */
package com.xh.libcommon.model;

/**
 * 角色信息，公开字段按原名序列化上报
 */
public class RoleInfo {
    public String role_id;
    public String role_name;
    public String role_level;
    public String server_id;
    public String server_name;

    @Override
    public String toString() {
        return "RoleInfo{" +
                "role_id='" + role_id + '\'' +
                ", role_name='" + role_name + '\'' +
                ", role_level='" + role_level + '\'' +
                ", server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                '}';
    }
}
