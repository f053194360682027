/*
 * Callback that receives the list position and the account list when a saved account is deleted.
 */
package com.common.lib.callback;

import com.common.lib.model.SavedAccount;

import java.util.List;

/**
 * 自定义接口回调监听
 *
 */

public interface AccountDeleteListener {

    void onDelete(int position, List<SavedAccount> accounts);

}
