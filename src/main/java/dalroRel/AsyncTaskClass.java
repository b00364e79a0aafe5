/*
 * Runs one POST for each execute call. doInBackground takes (Context, API name, callback, body)
 * and builds a multipart, JSON or form body from the API name and body type. It then reads the
 * reply and turns it into the result array through result and toMap. onPostExecute passes that
 * array to whichever callback interface the callback object implements. The callback travels from
 * the background step to the UI step in a field, so one instance serves one call, and readAll is
 * also used by PlaceAPI to read whole streams.
 */
package dalroRel;

import telratia.bts.com.telratia.R;

import android.content.Context;
import android.os.AsyncTask;

import callBacks.ChildApiCallback;
import callBacks.DrawerApiCallback;
import callBacks.ParentApiCallback;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts one API call to base_url + API name and hands (API name, marker, payload) to the caller's
 * callback on the UI thread. The marker is one of the R.string.error* texts for an HTTP failure or
 * no answer, "statusError" / "messageError" (payload: the message), "emptyData" for an empty list,
 * or else the server's message, with the data as list of string maps, string map or string.
 */
public class AsyncTaskClass extends AsyncTask<Object, Void, Object[]> {

    /**
     * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible on the UI thread, and since a task executes once, the field belongs to that single
     * call.
     */
    private Object callBack;

    @Override
    protected Object[] doInBackground(Object... params) {
        // The params must come in this order: Context (for the base URL and error texts), API
        // name, callback, request body; a wrong type at any place fails its cast before the try is
        // entered.
        Context context = (Context) params[0];
        String apiName = (String) params[1];
        callBack = params[2];
        Object body = params[3];
        HttpURLConnection connection = null;
        try {
            // The full address is the base_url string resource followed directly by the API name,
            // with no separator added.
            connection = (HttpURLConnection) new URL(context.getString(R.string.base_url) + apiName).openConnection();
            // Ten seconds to connect and twenty to read; either timeout throws an IOException and
            // ends in the generic error result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The body is collected in this buffer and copied to the connection only after the
            // Content-Type header is set, since request headers cannot change once the output
            // stream is open.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (apiName.equals("IMAGE_AMAZON")) {
                // the file at filePath, as the multipart part named by fileName
                Map<String, String> map = (Map<String, String>) body;
                // The boundary carries the current time in milliseconds, which makes it unlikely
                // to occur inside the file bytes; the same string opens the part and, with a
                // trailing --, closes the body.
                String boundary = "----AsyncTaskClass" + System.currentTimeMillis();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + map.get("fileName")
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // The whole file is read into memory; a missing path throws FileNotFoundException,
                // an IOException, so the call returns the generic error.
                FileInputStream file = new FileInputStream(map.get("filePath"));
                try {
                    out.write(readAll(file));
                } finally {
                    file.close();
                }
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            } else if (body instanceof JSONObject) {
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                out.write(body.toString().getBytes("UTF-8"));
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                StringBuilder form = new StringBuilder();
                // Any body that is neither the upload nor a JSONObject must be a Map of strings.
                // Entries with null values are dropped, and keys and values are URL-encoded; for
                // example {a="1 2", b=null} sends a=1+2.
                for (Map.Entry<String, String> entry : ((Map<String, String>) body).entrySet()) {
                    if (entry.getValue() == null) continue;
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Writing the buffer here sends the body; getResponseCode below then waits for the
            // server's reply.
            OutputStream stream = connection.getOutputStream();
            out.writeTo(stream);
            stream.close();

            // Codes are checked before reading because getInputStream throws for error codes; 404
            // and 500 get their own texts, and any other code outside 200 to 299, such as 503,
            // gets error_Http_other.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) return new Object[]{apiName, context.getString(R.string.error_Http_not_found), null};
            if (code == HttpURLConnection.HTTP_INTERNAL_ERROR) return new Object[]{apiName, context.getString(R.string.error_Http_internal), null};
            if (code < 200 || code > 299) return new Object[]{apiName, context.getString(R.string.error_Http_other), null};
            // The reply is decoded as UTF-8 whatever charset the server declares.
            String reply = new String(readAll(connection.getInputStream()), "UTF-8");
            try {
                // A reply that is not JSON, lacks status or message, or has a data array holding a
                // non-object throws JSONException and becomes messageError with the server_error
                // text.
                return result(context, apiName, body, new JSONObject(reply));
            } catch (JSONException e) {
                return new Object[]{apiName, "messageError", context.getString(R.string.server_error)};
            }
        } catch (IOException e) {
            // IOExceptions are reported and mapped to the generic error text with no payload;
            // other exception types are not caught here.
            CatchList.Report(e);
            return new Object[]{apiName, context.getString(R.string.error), null};
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Maps a parsed reply to the result array. Any status other than 0 counts as success. For the
     * upload, the data string takes the marker slot and the payload is null.
     */
    private Object[] result(Context context, String apiName, Object body, JSONObject reply) throws JSONException {
        int status = reply.getInt("status");
        String message = reply.getString("message");
        if (status == 0) return new Object[]{apiName, "statusError", message};
        if (apiName.equals("IMAGE_AMAZON")) return new Object[]{apiName, reply.getString("data"), null};
        // the adapter reads back the cartPosition that it sent
        if (apiName.equals(context.getString(R.string.remove_from_cart_api)) || apiName.equals(context.getString(R.string.remove_from_wish_list_api))
                || apiName.equals(context.getString(R.string.save_for_later_api))) {
            // These three calls return their own request body as payload in place of any data from
            // the reply.
            return new Object[]{apiName, message, body};
        }
        // opt gives null when data is absent; the branches below choose by the type actually
        // found.
        Object data = reply.opt("data");
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            // An empty array replaces the server message with emptyData and sends no list.
            if (array.length() == 0) return new Object[]{apiName, "emptyData", null};
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(toMap(array.getJSONObject(i)));
            return new Object[]{apiName, message, list};
        }
        if (data instanceof JSONObject) return new Object[]{apiName, message, toMap((JSONObject) data)};
        // A scalar data value is sent as its text, so 5 becomes "5"; absent data or JSON null
        // becomes an empty string.
        return new Object[]{apiName, message, data == null || data == JSONObject.NULL ? "" : data.toString()};
    }

    /**
     * Flattens one object into string values with optString, so a nested object or array arrives
     * as its JSON text rather than as a map.
     */
    private HashMap<String, String> toMap(JSONObject object) {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }

    /**
     * Each read fills at least one byte until end of stream returns -1; the stream is then closed
     * here, so callers need not close it.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        in.close();
        return out.toByteArray();
    }

    @Override
    protected void onPostExecute(Object[] result) {
        // Checked in this order, so an object implementing more than one of these interfaces is
        // called only through the first that matches; an object implementing none receives
        // nothing.
        if (callBack instanceof ParentApiCallback) {
            ((ParentApiCallback) callBack).Data_call_back(result);
        } else if (callBack instanceof ChildApiCallback) {
            ((ChildApiCallback) callBack).Data_call_back(result);
        } else if (callBack instanceof DrawerApiCallback) {
            ((DrawerApiCallback) callBack).Data_call_back(result);
        }
    }
}
