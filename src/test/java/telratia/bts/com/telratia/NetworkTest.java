/*
 * Checks what AsyncTaskClass hands back for each kind of reply. The shared backend on port 8765 is
 * swapped for a JDK HttpServer. Its handler answers each request with whatever status code and
 * body the test last put into two fields, and records the request body it received. Each call goes
 * through Controller.DataMaker and waits for the ParentApiCallback. The result array holds the API
 * name first, then a marker or the server's message, then the payload. The finally block restarts
 * the shared backend, so later tests find it again.
 */
package telratia.bts.com.telratia;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import callBacks.ParentApiCallback;
import valreVik.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** What AsyncTaskClass hands the screens for each kind of reply, through Controller.DataMaker. */
public class NetworkTest extends AppTest {

    /**
     * The handler thread reads code and reply on every request, so both must be set before the
     * call that uses them.
     */
    private int code;
    private String reply;
    /**
     * Volatile because the server thread writes it and the test thread reads it after the callback
     * has fired.
     */
    private volatile String sent;

    /**
     * The callback stores into a one-element array because a lambda cannot assign a local. The
     * method waits until the callback fires, then checks that element 0 echoes the API's name
     * string.
     */
    private Object[] call(int api, HashMap<String, String> body) {
        Object[][] got = new Object[1][];
        ((Controller) app).DataMaker(app, text(api), (ParentApiCallback) result -> got[0] = result, body);
        waitUntil(() -> got[0] != null);
        assertEquals(text(api), got[0][0]);
        return got[0];
    }

    /**
     * Sets the canned status and body for the next request, then sends it with an empty request
     * body.
     */
    private Object[] answer(int code, String reply, int api) {
        this.code = code;
        this.reply = reply;
        return call(api, new HashMap<>());
    }

    @Test
    public void eachReplyGivesItsMarkerAndPayload() throws Exception {
        // The shared backend must release port 8765 before the fake server can bind it.
        server.stop();
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        fake.createContext("/", exchange -> {
            sent = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            byte[] body = reply.getBytes("UTF-8");
            // With an empty reply the length is 0, which makes HttpServer use chunked encoding,
            // and the write that follows sends nothing.
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fake.start();
        try {
            // 404 and 500 each have their own message, and 403 stands for any other non-200 code,
            // which gets the generic HTTP text.
            assertEquals(text(R.string.error_Http_not_found), answer(404, "", R.string.get_genre_api)[1]);
            assertEquals(text(R.string.error_Http_internal), answer(500, "", R.string.get_genre_api)[1]);
            assertEquals(text(R.string.error_Http_other), answer(403, "", R.string.get_genre_api)[1]);
            // A 200 reply whose body is not JSON gives the marker "messageError".
            assertEquals("messageError", answer(200, "<html>", R.string.get_genre_api)[1]);
            // JSON with status 0 gives "statusError", with the server's message passed through in
            // element 2.
            Object[] refused = answer(200, "{\"status\":0,\"message\":\"No such user\",\"data\":\"\"}", R.string.login_api);
            assertEquals("statusError", refused[1]);
            assertEquals("No such user", refused[2]);
            // Status 1 with an empty data array gives "emptyData" in place of the message.
            assertEquals("emptyData", answer(200, "{\"status\":1,\"message\":\"ok\",\"data\":[]}", R.string.get_genre_api)[1]);

            // Array data arrives as a list of string maps, so the JSON number 4 is read back as
            // "4".
            Object[] list = answer(200, "{\"status\":1,\"message\":\"Genres\",\"data\":[{\"genre_id\":4,\"genre_name\":\"Drama\"}]}", R.string.get_genre_api);
            assertEquals("Genres", list[1]);
            assertEquals("4", ((ArrayList<HashMap<String, String>>) list[2]).get(0).get("genre_id"));
            // Object data arrives as a single map, and a JSON boolean comes back as the string
            // "true".
            Object[] map = answer(200, "{\"status\":1,\"message\":\"Details\",\"data\":{\"is_notification_on\":true}}", R.string.get_user_detail_api);
            assertEquals("true", ((Map<String, String>) map[2]).get("is_notification_on"));
            // Plain string data is passed through as element 2 unchanged.
            assertEquals("6", answer(200, "{\"status\":1,\"message\":\"Count\",\"data\":\"6\"}", R.string.get_badge_count_api)[2]);

            HashMap<String, String> device = new HashMap<>();
            device.put("device_type", "android");
            // The body map goes out as a JSON object, which the handler captured in sent.
            call(R.string.sign_up_api, device);
            assertEquals("android", new JSONObject(sent).getString("device_type"));

            HashMap<String, String> removal = new HashMap<>();
            removal.put("cartPosition", "2");
            reply = "{\"status\":1,\"message\":\"Removed\",\"data\":\"\"}";
            // For remove-from-cart, element 2 is the very map that was passed in, so the screen
            // gets its own cartPosition back.
            assertSame(removal, call(R.string.remove_from_cart_api, removal)[2]);

            // With the fake stopped the connection fails, and the callback gets the generic error
            // string.
            fake.stop(0);
            assertEquals(text(R.string.error), call(R.string.get_genre_api, new HashMap<>())[1]);
        } finally {
            // Stopping again here frees the port even when an assertion above failed part way.
            fake.stop(0);
            server = backend.Server.start(8765);
        }
    }
}
