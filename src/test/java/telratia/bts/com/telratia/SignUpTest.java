/*
 * Runs sign-up against the in-process test server, whose store keeps the last verification code
 * mailed to each address. The main test resends until the code changes, shows that the older code
 * is refused, then verifies with the newest one and checks the stored name, id, email, phone and
 * password. Another test covers the route to the dashboard when the install flag is set. One walks
 * twelve invalid forms in order, and one shows the server's messages for a taken user name or
 * email; these rejected cases start no screen and mail no code.
 */
package telratia.bts.com.telratia;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: sign up, verify the emailed code (resend included), then onboarding. */
public class SignUpTest extends AccountScreens {

    @Test
    public void signUpWithTheNewestEmailedCodeCreatesTheUser() throws Exception {
        Activity intro = start(IntroLoginSignUp.class);
        click(intro, R.id.signUpParent);
        Activity form = next();
        assertEquals(View.VISIBLE, form.findViewById(R.id.signupParent).getVisibility());
        type(form, R.id.phoneNumberSignUp, "5550123");
        signUp(form, "carol", "carol@example.com", "carol12345", "carol12345");
        Activity verify = next();
        assertEquals(VerifyAccount.class, verify.getClass());

        String first = Server.store().lastCode("carol@example.com");
        // At most three resends, stopping as soon as the stored code differs from the first, so
        // one resend that repeats the same code does not fail the test.
        for (int i = 0; i < 3 && first.equals(Server.store().lastCode("carol@example.com")); i++) {
            click(verify, R.id.resend);
            waitForReply();
        }
        assertNotEquals(first, Server.store().lastCode("carol@example.com"));
        // Once a newer code was mailed, the first one must be refused.
        type(verify, R.id.passCodeEt, first);
        click(verify, R.id.nextParent);
        expectSnack(verify, "Invalid verification code");

        type(verify, R.id.passCodeEt, Server.store().lastCode("carol@example.com"));
        click(verify, R.id.nextParent);
        assertEquals(OnBoardScreen.class, next().getClass());
        assertEquals("carol", controller().getStringSP("USER NAME"));
        String id = controller().getStringSP("USER ID");
        // The user record is read back with the id and session the app stored, confirming that the
        // email and phone from the form were kept.
        JSONObject kept = api("get_user_detail", "userID", id, "sessionID", controller().getStringSP("USER SESSION ID")).getJSONObject("data");
        assertEquals("carol@example.com", kept.getString("email"));
        assertEquals("5550123", kept.getString("phone_number"));
        // Logging in with the new credentials yields the same user id, so the password was stored
        // as typed.
        assertEquals(id, api("login", "user_name", "carol", "password", "carol12345").getJSONObject("data").getString("user_id"));
    }

    @Test
    public void afterTheFirstInstallSignUpOpensTheDashBoard() {
        // With the install flag set, verification leads to the dashboard instead of onboarding.
        controller().setBooleanSP("Is App Install", true);
        signUp(loginScreen(false), "carol", "carol@example.com", "carol12345", "carol12345");
        Activity verify = next();
        type(verify, R.id.passCodeEt, Server.store().lastCode("carol@example.com"));
        click(verify, R.id.nextParent);
        assertEquals(".DashBoard", nextScreen());
        assertEquals("carol", controller().getStringSP("USER NAME"));
    }

    @Test
    public void theTwelveChecksShowTheirMessagesInOrder() {
        Activity form = loginScreen(false);
        // Each row keeps every earlier field valid and breaks only the next check, so each
        // expected message shows the checks run in this order. The columns are user name, email,
        // password, confirmation, phone, then the message.
        String[][] steps = {
                {"", "", "", "", "", text(R.string.empty_user_name)},
                {"c234567890123456789012345678901", "", "", "", "", text(R.string.length_user_name)},
                {"carol", "", "", "", "", text(R.string.empty_email)},
                {"carol", "carol.example.com", "", "", "", text(R.string.valid_email)},
                {"carol", "c2345678901234567890123456789012345678901234567890@example.com", "", "", "", text(R.string.length_email_phone_number)},
                {"carol", "carol@example.com", "", "", "", text(R.string.empty_password)},
                {"carol", "carol@example.com", "carol12", "", "", text(R.string.length_password)},
                {"carol", "carol@example.com", "carol12345", "", "", text(R.string.empty_confirm_password)},
                {"carol", "carol@example.com", "carol12345", "carol12345678901234567", "", text(R.string.length_confirm_password)},
                {"carol", "carol@example.com", "carol12345", "carol54321", "", text(R.string.password_confirm_password)},
                {"ca rol", "carol@example.com", "carol12345", "carol12345", "", text(R.string.no_space_user_name)},
                {"carol", "carol@example.com", "carol12345", "carol12345", "123", text(R.string.phone_number_length)},
        };
        for (String[] step : steps) {
            // The phone field is set separately because the sign-up helper takes only the other
            // four fields.
            type(form, R.id.phoneNumberSignUp, step[4]);
            signUp(form, step[0], step[1], step[2], step[3]);
            expectSnack(form, step[5]);
        }
        // No next screen and no mailed code show that none of the twelve forms got as far as
        // verification.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(Server.store().lastCode("carol@example.com"));
    }

    @Test
    public void aTakenNameOrEmailStopsWithTheServersMessage() {
        Activity form = loginScreen(false);
        // The name clash is tried with a new email, and the email clash with a new name, so each
        // message comes from a single clash.
        signUp(form, "Alice", "new@example.com", "carol12345", "carol12345");
        expectSnack(form, "Username already taken");
        signUp(form, "carol", "alice@example.com", "carol12345", "carol12345");
        expectSnack(form, "Email already registered");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(Server.store().lastCode("new@example.com"));
    }
}
