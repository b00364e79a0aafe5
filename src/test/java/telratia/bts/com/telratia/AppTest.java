package telratia.bts.com.telratia;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's screens in Robolectric against the backend stand-in, as a user would, drawn and measured as on a device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    protected static backend.Server server;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (server == null) server = backend.Server.start(8765);
    }

    protected Application app;

    @Before
    public void resetAppAndStore() {
        backend.Server.store().reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6);
        here.setLongitude(77.2);
        shadowOf(lm).simulateLocation(here);
    }

    /** A video left playing is left as a user leaves it, by back, and the player's state is cleared. */
    @After
    public void leaveVideos() {
        dalroRel.JZJavaWrapper.callBackPressRelease();
        cn.jzvd.JZVideoPlayer.releaseAllVideos();
        cn.jzvd.JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = false;
    }

    /** Runs the steps with the backend stopped, as when it can't be reached, then starts it again. */
    protected static void backendDown(Runnable steps) {
        server.stop();
        try {
            steps.run();
        } finally {
            try {
                server = backend.Server.start(8765);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts a screen as the system would, through onResume. */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    /** Starts the screen that the app asked for last (waiting for the request), and returns it. */
    protected Activity next() {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        try {
            Class<? extends Activity> screen = Class.forName(found[0].getComponent().getClassName()).asSubclass(Activity.class);
            return start(screen, found[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The class of the screen the app asked for next, without starting it. */
    protected String nextScreen() {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0].getComponent() == null ? found[0].getAction() : found[0].getComponent().getShortClassName();
    }

    /** Runs the main looper and lets the network and other threads work until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void click(Activity screen, int id) {
        View v = screen.findViewById(id);
        assertTrue("no view " + id, v != null);
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Waits for a snackbar on the screen and returns its text. */
    protected static String snackbar(Activity screen) {
        String[] text = new String[1];
        waitUntil(() -> {
            TextView t = screen.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
            return t != null && (text[0] = t.getText().toString()) != null;
        });
        return text[0];
    }

    protected static Dialog dialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Posts a JSON body to the backend as the app does and returns its reply. */
    protected JSONObject api(String name, String... keysAndValues) {
        try {
            JSONObject body = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) body.put(keysAndValues[i], keysAndValues[i + 1]);
            HttpURLConnection c = (HttpURLConnection) new URL(text(R.string.base_url) + name).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
            return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Signs a seeded user in through the server's login API and stores the user as the login screen does. */
    protected void signIn(String name, String password) throws Exception {
        JSONObject user = api(text(R.string.login_api), "user_name", name, "password", password).getJSONObject("data");
        valreVik.Controller controller = (valreVik.Controller) app;
        controller.setStringSP("USER ID", user.getString("user_id"));
        controller.setStringSP("USER NAME", user.getString("user_name"));
        controller.setStringSP("USER IMAGE", user.getString("user_image"));
        controller.setStringSP("USER SESSION ID", user.getString("session_id"));
    }

    protected String text(int stringRes) {
        return app.getString(stringRes);
    }
}
