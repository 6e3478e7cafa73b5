/*
 * Started service that cannot be bound, since onBind returns null. When the user removes the app's
 * task, it stops itself, ending along with the app.
 */
package com.soldevia.drumdyeing.utill;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class MyService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        System.out.println("App onTaskRemoved called");
        super.onTaskRemoved(rootIntent);
        //stop service
        this.stopSelf();
    }
}
