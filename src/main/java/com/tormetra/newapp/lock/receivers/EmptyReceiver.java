package com.tormetra.newapp.lock.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Accepts any broadcast and ignores it, holding no state.
 */
public class EmptyReceiver extends BroadcastReceiver {
    public EmptyReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        //This is a empty "receiver" which does nothing.
    }
}
