package valreVik;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Acts on an incoming push only after a device token has been stored. It then rebroadcasts the
 * push in-process and hands it to MSGService.
 */
public class MSGReceiver extends WakefulBroadcastReceiver {


    private static String file = "Jenjema";
    private SharedPreferences Jenjema;

    @Override
    public void onReceive(Context context, Intent intent) {
        Jenjema = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // The push token as the log-in stores it; "AS" is the fallback when none has been saved yet.
        String device_token = Jenjema.getString("FCM SESSION ID", "AS");

        // Skips the message when the token is empty or was never stored.
        if (!device_token.equals("") && !device_token.equals("AS")) {
            Bundle extras = intent.getExtras();

            String dumpText = "Bundle{";
            for (String key : extras.keySet()) {
                dumpText+=" "+key+" => "+extras.get(key)+";";
            }
            dumpText+=" }Bundle";

            // This is a local broadcast, so only receivers in this app see it. It carries just
            // "type" and "message".
            Intent msgrcv = new Intent("gchat.gcmc");

            msgrcv.putExtra("type", extras.getString("type"));

            msgrcv.putExtra("message", extras.getString("message"));
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgrcv);

            // Explicitly specify that MSGService will handle the intent.
            ComponentName comp = new ComponentName(context.getPackageName(), MSGService.class.getName());
            // Start the service, keeping the device awake while it is launching.
            startWakefulService(context, (intent.setComponent(comp)));
            setResultCode(Activity.RESULT_OK);
        }
    }
}
