/*
 * Application subclass holding process-wide services: one SharedPreferences file, a single
 * progress dialog, toast and snackbar, connectivity and GPS checks, field checks, cached fonts,
 * activity transitions and the drawer. Network calls go through DataMaker to
 * CentraliseDataMakerClass, and the view-count and online/offline reports use it with a callback
 * that ignores the answer. Its state lasts as long as the process. The preference handle and
 * instance are set in onCreate, fonts and the tracker are made on first use, and the drawer
 * reference is set by initialiseDrawer.
 */
package valreVik;

import telratia.bts.com.telratia.R;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import callBacks.ParentApiCallback;
import dalroRel.BaseActivity;
import dalroRel.CatchList;
import dalroRel.CentraliseCustomDialog;
import dalroRel.CentraliseDataMakerClass;
import dalroRel.CentraliseErrorLayout;
import dalroRel.CentraliseGoogleAnalytics;
import dalroRel.UserAuth;

/**
 * The application: preferences, progress dialog, messages, fonts, transitions, the DashBoard
 * drawer and the hand-offs to the Centralise* classes that every screen reaches through it.
 */
public class Controller extends Application {

    /**
     * Set in onCreate, so getInstance returns null if called before the application has been
     * created.
     */
    private static Controller instance;
    private static String file = "Jenjema";
    private SharedPreferences Jenjema;
    /**
     * volatile because pdStop may run on any thread and reads the dialog that pdStart set.
     */
    private volatile ProgressDialog progressDialog;
    private Typeface regular, bold, light, semiBold;
    private Tracker mTracker;
    private DrawerLayout drawerLayout;
    // The three calls below send and forget: nothing reads their result.
    private ParentApiCallback ignoreResult = new ParentApiCallback() {
        @Override
        public void Data_call_back(Object... objects) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Jenjema = getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static Controller getInstance() {
        return instance;
    }

    /** Context, API name, ParentApiCallback/ChildApiCallback/DrawerApiCallback, request map. */
    public void DataMaker(Object... params) {
        // Any exception thrown while building or starting the request is reported and swallowed
        // here.
        try {
            new CentraliseDataMakerClass().DataMaker(params);
        } catch (Exception e) {
            CatchList.Report(e);
        }
    }

    public void errorLayout(RelativeLayout errorDataParent, LinearLayout topLayout, ImageView errorImg, TextView errorMessageTxt, int errorDrawable, String errorMessage, int topLayoutVisibility) {
        new CentraliseErrorLayout().errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, errorDrawable, errorMessage, topLayoutVisibility);
    }

    public void dialogCustomShow(Object... args) {
        new CentraliseCustomDialog().dialogCustomShow(args);
    }

    public boolean checkUserAuth(Controller controller, Context context, BaseActivity activity) {
        return new UserAuth().checkUserAuth(controller, context, activity);
    }

    public boolean checkUserAuth(Controller controller, Context context) {
        return new UserAuth().checkUserAuth(controller, context);
    }

    public void googleAnalyticsHitAsPerScreenName(Controller controller, String screenName) {
        new CentraliseGoogleAnalytics().googleAnalyticsHitAsPerScreenName(this, screenName);
    }

    public synchronized Tracker getDefaultTracker() {
        // Created on the first call and reused after; synchronized so two threads cannot create
        // two trackers.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
        }
        return mTracker;
    }

    // Preferences, all in the one "Jenjema" file

    public String getStringSP(String key) {
        // A missing key reads as "AS", not null, so callers see that text for any value never
        // stored.
        return Jenjema.getString(key, "AS");
    }

    public void setStringSP(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value.
        Jenjema.edit().putString(key, value).apply();
    }

    public boolean getBooleanSP(String key) {
        // Missing keys read as false.
        return Jenjema.getBoolean(key, false);
    }

    public void setBooleanSP(String key, boolean value) {
        Jenjema.edit().putBoolean(key, value).apply();
    }

    public void removeSharedPreferencesKey(String key) {
        Jenjema.edit().remove(key).apply();
    }

    // Progress dialog: one at a time

    public void pdStart(Context context, String message) {
        // Any dialog still tracked is dismissed first, so at most one is tracked at a time; the
        // new one cannot be cancelled by back or an outside touch.
        pdStop();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        progressDialog = dialog;
        dialog.show();
    }

    /** Harmless with no dialog, when called twice, off the UI thread or after its activity is gone. */
    public void pdStop() {
        final ProgressDialog dialog = progressDialog;
        // The field is cleared before dismissing, so a second call finds null and returns at once.
        progressDialog = null;
        if (dialog == null) {
            return;
        }
        Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    CatchList.Report(e);
                }
            }
        };
        // Dismissal runs directly on the main thread and is posted there from any other thread; a
        // failure, such as a window already gone, is reported, not thrown.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismiss.run();
        } else {
            new Handler(Looper.getMainLooper()).post(dismiss);
        }
    }

    public void hideDefaultProgressDialog() {
        pdStop();
    }

    // Messages

    public void snackBarShow(Context context, View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }

    public void toastShow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    // Device state

    public boolean isNetWorkStatusAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isGPSEnable(Context context) {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    // Field checks

    /** true when the field holds nothing but blanks */
    public boolean emptyCheckEditText(EditText editText) {
        // A field holding only spaces counts as empty.
        return editText.getText().toString().trim().isEmpty();
    }

    /** true when the trimmed length lies within [min, max] */
    public boolean editTextLength(EditText editText, int min, int max) {
        // Length is measured after trimming: "  abc " gives 3, which is true for min 2 and max 4
        // but false for min 4.
        int length = editText.getText().toString().trim().length();
        return length >= min && length <= max;
    }

    /** true for a valid e-mail address */
    public boolean emailEditText(EditText editText) {
        // The text is trimmed before it is matched against Android's EMAIL_ADDRESS pattern.
        return Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches();
    }

    /** true when the field's text equals the other text */
    public boolean matchesEditText(EditText editText, String text) {
        // Both sides are trimmed, so " pass " matches "pass"; case still matters.
        return editText.getText().toString().trim().equals(text.trim());
    }

    // Fonts, each made once

    private Typeface font(String name) {
        // Loads from the fonts folder of the app's assets.
        return Typeface.createFromAsset(getAssets(), "fonts/" + name);
    }

    private Typeface regular() {
        // Each face is loaded on first use, and the same Typeface serves every later view.
        if (regular == null) regular = font("josefinsans_regular.ttf");
        return regular;
    }

    private Typeface bold() {
        if (bold == null) bold = font("josefinsans_bold.ttf");
        return bold;
    }

    private Typeface light() {
        if (light == null) light = font("josefinsans_light.ttf");
        return light;
    }

    private Typeface semiBold() {
        if (semiBold == null) semiBold = font("josefinsans_semibold.ttf");
        return semiBold;
    }

    public void josefinsansRegularTextView(TextView textView, Context context) {
        textView.setTypeface(regular());
    }

    public void josefinsansBoldTextView(TextView textView, Context context) {
        textView.setTypeface(bold());
    }

    public void josefinsansLightTextView(TextView textView, Context context) {
        textView.setTypeface(light());
    }

    public void josefinsansSemiBoldTextView(TextView textView, Context context) {
        textView.setTypeface(semiBold());
    }

    public void josefinsansRegularEditText(EditText editText, Context context) {
        editText.setTypeface(regular());
    }

    public void josefinsansBoldEditText(EditText editText, Context context) {
        editText.setTypeface(bold());
    }

    // Screen transitions

    public void animAllFadeIn(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Like the other transitions here, this takes effect only right after startActivity or finish
     * on the activity passed in.
     */
    public void animAllForward(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void animAllBackward(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void animAllSlideUp(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }

    public void animAllSlideDown(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    // The DashBoard drawer

    public void initialiseDrawer(Context context) {
        // Must run on the DashBoard before checkDrawerOpen or closeDrawerLayout, which use this
        // reference; it holds that activity's drawer until replaced.
        drawerLayout = ((Activity) context).findViewById(R.id.drawerLayout);
    }

    public boolean checkDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void closeDrawerLayout(Controller controller) {
        // Without the slide animation, as DashBoardToolbarCallBack opens it.
        drawerLayout.closeDrawer(GravityCompat.START, false);
    }

    /** The file path behind a gallery content URI (MediaStore DATA column). */
    public String getRealPathFromURI(Context context, Uri uri) {
        // Reads the DATA column of the first row; when the query returns no cursor, the URI's own
        // path is returned instead.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }

    // Server-side counters and presence

    public void viewCountMovieWatch(String movieID) {
        HashMap<String, String> mDataGetter = new HashMap<>();
        // The user id comes from the USER ID preference, which reads "AS" when none is stored.
        mDataGetter.put("userID", getStringSP("USER ID"));
        mDataGetter.put("movieID", movieID);
        DataMaker(this, getString(R.string.add_view_count_api), ignoreResult, mDataGetter);
    }

    public void applicationForeground() {
        onlineOffline("online");
    }

    public void applicationBackground() {
        onlineOffline("offline");
    }

    /**
     * Both presence reports build the same request; only the status value, online or offline,
     * differs.
     */
    private void onlineOffline(String status) {
        HashMap<String, String> mDataGetter = new HashMap<>();
        mDataGetter.put("userID", getStringSP("USER ID"));
        mDataGetter.put("status", status);
        DataMaker(this, getString(R.string.online_offline_api), ignoreResult, mDataGetter);
    }
}
