/*
 * Holds the guide popup's two image URLs and one link URL in a single data object; all are strings
 * that stay null when not set.
 */
package com.common.lib.bean;

/**
 * PlatformCoin/coinGuidePop 的返回：引导弹窗的图片和链接
 */
public class GuideBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * The button has both an image and a link URL, while the guide image has no link of its
         * own.
         */
        private String buttonImageUrl;
        private String guideImageUrl;
        private String buttonLinkUrl;

        public String getButtonImageUrl() {
            return buttonImageUrl;
        }

        public void setButtonImageUrl(String buttonImageUrl) {
            this.buttonImageUrl = buttonImageUrl;
        }

        public String getGuideImageUrl() {
            return guideImageUrl;
        }

        public void setGuideImageUrl(String guideImageUrl) {
            this.guideImageUrl = guideImageUrl;
        }

        public String getButtonLinkUrl() {
            return buttonLinkUrl;
        }

        public void setButtonLinkUrl(String buttonLinkUrl) {
            this.buttonLinkUrl = buttonLinkUrl;
        }
    }
}
