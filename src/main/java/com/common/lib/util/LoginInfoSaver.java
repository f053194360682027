/*
 * Builds a SavedAccount from a register response, drops any stored entry with the same user id,
 * puts the new one first and writes the list back.
 */
package com.common.lib.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.lib.bean.ApiResponse;
import com.common.lib.model.SavedAccount;

import java.util.List;

/**
 * 注册成功后把账号保存到本地账号列表 selectphone，最新的排在最前面
 */
public class LoginInfoSaver {

    /**
     * Expects getData() to be non-null, since userInfo is dereferenced at once. The account name
     * falls back to userName when account is empty.
     */
    public static void save(Context context, ApiResponse apiResponse, String password) {
        ApiResponse.UserInfo userInfo = apiResponse.getData();
        String userId = userInfo.getUserId();

        SavedAccount account = new SavedAccount();
        account.setUserId(userId);
        account.setUserName(TextUtils.isEmpty(userInfo.getAccount()) ? userInfo.getUserName() : userInfo.getAccount());

        List<SavedAccount> list = SpUtil.getList(context, "selectphone");
        for (int i = 0; i < list.size(); i++) {
            if (userId != null && userId.equals(list.get(i).getUserId())) {
                list.remove(i);
                // Steps back after a removal so the element shifted into slot i is checked too.
                // With a null userId nothing is removed and the list only grows.
                i--;
            }
        }
        list.add(0, account);
        SpUtil.putList(context, list, "selectphone");
    }
}
