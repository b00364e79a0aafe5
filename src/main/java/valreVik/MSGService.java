/*
 * Turns a push's "type" and "message" extras into one notification and then calls
 * completeWakefulIntent on the same intent. On Android O and later it registers the channel before
 * building the notification, because the builder posts to that channel id.
 */
package valreVik;

import telratia.bts.com.telratia.R;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Started by MSGReceiver with a push's extras: posts the push's "message" as a notification, its
 * "type" as the sub-text, then lets the receiver's wake lock go.
 */
public class MSGService extends IntentService {

    /**
     * Both the channel creation and the builder use this id. On O and later, a notification posted
     * to a channel id that was never created is not shown.
     */
    private static String channelId = "MSGService";
    /**
     * This counter is static, so it is shared by every push the process handles and starts again
     * at 0 when the process restarts. Because it is pre-incremented, the first id is 1 and each
     * push gets a new id, so a later push does not replace an earlier notification.
     */
    private static int notificationId = 0;

    public MSGService() {
        super("MSGService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String type = intent.getStringExtra("type");
        String message = intent.getStringExtra("message");

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not add a second channel, so
            // this can run on every push.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setSubText(type);
        notificationManager.notify(++notificationId, builder.build());

        // This runs last so the wake lock is held until the notification has been posted.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}
