/*
 * Signs in twice through the Facebook button and expects the dashboard each time with the same
 * stored user id. It then asks the server for that user to confirm a single record holding the
 * profile name and email.
 */
package telratia.bts.com.telratia;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 4: Facebook sign-in through the stand-in; the same account twice is one user. */
public class FacebookTest extends AccountScreens {

    @Test
    public void facebookSignInOpensTheDashBoardAsOneUser() throws Exception {
        click(start(IntroLoginSignUp.class), R.id.facebookParent);
        assertEquals(".DashBoard", nextScreen());
        String id = controller().getStringSP("USER ID");
        assertEquals("Local Tester", controller().getStringSP("USER NAME"));

        // The second sign-in must reuse the first account rather than create another user.
        click(start(IntroLoginSignUp.class), R.id.facebookParent);
        assertEquals(".DashBoard", nextScreen());
        assertEquals(id, controller().getStringSP("USER ID"));
        JSONObject kept = api("get_user_detail", "userID", id).getJSONObject("data");
        assertEquals("Local Tester", kept.getString("user_name"));
        assertEquals("local.tester@example.com", kept.getString("email"));
    }
}
