/*
 * Wraps a single int type inside data, which picks between a confirm popup (1) and a guide popup
 * (2); it stays 0 when unset.
 */
package com.common.lib.bean;

/**
 * PlatformCoin/getCoinInfo 的返回
 */
public class CoinInfo {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int type; //1 确认弹窗 2 引导弹窗

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
