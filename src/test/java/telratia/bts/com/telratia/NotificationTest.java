/*
 * Drives the notification screen as the demo user, whose seed has six unread notifications, and
 * then checks the server's own record. The rows helper waits for the adapter count and then forces
 * a layout, so that view holders exist for lookups and clicks. The notices and api calls read the
 * backend directly, to confirm that reads, marks and deletions reached the store. For the paging
 * test, addNotices pushes extra notices into the store through reflection.
 */
package telratia.bts.com.telratia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: notifications (list, paging, badge, mark, delete, options). Demo has six, all unread. */
public class NotificationTest extends UserScreens {

    /**
     * The request starts at 0 with a limit of 100, which covers every count used here.
     * optJSONArray gives null rather than throwing when data is not an array.
     */
    private JSONArray notices() {
        return api("get_notification", "userID", "1", "count", "0", "limit", "100").optJSONArray("data");
    }

    /** Waits for the list to hold the rows, then lays it out so its rows exist. */
    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.notificationList);
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        layout(list);
        return list;
    }

    private static void layout(RecyclerView list) {
        // Robolectric does no real layout. Without an exact measure and layout pass,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static View row(RecyclerView list, int position) {
        // Lays out again because adapter changes since the last pass would otherwise leave stale
        // or missing holders.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.parent_click);
    }

    /** Holds a finger on the view past the long-press time, then lifts it. */
    private static void press(View view) {
        // Both events share the down time. The looper is advanced 100 ms past the long-press
        // timeout between them, so the posted long-press check runs while the finger is still
        // down.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerOpensTheListAndTappingAnUnreadRowOpensItsMovie() {
        signInDemo();
        DashBoard dash = start(DashBoard.class);
        TextView badge = dash.findViewById(R.id.notificationDrawerCount);
        // The drawer badge must show the seeded six before the list is opened.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("6"));
        clickBar(dash, R.id.toolbarStartView);
        click(dash, R.id.notificationDrawerClick);
        Activity screen = next();

        RecyclerView list = rows(screen, 6);
        assertEquals("Orbit Nine", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.movie_name)).getText().toString());
        // Opening the list is expected to zero the server's badge count. The check waits because
        // that request runs asynchronously.
        waitUntil(() -> api("get_badge_count", "userID", "1").optString("data").equals("0"));

        row(list, 0).performClick();
        Intent movie = nextIntent();
        assertEquals(MoviesInfo.class.getName(), movie.getComponent().getClassName());
        // Row 0 is an unread notice about movie 9. Tapping it both opens that movie and marks it
        // read on the server.
        assertEquals("9", movie.getStringExtra("movieID"));
        assertEquals("true", notices().optJSONObject(0).optString("is_read"));
    }

    @Test
    public void longPressDeletesAfterAskingAndTheOptionsMarkOrDeleteAll() {
        signInDemo();
        Activity screen = start(Notification.class);
        RecyclerView list = rows(screen, 6);

        // Row 0 gets a real touch long press and is cancelled through the negative button. Row 1
        // is long-clicked directly and then confirmed.
        press(row(list, 0));
        assertEquals("Are you sure you want to delete this notification?", ((TextView) dialog().findViewById(R.id.description_txt)).getText().toString());
        dialog().findViewById(R.id.negative_txt).performClick();
        row(list, 1).performLongClick();
        dialog().findViewById(R.id.positive_txt).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        // The confirmed long press must not also count as a tap that opens a movie.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Row 0 is still unread, which shows the cancel kept it. Index 1 now holds what was row 2,
        // the review notice.
        assertEquals("false", notices().optJSONObject(0).optString("is_read"));
        assertEquals(5, notices().length());
        assertEquals("New review on a featured movie", notices().optJSONObject(1).optString("noti_type"));

        // The options dialog's second choice marks everything read. The wait is on the last of the
        // five rows turning to the white card colour.
        clickBar(screen, R.id.toolbarEndView);
        dialog().findViewById(R.id.choice_second).performClick();
        int white = ContextCompat.getColor(app, R.color.colorWhite);
        waitUntil(() -> ((CardView) row(list, 4).getParent()).getCardBackgroundColor().getDefaultColor() == white);
        assertEquals("true", notices().optJSONObject(4).optString("is_read"));

        clickBar(screen, R.id.toolbarEndView);
        // The first choice deletes all notices. The list empties, the empty text shows, and the
        // server holds none.
        dialog().findViewById(R.id.choice_one).performClick();
        TextView message = screen.findViewById(R.id.errorMessageTxt);
        waitUntil(() -> message.getText().toString().equals(text(R.string.empty_notification)));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, notices().length());

        // A fresh screen opened on an empty server must show the empty text and keep it visible.
        Activity again = start(Notification.class);
        TextView none = again.findViewById(R.id.errorMessageTxt);
        waitUntil(() -> none.getText().toString().equals(text(R.string.empty_notification)) && none.isShown());
    }

    @Test
    public void aRowDeletedElsewhereIsRefusedByTheServer() {
        signInDemo();
        Activity screen = start(Notification.class);
        RecyclerView list = rows(screen, 6);
        // The server drops every notice while the screen still shows them, so the tap names one
        // the server no longer has. The snackbar then carries the server's refusal.
        api("delete_all_notification", "userID", "1");
        row(list, 0).performClick();
        snackbarShows(screen, "Notification not found");
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageThenSaysThereAreNoMore() throws Exception {
        signInDemo();
        // The six seeded notices plus 54 make 60. The first page holds 50. Scrolling to the end
        // loads the other 10, and a second scroll to the end finds none and shows the no-more
        // message.
        addNotices(54);
        Activity screen = start(Notification.class);
        RecyclerView list = rows(screen, 50);
        list.scrollToPosition(49);
        layout(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 60);
        list.scrollToPosition(59);
        layout(list);
        snackbarShows(screen, text(R.string.no_more_notification));
        assertEquals(60, list.getAdapter().getItemCount());
    }

    private void signInDemo() {
        try {
            // Wraps the checked exception so test methods without a throws clause can call it.
            signIn("demo", "demo12345");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Gives demo more notifications than the seed has: the store has no API for it. */
    @SuppressWarnings("unchecked")
    private void addNotices(int count) throws Exception {
        Object store = backend.Server.store();
        Field field = store.getClass().getDeclaredField("notices");
        field.setAccessible(true);
        Constructor<?> make = Class.forName("backend.Store$Notice").getDeclaredConstructor();
        make.setAccessible(true);
        synchronized (store) {
            // The notices map is keyed by user id, and "1" is the demo user. Each added notice
            // gets a distinct id, "extra" plus its index, and points at movie 2.
            List<Object> list = ((Map<String, List<Object>>) field.get(store)).get("1");
            for (int i = 0; i < count; i++) {
                Object notice = make.newInstance();
                for (String[] kv : new String[][]{{"id", "extra" + i}, {"movieId", "2"}, {"type", "More"}, {"date", "01 Jan 2019"}}) {
                    Field f = notice.getClass().getDeclaredField(kv[0]);
                    f.setAccessible(true);
                    f.set(notice, kv[1]);
                }
                list.add(notice);
            }
        }
    }
}
