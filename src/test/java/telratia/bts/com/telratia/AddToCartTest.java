/*
 * Drives add to cart from DashBoard rows and from the MoviesInfo details screen. Each test checks
 * both the screen (cart icon drawable, label text, clickability, visibility) and the server's cart
 * as read through serverList("get_cart_movie"). The cases covered are: a second tap that sends
 * nothing, a failed add that can be repeated, a bought movie with no cart button, and a guest who
 * is sent to sign up.
 */
package telratia.bts.com.telratia;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import valreVik.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 18: add to cart from a list row and from the details; already added, bought, guest. */
public class AddToCartTest extends ShopScreens {

    /**
     * The details screen is started from the last requested intent, and its name is filled in
     * later. Waiting for movieName to show the expected title ensures the screen has loaded before
     * the caller reads any other view.
     */
    MoviesInfo details(String name) {
        MoviesInfo info = (MoviesInfo) next();
        TextView shown = info.findViewById(R.id.movieName);
        waitUntil(() -> name.equals(shown.getText().toString()));
        return info;
    }

    @Test
    public void rowCartIconAddsTheMovieOnce() throws Exception {
        DashBoard home = dashBoard();
        View row = row(home, "Iron Harbour");
        assertEquals(R.drawable.cart, image(row, R.id.cart_image));
        tap(row, R.id.movie_cart_parent);
        assertEquals(text(R.string.added_successfully), message());
        assertEquals(Arrays.asList("Iron Harbour"), serverList("get_cart_movie"));

        // The row is looked up again so the icon check reads the row as it is shown after the add.
        row = row(home, "Iron Harbour");
        assertEquals(R.drawable.already_added_cart, image(row, R.id.cart_image));
        tap(row, R.id.movie_cart_parent);
        settle();
        // The server list still holding "Iron Harbour" exactly once shows the tap on an
        // already-added row sent no second request.
        assertFalse("nothing is sent again", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Iron Harbour"), serverList("get_cart_movie"));

        tap(row, R.id.parent_click);
        MoviesInfo info = details("Iron Harbour");
        assertEquals(text(R.string.already_add_to_cart), ((TextView) info.findViewById(R.id.addCartTxt)).getText().toString());
        assertFalse(info.findViewById(R.id.addCartParent).isClickable());
    }

    @Test
    public void aFailedAddLeavesTheRowToAddAgain() throws Exception {
        DashBoard home = dashBoard();
        View row = row(home, "Iron Harbour");
        // The backend is stopped only for the tap, so the internet_error toast is the only visible
        // result. After the restart, the row must still show the plain cart icon and add normally.
        backendDown(() -> {
            tap(row, R.id.movie_cart_parent);
            waitUntil(() -> text(R.string.internet_error).equals(ShadowToast.getTextOfLatestToast()));
        });
        View again = row(home, "Iron Harbour");
        assertEquals(R.drawable.cart, image(again, R.id.cart_image));
        tap(again, R.id.movie_cart_parent);
        assertEquals(text(R.string.added_successfully), message());
        assertEquals(Arrays.asList("Iron Harbour"), serverList("get_cart_movie"));
    }

    @Test
    public void detailsAddCartAddsTheMovie() throws Exception {
        tap(row(dashBoard(), "Last Signal"), R.id.parent_click);
        MoviesInfo info = details("Last Signal");
        TextView label = info.findViewById(R.id.addCartTxt);
        assertEquals(text(R.string.add_to_cart), label.getText().toString());
        click(info, R.id.addCartParent);
        assertEquals(text(R.string.added_successfully), message());
        assertEquals(text(R.string.already_add_to_cart), label.getText().toString());
        assertEquals(Arrays.asList("Last Signal"), serverList("get_cart_movie"));
    }

    @Test
    public void boughtMovieHasNoCartButton() throws Exception {
        // The arguments are user 1 and movie 1, where movie 1 is the movie listed as "Iron
        // Harbour".
        backend.Server.store().recordPurchase("1", "1");
        View row = row(dashBoard(), "Iron Harbour");
        // The check is for INVISIBLE specifically; GONE would fail it.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.movie_cart_parent).getVisibility());
        tap(row, R.id.parent_click);
        assertEquals(View.INVISIBLE, details("Iron Harbour").findViewById(R.id.addCartParent).getVisibility());
    }

    @Test
    public void guestIsAskedToSignUp() {
        ((Controller) app).setStringSP("USER ID", "0");
        DashBoard home = start(DashBoard.class);
        tap(row(home, "Iron Harbour"), R.id.movie_cart_parent);
        Dialog ask = appDialog();
        assertEquals(text(R.string.guest_signup), ((TextView) ask.findViewById(R.id.header_txt)).getText().toString());
        ask.findViewById(R.id.positive_txt).performClick();
        // The positive button must both request LoginSignUp and finish the dashboard.
        assertEquals(".LoginSignUp", nextScreen());
        assertTrue(home.isFinishing());
    }
}
