/*
 * Turns a named request and a map of string parameters into one background AsyncTaskClass run.
 * DataMaker unpacks four positional arguments into fields, then callAPIMethod compares the request
 * name against string resources in order. For the first match it starts a new AsyncTaskClass on
 * AsyncTask.THREAD_POOL_EXECUTOR, passing the context, the name, the caller's object and a
 * payload. The payload is either the caller's map unchanged or a JSONObject built from chosen keys
 * of it. The two methods share state only through the fields, so DataMaker must fill them before
 * callAPIMethod runs.
 */
package dalroRel;

import telratia.bts.com.telratia.R;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import valreVik.Controller;

import java.util.HashMap;

import org.json.JSONObject;

public class CentraliseDataMakerClass {

    /**
     * Handed on untouched as the third task argument in every branch; nothing in this class reads
     * it.
     */
    private Object object;
    /**
     * Used both to look up the resource strings that callAPIMethod matches against and to reach
     * the application object.
     */
    private Context context;
    /**
     * Picks the branch in callAPIMethod; matching uses equals, so the text must equal the resource
     * string exactly, including case and spaces.
     */
    private String callingUI;
    /**
     * Filled by casting the application context, so this assignment fails unless the application
     * class is a Controller.
     */
    private Controller controller;
    /**
     * Holds the request parameters by key. A key missing from the map gives null from get, and
     * org.json's put with a null value removes that key, so absent entries simply do not appear in
     * the built JSON.
     */
    private HashMap<String, String> dataGet;

    /**
     * Expects exactly this argument order: Context, String request name, any Object, then HashMap
     * of strings. Fewer than four arguments throws ArrayIndexOutOfBoundsException, and a wrong
     * type throws ClassCastException. Both happen before the try block, so they reach the caller
     * instead of being reported.
     */
    public void DataMaker(Object... params) throws Exception {
        context = (Context) params[0];
        callingUI = (String) params[1];
        object = params[2];
        dataGet = (HashMap<String, String>) params[3];

        // Runs outside the try, so a failed cast here also propagates to the caller.
        controller = (Controller) context.getApplicationContext();

        // only the keys are logged, the values may hold passwords
        Log.e("dataGet", "dataGet" + dataGet.keySet().toString());
        // Anything thrown while dispatching is caught here, so DataMaker returns normally.
        // Examples are a JSONException from put, or a NullPointerException when the request name
        // is null.
        try {
            callAPIMethod(callingUI);
        } catch (Exception exeOcc) {
            // The failure is logged and then passed to CatchList.Report; no task is started for
            // that request.
            Log.e("EXCEPTIONOCCURSS", "EXCEPTIONOCCURSS" + exeOcc);
            CatchList.Report(exeOcc);
        }
    }

    /**
     * Branches are tried top to bottom and only the first match runs. Each comparison fetches its
     * resource string afresh. An unknown name falls through every branch and does nothing, with no
     * error and no task.
     */
    private void callAPIMethod(String callingUI) throws Exception {
        // Login payload has ten fields copied under the same key names. For example, a map with
        // only user_name and password yields a JSON object with just those two fields.
        if (callingUI.equals(context.getString(R.string.login_api))) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_token", dataGet.get("device_token"));
            jsonObject.put("device_type", dataGet.get("device_type"));
            jsonObject.put("user_name", dataGet.get("user_name"));
            jsonObject.put("password", dataGet.get("password"));
            jsonObject.put("lat", dataGet.get("lat"));
            jsonObject.put("lon", dataGet.get("lon"));
            jsonObject.put("device_name", dataGet.get("device_name"));
            jsonObject.put("os_version", dataGet.get("os_version"));
            jsonObject.put("screen_resolution", dataGet.get("screen_resolution"));
            jsonObject.put("location", dataGet.get("location"));

            // Logs only the JSON field names; names() returns null when the object is empty.
            Log.e("AsyncTaskClass", "AsyncTaskClass" + jsonObject.names());
            // The fourth task argument is a JSONObject here but a HashMap in most other branches,
            // so AsyncTaskClass must tell them apart for each request name.
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, jsonObject);

        } else if (callingUI.equals(context.getString(R.string.sign_up_api))) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_token", dataGet.get("device_token"));
            jsonObject.put("device_type", dataGet.get("device_type"));
            jsonObject.put("email", dataGet.get("email"));
            jsonObject.put("image_url", dataGet.get("image_url"));
            jsonObject.put("lat", dataGet.get("lat"));
            jsonObject.put("lon", dataGet.get("lon"));
            jsonObject.put("password", dataGet.get("password"));
            jsonObject.put("phone_number", dataGet.get("phone_number"));
            jsonObject.put("user_name", dataGet.get("user_name"));
            jsonObject.put("device_name", dataGet.get("device_name"));
            jsonObject.put("os_version", dataGet.get("os_version"));
            jsonObject.put("screen_resolution", dataGet.get("screen_resolution"));
            jsonObject.put("location", dataGet.get("location"));


            Log.e("AsyncTaskClass", "AsyncTaskClass" + jsonObject.names());
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, jsonObject);

        } else if (callingUI.equals(context.getString(R.string.check_username_api))) {
            // Passes the caller's map instance itself rather than a copy, so the task sees exactly
            // the keys the caller supplied.
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals(context.getString(R.string.check_email_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals(context.getString(R.string.get_genre_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals(context.getString(R.string.get_genre_movie_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals(context.getString(R.string.get_genre_movie_child_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals(context.getString(R.string.new_release_movie_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals(context.getString(R.string.featured_movie_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals(context.getString(R.string.action_movie_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals(context.getString(R.string.drama_movie_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals(context.getString(R.string.cast_list_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals(context.getString(R.string.log_out_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals("IMAGE_AMAZON")) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals(context.getString(R.string.update_profile_image_api))) {
            // Reads the map key "userID" but writes it as "user_id". Callers must use the map key
            // spelling each branch expects, because the spellings differ between branches.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("image_url", dataGet.get("image_url"));
            jsonObject.put("user_id", dataGet.get("userID"));

            Log.e("AsyncTaskClass", "AsyncTaskClass" + jsonObject);
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, jsonObject);

        } else if (callingUI.equals(context.getString(R.string.forgot_password_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals(context.getString(R.string.get_user_detail_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals(context.getString(R.string.update_profile_api))) {
            // Unlike the profile image branch above, this one reads "user_id" from the map. A
            // caller supplying "userID" here would send no user_id field.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", dataGet.get("email"));
            jsonObject.put("location", dataGet.get("location"));
            jsonObject.put("phone_number", dataGet.get("phone_number"));
            jsonObject.put("user_id", dataGet.get("user_id"));

            Log.e("AsyncTaskClass", "AsyncTaskClass" + jsonObject);
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, jsonObject);

        } else if (callingUI.equals(context.getString(R.string.verify_forgot_change_password_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals(context.getString(R.string.like_movie_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals(context.getString(R.string.like_movie_activity_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals(context.getString(R.string.add_reviews_api))) {
            // Values stay strings as stored in the map, so rating goes out as a JSON string, for
            // example "4" rather than 4.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("movie_id", dataGet.get("movie_id"));
            jsonObject.put("rating", dataGet.get("rating"));
            jsonObject.put("review", dataGet.get("review"));
            // Here the map key and the JSON key are both "userid".
            jsonObject.put("userid", dataGet.get("userid"));

            Log.e("AsyncTaskClass", "AsyncTaskClass" + jsonObject);
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, jsonObject);

        } else if (callingUI.equals(context.getString(R.string.get_reviews_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        } else if (callingUI.equals(context.getString(R.string.add_to_cart_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.remove_from_cart_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.add_to_cart_activity_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.get_cart_movie_api))) {
            // Logs the whole map, values included, before starting the task.
            Log.e("dataGet", "dataGet" + dataGet);
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.update_alert_api))) {
            Log.e("dataGet", "dataGet" + dataGet);
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.payment_api))) {
            // Builds a nested payload from flat map keys. Keys prefixed "client" fill the client
            // object, keys prefixed "response" fill the payPalResponse object, and two more keys
            // sit at the top level. For example, clientEnvironment becomes client.environment and
            // responseID becomes payPalResponse.id.
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObjectClient = new JSONObject();
            // Both nested objects use the capitalised key "Type", unlike the lower-case keys
            // around it.
            jsonObjectClient.put("Type", dataGet.get("clientType"));
            jsonObjectClient.put("environment", dataGet.get("clientEnvironment"));
            jsonObjectClient.put("paypal_sdk_version", dataGet.get("clientPayPalSDKVersion"));
            jsonObjectClient.put("platform", dataGet.get("clientPlatform"));
            jsonObjectClient.put("product_name", dataGet.get("clientProductName"));

            JSONObject jsonObjectPayPalResponse = new JSONObject();
            jsonObjectPayPalResponse.put("Type", dataGet.get("responseType"));
            jsonObjectPayPalResponse.put("create_time", dataGet.get("responseCreateTime"));
            jsonObjectPayPalResponse.put("id", dataGet.get("responseID"));
            jsonObjectPayPalResponse.put("intent", dataGet.get("responseIntent"));
            jsonObjectPayPalResponse.put("state", dataGet.get("responseState"));

            // The nested objects are attached even when all their source keys were missing, so
            // such a request sends client as an empty object {}.
            jsonObject.put("client", jsonObjectClient);
            jsonObject.put("payPalResponse", jsonObjectPayPalResponse);
            // amountResponseType becomes top-level response_type, and userID becomes userid.
            jsonObject.put("response_type", dataGet.get("amountResponseType"));
            jsonObject.put("userid", dataGet.get("userID"));

            Log.e("AsyncTaskClass", "AsyncTaskClass" + jsonObject);
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, jsonObject);

        }else if (callingUI.equals(context.getString(R.string.get_movie_detail_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.social_login_api))) {
            // Social login payload has thirteen fields: it matches sign-up except that social_id
            // takes the place of password.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_token", dataGet.get("device_token"));
            jsonObject.put("device_type", dataGet.get("device_type"));
            jsonObject.put("email", dataGet.get("email"));
            jsonObject.put("image_url", dataGet.get("image_url"));
            jsonObject.put("lat", dataGet.get("lat"));
            jsonObject.put("lon", dataGet.get("lon"));
            jsonObject.put("social_id", dataGet.get("social_id"));
            jsonObject.put("phone_number", dataGet.get("phone_number"));
            jsonObject.put("user_name", dataGet.get("user_name"));
            jsonObject.put("device_name", dataGet.get("device_name"));
            jsonObject.put("os_version", dataGet.get("os_version"));
            jsonObject.put("screen_resolution", dataGet.get("screen_resolution"));
            jsonObject.put("location", dataGet.get("location"));

            Log.e("AsyncTaskClass", "AsyncTaskClass" + jsonObject);
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, jsonObject);

        }else if (callingUI.equals(context.getString(R.string.guest_login_api))) {
            // Guest login payload has the nine login fields without password.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_token", dataGet.get("device_token"));
            jsonObject.put("device_type", dataGet.get("device_type"));
            jsonObject.put("lat", dataGet.get("lat"));
            jsonObject.put("lon", dataGet.get("lon"));
            jsonObject.put("user_name", dataGet.get("user_name"));
            jsonObject.put("device_name", dataGet.get("device_name"));
            jsonObject.put("os_version", dataGet.get("os_version"));
            jsonObject.put("screen_resolution", dataGet.get("screen_resolution"));
            jsonObject.put("location", dataGet.get("location"));

            Log.e("AsyncTaskClass", "AsyncTaskClass" + jsonObject);
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, jsonObject);

        }else if (callingUI.equals(context.getString(R.string.search_movie_api))) {
            // Renames userID to user_id and sessionID to session_id; search_string keeps its name.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("search_string", dataGet.get("search_string"));
            jsonObject.put("user_id", dataGet.get("userID"));
            jsonObject.put("session_id", dataGet.get("sessionID"));

            Log.e("AsyncTaskClass", "AsyncTaskClass" + jsonObject);
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, jsonObject);

        }else if (callingUI.equals(context.getString(R.string.get_notification_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.delete_all_notification_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.mark_all_notification_read_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.mark_notification_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.get_badge_count_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.clear_notification_badge_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.delete_notification_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.deactivate_account_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.verify_account_email_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.online_offline_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.resend_code_email_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.add_view_count_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.log_api))) {
            // Log payload has five fields. Only userID is renamed, to user_id; activity, device,
            // log_type and message keep their names.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("activity", dataGet.get("activity"));
            jsonObject.put("device", dataGet.get("device"));
            jsonObject.put("log_type", dataGet.get("log_type"));
            jsonObject.put("message", dataGet.get("message"));
            jsonObject.put("user_id", dataGet.get("userID"));

            Log.e("AsyncTaskClass", "AsyncTaskClass" + jsonObject);
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, jsonObject);

        }else if (callingUI.equals(context.getString(R.string.get_order_api))) {
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.get_my_movie_api))) {
            // Logs the whole map, values included, before starting the task.
            Log.e("dataGet", "dataGet" + dataGet);
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.sign_up_verify_api))) {
            Log.e("dataGet", "dataGet" + dataGet);
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.get_my_wish_list_api))) {
            Log.e("dataGet", "dataGet" + dataGet);
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.remove_from_wish_list_api))) {
            Log.e("dataGet", "dataGet" + dataGet);
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.save_for_later_api))) {
            Log.e("dataGet", "dataGet" + dataGet);
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }else if (callingUI.equals(context.getString(R.string.verify_account_passcode_api))) {
            // Logs only the key set, not the values.
            Log.e("dataGet", "dataGet" + dataGet.keySet());
            new AsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, callingUI, object, dataGet);

        }
    }
}
