/*
 * Checks the drawer's my movies screen against purchases written straight into the backend store.
 * One recorded purchase is expected to appear, while the purchase made under the other user id is
 * expected to stay off the list. Tapping the row starts a screen whose intent carries that movie's
 * id. With no purchase at all, the screen's error layout shows the empty-list text.
 */
package telratia.bts.com.telratia;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 22: the drawer's my movies lists what the user bought; a row opens details. */
public class MyMoviesTest extends ShopScreens {

    @Test
    public void boughtMoviesAreListedAndOpen() throws Exception {
        // Two user ids buy different movies, so the list can show it filters by user and does not
        // leak the other purchase.
        backend.Server.store().recordPurchase("1", "4");
        backend.Server.store().recordPurchase("2", "5");
        Activity mine = fromDrawer(R.id.myMovieDrawerClick);
        View row = row(mine, "Quiet Rooms");
        assertFalse("another user's movie", shows(mine, "Paper Lanterns"));
        // A bought row keeps its cart area INVISIBLE, which hides it but still takes its space,
        // unlike GONE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.movie_cart_parent).getVisibility());
        tap(row, R.id.parent_click);
        assertEquals("4", next().getIntent().getStringExtra("movieID"));
    }

    @Test
    public void nothingBoughtSaysSo() throws Exception {
        assertEquals(text(R.string.empty_my_movie_list), errorMessage(fromDrawer(R.id.myMovieDrawerClick)));
    }
}
