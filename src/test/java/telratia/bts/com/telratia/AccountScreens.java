package telratia.bts.com.telratia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import valreVik.Controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account tests (sign in, sign up, guest, Facebook, password reset, log out, deactivate). */
abstract class AccountScreens extends AppTest {

    Controller controller() {
        return (Controller) app;
    }

    /** LoginSignUp as the intro screen opens it: the login tab, or the sign-up tab. */
    Activity loginScreen(boolean isLogin) {
        return start(LoginSignUp.class, new Intent(app, LoginSignUp.class).putExtra("isLogin", isLogin));
    }

    void logIn(Activity login, String name, String password) {
        type(login, R.id.userNameLogin, name);
        type(login, R.id.passwordLogin, password);
        click(login, R.id.loginClick);
    }

    static void signUp(Activity form, String name, String email, String password, String confirm) {
        type(form, R.id.userNameSignUp, name);
        type(form, R.id.emailSignUp, email);
        type(form, R.id.passwordSignUp, password);
        type(form, R.id.confirmPasswordSignUp, confirm);
        click(form, R.id.signUpClick);
    }

    /** Waits until the newest snackbar shows the text; the clock moves on so that a queued snackbar replaces the last one. */
    static void expectSnack(Activity screen, String text) {
        long end = System.currentTimeMillis() + 15000;
        String newest;
        while (!text.equals(newest = newestSnack(screen.getWindow().getDecorView())) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pause();
        }
        assertEquals(text, newest);
    }

    private static String newestSnack(View view) {
        String found = null;
        if (view.getId() == android.support.design.R.id.snackbar_text) found = ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String inner = newestSnack(((ViewGroup) view).getChildAt(i));
                if (inner != null) found = inner;
            }
        }
        return found;
    }

    /** The app's own dialog (CentraliseCustomDialog) once it shows, not a progress dialog. */
    static Dialog customDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.positive_txt) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void clickDialog(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the progress dialog of the last request is closed. */
    static void waitForReply() {
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static void clickBar(Activity screen, int id) {
        ((AppCompatActivity) screen).getSupportActionBar().getCustomView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the next screen the app asks for (not started). */
    Intent nextIntent() {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
