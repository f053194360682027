/*
 * Carries the image and link URLs for the confirm popup in one data object. Every field is a plain
 * string with a getter and setter and stays null when not set.
 */
package com.common.lib.bean;

/**
 * PlatformCoin/coinConfirmPop 的返回：确认弹窗的图片和链接
 */
public class CoinPopBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * The background, icon and close button images are separate URLs, so each can change
         * without the others.
         */
        private String backgroundUrl;
        private String iconUrl;
        private String closeUrl;
        private String rightImageUrl;
        /**
         * The left and right images each have a URL, but only the right one has a matching link
         * field, rightLinkUrl.
         */
        private String leftImageUrl;
        private String rightLinkUrl;

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public void setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getCloseUrl() {
            return closeUrl;
        }

        public void setCloseUrl(String closeUrl) {
            this.closeUrl = closeUrl;
        }

        public String getRightImageUrl() {
            return rightImageUrl;
        }

        public void setRightImageUrl(String rightImageUrl) {
            this.rightImageUrl = rightImageUrl;
        }

        public String getLeftImageUrl() {
            return leftImageUrl;
        }

        public void setLeftImageUrl(String leftImageUrl) {
            this.leftImageUrl = leftImageUrl;
        }

        public String getRightLinkUrl() {
            return rightLinkUrl;
        }

        public void setRightLinkUrl(String rightLinkUrl) {
            this.rightLinkUrl = rightLinkUrl;
        }
    }
}
