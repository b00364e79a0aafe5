/*
 * autocomplete URL-encodes the text into the input query of base_url plus place/autocomplete/json
 * and sends a plain GET. It reads the whole reply with AsyncTaskClass.readAll and keeps the
 * description of each predictions entry, in order. The base URL comes through
 * Controller.getInstance(), so the application must have been created first.
 */
package dalroRel;

import telratia.bts.com.telratia.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import valreVik.Controller;

/**
 * Place-name predictions for the typed text, from the server's Places look-up. Blocking: call it
 * off the main thread. Returns an empty list on any failure, never null.
 */
public class PlaceAPI {

    public ArrayList<String> autocomplete(String input) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(Controller.getInstance().getString(R.string.base_url)
                    + "place/autocomplete/json?input=" + URLEncoder.encode(input, "UTF-8")).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // A non-2xx reply makes getInputStream throw, which ends in the empty list like any
            // other failure.
            JSONArray predictions = new JSONObject(new String(AsyncTaskClass.readAll(connection.getInputStream()), "UTF-8"))
                    .getJSONArray("predictions");
            ArrayList<String> resultList = new ArrayList<>();
            for (int i = 0; i < predictions.length(); i++) {
                resultList.add(predictions.getJSONObject(i).getString("description"));
            }
            return resultList;
        } catch (Exception e) {
            CatchList.Report(e);
            return new ArrayList<>();
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
