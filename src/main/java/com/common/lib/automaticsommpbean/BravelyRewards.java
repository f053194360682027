/*
 * Plain data holder for gid, sid and a role's name, level and id, all kept as strings. Callers
 * fill it either through the two-argument constructor or field by field through the setters, and
 * toString renders every field for logging.
 */
package com.common.lib.automaticsommpbean;

public class BravelyRewards {

    private String gid;
    private String sid;
    private String role_name;
    private String role_level;
    private String role_id;

    public BravelyRewards(){

    }

    /**
     * Sets only gid and sid; role_name, role_level and role_id stay null until their setters run.
     */
    public BravelyRewards(String gid, String sid){
        this.gid=gid;
        this.sid=sid;
    }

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
        // Output is labelled PurewhiteServiceInfo and lists gid, sid, role_name, role_level,
        // role_id in that order, with a null field printed as the text null, e.g. role_id='null'.
        return "PurewhiteServiceInfo{" +
                "gid='" + gid + '\'' +
                ", sid='" + sid + '\'' +
                ", role_name='" + role_name + '\'' +
                ", role_level='" + role_level + '\'' +
                ", role_id='" + role_id + '\'' +
                '}';
    }
}
