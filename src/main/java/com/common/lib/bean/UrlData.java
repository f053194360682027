/*
 * Holds the sdk settings reply: an int code and a nested Urls with on/off flags, the pay report
 * token and web page addresses. The flags are ints and stay 0 when the reply leaves them out, so
 * any check for a value of 1 treats them as off by default; URL strings stay null. Nothing here
 * validates or combines values, and each field has a plain getter and setter.
 */
package com.common.lib.bean;

/**
 * sdk/getSs 返回的 sdk 配置
 */
public class UrlData {

    /**
     * This code is separate from the flags inside data; a reply can set it while data stays null.
     */
    private int code;
    private Urls data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Urls getData() {
        return data;
    }

    public void setData(Urls data) {
        this.data = data;
    }

    public static class Urls {

        /**
         * A single base url that sits beside the named page URLs; nothing here builds one from the
         * other.
         */
        private String url;
        private int webFlag;
        /**
         * An int switch stored beside payReportKey; the key is kept even when this flag is 0.
         */
        private int payReportFlag;
        private String payReportKey; //adjust 支付事件 token
        private int trackFlag; //为 1 时静默游客登录
        private int floatFlag; //为 1 时显示悬浮按钮
        /**
         * Each page URL from here down is an independent string and is null unless its setter was
         * called.
         */
        private String workOrderUrl;
        private String noticeUrl;
        private String popupUrl;
        private String protocolUrl;
        private String vipCenterUrl;
        private String rechargeUrl;
        private String privacyUrl;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWebFlag() {
            return webFlag;
        }

        public void setWebFlag(int webFlag) {
            this.webFlag = webFlag;
        }

        public int getPayReportFlag() {
            return payReportFlag;
        }

        public void setPayReportFlag(int payReportFlag) {
            this.payReportFlag = payReportFlag;
        }

        public String getPayReportKey() {
            return payReportKey;
        }

        public void setPayReportKey(String payReportKey) {
            this.payReportKey = payReportKey;
        }

        public int getTrackFlag() {
            return trackFlag;
        }

        public void setTrackFlag(int trackFlag) {
            this.trackFlag = trackFlag;
        }

        public int getFloatFlag() {
            return floatFlag;
        }

        public void setFloatFlag(int floatFlag) {
            this.floatFlag = floatFlag;
        }

        public String getWorkOrderUrl() {
            return workOrderUrl;
        }

        public void setWorkOrderUrl(String workOrderUrl) {
            this.workOrderUrl = workOrderUrl;
        }

        public String getNoticeUrl() {
            return noticeUrl;
        }

        public void setNoticeUrl(String noticeUrl) {
            this.noticeUrl = noticeUrl;
        }

        public String getPopupUrl() {
            return popupUrl;
        }

        public void setPopupUrl(String popupUrl) {
            this.popupUrl = popupUrl;
        }

        public String getProtocolUrl() {
            return protocolUrl;
        }

        public void setProtocolUrl(String protocolUrl) {
            this.protocolUrl = protocolUrl;
        }

        public String getVipCenterUrl() {
            return vipCenterUrl;
        }

        public void setVipCenterUrl(String vipCenterUrl) {
            this.vipCenterUrl = vipCenterUrl;
        }

        public String getRechargeUrl() {
            return rechargeUrl;
        }

        public void setRechargeUrl(String rechargeUrl) {
            this.rechargeUrl = rechargeUrl;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        public void setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
        }
    }
}
