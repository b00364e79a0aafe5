/*
 * Starts Splash with a chosen stored user id and reads which screen it asks for next: no id or id
 * "0" leads to the intro, id "1" to the dashboard. The last test leaves the splash with back and
 * expects no screen at all afterwards.
 */
package telratia.bts.com.telratia;

import org.junit.Test;

import valreVik.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start: Splash waits, then routes by the stored user id. */
public class SplashTest extends AppTest {

    private String routeWith(String userId) {
        if (userId != null) ((Controller) app).setStringSP("USER ID", userId);
        start(Splash.class);
        return nextScreen();
    }

    @Test
    public void nothingStoredOpensIntro() {
        assertEquals(".IntroLoginSignUp", routeWith(null));
    }

    @Test
    public void storedUserOpensDashBoard() {
        assertEquals(".DashBoard", routeWith("1"));
    }

    @Test
    public void guestOpensIntro() {
        assertEquals(".IntroLoginSignUp", routeWith("0"));
    }

    @Test
    public void aSplashLeftByBackOpensNothing() throws Exception {
        start(Splash.class).onBackPressed();
        // Real time is slept and the looper idled, so a delayed start still pending after back
        // would have run by now.
        Thread.sleep(4500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
