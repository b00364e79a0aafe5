/*
 * Records a purchase of movie 9 straight in the store and registers that movie's video with
 * Robolectric's MediaPlayer. It then opens the orders list from the drawer. The row must show
 * today's date, the Completed status and a loaded poster. Tapping it opens FullScreenVideo, whose
 * player must load the same URL and be stopped when back is pressed. A separate test checks the
 * empty-list text.
 */
package telratia.bts.com.telratia;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 23: the drawer's orders list what was bought; an order plays its video full screen. */
public class OrdersTest extends ShopScreens {

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void orderPlaysItsVideoAndBackLeaves() throws Exception {
        backend.Server.store().recordPurchase("1", "9");
        // Without registered media info, the shadow MediaPlayer cannot prepare this URL, so the
        // player would never start.
        String movie = video("9", "movie");
        Activity orders = fromDrawer(R.id.yourOrderDrawerClick);
        View row = row(orders, "Orbit Nine");
        // The order date is the day the test runs, formatted as dd MMM yyyy in US English.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date()), shown(row, R.id.movie_time));
        assertEquals("Completed", shown(row, R.id.statusOrderTxt));
        waitUntil(() -> ((ImageView) row.findViewById(R.id.movie_img)).getDrawable() != null);

        tap(row, R.id.order_parent_click);
        FullScreenVideo video = (FullScreenVideo) next();
        JZVideoPlayerStandard player = video.findViewById(R.id.moviePlayer);
        // The data source is checked only once the player reports state 3. Back is expected to
        // return it to 0.
        waitUntil(() -> player.currentState == 3);
        assertEquals(movie, JZMediaManager.getCurrentDataSource());
        click(video, R.id.back);
        assertTrue(video.isFinishing());
        assertEquals(0, player.currentState);
    }

    @Test
    public void noOrdersSaysSo() throws Exception {
        assertEquals(text(R.string.empty_order_list), errorMessage(fromDrawer(R.id.yourOrderDrawerClick)));
    }
}
