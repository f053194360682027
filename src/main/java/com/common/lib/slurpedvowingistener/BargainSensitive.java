/*
 * Callback interface that reports a login result: a user name, time and id, or an error code and
 * message.
 */
package com.common.lib.slurpedvowingistener;

    public interface BargainSensitive {

        public void onLoginSuccess(String userName, String lastTime, int userId);

        public void onLoginFailed(int errorCode, String error);

    }
