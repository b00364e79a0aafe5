/*
 * Tests search from the dashboard's toolbar. The toolbar's end button reveals the search layout,
 * and the search helper types into the toolbar field and fires the keyboard's search action. A
 * result is found by movie name and opened. Back then hides the search layout and brings back the
 * genre tabs without leaving the dashboard. Another test reads the search error text for a query
 * with no matches and for a session the server rejects.
 */
package telratia.bts.com.telratia;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;

import valreVik.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job: searching movies from the dashboard's bar. */
public class SearchTest extends MovieScreens {

    private void search(DashBoard home, String words) {
        EditText field = home.getSupportActionBar().getCustomView().findViewById(R.id.toolbarSearchEt);
        field.setText(words);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private String searchError(DashBoard home) {
        return errorMessage(home.getWindow().getDecorView(), R.id.errorDataParentSearch, R.id.errorMessageTxtSearch);
    }

    @Test
    public void searchListsMatchesOpensOneAndBackClosesIt() throws Exception {
        signIn("demo", "demo12345");
        DashBoard home = start(DashBoard.class);
        home.getSupportActionBar().getCustomView().findViewById(R.id.toolbarEndView).performClick();
        assertTrue(home.findViewById(R.id.searchLayoutParent).isShown());
        search(home, "orbit");
        tap(row(home, "Orbit Nine"), R.id.parent_click);
        shows((MoviesInfo) next(), R.id.movieName, "Orbit Nine");

        // With search open, back closes the search layout instead of finishing the dashboard, as
        // the three checks below show.
        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.searchLayoutParent).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.dynamicTabs).getVisibility());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aSearchWithoutMatchesOrRefusedSaysSo() throws Exception {
        signIn("demo", "demo12345");
        DashBoard home = start(DashBoard.class);
        home.getSupportActionBar().getCustomView().findViewById(R.id.toolbarEndView).performClick();
        search(home, "zzz");
        assertEquals(text(R.string.empty_genre_movie_list_search), searchError(home));

        ((Controller) app).setStringSP("USER SESSION ID", "stale");
        // A session id the server does not know was stored just before this search, so the expiry
        // message shows in place of results.
        search(home, "orbit");
        assertEquals("Your session has expired, please log in again", searchError(home));
    }
}
