/*
 * Shows the network-anomaly string resource as a long Toast in the given context.
 */
package com.common.lib.util;

import android.content.Context;
import android.widget.Toast;

import com.common.lib.R;

public class ErrorHandler {

    public static void showNetworkError(Context context) {
        Toast.makeText(context, R.string.network_anomaly, Toast.LENGTH_LONG).show();
    }
}
