/*
 * Serializable record of a login user id, a game's name and id, an in-game role and server, a
 * pass-through extension string and cpsid. Its constructor pre-fills user_id and game_id from the
 * LockMessage singleton and blanks the role, server and cpsid fields, so callers only set what
 * they know; LockMessage can hold one instance through setCosumerData.
 */
package com.common.lib.automaticsommpbean;

import java.io.Serializable;

public class HappenedDispensers implements Serializable {

    private String user_id; //登录账号id
    private String game_name; //游戏名称
    private String game_id; //游戏id
    private String role_id; //游戏内角色id(没有 传“”)
    private String role_name;//游戏内角色名称(是否有没有 传“”)
    private String server_id;//游戏内服务器id(没有 传“”)
    private String server_name;//游戏内服务器name(没有 传“”)
    private String extension;//自定义数据 透穿(没有 传“”)
    private String cpsid;

    /**
     * Requires LockMessage's gameParams to be set first, because getGameParams() is dereferenced
     * without a null check: building this before setGameParams or after clearData throws
     * NullPointerException.
     */
    public HappenedDispensers() {
        // With no user stored, user_id is an empty string rather than null; otherwise the id is
        // turned into a string by concatenation, e.g. a user id of 1024 becomes "1024".
        user_id=LockMessage.getInstance().getUserInfo()==null?"":LockMessage.getInstance().getUserInfo().getUserId()+"";
        game_id= LockMessage.getInstance().getGameParams().getGameId();

        // game_name and extension are not assigned here, so unlike the fields below they read as
        // null until their setters are called.
        role_id="" ;
        role_name="" ;
        server_id="";
        cpsid ="" ;
        server_name ="" ;

    }

    public String getCpsid() {
        return cpsid;
    }

    public void setCpsid(String cpsid) {
        this.cpsid = cpsid;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
