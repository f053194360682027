/*
 * Carries the gift config in two parts: data, with popup texts, image and link URLs and display
 * settings, and floatConfig, with the float window's starting position. Both sit at the top level,
 * so floatConfig is not inside data. Every value is a String, including counts, delays and ratios,
 * so callers must parse it before doing arithmetic; unset fields stay null.
 */
package com.common.lib.bean;

/**
 * sdk/iosComment 的返回：礼包悬浮窗和礼包页的配置
 */
public class GiftInfo {

    private Data data;
    private FloatConfig floatConfig;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public FloatConfig getFloatConfig() {
        return floatConfig;
    }

    public void setFloatConfig(FloatConfig floatConfig) {
        this.floatConfig = floatConfig;
    }

    public static class Data {

        /**
         * The flags are strings too, so a check has to compare text rather than ints.
         */
        private String isGiftCode;
        private String isShow;
        /**
         * This is a number held as text, and Integer.parseInt throws on a blank or non-numeric
         * value, so parsing it needs a fallback.
         */
        private String maxShowCount;
        private String delay; //秒
        private String copyContent;
        private String imageUrl;
        /**
         * A second image URL beside imageUrl; the two are independent strings.
         */
        private String restartImageUrl;
        private String copyTips;
        private String afterHide; //秒
        private String actionUrl;

        public String getIsGiftCode() {
            return isGiftCode;
        }

        public void setIsGiftCode(String isGiftCode) {
            this.isGiftCode = isGiftCode;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getMaxShowCount() {
            return maxShowCount;
        }

        public void setMaxShowCount(String maxShowCount) {
            this.maxShowCount = maxShowCount;
        }

        public String getDelay() {
            return delay;
        }

        public void setDelay(String delay) {
            this.delay = delay;
        }

        public String getCopyContent() {
            return copyContent;
        }

        public void setCopyContent(String copyContent) {
            this.copyContent = copyContent;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getRestartImageUrl() {
            return restartImageUrl;
        }

        public void setRestartImageUrl(String restartImageUrl) {
            this.restartImageUrl = restartImageUrl;
        }

        public String getCopyTips() {
            return copyTips;
        }

        public void setCopyTips(String copyTips) {
            this.copyTips = copyTips;
        }

        public String getAfterHide() {
            return afterHide;
        }

        public void setAfterHide(String afterHide) {
            this.afterHide = afterHide;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }
    }

    // 悬浮窗初始位置，占屏幕宽高的比例
    public static class FloatConfig {

        /**
         * A ratio of "0.5" against a 1080-pixel width means 540 pixels once parsed.
         */
        private String xRatio;
        private String yRatio;

        public String getXRatio() {
            return xRatio;
        }

        public void setXRatio(String xRatio) {
            this.xRatio = xRatio;
        }

        public String getYRatio() {
            return yRatio;
        }

        public void setYRatio(String yRatio) {
            this.yRatio = yRatio;
        }
    }
}
