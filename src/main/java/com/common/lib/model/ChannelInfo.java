/*
 * Shared singleton; BeanParser.parseGiftInfo overwrites both fields on every parse, with "" when a
 * key is missing, and both stay null before the first parse.
 */
package com.common.lib.model;

/**
 * 当前礼包的兑换码和说明，获取礼包配置时写入
 */
public class ChannelInfo {

    private static final ChannelInfo instance = new ChannelInfo();

    private String code;
    private String remark;

    public static ChannelInfo getInstance() {
        return instance;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
