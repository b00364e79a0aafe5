/*
 * Checks the settings screen against the user record kept by the server. Opened from the drawer,
 * the alerts switch loads as on. A tap turns it off, shows the success snackbar and is confirmed
 * through the user's is_notification_on field. The version dialog's texts are read and the dialog
 * is closed with its positive button. A second test points the stored user id at an id the server
 * does not know, then back at user 1, and shows that the same open screen can update once the id
 * is valid.
 */
package telratia.bts.com.telratia;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;

import valreVik.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job: settings (the alerts switch, the version dialog). */
public class SettingsTest extends UserScreens {

    @Test
    public void drawerOpensSettingsAndTheAlertsSwitchIsKept() throws Exception {
        Activity settings = fromDrawer(R.id.settingsDrawerClick);
        Switch alerts = settings.findViewById(R.id.pushNotificationStatus);
        waitUntil(alerts::isChecked);

        click(settings, R.id.pushNotificationClick);
        snackbarShows(settings, "Updated Successfully");
        assertFalse(alerts.isChecked());
        assertEquals("false", user("1").getString("is_notification_on"));

        click(settings, R.id.versionClick);
        Dialog version = dialog();
        assertEquals(text(R.string.version), ((TextView) version.findViewById(R.id.header_txt)).getText().toString());
        assertEquals("Version name: 1.0 Version code: 1", ((TextView) version.findViewById(R.id.description_txt)).getText().toString());
        version.findViewById(R.id.positive_txt).performClick();
        assertFalse(version.isShowing());
    }

    @Test
    public void anUnknownUserIsRefused() {
        ((Controller) app).setStringSP("USER ID", "99");
        Activity settings = start(Settings.class);
        snackbarShows(settings, "User not found");
        assertFalse(((Switch) settings.findViewById(R.id.pushNotificationStatus)).isChecked());

        ((Controller) app).setStringSP("USER ID", "1");
        click(settings, R.id.pushNotificationClick);
        snackbarShows(settings, "Updated Successfully");
    }
}
