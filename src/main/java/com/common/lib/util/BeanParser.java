/*
 * Turns response JSON strings into beans by reading fixed keys. toJson and obj never return null:
 * malformed text, or a key that is missing or not an object, yields an empty object. Every parser
 * therefore still builds its bean with default values instead of failing. Only parseBindState can
 * return null. parseGiftInfo also writes into the ChannelInfo singleton as a side effect.
 */
package com.common.lib.util;

import com.common.lib.bean.AndroidCommentBean;
import com.common.lib.bean.ApiResponse;
import com.common.lib.bean.BindMobileBean;
import com.common.lib.bean.CoinInfo;
import com.common.lib.bean.CoinPopBean;
import com.common.lib.bean.GiftInfo;
import com.common.lib.bean.GuideBean;
import com.common.lib.bean.UrlData;
import com.common.lib.model.AreaCodeResult;
import com.common.lib.model.AreaCodeResult.AreaCodeData;
import com.common.lib.model.AreaCodeResult.AreaCodeData.AreaCode;
import com.common.lib.model.BindStateResponse;
import com.common.lib.model.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口返回 {"code":1,"msg":"","data":{...}} 转成 bean。字符串缺省为 ""，要转数字的缺省为 "0"
 */
public class BeanParser {

    public static ApiResponse parseApiResponse(String json) {
        // On malformed input the object is empty, so code is 0 and msg is "", which the login
        // screen treats as failure since it needs code 1.
        JSONObject object = toJson(json);
        // A new response is always returned, never null.
        ApiResponse response = new ApiResponse();
        response.setCode(object.optInt("code"));
        response.setMsg(object.optString("msg"));
        // data stays null on the response when the key is missing, so callers must check getData.
        JSONObject data = object.optJSONObject("data");
        if (data != null) {
            ApiResponse.UserInfo userInfo = new ApiResponse.UserInfo();
            userInfo.setToken(data.optString("token"));
            userInfo.setUserId(data.optString("user_id"));
            // optLong and optInt fall back to 0 when a key is missing or not numeric, and numeric
            // strings such as "7" are converted.
            userInfo.setTokenExpire(data.optLong("token_expire"));
            userInfo.setLoginDay(data.optInt("login_day"));
            userInfo.setAccount(data.optString("account"));
            // first_login_flag wins when present, otherwise jump_flag is used: {"jump_flag":1}
            // gives 1, and {"first_login_flag":0,"jump_flag":1} gives 0.
            userInfo.setFirstLoginFlag(data.optInt("first_login_flag", data.optInt("jump_flag")));
            userInfo.setName(data.optString("name"));
            userInfo.setLoginType(data.optString("login_type"));
            userInfo.setLoginChannel(data.optString("login_channel"));
            userInfo.setAccountType(data.optString("account_type"));
            userInfo.setGuideImageUrl(data.optString("guide_image_url"));
            userInfo.setForceUpdate(data.optString("force_update"));
            userInfo.setDownloadUrl(data.optString("download_url"));
            response.setData(userInfo);
        }
        return response;
    }

    public static ApiResponse parseLoginResponse(String json) {
        // A separate name for login responses that parses exactly like parseApiResponse.
        return parseApiResponse(json);
    }

    public static UrlData parseUrlData(String json) {
        JSONObject object = toJson(json);
        // code comes from the outer object and every url and flag from data, so a missing data
        // object leaves all of them "" or 0.
        JSONObject data = obj(object, "data");
        UrlData urlData = new UrlData();
        UrlData.Urls urls = new UrlData.Urls();
        urlData.setCode(object.optInt("code"));
        urls.setUrl(data.optString("url"));
        urls.setWebFlag(data.optInt("web_flag"));
        urls.setPayReportFlag(data.optInt("pay_report_flag"));
        urls.setPayReportKey(data.optString("pay_report_key"));
        urls.setTrackFlag(data.optInt("track_flag"));
        urls.setFloatFlag(data.optInt("float_flag"));
        urls.setWorkOrderUrl(data.optString("work_order_url"));
        urls.setNoticeUrl(data.optString("notice_url"));
        urls.setPopupUrl(data.optString("popup_url"));
        urls.setProtocolUrl(data.optString("protocol_url"));
        urls.setVipCenterUrl(data.optString("vip_center_url"));
        urls.setRechargeUrl(data.optString("recharge_url"));
        urls.setPrivacyUrl(data.optString("privacy_url"));
        urlData.setData(urls);
        return urlData;
    }

    public static CoinInfo parseCoinInfo(String json) {
        // Only type is read, and absent data gives type 0.
        JSONObject data = obj(toJson(json), "data");
        CoinInfo coinInfo = new CoinInfo();
        CoinInfo.Data coinData = new CoinInfo.Data();
        coinData.setType(data.optInt("type"));
        coinInfo.setData(coinData);
        return coinInfo;
    }

    public static CoinPopBean parseCoinPopBean(String json) {
        // Every image and link field defaults to "" when missing.
        JSONObject data = obj(toJson(json), "data");
        CoinPopBean coinPopBean = new CoinPopBean();
        CoinPopBean.Data popData = new CoinPopBean.Data();
        popData.setBackgroundUrl(data.optString("background_url"));
        popData.setIconUrl(data.optString("icon_url"));
        popData.setCloseUrl(data.optString("close_url"));
        popData.setRightImageUrl(data.optString("right_image_url"));
        popData.setLeftImageUrl(data.optString("left_image_url"));
        popData.setRightLinkUrl(data.optString("right_link_url"));
        coinPopBean.setData(popData);
        return coinPopBean;
    }

    public static GuideBean parseGuideBean(String json) {
        JSONObject data = obj(toJson(json), "data");
        GuideBean guideBean = new GuideBean();
        GuideBean.Data guideData = new GuideBean.Data();
        guideData.setButtonImageUrl(data.optString("button_image_url"));
        guideData.setGuideImageUrl(data.optString("guide_image_url"));
        guideData.setButtonLinkUrl(data.optString("button_link_url"));
        guideBean.setData(guideData);
        return guideBean;
    }

    public static GiftInfo parseGiftInfo(String json) {
        JSONObject object = toJson(json);
        JSONObject data = obj(object, "data");
        GiftInfo giftInfo = new GiftInfo();
        GiftInfo.Data giftData = new GiftInfo.Data();
        giftData.setIsGiftCode(data.optString("is_gift_code"));
        giftData.setIsShow(data.optString("is_show"));
        // Counts, delays and ratios are kept as strings and default to "0", so later numeric
        // parsing always has a value.
        giftData.setMaxShowCount(data.optString("max_show_count", "0"));
        giftData.setDelay(data.optString("delay", "0"));
        giftData.setCopyContent(data.optString("copy_content"));
        giftData.setImageUrl(data.optString("image_url"));
        giftData.setRestartImageUrl(data.optString("restart_image_url"));
        giftData.setCopyTips(data.optString("copy_tips"));
        giftData.setAfterHide(data.optString("after_hide", "0"));
        giftData.setActionUrl(data.optString("action_url"));
        giftInfo.setData(giftData);
        // 悬浮窗位置先在 data 里找，没有再找外层
        JSONObject config = obj(data.has("float_config") ? data : object, "float_config");
        GiftInfo.FloatConfig floatConfig = new GiftInfo.FloatConfig();
        // For example {"data":{"float_config":{"x_ratio":"0.8"}}} yields an x ratio of "0.8" and a
        // y ratio of "0".
        floatConfig.setXRatio(config.optString("x_ratio", "0"));
        floatConfig.setYRatio(config.optString("y_ratio", "0"));
        giftInfo.setFloatConfig(floatConfig);
        // 礼包页领取用的兑换码和说明
        ChannelInfo.getInstance().setCode(data.optString("code"));
        ChannelInfo.getInstance().setRemark(data.optString("remark"));
        return giftInfo;
    }

    public static AndroidCommentBean parseCommentResponse(String json) {
        JSONObject data = obj(toJson(json), "data");
        AndroidCommentBean commentBean = new AndroidCommentBean();
        AndroidCommentBean.Data commentData = new AndroidCommentBean.Data();
        commentData.setIsCommentOpen(data.optString("is_comment_open"));
        // Only max_comment_code and after_hide default to "0"; the other string fields default to
        // "", and close_button and open_mode to 0.
        commentData.setMaxCommentCode(data.optString("max_comment_code", "0"));
        commentData.setResetCommentCode(data.optString("reset_comment_code"));
        commentData.setIsOpenNumberCommentCode(data.optString("is_open_number_comment_code"));
        commentData.setCloseButton(data.optInt("close_button"));
        commentData.setBackgroundUrl(data.optString("background_url"));
        commentData.setImageUrl(data.optString("image_url"));
        commentData.setCopyText(data.optString("copy_text"));
        commentData.setCopyTextAlt(data.optString("copy_text_alt"));
        commentData.setOpenMode(data.optInt("open_mode"));
        commentData.setJumpUrl(data.optString("jump_url"));
        commentData.setOpenUrl(data.optString("open_url"));
        commentData.setExtendsParam(data.optString("extends_param"));
        commentData.setExposureUrl(data.optString("exposure_url"));
        commentData.setRestartImageUrl(data.optString("restart_image_url"));
        commentData.setCopyContent(data.optString("copy_content"));
        commentData.setAfterHide(data.optString("after_hide", "0"));
        commentData.setDisplayText(data.optString("display_text"));
        commentData.setLinkUrl(data.optString("link_url"));
        commentBean.setData(commentData);
        return commentBean;
    }

    public static BindMobileBean parseBindMobileBean(String json) {
        // All four flags default to 0 when missing.
        JSONObject data = obj(toJson(json), "data");
        BindMobileBean bindMobileBean = new BindMobileBean();
        BindMobileBean.Data bindData = new BindMobileBean.Data();
        bindData.setNeedShow(data.optInt("need_show"));
        bindData.setNeedReset(data.optInt("need_reset"));
        bindData.setMaxShow(data.optInt("max_show"));
        bindData.setBindStatus(data.optInt("bind_status"));
        bindMobileBean.setData(bindData);
        return bindMobileBean;
    }

    // 解析失败或没有 data 时返回 null
    public static BindStateResponse parseBindState(String json) {
        // Unlike the other parsers, a missing data object gives null, so callers must check the
        // return.
        JSONObject data = toJson(json).optJSONObject("data");
        if (data == null) {
            return null;
        }
        BindStateResponse response = new BindStateResponse();
        BindStateResponse.Data stateData = new BindStateResponse.Data();
        stateData.setPlatformBind(data.optInt("platform_bind"));
        stateData.setGoogleBind(data.optInt("google_bind"));
        stateData.setFacebookBind(data.optInt("facebook_bind"));
        stateData.setMailBind(data.optInt("mail_bind"));
        stateData.setPhoneBind(data.optInt("phone_bind"));
        response.setData(stateData);
        return response;
    }

    public static AreaCodeResult parse(String json) {
        // A missing list skips the loop and leaves an empty, non-null list.
        JSONArray array = obj(toJson(json), "data").optJSONArray("list");
        List<AreaCode> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            AreaCode areaCode = new AreaCode();
            // Only name is taken from each element.
            areaCode.setName(array.optJSONObject(i).optString("name"));
            list.add(areaCode);
        }
        AreaCodeData areaCodeData = new AreaCodeData();
        areaCodeData.setList(list);
        AreaCodeResult result = new AreaCodeResult();
        result.setData(areaCodeData);
        return result;
    }

    // 解析失败时当作空对象，取到的都是缺省值
    private static JSONObject toJson(String json) {
        try {
            // Any failure, including null or non-JSON text, falls into the catch.
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static JSONObject obj(JSONObject json, String key) {
        JSONObject object = json.optJSONObject(key);
        // A missing key and a non-object value both give a fresh empty object.
        return object == null ? new JSONObject() : object;
    }
}
