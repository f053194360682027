/*
 * Holds the bind-mobile popup settings in a single data object. Its four int fields stay 0 when
 * they are missing from the reply.
 */
package com.common.lib.bean;

/**
 * sdk/getBindMobilePopupConf 的返回：绑定手机蒙版的配置
 */
public class BindMobileBean {

    /**
     * Null until setData is called, so callers must check it before reading the fields.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int needShow;
        private int needReset;
        /**
         * This is a count limit as the server sends it; nothing here enforces it.
         */
        private int maxShow;
        private int bindStatus; //1 已绑定

        public int getNeedShow() {
            return needShow;
        }

        public void setNeedShow(int needShow) {
            this.needShow = needShow;
        }

        public int getNeedReset() {
            return needReset;
        }

        public void setNeedReset(int needReset) {
            this.needReset = needReset;
        }

        public int getMaxShow() {
            return maxShow;
        }

        public void setMaxShow(int maxShow) {
            this.maxShow = maxShow;
        }

        public int getBindStatus() {
            return bindStatus;
        }

        public void setBindStatus(int bindStatus) {
            this.bindStatus = bindStatus;
        }
    }
}
