/*
 * Stub bound service whose onBind returns null, so binding to it is refused.
 */
package net.cytalin.rpsp.Full;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BackgroundService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
