/*
 * Deactivates bob's account from Settings through its confirmation dialog, then expects a return
 * to the intro screen and a refused login with the same credentials.
 */
package telratia.bts.com.telratia;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 8: deactivate the account from Settings; its login is refused afterwards. */
public class DeactivateTest extends AccountScreens {

    @Test
    public void deactivatedAccountCanNoLongerLogIn() throws Exception {
        signIn("bob", "bob123456");
        Activity settings = start(Settings.class);
        click(settings, R.id.deactivateAccountClick);
        Dialog sure = customDialog();
        assertEquals(text(R.string.deactivate_account), ((TextView) sure.findViewById(R.id.header_txt)).getText().toString());
        clickDialog(sure, R.id.positive_txt);

        // After deactivation the stored user id is reset to "AS", the same value logout leaves
        // behind.
        assertEquals(".IntroLoginSignUp", nextScreen());
        assertEquals("AS", controller().getStringSP("USER ID"));
        Activity login = loginScreen(true);
        logIn(login, "bob", "bob123456");
        // The server, not the form, refuses the login, so the message comes back from the backend.
        expectSnack(login, "This account is deactivated");
    }
}
