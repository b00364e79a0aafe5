package telratia.bts.com.telratia;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;


import static org.robolectric.Shadows.shadowOf;

/** Helpers of the notification, profile, settings, web page, push and screen-hit tests. */
abstract class UserScreens extends AppTest {

    /** The user as the server keeps it. */
    JSONObject user(String id) throws Exception {
        return api("get_user_detail", "userID", id).getJSONObject("data");
    }

    /** A view of the screen's toolbar. */
    static TextView bar(Activity screen, int id) {
        return ((AppCompatActivity) screen).getSupportActionBar().getCustomView().findViewById(id);
    }

    static void clickBar(Activity screen, int id) {
        bar(screen, id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Signed in as demo: DashBoard, its menu, then a drawer item; returns the screen that opens. */
    Activity fromDrawer(int item) throws Exception {
        signIn("demo", "demo12345");
        Activity dash = start(DashBoard.class);
        clickBar(dash, R.id.toolbarStartView);
        click(dash, item);
        return next();
    }

    /** The intent of the next screen the app asks for (not started). */
    Intent nextIntent() {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Waits until a snackbar on the screen shows the text. */
    static void snackbarShows(Activity screen, String text) {
        waitUntil(() -> shows(screen.getWindow().getDecorView(), text));
    }

    private static boolean shows(View view, String text) {
        if (view.getId() == android.support.design.R.id.snackbar_text && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
