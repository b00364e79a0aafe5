/*
 * Logs in from the intro screen and checks the stored id, name and session the server accepts. The
 * other tests each block login at one step first: empty fields or a wrong password, denied
 * location permissions granted one at a time, GPS off, and no network on the guest, login and
 * sign-up paths. A blocked step leaves the stored user id at "AS" and starts no screen.
 */
package telratia.bts.com.telratia;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: log in with user name and password; the location, GPS and network steps before it. */
public class LoginTest extends AccountScreens {

    @Test
    public void loginFromTheIntroOpensTheDashBoardSignedIn() throws Exception {
        Activity intro = start(IntroLoginSignUp.class);
        click(intro, R.id.loginParent);
        Activity login = next();
        logIn(login, "alice", "alice12345");
        assertEquals(".DashBoard", nextScreen());
        assertEquals("2", controller().getStringSP("USER ID"));
        assertEquals("alice", controller().getStringSP("USER NAME"));
        // the stored session is the one the server keeps
        assertEquals(1, api("get_user_detail", "userID", "2", "sessionID", controller().getStringSP("USER SESSION ID")).getInt("status"));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordShowTheirMessagesAndStay() {
        Activity login = loginScreen(true);
        click(login, R.id.loginClick);
        expectSnack(login, text(R.string.empty_user_name));
        type(login, R.id.userNameLogin, "alice");
        click(login, R.id.loginClick);
        expectSnack(login, text(R.string.empty_password));
        logIn(login, "alice", "wrong12345");
        expectSnack(login, "Invalid user name or password");
        // A refused login starts nothing, keeps the form open and leaves the user id unset.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("AS", controller().getStringSP("USER ID"));
    }

    @Test
    public void locationPermissionGrantedAfterTheRequestStillLogsIn() {
        // Both location permissions start denied, so login must ask for each in turn.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity login = loginScreen(true);
        logIn(login, "demo", "demo12345");
        // Coarse is asked first with request code 20, then fine with code 25; each is answered
        // before the next request is read.
        answerPermission(login, 20, Manifest.permission.ACCESS_COARSE_LOCATION);
        answerPermission(login, 25, Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(".DashBoard", nextScreen());
        assertEquals("1", controller().getStringSP("USER ID"));
    }

    /** The system asks for the permission; nothing goes on until the user grants it and the result comes back. */
    private void answerPermission(Activity screen, int requestCode, String permission) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(requestCode, asked.requestCode);
        assertArrayEquals(new String[]{permission}, asked.requestedPermissions);
        // The permission request is sent as an intent; no other activity may start and the user is
        // not signed in yet.
        Intent ask = nextIntent();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("AS", controller().getStringSP("USER ID"));

        // The permission is granted before the result is delivered, so a check run on the result
        // sees it held.
        shadowOf(app).grantPermissions(permission);
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    @Test
    public void withGpsOffTheDialogOffersTheLocationSettings() {
        // With the GPS provider disabled, login stops at a dialog offering to turn it on.
        shadowOf((LocationManager) app.getSystemService(LOCATION)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity login = loginScreen(true);
        logIn(login, "demo", "demo12345");
        Dialog gps = customDialog();
        assertEquals(text(R.string.enable_gps), ((TextView) gps.findViewById(R.id.header_txt)).getText().toString());
        clickDialog(gps, R.id.positive_txt);
        // Accepting opens the system location settings, and the user is still not signed in.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextScreen());
        assertEquals("AS", controller().getStringSP("USER ID"));
    }

    @Test
    public void offlineEveryEntryAsksForTheInternet() {
        // A null active network makes every entry point report no internet.
        shadowOf((ConnectivityManager) app.getSystemService(CONNECTIVITY)).setActiveNetworkInfo(null);
        Activity intro = start(IntroLoginSignUp.class);
        click(intro, R.id.loginAsGuestParent);
        expectSnack(intro, text(R.string.enable_internet));
        Activity login = loginScreen(true);
        logIn(login, "demo", "demo12345");
        expectSnack(login, text(R.string.enable_internet));
        // The false flag gives the form this test fills in for sign-up.
        Activity form = loginScreen(false);
        signUp(form, "carol", "carol@example.com", "carol12345", "carol12345");
        expectSnack(form, text(R.string.enable_internet));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Service names passed to getSystemService above.
     */
    private static final String LOCATION = android.content.Context.LOCATION_SERVICE;
    private static final String CONNECTIVITY = android.content.Context.CONNECTIVITY_SERVICE;
}
