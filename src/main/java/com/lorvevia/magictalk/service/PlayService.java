/*
 * Background service that listens for one broadcast action while it runs, and checks the shared
 * audio player state and the foreground activity when that action arrives. onCreate registers the
 * receiver and onDestroy unregisters it, so broadcasts are handled only between those two calls.
 * It does not support binding.
 */
package com.lorvevia.magictalk.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.lorvevia.magictalk.data.AudioPlayerState;
import com.lorvevia.magictalk.ui.phone.activity.LockActivity;
import com.lorvevia.magictalk.util.AppManager;

import app.StringDecryptor;

public class PlayService extends Service {

    public ScreenBroadcastReceiver screenReceiver;

    /**
     * An inner class, so it can forward every received intent to the enclosing service's
     * handleEvent.
     */
    public class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleEvent(intent);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        screenReceiver = new ScreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Registers for a single action; handleEvent compares against the same decrypted string,
        // so the two must stay in step.
        filter.addAction(StringDecryptor.decrypt(""));
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the service ends.
        unregisterReceiver(screenReceiver);
    }

    public final void handleEvent(Intent intent) {
        String action = intent.getAction();
        if (StringDecryptor.decrypt("").equals(action)) {
            // Any exception raised by the checks below is caught and ignored, so a broadcast
            // cannot crash the service.
            try {
                // Each guard returns early: when there is no current state, no audio list, an
                // index past the list end (for example, index 3 with 3 audios), or no current
                // activity.
                AudioPlayerState current = AudioPlayerState.getCurrent();
                if (current == null) return;
                if (AudioPlayerState.getCurrent().getAudios() == null) return;
                if (current.getIndex() >= current.getAudios().size()) return;
                if (AppManager.getInstance().currentActivity() == null) return;
                boolean lockActivity = AppManager.getInstance().currentActivity() instanceof LockActivity;
            } catch (Exception ex) {
            }
        }
    }

}
