/*
 * Guest login stores user id "0" and the name Guest, opening onboarding on the first install and
 * the dashboard after that. A guest dashboard hides logout and lets the genre entry through. A
 * guarded entry such as profile shows a sign-up prompt instead of navigating. Accepting the prompt
 * opens the sign-up form and finishes the dashboard.
 */
package telratia.bts.com.telratia;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: guest login; job 9: a guest is asked to sign up for a guarded action. */
public class GuestTest extends AccountScreens {

    @Test
    public void guestLoginOpensOnboardingOnTheFirstInstallOnly() {
        click(start(IntroLoginSignUp.class), R.id.loginAsGuestParent);
        assertEquals(OnBoardScreen.class, next().getClass());
        assertEquals("0", controller().getStringSP("USER ID"));
        assertEquals("Guest", controller().getStringSP("USER NAME"));

        // A second guest login skips onboarding and goes straight to the dashboard.
        click(start(IntroLoginSignUp.class), R.id.loginAsGuestParent);
        assertEquals(".DashBoard", nextScreen());
    }

    @Test
    public void aGuardedDrawerItemAsksTheGuestToSignUp() {
        // Sets the guest id directly instead of going through the intro screen.
        controller().setStringSP("USER ID", "0");
        Activity dash = start(DashBoard.class);
        clickBar(dash, R.id.toolbarStartView);
        assertEquals(View.GONE, dash.findViewById(R.id.logoutDrawerClick).getVisibility());
        click(dash, R.id.genreDrawerClick);
        assertEquals(".Genre", nextScreen());

        // Profile is guarded: a prompt appears, nothing starts, and the dashboard stays open.
        click(dash, R.id.profileDrawerClick);
        Dialog prompt = customDialog();
        assertEquals(text(R.string.guest_signup_txt), ((TextView) prompt.findViewById(R.id.description_txt)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(dash.isFinishing());

        // Accepting the prompt opens LoginSignUp with its sign-up panel visible and finishes the
        // dashboard behind it.
        clickDialog(prompt, R.id.positive_txt);
        Activity form = next();
        assertEquals(LoginSignUp.class, form.getClass());
        assertEquals(View.VISIBLE, form.findViewById(R.id.signupParent).getVisibility());
        assertTrue(dash.isFinishing());
    }
}
