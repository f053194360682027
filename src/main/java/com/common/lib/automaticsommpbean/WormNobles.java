/*
 * Plain data holder for gid, sid and a role's id, level and name as strings, filled only through
 * its setters since it has just the implicit no-argument constructor; toString renders all five
 * fields for logging.
 */
package com.common.lib.automaticsommpbean;

public class WormNobles {

    private String gid;
    private String role_id;
    private String role_level;
    private String role_name;
    private String sid;

    public String getGid() {
        return gid;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_level() {
        return role_level;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getSid() {
        return sid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    @Override
    public String toString() {
        // Output is labelled PurewhiteRoleInfo and lists gid, sid, role_name, role_level, role_id
        // in that order, with a null field printed as the text null, e.g. sid='null'.
        return "PurewhiteRoleInfo{" +
                "gid='" + gid + '\'' +
                ", sid='" + sid + '\'' +
                ", role_name='" + role_name + '\'' +
                ", role_level='" + role_level + '\'' +
                ", role_id='" + role_id + '\'' +
                '}';
    }
}
