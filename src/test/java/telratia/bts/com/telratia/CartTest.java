/*
 * Fills the cart with addToCart, opens it from the drawer, and checks each action against both the
 * list and the server. Removing one of two movies keeps the checkout area shown. Saving the last
 * movie for later empties the server cart, moves that movie to the wish list, hides
 * cartRelativeLayout and shows the empty-cart message.
 */
package telratia.bts.com.telratia;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 19: the drawer's cart lists the cart; remove, save for later, the empty cart. */
public class CartTest extends ShopScreens {

    @Test
    public void removeAndSaveForLaterEmptyTheCart() throws Exception {
        addToCart("1", "2");
        Activity cart = fromDrawer(R.id.cartDrawerClick);
        View first = row(cart, "Iron Harbour");
        // Each of the three row buttons must fit its label on a single line. getLineCount gives a
        // real count because the screen has been laid out.
        for (int button : new int[]{R.id.removeCartTxt, R.id.saveForLaterTxt, R.id.buyNowTxt})
            assertEquals(1, ((TextView) first.findViewById(button)).getLineCount());
        tap(first, R.id.removeCartParent);
        gone(cart, "Iron Harbour");
        assertEquals(Arrays.asList("Last Signal"), serverList("get_cart_movie"));
        assertTrue(cart.findViewById(R.id.cartRelativeLayout).isShown());

        tap(row(cart, "Last Signal"), R.id.saveForLaterParent);
        assertEquals(text(R.string.empty_cart_movie_list), errorMessage(cart));
        assertEquals(View.GONE, cart.findViewById(R.id.cartRelativeLayout).getVisibility());
        assertEquals(Collections.emptyList(), serverList("get_cart_movie"));
        assertEquals(Arrays.asList("Last Signal"), serverList("get_my_wish_list"));
    }

    @Test
    public void emptyCartHidesTheCheckout() throws Exception {
        Activity cart = fromDrawer(R.id.cartDrawerClick);
        assertEquals(text(R.string.empty_cart_movie_list), errorMessage(cart));
        assertEquals(View.GONE, cart.findViewById(R.id.cartRelativeLayout).getVisibility());
    }

    @Test
    public void refusedRemovalKeepsTheRow() throws Exception {
        addToCart("1");
        Activity cart = fromDrawer(R.id.cartDrawerClick);
        View row = row(cart, "Iron Harbour");
        // The movie is removed on the server before the tap, so the app's own removal request
        // fails. The server's reply text must then be shown, and the row must stay in the list.
        api("remove_from_cart", "userID", "1", "movieID", "1");
        tap(row, R.id.removeCartParent);
        assertEquals("Movie is not in the cart", message());
        row(cart, "Iron Harbour");
    }
}
