/*
 * Tests the wish-list screen opened from the navigation drawer. Movies reach the wish list by
 * being added to the cart and then saved for later through the API. The tests tap a row to open
 * its details, remove rows until the empty message shows, check the server's list after each
 * removal, and check that a removal the server refuses leaves the row in place.
 */
package telratia.bts.com.telratia;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Job 21: the drawer's wish list (filled by the cart's save for later); remove, open details. */
public class WishListTest extends ShopScreens {

    /**
     * Adds each movie to the cart and then moves it to the wish list with save_for_later. The test
     * fails at once unless every call returns status 1.
     */
    private void wish(String... movieIds) throws Exception {
        addToCart(movieIds);
        for (String id : movieIds) assertEquals(1, api("save_for_later", "userID", "1", "movieID", id).getInt("status"));
    }

    @Test
    public void rowsOpenAndLeaveTheWishList() throws Exception {
        wish("1", "2");
        Activity list = fromDrawer(R.id.myWishListDrawerClick);
        tap(row(list, "Last Signal"), R.id.parent_click);
        // The row tapped is the second movie saved, so the details screen that opens must have
        // been given movieID "2".
        assertEquals("2", next().getIntent().getStringExtra("movieID"));

        tap(row(list, "Iron Harbour"), R.id.removeWishListParent);
        gone(list, "Iron Harbour");
        assertEquals(Arrays.asList("Last Signal"), serverList("get_my_wish_list"));
        tap(row(list, "Last Signal"), R.id.removeWishListParent);
        assertEquals(text(R.string.empty_my_wish_list), errorMessage(list));
        assertEquals(Arrays.asList(), serverList("get_my_wish_list"));
    }

    @Test
    public void emptyWishListSaysSo() throws Exception {
        assertEquals(text(R.string.empty_my_wish_list), errorMessage(fromDrawer(R.id.myWishListDrawerClick)));
    }

    @Test
    public void refusedRemovalKeepsTheRow() throws Exception {
        wish("1");
        Activity list = fromDrawer(R.id.myWishListDrawerClick);
        View row = row(list, "Iron Harbour");
        // Removes movie 1 on the server behind the open screen's back, so the tap on the row's
        // remove control is refused.
        api("remove_from_wish_list", "userID", "1", "movieID", "1");
        tap(row, R.id.removeWishListParent);
        assertEquals("Movie is not in the wish list", message());
        // Finding the row again shows it was kept after the refusal.
        row(list, "Iron Harbour");
    }
}
