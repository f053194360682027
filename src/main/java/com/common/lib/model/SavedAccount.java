/*
 * Plain holder for one saved account.
 */
package com.common.lib.model;

/**
 * 本地保存的账号，列表以 json 存在 "selectphone" 下
 */
public class SavedAccount {

    private String userId;
    private String userName;
    private String password;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * getName and getUserName read the same userName field, and setName and setUserName both write
     * it, so either pair gives the same value.
     */
    public String getName() {
        return userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setName(String userName) {
        this.userName = userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
