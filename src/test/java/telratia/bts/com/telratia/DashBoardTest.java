/*
 * Checks the dashboard's genre tabs against the backend after signing in as the demo user. One
 * test reads the tab titles and rows, switches tabs and follows a row into movie details. Another
 * records a purchase on the server and expects a pull-to-refresh to hide that row's cart control.
 * The third starts offline, then retries with a stale session, and expects each failure's message
 * in the right error panel.
 */
package telratia.bts.com.telratia;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import org.junit.Test;

import valreVik.Controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: the dashboard's genre tabs. */
public class DashBoardTest extends MovieScreens {

    /**
     * Waits for exactly four tabs, since they only appear once the genres have loaded; every test
     * that reads tabs goes through here first.
     */
    private TabLayout tabs(DashBoard home) {
        TabLayout tabs = home.findViewById(R.id.dynamicTabs);
        waitUntil(() -> tabs.getTabCount() == 4);
        return tabs;
    }

    @Test
    public void oneTabPerGenreListsItsMoviesAndARowOpensDetails() throws Exception {
        signIn("demo", "demo12345");
        DashBoard home = start(DashBoard.class);
        TabLayout tabs = tabs(home);
        assertEquals("Action", tabs.getTabAt(0).getText().toString());
        assertEquals("Sci-Fi", tabs.getTabAt(3).getText().toString());
        // Confirms the first tab has rows before switching, so the later lookups read the fourth
        // tab's rows.
        row(home, "Last Signal");
        tabs.getTabAt(3).select();
        View row = row(home, "Glass Horizon");
        assertEquals("1h 56m", text(row, R.id.movie_time));
        tap(row(home, "Orbit Nine"), R.id.parent_click);
        MoviesInfo info = (MoviesInfo) next();
        shows(info, R.id.movieName, "Orbit Nine");
    }

    @Test
    public void pullToRefreshReloadsTheTab() throws Exception {
        signIn("demo", "demo12345");
        DashBoard home = start(DashBoard.class);
        View row = row(home, "Iron Harbour");
        assertEquals(View.VISIBLE, row.findViewById(R.id.movie_cart_parent).getVisibility());
        // Writes the purchase straight to the server store, so the row can change only through the
        // refresh below.
        backend.Server.store().recordPurchase("1", "1");
        // Climbs the parent chain to the enclosing SwipeRefreshLayout; this assumes the row sits
        // inside one.
        View parent = row;
        while (!(parent instanceof SwipeRefreshLayout)) parent = (View) parent.getParent();
        pullToRefresh(parent);
        // Looks the row up again on each check because the refresh rebinds the list; the cart
        // control goes INVISIBLE, not GONE.
        waitUntil(() -> row(home, "Iron Harbour").findViewById(R.id.movie_cart_parent).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void loadFailuresShowTheirMessagesAndTheRetryLoadsTheTabs() throws Exception {
        signIn("demo", "demo12345");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Keeps the live network info so it can be restored for the retry; a null active network
        // makes the app see itself as offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        DashBoard home = start(DashBoard.class);
        assertEquals(text(R.string.enable_internet), errorMessage(home.getWindow().getDecorView(), R.id.errorDataParent, R.id.errorMessageTxt));

        shadowOf(cm).setActiveNetworkInfo(online);
        ((Controller) app).setStringSP("USER SESSION ID", "stale");
        click(home, R.id.topLayout);
        // The tabs still load on retry, and the session error shows inside the first page's own
        // error panel, not the screen-wide one.
        tabs(home);
        View firstTab = ((ViewPager) home.findViewById(R.id.homePager)).getChildAt(0);
        assertEquals("Your session has expired, please log in again", errorMessage(firstTab, R.id.errorDataParent, R.id.errorMessageTxt));
    }
}
