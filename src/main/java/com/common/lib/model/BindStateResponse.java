/*
 * Plain holder for per-channel bind flags, nested under data just as the response nests them.
 */
package com.common.lib.model;

/**
 * sdk/getBindState 的返回：各渠道绑定状态，1 为已绑定
 */
public class BindStateResponse {

    /**
     * BeanParser.parseBindState returns null instead of a response without data, so a parsed
     * instance always has this set.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Each flag is 0 when its key is missing from the response, so a missing key reads as not
         * bound.
         */
        private int platformBind;
        private int googleBind;
        private int facebookBind;
        private int mailBind;
        private int phoneBind;

        public int getPlatformBind() {
            return platformBind;
        }

        public void setPlatformBind(int platformBind) {
            this.platformBind = platformBind;
        }

        public int getGoogleBind() {
            return googleBind;
        }

        public void setGoogleBind(int googleBind) {
            this.googleBind = googleBind;
        }

        public int getFacebookBind() {
            return facebookBind;
        }

        public void setFacebookBind(int facebookBind) {
            this.facebookBind = facebookBind;
        }

        public int getMailBind() {
            return mailBind;
        }

        public void setMailBind(int mailBind) {
            this.mailBind = mailBind;
        }

        public int getPhoneBind() {
            return phoneBind;
        }

        public void setPhoneBind(int phoneBind) {
            this.phoneBind = phoneBind;
        }
    }
}
