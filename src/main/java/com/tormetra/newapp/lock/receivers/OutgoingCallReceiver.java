/*
 * Watches outgoing-call broadcasts for the dialled string #12345. When that string is dialled, the
 * receiver cancels the call and texts the stored recovery code to the stored recovery number. Both
 * values are read through PrefsUtil on every broadcast. sendSms then reports success or failure
 * with a toast, using the context saved in onReceive.
 */
package com.tormetra.newapp.lock.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.tormetra.newapp.lock.R;
import com.tormetra.newapp.lock.prefs.PrefsUtil;

@SuppressWarnings({"ResourceType", "PrivateMemberAccessBetweenOuterAndInnerClass"})
public class OutgoingCallReceiver extends BroadcastReceiver {

    Context context;

    public OutgoingCallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field because sendSms needs it for its toasts.
        this.context = context;
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // A broadcast with no call state is treated as the outgoing-call case; one that
            // carries a ringing state only has its incoming number logged.
            if (state == null) {
                String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                Log.i("tag", "Outgoing number : " + number);
                PrefsUtil prefsUtil = new PrefsUtil(context);
                final String RECOVERY_CODE = prefsUtil.getString(R.string.pref_key_recovery_code);
                final String RECOVERY_NUMBER = prefsUtil.getString(R.string.pref_key_recovery_number);
                if (number != null && number.equals("#12345")) {
                    Toast.makeText(context, "Recovery code is sent to you via sms on your saved Number", Toast.LENGTH_LONG).show();
                    // Null result data stops the call from being placed, and abortBroadcast keeps
                    // lower-priority receivers from seeing it.
                    setResultData(null);
                    abortBroadcast();
                    sendSms(RECOVERY_NUMBER, "your Recovery Code is " + RECOVERY_CODE);
                }
            } else {
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    String number = intent.getStringExtra("incoming_number");
                    Log.i("tag", "Incoming number : " + number);
                }
            }
        }
    }

    // Any exception from sending, such as an empty destination, is caught and its message shown as
    // a toast instead of ending the receiver with a crash.
    private void sendSms(String number, String message) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(number, null, message, null, null);
            Toast.makeText(context, "Message Sent",
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context,e.getMessage(),
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
