/*
 * Stand-in for the cn.jzvd video player library (not served by any registry here): a small
 * replacement written for this app. Helpers: saved positions (preferences file JZVD_PROGRESS, key
 * "newVersion:" + url, which MoviesInfo also writes itself), the data source list, Wi-Fi state and
 * the hosting activity.
 */
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class JZUtils {
    private static final String PREFS = "JZVD_PROGRESS";
    private static final String KEY = "newVersion:";

    public static void saveProgress(Context context, Object url, long progress) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY + url, progress).apply();
    }

    /** 0 when nothing was saved for url. */
    public static long getSavedProgress(Context context, Object url) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY + url, 0);
    }

    public static void clearSavedProgress(Context context, Object url) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY + url).apply();
    }

    /** The source at index; setUp keeps the sources in dataSourceObjects. */
    public static Object getCurrentFromDataSource(Object[] dataSourceObjects, int index) {
        return dataSourceObjects[index];
    }

    public static boolean dataSourceObjectsContainsUri(Object[] dataSourceObjects, Object uri) {
        if (dataSourceObjects != null && uri != null) {
            for (Object source : dataSourceObjects) {
                if (uri.equals(source)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The activity behind context, unwrapping context wrappers; null if there is none. */
    public static Activity scanForActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static void setRequestedOrientation(Context context, int orientation) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }
}
