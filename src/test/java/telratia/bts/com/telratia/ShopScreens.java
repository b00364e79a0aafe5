package telratia.bts.com.telratia;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import valreVik.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the store jobs (cart, checkout, wish list, my movies, orders): demo (user 1) signed in. */
abstract class ShopScreens extends AppTest {

    /** Signs demo in and opens the dashboard. */
    DashBoard dashBoard() throws Exception {
        signIn("demo", "demo12345");
        return start(DashBoard.class);
    }

    /** Opens the dashboard's drawer, taps the item and starts the screen it asks for. */
    Activity fromDrawer(int item) throws Exception {
        DashBoard home = dashBoard();
        click(home, R.id.toolbarStartView);
        click(home, item);
        return next();
    }

    /** Lets the main looper's clock run on, so the lists lay out their rows. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Waits until a list on the screen shows a row with this text in `movie_name`, and returns the row. */
    static View row(Activity screen, String name) {
        View[] found = new View[1];
        waitUntil(() -> {
            settle();
            return (found[0] = find(screen.getWindow().getDecorView(), name)) != null;
        });
        return found[0];
    }

    private static View find(View view, String name) {
        if (view.getId() == R.id.movie_name && view.isShown() && name.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
            return view;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), name);
                if (hit != null) return hit;
            }
        return null;
    }

    static boolean shows(Activity screen, String name) {
        return find(screen.getWindow().getDecorView(), name) != null;
    }

    /** Waits until the list has no row showing this movie. */
    static void gone(Activity screen, String name) {
        waitUntil(() -> {
            settle();
            return !shows(screen, name);
        });
    }

    static void tap(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's own dialog (CentraliseCustomDialog), once it shows. */
    static Dialog appDialog() {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.positive_txt) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the app's one-button dialog (like_unlike_dialog), closed with OK. */
    static String message() {
        Dialog d = appDialog();
        String text = ((TextView) d.findViewById(R.id.description_txt)).getText().toString();
        d.findViewById(R.id.positive_txt).performClick();
        assertFalse(d.isShowing());
        return text;
    }

    /** The error layout's message once it shows, e.g. an empty list's. */
    static String errorMessage(Activity screen) {
        waitUntil(() -> screen.findViewById(R.id.errorDataParent).isShown()
                && !((TextView) screen.findViewById(R.id.errorMessageTxt)).getText().toString().startsWith("Loading"));
        return ((TextView) screen.findViewById(R.id.errorMessageTxt)).getText().toString();
    }

    static int image(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The movie names a list API holds for demo, e.g. get_cart_movie. */
    List<String> serverList(String name) throws Exception {
        JSONArray rows = api(name, "userID", "1").getJSONArray("data");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++)
            out.add(rows.getJSONObject(i).getString("movie_name"));
        return out;
    }

    void addToCart(String... movieIds) throws Exception {
        for (String id : movieIds) assertEquals(1, api("add_to_cart", "userID", "1", "movieID", id).getInt("status"));
    }

    String session() {
        return ((Controller) app).getStringSP("USER SESSION ID");
    }

    /** Lets Robolectric's MediaPlayer play a movie's video of this kind (teaser, promo, movie). */
    String video(String movieId, String kind) {
        String url = text(R.string.base_url) + "videos/movie_" + movieId + "_" + kind + ".mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return url;
    }
}
