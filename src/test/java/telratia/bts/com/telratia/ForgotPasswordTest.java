/*
 * Covers password reset from the login screen through the code check and the new-password form,
 * then logs in with the new password. The other two tests walk each screen's local checks in order
 * and end with a server refusal. After each refusal no activity may start and the old password
 * keeps working.
 */
package telratia.bts.com.telratia;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: forgot password, the emailed code, a new password, then log in with it. */
public class ForgotPasswordTest extends AccountScreens {

    @Test
    public void aResetPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        Activity login = loginScreen(true);
        click(login, R.id.forgotLogin);
        Activity forgot = next();
        type(forgot, R.id.emailEt, "demo@example.com");
        click(forgot, R.id.nextParent);
        Activity verify = next();
        // Reads the emailed code straight from the server store for that address.
        type(verify, R.id.passCodeEt, Server.store().lastCode("demo@example.com"));
        click(verify, R.id.nextParent);
        Activity newPassword = next();
        type(newPassword, R.id.newPasswordEt, "fresh12345");
        type(newPassword, R.id.confirmNewPasswordEt, "fresh12345");
        click(newPassword, R.id.nextParent);
        // Confirming the success dialog must close the new-password screen and open the login
        // form.
        clickDialog(customDialog(), R.id.positive_txt);
        assertTrue(newPassword.isFinishing());

        Activity relogin = next();
        assertEquals(LoginSignUp.class, relogin.getClass());
        logIn(relogin, "demo", "fresh12345");
        assertEquals(".DashBoard", nextScreen());
        assertEquals("1", controller().getStringSP("USER ID"));
        // The old password is refused by the API after the reset.
        assertEquals("Invalid user name or password", api("login", "user_name", "demo", "password", "demo12345").getString("message"));
    }

    @Test
    public void emailAndCodeChecksAndRefusals() throws Exception {
        Activity forgot = start(ForgotPassword.class);
        click(forgot, R.id.nextParent);
        expectSnack(forgot, text(R.string.empty_email));
        // This address is 41 characters long and must trip the maximum-length check before the
        // format check.
        type(forgot, R.id.emailEt, "d2345678901234567890123456789@example.com");
        click(forgot, R.id.nextParent);
        expectSnack(forgot, text(R.string.email_max_length));
        type(forgot, R.id.emailEt, "demo.example.com");
        click(forgot, R.id.nextParent);
        expectSnack(forgot, text(R.string.valid_email));
        // A well-formed address with no account passes every local check and is refused by the
        // server.
        type(forgot, R.id.emailEt, "nobody@example.com");
        click(forgot, R.id.nextParent);
        expectSnack(forgot, "No account found for this email");
        assertNull(shadowOf(app).getNextStartedActivity());

        // Asks the server for a code first, so the verify screen has a pending reset for this
        // email.
        assertEquals(1, api("forgot_password", "email", "demo@example.com").getInt("status"));
        Activity verify = start(VerifyAccount.class, new Intent(app, VerifyAccount.class)
                .putExtra("type", text(R.string.forgot_password_screen)).putExtra("emailID", "demo@example.com"));
        click(verify, R.id.nextParent);
        expectSnack(verify, text(R.string.empty_passcode));
        // Six digits trip the length check, while three characters pass it and reach the server,
        // which refuses them.
        type(verify, R.id.passCodeEt, "123456");
        click(verify, R.id.nextParent);
        expectSnack(verify, text(R.string.passcode_length));
        type(verify, R.id.passCodeEt, "abc");
        click(verify, R.id.nextParent);
        expectSnack(verify, "Invalid passcode");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void newPasswordChecksAndAStaleCode() throws Exception {
        Activity screen = start(NewPassword.class, new Intent(app, NewPassword.class)
                .putExtra("verifyCode", "12345").putExtra("emailID", "demo@example.com"));
        // Each row is new password, confirmation, expected snackbar. Rows run in order, each
        // clearing the previous failure, so reordering them changes which check fires. The
        // seven-character password is too short, the 22-character confirmation too long, and only
        // the last row reaches the server, which refuses the code 12345.
        String[][] steps = {
                {"", "", text(R.string.empty_new_password)},
                {"fresh12", "", text(R.string.new_password_length)},
                {"fresh12345", "", text(R.string.empty_new_confirm_password)},
                {"fresh12345", "fresh12345678901234567", text(R.string.new_confirm_password_length)},
                {"fresh12345", "fresh54321", text(R.string.new_confirm_match)},
                {"fresh12345", "fresh12345", "Invalid passcode"},
        };
        for (String[] step : steps) {
            type(screen, R.id.newPasswordEt, step[0]);
            type(screen, R.id.confirmNewPasswordEt, step[1]);
            click(screen, R.id.nextParent);
            expectSnack(screen, step[2]);
        }
        // The refused attempts must leave the demo password unchanged.
        assertEquals(1, api("login", "user_name", "demo", "password", "demo12345").getInt("status"));
    }
}
