/*
 * Holds the parsed reply of login-type calls: an int code, a message string and a nested UserInfo
 * with the account, token and startup settings. Several getters are second names for the same
 * field (getMessage for msg, getUserInfo for data, getJumpFlag for firstLoginFlag), so callers
 * using either name read one value. By Java defaults, numeric fields that are never set stay 0 and
 * string fields stay null.
 */
package com.common.lib.bean;

/**
 * 登录/注册等接口的返回：code 为 1 表示成功，data 为用户信息
 */
public class ApiResponse {

    /**
     * Stays 0 when the reply carries no code, and 0 is not the success value 1.
     */
    private int code;
    private String msg;
    private UserInfo data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Gives the same value as getMsg, since both read msg.
     */
    public String getMessage() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserInfo getData() {
        return data;
    }

    /**
     * Returns the same object as getData, so a change made through one is seen through the other.
     */
    public UserInfo getUserInfo() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }

    /**
     * Every field here is read and written only through plain accessors; nothing checks or
     * converts the values.
     */
    public static class UserInfo {

        private String token;
        private String userId;
        /**
         * Kept as a long because a seconds count above about 2.1 billion would not fit in an int.
         */
        private long tokenExpire; //过期时间(秒)
        private int loginDay;
        private String account;
        private int firstLoginFlag; //首次登录, 为 1 时打开引导页
        private String userName;
        /**
         * Held as a String, so callers comparing it must use "3" or "4", not the numbers.
         */
        private String loginType; //3 账号 4 游客
        private String loginChannel; //1 google 2 facebook 3 账号 4 游客 5 huawei
        private String accountType;
        private String guideImageUrl;
        private String forceUpdate;
        private String downloadUrl;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public long getTokenExpire() {
            return tokenExpire;
        }

        public void setTokenExpire(long tokenExpire) {
            this.tokenExpire = tokenExpire;
        }

        public int getLoginDay() {
            return loginDay;
        }

        public void setLoginDay(int loginDay) {
            this.loginDay = loginDay;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public int getFirstLoginFlag() {
            return firstLoginFlag;
        }

        /**
         * Another name for getFirstLoginFlag.
         */
        public int getJumpFlag() {
            return firstLoginFlag;
        }

        public void setFirstLoginFlag(int firstLoginFlag) {
            this.firstLoginFlag = firstLoginFlag;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * Writes userName, which getUserName then reads back.
         */
        public void setName(String userName) {
            this.userName = userName;
        }

        public String getLoginType() {
            return loginType;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }

        public String getLoginChannel() {
            return loginChannel;
        }

        public void setLoginChannel(String loginChannel) {
            this.loginChannel = loginChannel;
        }

        public String getAccountType() {
            return accountType;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public String getGuideImageUrl() {
            return guideImageUrl;
        }

        public void setGuideImageUrl(String guideImageUrl) {
            this.guideImageUrl = guideImageUrl;
        }

        public String getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(String forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }
    }
}
