/*
 * Android Service with no work of its own; onBind returns null, so clients cannot bind to it.
 */
package com.common.lib.wordperilservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BrutalityEntrusted extends Service {

    public BrutalityEntrusted() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
