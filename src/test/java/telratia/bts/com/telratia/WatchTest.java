/*
 * Plays movie videos through Robolectric's media player, fed by the video helper, which registers
 * each address with a length of 60000 ms. The teaser plays inline in the details screen's player.
 * The full movie plays in a separate player reached through the player manager's first floor: the
 * promo first, then the movie once the promo's time has run out. The tests cover pause and resume,
 * a phone call, back presses, the cart redirect for a movie not bought, and the saved progress
 * that turns the button into resume.
 */
package telratia.bts.com.telratia;

import android.content.Intent;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import dalroRel.JZJavaWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs: the inline teaser and the full movie, which plays only once bought. */
public class WatchTest extends MovieScreens {

    /**
     * Advances the main looper's fake clock by the given time, running each task that falls due;
     * the simulated playback moves on only as this clock moves.
     */
    private static void run(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void theTeaserPlaysInlineAndBackStopsIt() throws Exception {
        signIn("demo", "demo12345");
        MoviesInfo info = openMovie("2", "Drama", "Quiet Rooms");
        String teaser = video("4", "teaser");
        click(info, R.id.watchClick);
        JZVideoPlayer player = info.findViewById(R.id.moviePlayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.videoThumbNail).getVisibility());
        assertEquals(teaser, player.dataSourceObjects[0]);
        // Advances the clock in small steps until the player reaches the state that the start
        // button then toggles away from and back to.
        waitUntil(() -> {
            run(Duration.ofMillis(100));
            return player.currentState == 3;
        });
        click(info, R.id.start);
        assertEquals(5, player.currentState);
        click(info, R.id.start);
        assertEquals(3, player.currentState);
        info.onBackPressed();
        assertEquals(0, player.currentState);
        assertTrue(info.isFinishing());
    }

    @Test
    public void aCallPausesTheTeaserOnceAndTheListenerLetsGo() throws Exception {
        signIn("demo", "demo12345");
        MoviesInfo info = openMovie("2", "Drama", "Quiet Rooms");
        video("4", "teaser");
        click(info, R.id.watchClick);
        JZVideoPlayer player = info.findViewById(R.id.moviePlayer);
        waitUntil(() -> {
            run(Duration.ofMillis(100));
            return player.currentState == 3;
        });
        ShadowTelephonyManager phone = shadowOf(info.getSystemService(TelephonyManager.class));
        // Setting an off-hook call fires the player's phone listener; the asserts show the teaser
        // paused and event listening switched off, while the listener itself stays registered.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(5, player.currentState);
        assertNotNull(phone.getListener());
        assertEquals(PhoneStateListener.LISTEN_NONE, phone.getEventFlags());
    }

    @Test
    public void aMovieLeftBeforeItPlayedPlaysAfterItsPromoNextTime() throws Exception {
        signIn("demo", "demo12345");
        // Marks the movie as bought for user 1 directly in the server's store, without going
        // through checkout.
        backend.Server.store().recordPurchase("1", "4");
        video("4", "promo");
        MoviesInfo info = openMovie("2", "Drama", "Quiet Rooms");
        click(info, R.id.watchFullMovieParent);
        JZVideoPlayer promo = JZVideoPlayerManager.getFirstFloor();
        // Runs past the promo's 60000 ms length so the player manager moves on from the promo.
        run(Duration.ofSeconds(61));
        waitUntil(() -> {
            run(Duration.ofMillis(100));
            return JZVideoPlayerManager.getFirstFloor() != promo;
        });
        // Back leaves the screen before the movie itself has played; the second attempt below must
        // again pass the promo and then play the movie.
        info.onBackPressed();

        String movie = video("4", "movie");
        click(info, R.id.watchFullMovieParent);
        run(Duration.ofSeconds(61));
        waitUntil(() -> {
            run(Duration.ofMillis(100));
            JZVideoPlayer now = JZVideoPlayerManager.getFirstFloor();
            return now != null && movie.equals(now.dataSourceObjects[0]) && now.currentState == 3;
        });
    }

    @Test
    public void aMovieNotBoughtGoesToTheCartInsteadOfPlaying() throws Exception {
        signIn("demo", "demo12345");
        MoviesInfo info = openMovie("2", "Drama", "Quiet Rooms");
        // Tapping twice still leaves one cart row, as checked below, so a repeated tap does not
        // add the movie twice.
        for (int time = 0; time < 2; time++) {
            click(info, R.id.watchFullMovieParent);
            Intent cart = nextIntent();
            assertEquals(MyCart.class.getName(), cart.getComponent().getClassName());
            assertEquals("myMovieScreenIntent", cart.getStringExtra("screenType"));
        }
        JSONArray inCart = api("get_cart_movie", "userID", "1").getJSONArray("data");
        assertEquals(1, inCart.length());
        assertEquals("Quiet Rooms", inCart.getJSONObject(0).getString("movie_name"));
        assertNull(JZVideoPlayerManager.getFirstFloor());
        // Nothing played, so the server's view count stays "0".
        assertEquals("0", movieField("1", "4", "view_count"));
    }

    @Test
    public void aBoughtMoviePlaysPromoThenMovieAndThenOffersResume() throws Exception {
        signIn("demo", "demo12345");
        backend.Server.store().recordPurchase("1", "4");
        String promo = video("4", "promo");
        String movie = video("4", "movie");
        MoviesInfo info = openMovie("2", "Drama", "Quiet Rooms");
        // For a bought movie the add-to-cart button is hidden but still takes its space.
        assertEquals(View.INVISIBLE, info.findViewById(R.id.addCartParent).getVisibility());
        click(info, R.id.watchFullMovieParent);
        JZVideoPlayer full = JZVideoPlayerManager.getFirstFloor();
        assertTrue(full instanceof JZJavaWrapper);
        assertEquals(2, full.currentScreen);
        assertEquals(promo, full.dataSourceObjects[0]);
        // Starting the full movie raises the server's view count to one.
        waitUntil(() -> "1".equals(viewCount()));

        run(Duration.ofSeconds(61));
        waitUntil(() -> {
            run(Duration.ofMillis(100));
            JZVideoPlayer now = JZVideoPlayerManager.getFirstFloor();
            return now != full && movie.equals(now.dataSourceObjects[0]) && now.currentState == 3;
        });
        // Five seconds of playing the movie give a saved position above zero once back is pressed.
        run(Duration.ofSeconds(5));
        info.onBackPressed();
        assertTrue(JZUtils.getSavedProgress(info, movie) > 0);
        // With progress saved, the button shows the resume label.
        assertEquals(text(R.string.resume_full_movie), text(info, R.id.watchFullMovieTxt));
    }

    /**
     * Turns movieField's checked exception into an AssertionError, so the lookup can serve as a
     * plain polling condition.
     */
    private String viewCount() {
        try {
            return movieField("1", "4", "view_count");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
