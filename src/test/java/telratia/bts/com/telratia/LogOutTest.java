/*
 * Logs the demo user out from the drawer's confirmation dialog. It expects the intro screen, the
 * dashboard finishing and both stored ids reset to "AS". The server must then refuse the session
 * that was active before logout.
 */
package telratia.bts.com.telratia;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: log out from the drawer; the old session is refused afterwards. */
public class LogOutTest extends AccountScreens {

    @Test
    public void logOutClearsTheUserAndTheServerDropsTheSession() throws Exception {
        signIn("demo", "demo12345");
        // The session is read before logout because the stored value is reset afterwards.
        String session = controller().getStringSP("USER SESSION ID");
        Activity dash = start(DashBoard.class);
        clickBar(dash, R.id.toolbarStartView);
        click(dash, R.id.logoutDrawerClick);
        Dialog sure = customDialog();
        assertEquals(text(R.string.logout_alert_header), ((TextView) sure.findViewById(R.id.header_txt)).getText().toString());
        clickDialog(sure, R.id.positive_txt);

        assertEquals(".IntroLoginSignUp", nextScreen());
        assertTrue(dash.isFinishing());
        assertEquals("AS", controller().getStringSP("USER ID"));
        assertEquals("AS", controller().getStringSP("USER SESSION ID"));
        // The old session, sent for user 1, must now come back as expired.
        assertEquals("Your session has expired, please log in again",
                api("get_user_detail", "userID", "1", "sessionID", session).getString("message"));
    }
}
