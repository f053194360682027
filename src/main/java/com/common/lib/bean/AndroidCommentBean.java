/*
 * Holds one response's rating-popup settings as a plain mutable holder: an outer object wraps a
 * single nested Data object, and Data carries the individual values. No method does any checking,
 * conversion or defaulting beyond Java's own. Values go in through the setters and come back
 * unchanged through the getters, so any meaning or validation belongs to the code that reads them.
 */
package com.common.lib.bean;

/**
 * sdk/androidComment 的返回：评分弹窗的配置
 */
public class AndroidCommentBean {

    /**
     * Stays null until setData is called, so getData can return null and callers must check it
     * before reading nested values.
     */
    private Data data;

    /**
     * Returns the held reference, not a copy, so changes made through the returned Data are seen
     * by every later reader of this bean.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Declared static so it can be created on its own without an AndroidCommentBean instance.
     */
    public static class Data {

        /**
         * This flag and the three code fields below are kept as text, not as booleans or numbers,
         * so any check must compare or parse the string; when never set they are null.
         */
        private String isCommentOpen;
        private String maxCommentCode;
        private String resetCommentCode;
        private String isOpenNumberCommentCode;
        /**
         * A primitive int, so when never set it reads 0 rather than null, unlike the String
         * fields; an unset value looks the same as an explicit 0.
         */
        private int closeButton;
        private String backgroundUrl;
        private String imageUrl;
        private String copyText;
        private String copyTextAlt;
        private int openMode; //1 打开复制页
        private String jumpUrl;
        private String openUrl;
        private String extendsParam;
        private String exposureUrl;
        private String restartImageUrl;
        private String copyContent;
        /**
         * Although it holds seconds, it is a String, so a timer has to parse it first and must
         * cope with null or non-numeric text.
         */
        private String afterHide; //秒
        private String displayText;
        private String linkUrl;

        public String getIsCommentOpen() {
            return isCommentOpen;
        }

        public void setIsCommentOpen(String isCommentOpen) {
            this.isCommentOpen = isCommentOpen;
        }

        public String getMaxCommentCode() {
            return maxCommentCode;
        }

        public void setMaxCommentCode(String maxCommentCode) {
            this.maxCommentCode = maxCommentCode;
        }

        public String getResetCommentCode() {
            return resetCommentCode;
        }

        public void setResetCommentCode(String resetCommentCode) {
            this.resetCommentCode = resetCommentCode;
        }

        public String getIsOpenNumberCommentCode() {
            return isOpenNumberCommentCode;
        }

        public void setIsOpenNumberCommentCode(String isOpenNumberCommentCode) {
            this.isOpenNumberCommentCode = isOpenNumberCommentCode;
        }

        public int getCloseButton() {
            return closeButton;
        }

        public void setCloseButton(int closeButton) {
            this.closeButton = closeButton;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public void setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getCopyText() {
            return copyText;
        }

        public void setCopyText(String copyText) {
            this.copyText = copyText;
        }

        public String getCopyTextAlt() {
            return copyTextAlt;
        }

        public void setCopyTextAlt(String copyTextAlt) {
            this.copyTextAlt = copyTextAlt;
        }

        /**
         * Only the value 1 has a stated meaning; an unset field reads 0, and any other value is
         * left to the caller to interpret.
         */
        public int getOpenMode() {
            return openMode;
        }

        public void setOpenMode(int openMode) {
            this.openMode = openMode;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getOpenUrl() {
            return openUrl;
        }

        public void setOpenUrl(String openUrl) {
            this.openUrl = openUrl;
        }

        public String getExtendsParam() {
            return extendsParam;
        }

        public void setExtendsParam(String extendsParam) {
            this.extendsParam = extendsParam;
        }

        public String getExposureUrl() {
            return exposureUrl;
        }

        public void setExposureUrl(String exposureUrl) {
            this.exposureUrl = exposureUrl;
        }

        public String getRestartImageUrl() {
            return restartImageUrl;
        }

        public void setRestartImageUrl(String restartImageUrl) {
            this.restartImageUrl = restartImageUrl;
        }

        public String getCopyContent() {
            return copyContent;
        }

        public void setCopyContent(String copyContent) {
            this.copyContent = copyContent;
        }

        public String getAfterHide() {
            return afterHide;
        }

        public void setAfterHide(String afterHide) {
            this.afterHide = afterHide;
        }

        public String getDisplayText() {
            return displayText;
        }

        public void setDisplayText(String displayText) {
            this.displayText = displayText;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
