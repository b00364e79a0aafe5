/*
 * Backs the side navigation drawer. It inflates the drawer layout, routes every menu row to one
 * click handler, and shows the stored user picture and name, or a guest placeholder. Most rows
 * open their screen only after the controller's auth check passes. Two requests go out through the
 * controller's DataMaker, a logout and a notification badge count, and both answer in
 * drawerApiCallback, which tells them apart by comparing args[0] with the same API strings. The
 * controller is captured in onCreateView, so that must run before onViewCreated, onClick or
 * onStart use it.
 */
package fragmentAll

import telratia.bts.com.telratia.FullImageView
import telratia.bts.com.telratia.Genre
import telratia.bts.com.telratia.IntroLoginSignUp
import telratia.bts.com.telratia.MyCart
import telratia.bts.com.telratia.MyMovie
import telratia.bts.com.telratia.Notification
import telratia.bts.com.telratia.OrderList
import telratia.bts.com.telratia.Profile
import telratia.bts.com.telratia.R
import telratia.bts.com.telratia.Settings
import telratia.bts.com.telratia.WishList

import android.annotation.SuppressLint
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import callBacks.DialogCallBack
import callBacks.DrawerApiCallback

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import com.google.firebase.iid.FirebaseInstanceId
import dalroRel.CatchList
import java.io.IOException

import valreVik.Controller

import dalroRel.BaseActivity

/**
 * Acts as its own View.OnClickListener, so the single onClick serves all eleven clickable views
 * registered in initialise.
 */
class NavigationDrawerLayout : Fragment(), View.OnClickListener {
    /**
     * Set in onCreateView from the application context. Every other method dereferences it with
     * !!, so none of them may run before onCreateView.
     */
    var controller: Controller? = null
    private var rootView: View? = null
    /**
     * Request parameters reused by both calls. Entries are overwritten but never removed, so a
     * badge request sent after a logout request still carries the earlier sessionID entry.
     */
    private val mDataGetter = HashMap<String, String>()
    /**
     * Filled in onStart from the stored user image. The profile click hands it to FullImageView,
     * so it stays empty for guests and before the first onStart.
     */
    private var profileImageString = ""
    private var userNameString = ""
    private var responseGet: String? = null
    private var dataGetter: HashMap<String, Any>? = null
    var intent: Intent? = null
    /**
     * Last count string from a successful badge response. "0" hides the counter, and any other
     * value is shown as is.
     */
    var badgeCount = "0"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.navigation_drawer_fragment_view, container, false)
        controller = context!!.applicationContext as Controller
        return rootView
    }

    /**
     * Runs after onCreateView has returned, so both the view and controller are set when
     * initialise reads them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initialise()
    }

    private fun initialise() {
        // Each row gets this fragment as listener, and onClick dispatches on the view id. A new
        // row therefore needs a line here and a matching branch in onClick.
        view!!.findViewById<ImageView>(R.id.drawerClose).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.profileClick).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.profileDrawerClick).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.notificationDrawerClick).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.cartDrawerClick).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.myMovieDrawerClick).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.myWishListDrawerClick).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.yourOrderDrawerClick).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.genreDrawerClick).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.settingsDrawerClick).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.logoutDrawerClick).setOnClickListener(this)
        // Applies the controller's semi-bold font to every drawer label, including the
        // notification counter.
        controller!!.josefinsansSemiBoldTextView(view!!.findViewById<TextView>(R.id.userName), context)
        controller!!.josefinsansSemiBoldTextView(view!!.findViewById<TextView>(R.id.profileDrawer), context)
        controller!!.josefinsansSemiBoldTextView(view!!.findViewById<TextView>(R.id.notificationDrawer), context)
        controller!!.josefinsansSemiBoldTextView(view!!.findViewById<TextView>(R.id.notificationDrawerCount), context)
        controller!!.josefinsansSemiBoldTextView(view!!.findViewById<TextView>(R.id.cartDrawer), context)
        controller!!.josefinsansSemiBoldTextView(view!!.findViewById<TextView>(R.id.myMovieDrawer), context)
        controller!!.josefinsansSemiBoldTextView(view!!.findViewById<TextView>(R.id.myWishListDrawer), context)
        controller!!.josefinsansSemiBoldTextView(view!!.findViewById<TextView>(R.id.yourOrder), context)
        controller!!.josefinsansSemiBoldTextView(view!!.findViewById<TextView>(R.id.genreDrawer), context)
        controller!!.josefinsansSemiBoldTextView(view!!.findViewById<TextView>(R.id.settingsDrawer), context)
        controller!!.josefinsansSemiBoldTextView(view!!.findViewById<TextView>(R.id.logoutDrawer), context)
        // Logout visibility is decided only here, once for each created view, based on the
        // two-argument auth check.
        viewVisibility()
    }

    /**
     * Type 0 shows a progress dialog and sends logout with the user and session IDs; every
     * response branch in drawerApiCallback stops that dialog. Type 1 fetches the badge count with
     * only the user ID and no dialog. Any other value does nothing.
     */
    private fun callAPI(apiHitType: Int) {
        when (apiHitType) {
            0 -> {
                controller!!.pdStart(context, "")
                mDataGetter["userID"] = controller!!.getStringSP("USER ID")
                mDataGetter["sessionID"] = controller!!.getStringSP("USER SESSION ID")
                // The API string passed here is the same resource that drawerApiCallback compares
                // against args[0] to route the response.
                controller!!.DataMaker(context, this.getString(R.string.log_out_api), drawerApiCallback, mDataGetter)
            }
            1 -> {
                mDataGetter["userID"] = controller!!.getStringSP("USER ID")
                controller!!.DataMaker(context, this.getString(R.string.get_badge_count_api), drawerApiCallback, mDataGetter)
            }
        }
    }

    private fun viewVisibility() {
        if (controller!!.checkUserAuth(controller, context)) {
            view!!.findViewById<LinearLayout>(R.id.logoutDrawerClick).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.logoutDrawerClick).visibility = View.GONE
        }
    }

    /**
     * Close, genre and logout need no auth. Every other row opens its screen only when the
     * three-argument checkUserAuth passes. That check receives the host cast to BaseActivity, so
     * the drawer must sit in a BaseActivity or the cast throws on click.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.drawerClose -> controller!!.closeDrawerLayout(controller!!)
            R.id.profileClick -> if (controller!!.checkUserAuth(controller, context, context as BaseActivity)) {
                intent = Intent(context, FullImageView::class.java)
                intent!!.putExtra("imageUrl", profileImageString)
                startActivity(intent)
                controller!!.animAllFadeIn(context)
            }
            R.id.profileDrawerClick -> if (controller!!.checkUserAuth(controller, context, context as BaseActivity)) {
                intent = Intent(context, Profile::class.java)
                startActivity(intent)
                controller!!.animAllFadeIn(context)
            }
            R.id.notificationDrawerClick -> if (controller!!.checkUserAuth(controller, context, context as BaseActivity)) {
                intent = Intent(context, Notification::class.java)
                startActivity(intent)
                controller!!.animAllFadeIn(context)
            }
            R.id.cartDrawerClick -> if (controller!!.checkUserAuth(controller, context, context as BaseActivity)) {
                // The cart, movie and wish list flags are stored before their screens open. The
                // logout branch later removes only the cart flag, leaving the movie and wish list
                // flags in place.
                controller!!.setBooleanSP("Is Cart Api Hit", true)
                intent = Intent(context, MyCart::class.java)
                intent!!.putExtra("screenType", "myCartScreenIntent")
                startActivity(intent)
                controller!!.animAllFadeIn(context)
            }
            R.id.myMovieDrawerClick -> if (controller!!.checkUserAuth(controller, context, context as BaseActivity)) {
                controller!!.setBooleanSP("Is Movie Api Hit", true)
                intent = Intent(context, MyMovie::class.java)
                startActivity(intent)
                controller!!.animAllFadeIn(context)
            }
            R.id.myWishListDrawerClick -> if (controller!!.checkUserAuth(controller, context, context as BaseActivity)) {
                controller!!.setBooleanSP("Is Wish List Api Hit", true)
                intent = Intent(context, WishList::class.java)
                startActivity(intent)
                controller!!.animAllFadeIn(context)
            }
            R.id.yourOrderDrawerClick -> if (controller!!.checkUserAuth(controller, context, context as BaseActivity)) {
                intent = Intent(context, OrderList::class.java)
                startActivity(intent)
                controller!!.animAllFadeIn(context)
            }
            R.id.genreDrawerClick -> {
                intent = Intent(context, Genre::class.java)
                startActivity(intent)
                controller!!.animAllFadeIn(context)
            }
            R.id.settingsDrawerClick -> if (controller!!.checkUserAuth(controller, context, context as BaseActivity)) {
                intent = Intent(context, Settings::class.java)
                startActivity(intent)
                controller!!.animAllFadeIn(context)
            }
            // Logout goes on to the confirmation dialog only when the network is available.
            // Otherwise a snackbar asks for internet and no request is sent.
            R.id.logoutDrawerClick -> if (controller!!.isNetWorkStatusAvailable(context)) {
                controller!!.dialogCustomShow(context, R.layout.custom_alert_layout, this.getString(R.string.logout_dialog), dialogCallBack)
            } else {
                controller!!.snackBarShow(context, this.view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout), this.getString(R.string.enable_internet))
            }
        }
    }

    /**
     * args[0] is the label of the pressed dialog button. Only a match with the positive text
     * starts the logout request; any other button does nothing.
     */
    private val dialogCallBack = object : DialogCallBack {
        override fun dialogDataCallback(args: Array<out Any>) {
            val dialogClickType = args[0] as String
            if (dialogClickType == this@NavigationDrawerLayout.getString(R.string.positive_txt)) {
                callAPI(0)
            }
        }
    }
    /**
     * args holds the API tag, a status string, and a third string for statusError, messageError
     * and a successful badge reply. The three HTTP error strings all show a server error, the
     * generic error string shows an internet error, and the two message errors show the server's
     * own text. A missing or mistyped argument throws and is only logged by the outer catch.
     */
    private val drawerApiCallback = object : DrawerApiCallback {
        override fun Data_call_back(args: Array<out Any>) {
            try {
                val callingUI = args[0] as String
                val response = args[1] as String
                Log.e("callingUI", "callingUI$callingUI---$response")
                // Fragment.getString needs the fragment attached. A reply that arrives after
                // detach throws IllegalStateException here, which the outer catch only logs.
                if (callingUI == getString(R.string.log_out_api)) {
                    if (response == this@NavigationDrawerLayout.getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, view!!.findViewById(R.id.coordinatorLayout), this@NavigationDrawerLayout.getString(R.string.server_error))
                    } else if (response == this@NavigationDrawerLayout.getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, view!!.findViewById(R.id.coordinatorLayout), this@NavigationDrawerLayout.getString(R.string.server_error))
                    } else if (response == this@NavigationDrawerLayout.getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, view!!.findViewById(R.id.coordinatorLayout), this@NavigationDrawerLayout.getString(R.string.server_error))
                    } else if (response == this@NavigationDrawerLayout.getString(R.string.error)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, view!!.findViewById(R.id.coordinatorLayout), this@NavigationDrawerLayout.getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller!!.pdStop()
                        val messageError = args[2] as String
                        controller!!.snackBarShow(context, view!!.findViewById(R.id.coordinatorLayout), messageError)
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        val messageError = args[2] as String
                        controller!!.snackBarShow(context, view!!.findViewById(R.id.coordinatorLayout), messageError)
                    } else {
                        // Logged out: drop the push token, clear the stored session and go back to sign-up
                        AsyncTask.execute {
                            // deleteInstanceId does blocking network work and cannot run on the
                            // main thread, so it runs on AsyncTask's pool. Everything that touches
                            // views, preferences or activities is posted back to the main looper.
                            // A token that can't be deleted doesn't stop the logout. The main
                            // looper is the process's own, so a detached drawer still gets here.
                            try {
                                // Clears the push instance ID before any local state is removed.
                                // An IOException is reported and the logout still continues.
                                FirebaseInstanceId.getInstance().deleteInstanceId()
                            } catch (e: IOException) {
                                CatchList.Report(e)
                            }
                            val mainHandler = Handler(Looper.getMainLooper())
                            val myRunnable = Runnable {
                                controller!!.applicationBackground()
                                controller!!.pdStop()
                                // Removes the user, session, push session and email entries plus
                                // the detail and cart flags. Any new per-user key that must not
                                // outlive a logout has to be added to this list.
                                controller!!.removeSharedPreferencesKey("USER ID")
                                controller!!.removeSharedPreferencesKey("USER NAME")
                                controller!!.removeSharedPreferencesKey("USER IMAGE")
                                controller!!.removeSharedPreferencesKey("USER SESSION ID")
                                controller!!.removeSharedPreferencesKey("FCM SESSION ID")
                                controller!!.removeSharedPreferencesKey("email_id")
                                controller!!.removeSharedPreferencesKey("Is Detail Api Hit")
                                controller!!.removeSharedPreferencesKey("Is Cart Api Hit")
                                // A drawer detached meanwhile has no screen left to leave.
                                if (isAdded) {
                                    // The type extra tells IntroLoginSignUp to open its sign-up
                                    // screen. Finishing the host activity keeps Back from
                                    // returning to the signed-in screen.
                                    intent = Intent(context, IntroLoginSignUp::class.java)
                                    intent!!.putExtra("type", getString(R.string.sign_up_screen))
                                    startActivity(intent)
                                    controller!!.animAllFadeIn(context)
                                    activity!!.finish()
                                }
                            }
                            mainHandler.post(myRunnable)
                        }
                    }
                } else if (callingUI == this@NavigationDrawerLayout.getString(R.string.get_badge_count_api)) {
                    if (response == this@NavigationDrawerLayout.getString(R.string.error_Http_not_found)) {
                        controller!!.snackBarShow(context, view!!.findViewById(R.id.coordinatorLayout), this@NavigationDrawerLayout.getString(R.string.server_error))
                    } else if (response == this@NavigationDrawerLayout.getString(R.string.error_Http_internal)) {
                        controller!!.snackBarShow(context, view!!.findViewById(R.id.coordinatorLayout), this@NavigationDrawerLayout.getString(R.string.server_error))
                    } else if (response == this@NavigationDrawerLayout.getString(R.string.error_Http_other)) {
                        controller!!.snackBarShow(context, view!!.findViewById(R.id.coordinatorLayout), this@NavigationDrawerLayout.getString(R.string.server_error))
                    } else if (response == this@NavigationDrawerLayout.getString(R.string.error)) {
                        controller!!.snackBarShow(context, view!!.findViewById(R.id.coordinatorLayout), this@NavigationDrawerLayout.getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        val messageError = args[2] as String
                        controller!!.snackBarShow(context, view!!.findViewById(R.id.coordinatorLayout), messageError)
                    } else if (response == "messageError") {
                        val messageError = args[2] as String
                        controller!!.snackBarShow(context, view!!.findViewById(R.id.coordinatorLayout), messageError)
                    } else {
                        // A successful badge reply carries the count as a string in args[2]. For
                        // example, "3" makes the counter visible with the text 3. "0" sets it
                        // INVISIBLE, so it still keeps its space in the row.
                        badgeCount = args[2] as String
                        if (badgeCount != "0") {
                            view!!.findViewById<TextView>(R.id.notificationDrawerCount).visibility = View.VISIBLE
                            view!!.findViewById<TextView>(R.id.notificationDrawerCount).text = badgeCount
                        } else {
                            view!!.findViewById<TextView>(R.id.notificationDrawerCount).visibility = View.INVISIBLE
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("Exception", "Exception$e")
            }
        }
    }

    /**
     * The RequestOptions chain below discards its return values and relies on the calls changing
     * optionsUserImage itself, so the CheckResult lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        // Runs on every start, so the name, picture and badge are refreshed whenever the host
        // returns to the foreground, not just once.
        if (controller!!.checkUserAuth(controller, context)) {
            profileImageString = controller!!.getStringSP("USER IMAGE")
            userNameString = controller!!.getStringSP("USER NAME")
            Log.e("ProfileImage", "ProfileImage$profileImageString")
            // An empty stored image URL sets the default drawable as background and never starts a
            // Glide load.
            if (profileImageString == "") {
                view!!.findViewById<ImageView>(R.id.profileImage).setBackgroundResource(R.drawable.default_profile_image)
            } else {
                val optionsUserImage = RequestOptions()
                optionsUserImage.circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .error(R.drawable.default_profile_image)
                // The load is tied to the activity's lifecycle. The error drawable covers a URL
                // that fails to load, and DiskCacheStrategy.ALL keeps both the original and the
                // circle-cropped result on disk.
                Glide.with(activity!!).load(profileImageString)
                        .apply(optionsUserImage).into(view!!.findViewById<ImageView>(R.id.profileImage))
            }
            view!!.findViewById<TextView>(R.id.userName).text = userNameString
        } else {
            view!!.findViewById<ImageView>(R.id.profileImage).setBackgroundResource(R.drawable.default_profile_image)
            // Guests get the placeholder background and a fixed label. The badge request below
            // still goes out for them, with whatever user ID is stored.
            view!!.findViewById<TextView>(R.id.userName).text = "Guest"
        }
        // The badge count is fetched on every start, signed in or not. Its answer arrives in
        // drawerApiCallback's get_badge_count_api branch, which updates the counter or shows a
        // snackbar.
        callAPI(1)
    }
}
