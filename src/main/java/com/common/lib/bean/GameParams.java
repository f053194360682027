/*
 * Holds three game identifiers as strings. gid is written through setGid but read through
 * getGameId, so both names refer to the same field.
 */
package com.common.lib.bean;

public class GameParams {

    private String pid;
    private String gid; //游戏id
    private String companyId;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getGameId() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
