/*
 * Checks that a push broadcast reaches the user as a notification only after a log-in. The push
 * helper broadcasts a receive intent limited to the app's package and idles the main looper so the
 * receiver runs. The receiver then asks for MSGService to be started, and Robolectric records that
 * request instead of running it. The first test builds and starts that service itself and waits
 * for its single notification. The second test expects no service request when nobody signed in.
 */
package telratia.bts.com.telratia;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import valreVik.MSGService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: a push message reaches the user as a notification once a log-in stored the token. */
public class PushMessageTest extends UserScreens {

    /** A push as the push service delivers it to the app's receiver. */
    private void push(String type, String message) {
        // The category limits delivery to receivers in this app's package; the message extra is
        // the text the notification must later show.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("type", type).putExtra("message", message));
        // Broadcasts are delivered on the main looper, so without this idle the receiver would not
        // have run by the time the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void afterALogInAPushIsPostedAsANotification() {
        LoginSignUp login = start(LoginSignUp.class, new Intent(app, LoginSignUp.class).putExtra("isLogin", true));
        type(login, R.id.userNameLogin, "demo");
        type(login, R.id.passwordLogin, "demo12345");
        click(login, R.id.loginClick);
        assertEquals(".DashBoard", nextScreen());

        push("offer", "Half price this weekend");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MSGService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start request, so the service is built from the recorded
        // intent and its create and start-command steps are driven here.
        ServiceController<MSGService> service = Robolectric.buildService(MSGService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
        android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Half price this weekend", shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void withNoTokenStoredAPushIsIgnored() {
        push("offer", "Half price this weekend");
        assertNull(shadowOf(app).getNextStartedService());
    }
}
