/*
 * Opens CentraliseWebView, the payment screen, either from checkout or from a row's buy now. The
 * tests then act out the WebView's page-load events with a chosen title. The title of the server's
 * own payment page closes the payment screen, leaves the cart open and buys nothing. The title
 * "Success", after purchases are recorded, either finishes the cart and opens MyMovie with both
 * movies, or opens MoviesInfo for the movie bought and plays its promo.
 */
package telratia.bts.com.telratia;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jzvd.JZMediaManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: checkout and buy now open the payment page; its title decides what follows. */
public class CheckoutTest extends ShopScreens {

    private CentraliseWebView checkout(MyCart cart) {
        // Waiting for the row makes sure the cart has loaded before checkout is clicked.
        row(cart, "Last Signal");
        click(cart, R.id.checkOutParent);
        return (CentraliseWebView) next();
    }

    /** The URL the payment screen loads. */
    private static String url(CentraliseWebView web) {
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** Plays the WebView's part: hands the page's title to the screen's clients, then waits the screen's 6 s. */
    private static void pageTitled(CentraliseWebView web, String title) {
        WebView view = web.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(view);
        // The calls follow the order of a real page load: request, then title, then finish.
        shadow.getWebViewClient().shouldInterceptRequest(view, url(web));
        shadow.getWebChromeClient().onReceivedTitle(view, title);
        shadow.getWebViewClient().onPageFinished(view, url(web));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void unpaidCheckoutGoesBackToTheCart() throws Exception {
        addToCart("1", "2");
        MyCart cart = (MyCart) fromDrawer(R.id.cartDrawerClick);
        CentraliseWebView web = checkout(cart);
        String url = url(web);
        // With user 1 this must be base_url followed by payment/BuyItem?userid=1&sessionid= and
        // the stored session.
        assertEquals(text(R.string.base_url) + "payment/BuyItem?userid=1&sessionid=" + session(), url);
        // The page is fetched from the server and its title is taken from the <title> tag, so the
        // unpaid case uses the page's real title rather than a made-up one.
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(new String(new URL(url).openStream().readAllBytes(), "UTF-8"));
        assertTrue(title.find());
        pageTitled(web, title.group(1));
        assertTrue(web.isFinishing());
        assertFalse(cart.isFinishing());
        assertEquals(Collections.emptyList(), serverList("get_my_movie"));
        assertEquals(Arrays.asList("Iron Harbour", "Last Signal"), serverList("get_cart_movie"));
    }

    @Test
    public void paidCheckoutListsTheMoviesBought() throws Exception {
        addToCart("1", "2");
        MyCart cart = (MyCart) fromDrawer(R.id.cartDrawerClick);
        CentraliseWebView web = checkout(cart);
        // Both purchases are recorded before "Success" so that the MyMovie list opened afterwards
        // can show them.
        backend.Server.store().recordPurchase("1", "1");
        backend.Server.store().recordPurchase("1", "2");
        pageTitled(web, "Success");
        assertTrue(cart.isFinishing());
        MyMovie mine = (MyMovie) next();
        row(mine, "Iron Harbour");
        row(mine, "Last Signal");
    }

    @Test
    public void buyNowOpensTheMovieBought() throws Exception {
        addToCart("1", "2");
        MyCart cart = (MyCart) fromDrawer(R.id.cartDrawerClick);
        tap(row(cart, "Last Signal"), R.id.buyNowParent);
        CentraliseWebView web = (CentraliseWebView) next();
        // Buy now on the "Last Signal" row must add that movie's id, 2, to the payment URL.
        assertTrue(url(web).endsWith("&movieid=2"));
        // The promo source is read before the purchase. The details screen opened after "Success"
        // must then play exactly this source in the JZ player.
        String promo = video("2", "promo");
        backend.Server.store().recordPurchase("1", "2");
        pageTitled(web, "Success");
        MoviesInfo info = (MoviesInfo) next();
        TextView name = info.findViewById(R.id.movieName);
        waitUntil(() -> "Last Signal".equals(name.getText().toString()));
        waitUntil(() -> promo.equals(JZMediaManager.getCurrentDataSource()));
    }
}
