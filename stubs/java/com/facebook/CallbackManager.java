// Stand-in for the Facebook SDK's CallbackManager: turns the login activity's result into the callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Reads the token straight from the result's extras, where the SDK's manager hands the result
     * on to LoginManager; a RESULT_OK without a token reports an error.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        if (data == null || resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data.getStringExtra(LoginManager.EXTRA_ACCESS_TOKEN) != null) {
            AccessToken accessToken = new AccessToken(data.getStringExtra(LoginManager.EXTRA_ACCESS_TOKEN),
                    data.getStringExtra(LoginManager.EXTRA_USER_ID));
            AccessToken.setCurrentAccessToken(accessToken);
            Profile.setCurrentProfile(new Profile(data.getStringExtra(LoginManager.EXTRA_NAME)));
            callback.onSuccess(new LoginResult(accessToken));
        } else {
            callback.onError(new FacebookException("login failed, result code " + resultCode));
        }
        return true;
    }
}
