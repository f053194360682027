/*
 * Asks the server, through a signed post to sdk/androidComment with a token, whether to show a
 * comment prompt, and launches the AdmirablySunbeams screen if so. On code 1 the parsed response
 * is stored on the LockMessage singleton, and then server flags decide the flow. The comment
 * feature must be switched on, an optional gate skips the first call using the "number"
 * preference, and a reset flag zeroes the "commentcode" counter. That counter, kept through
 * SpUtil, goes up after each launch, and launches stop once it exceeds the server's maximum.
 */
package com.common.lib.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.common.lib.automaticsommpbean.LockMessage;
import com.common.lib.bean.AndroidCommentBean;
import com.common.lib.leetboxesimmpui.AdmirablySunbeams;
import com.common.lib.net.HttpCallbacks;
import com.common.lib.net.HttpUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionStore {
    public static void submitComment(Context context, String token) {
        Map params = RequestParams.commonParams();
        params.put("token", token);
        HttpUtil.postSigned("sdk/androidComment", params, new HttpCallbacks.ResponseListener(){

            @Override
            public void onResponseData(String data) {
                Logger.log("请求返回 GameAndroidCommentUtils response   --- >", data);
                try {
                    JSONObject object = new JSONObject(data);
                    // optInt gives 0 when code is missing, so any value other than 1 ends the
                    // handler without action.
                    int code = object.optInt("code");
                    Log.e("GameAndroidCommentUtils", "onResponseData: msg   --- > " + object.optString("msg"));

                    if(code == 1) {
                        AndroidCommentBean response = BeanParser.parseCommentResponse(data);
                        LockMessage.getInstance().setAndroidCommentBean(response);
                        String is_comment_open = response.getData().getIsCommentOpen();
                        // Integer.valueOf throws NumberFormatException on a non-numeric maximum;
                        // the catch below handles it, so no prompt is shown.
                        int max_comment_code = Integer.valueOf(response.getData().getMaxCommentCode());
                        String resetCommentCode = response.getData().getResetCommentCode();
                        if(is_comment_open.equals("1")) {
                            String is_open_numberCommentCode = response.getData().getIsOpenNumberCommentCode();
                            // With this gate on, the first response only raises "number" from 0 to
                            // 1 and shows nothing. Because the value is stored, every later
                            // response goes on to the counter logic.
                            if(is_open_numberCommentCode.equals("1")) {
                                int number = (Integer) SpUtil.get(context, "number", 0);
                                if(number < 1) {
                                    number++;
                                    SpUtil.put(context, "number", number);
                                } else {
                                    if(resetCommentCode.equals("1")) {
                                        // With reset on, the counter is written as 0 and read
                                        // straight back, so the limit check compares 0 with the
                                        // maximum before launching.
                                        SpUtil.put(context, "commentcode", 0);
                                        int commentcode = (Integer) SpUtil.get(context, "commentcode", 0);
                                        Log.e("GameAndroidCommentUtils", "onResponseData: commentcode   --- >  " + commentcode);
                                        if(commentcode > max_comment_code) {
                                            return;
                                        }
                                        // The launch casts the context to Activity; a
                                        // ClassCastException is not among the exceptions caught
                                        // below.
                                        AdmirablySunbeams.launch((Activity)context);
                                        commentcode ++;
                                        SpUtil.put(context, "commentcode", commentcode);

                                    } else {
                                        int commentcode = (Integer) SpUtil.get(context, "commentcode", 0);
                                        // The limit is strictly greater-than. With a maximum of 2,
                                        // launches happen at counts 0, 1 and 2, which is three
                                        // prompts, and a count of 3 stops any more.
                                        if(commentcode > max_comment_code) {
                                            return;
                                        }
                                        AdmirablySunbeams.launch((Activity)context);
                                        commentcode ++;
                                        SpUtil.put(context, "commentcode", commentcode);
                                    }
                                }
                            } else {
                                // This branch repeats the reset and limit logic above, without the
                                // first-call gate.
                                if(resetCommentCode.equals("1")) {
                                    SpUtil.put(context, "commentcode", 0);
                                    int commentcode = (Integer) SpUtil.get(context, "commentcode", 0);
                                    Log.e("GameAndroidCommentUtils", "onResponseData: commentcode   --- >  " + commentcode);
                                    if(commentcode > max_comment_code) {
                                        return;
                                    }
                                    AdmirablySunbeams.launch((Activity)context);
                                    commentcode ++;
                                    SpUtil.put(context, "commentcode", commentcode);
                                } else {
                                    int commentcode = (Integer) SpUtil.get(context, "commentcode", 0);
                                    if(commentcode > max_comment_code) {
                                        return;
                                    }
                                    AdmirablySunbeams.launch((Activity)context);
                                    commentcode ++;
                                    SpUtil.put(context, "commentcode", commentcode);
                                }

                            }
                        }
                    }

                } catch (JSONException | NumberFormatException e) {
                    // A malformed body or a non-numeric maximum only prints a stack trace, and
                    // nothing is launched.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailureData(int statusCode, String error_msg) {
                // A failed request is only logged, and the counters stay as they were.
                Logger.log("请求结果", error_msg);
            }
        });
    }
}
