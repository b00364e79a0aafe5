/*
 * Gives each screen helpers that it calls with its own callbacks. changeStatusBarColor tints the
 * system bars. checkPermissions and onRequestPermissionsResult pair up through two SparseArrays
 * keyed by request code. callLocation answers through a LocationCallback either at once or after
 * one fresh fix, and getAddress turns a point into one address line. The permission arrays are the
 * only shared state, and each entry lives from its request until its result arrives.
 */
package dalroRel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.WindowManager;

import java.util.List;
import java.util.Locale;

import callBacks.LocationCallback;
import callBacks.RunTimePermissionCallBack;

/**
 * Parent of every screen: status bar colour, run-time permissions, the current location and its
 * address.
 */
public class BaseActivity extends AppCompatActivity {

    // callback and message of each pending permission request, by request code
    private SparseArray<RunTimePermissionCallBack> permissionCallBacks = new SparseArray<>();
    /**
     * Both arrays use the same key; a second request with a code still pending overwrites the
     * first one's callback and message.
     */
    private SparseArray<String> permissionMessages = new SparseArray<>();

    /** colour: the status bar; navigationColour: the navigation bar. */
    public void changeStatusBarColor(Context context, int colour, int navigationColour) {
        // The window bar colour methods exist from Lollipop on, so older versions keep their
        // default bars; both colours are colour resource ids resolved through the context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(context, colour));
            getWindow().setNavigationBarColor(ContextCompat.getColor(context, navigationColour));
        }
    }

    /**
     * Calls back with the message at once when the permission is held; otherwise asks for it and
     * calls back from onRequestPermissionsResult once it is granted.
     */
    public void checkPermissions(Context context, RunTimePermissionCallBack callBack, String permission, String message, int requestCode) {
        // A permission already held calls back synchronously, before checkPermissions returns.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            callBack.GetPermissionResult(message);
        } else {
            permissionCallBacks.put(requestCode, callBack);
            permissionMessages.put(requestCode, message);
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RunTimePermissionCallBack callBack = permissionCallBacks.get(requestCode);
        String message = permissionMessages.get(requestCode);
        // Entries are removed whatever the outcome, so a denied request leaves nothing behind and
        // its callback is never called.
        permissionCallBacks.remove(requestCode);
        permissionMessages.remove(requestCode);
        // Only the first result is checked, matching the single permission each request asks for;
        // a request code with no stored entry finds no callback and is ignored.
        if (callBack != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callBack.GetPermissionResult(message);
        }
    }

    /**
     * Reports the last known fix (GPS, else network); without one, asks for a single update. The
     * callback runs on the main thread.
     */
    public void callLocation(final LocationCallback locationCallback) {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // The last GPS fix is taken in preference; the network one is used only when GPS has
            // none.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                locationCallback.getLocation(location.getLatitude(), location.getLongitude());
                return;
            }
            // When GPS is turned off, the single update is requested from the network provider
            // instead.
            String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            // The update is delivered once on the main looper; until a fix arrives, no callback
            // happens.
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location fix) {
                    locationCallback.getLocation(fix.getLatitude(), fix.getLongitude());
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Without a location permission these calls throw SecurityException, which is
            // reported, and the callback is not called.
            CatchList.Report(e);
        }
    }

    /** The first address found for the point, its lines joined; "" when none or on failure. */
    public String getAddress(double latitude, double longitude) {
        try {
            // Geocoder blocks while the look-up runs; an IOException when no service answers, or
            // an IllegalArgumentException for a latitude outside -90 to 90, reaches the catch and
            // gives "".
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            StringBuilder line = new StringBuilder();
            // Lines run from 0 to getMaxAddressLineIndex inclusive and are joined by ", ", so "1
            // Main St" and "Springfield" give "1 Main St, Springfield"; an index of -1 gives "".
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (i > 0) line.append(", ");
                line.append(address.getAddressLine(i));
            }
            return line.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
