/*
 * Callback interface that reports logout success, or failure with an error message.
 */
package com.common.lib.slurpedvowingistener;

public interface ProgressAngered {
        public void onLogoutSuccess();

        public void onLogoutFailed(String error);

}
