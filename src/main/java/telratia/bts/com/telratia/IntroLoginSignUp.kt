/*
 * Presents the entry screen with login, sign-up, Facebook and guest options, and for the last two
 * gathers device and location details into one shared map before calling the backend. A tap on
 * Facebook or guest records the choice in isFacebook, then asks for coarse and then fine location
 * permission. Once GPS and network are on, the location callback fills mDataGetter and waits on a
 * background thread for the FCM token. Back on the main thread it starts the Facebook login, whose
 * Graph result calls the social login API, or calls the guest login API directly.
 * parentApiCallback handles both replies, saving user fields to shared preferences and opening the
 * next screen.
 */
package telratia.bts.com.telratia

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager

import callBacks.DialogCallBack
import callBacks.LocationCallback
import callBacks.ParentApiCallback
import callBacks.RunTimePermissionCallBack
import callBacks.ToolbarCallBack

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.firebase.iid.FirebaseInstanceId

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CentraliseToolBar

import java.lang.reflect.Modifier
import java.util.Arrays
import java.util.HashMap

import kotlinx.android.synthetic.main.intro_login_signup.*

/**
 * This class call Guest and Social Login Api by Facebook
 */

class IntroLoginSignUp : BaseActivity(), View.OnClickListener {
    // Set to this activity in onCreate; being lateinit, any use before onCreate throws.
    lateinit var context: Context
    // The application object, cast in onCreate; every network, dialog, preference and font helper
    // here goes through it.
    lateinit var controller: Controller
    // Written by onClick before the permission flow starts and read later in the location callback
    // to choose between Facebook and guest login.
    var isFacebook: Boolean = false
    // Written on the background thread in the location callback and read by the runnable posted
    // back to the main thread.
    var tokenFCM: String? = null
    // Request parameters shared by the whole flow; on a successful reply it is replaced by the map
    // the server callback passes in args[2].
    var mDataGetter: MutableMap<String, String>? = HashMap()
    private var centraliseToolBar = CentraliseToolBar()
    // Registered with LoginManager in initialise and fed activity results in onActivityResult,
    // which is how the Facebook login result gets back here.
    private var callbackManager: CallbackManager = CallbackManager.Factory.create()


    // args[0] is the click tag; only the start_view tag acts, going back.
    private var toolbarCallBack: ToolbarCallBack = object : ToolbarCallBack {
        override fun toolBarClick(args: Array<Any>) {
            val clickCallback = args[0] as String

            when (clickCallback) {
                getString(R.string.start_view) -> {
                    onBackPressed()// On Back Press Call
                }
            }
        }

    }

    // The fine-location tag and request code 25 make the result return through the second branch
    // of runTimePermissionCallback.
    private fun callRunTime() {
        checkPermissions(context, runTimePermissionCallback, Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.location_access_fine_permission), 25)
    }

    // Two-step chain: the coarse-location tag (requested from onClick) leads to callRunTime, and
    // the fine-location tag then checks GPS before network. With GPS off, the settings dialog
    // shows even when offline.
    private var runTimePermissionCallback: RunTimePermissionCallBack = object : RunTimePermissionCallBack {
        override fun GetPermissionResult(args: Array<Any>) {
            val runTimeString = args[0] as String
            when (runTimeString) {
                getString(R.string.location_permission) -> {
                    callRunTime()
                }
                getString(R.string.location_access_fine_permission) -> {
                    if (controller.isGPSEnable(context)) {
                        if (controller.isNetWorkStatusAvailable(context)) {
                            // The progress dialog opened here is closed by pdStop in the reply
                            // branches of parentApiCallback and in the Facebook cancel and error
                            // handlers.
                            controller.pdStart(context, "")
                            callLocation(locationCallback)
                        } else {
                            controller.snackBarShow(context, coordinatorLayout, getString(R.string.enable_internet))
                        }
                    } else {
                        controller.dialogCustomShow(context, R.layout.custom_alert_layout, getString(R.string.custom_alert_dialog), dialogCallBack)
                    }
                }
            }

        }
    }

    // Only the positive button acts, opening the system location settings; any other choice closes
    // with no effect.
    private var dialogCallBack: DialogCallBack = object : DialogCallBack {
        override fun dialogDataCallback(args: Array<Any>) {
            val dialogClickType = args[0] as String
            when (dialogClickType) {
                getString(R.string.positive_txt) -> {
                    // Assigns the activity's own intent property rather than a local variable.
                    intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(intent)
                }
            }
        }

    }


    // Runs once a position is known, filling mDataGetter on the calling thread before handing off
    // to a background task.
    private var locationCallback: LocationCallback = object : LocationCallback {
        override fun getLocation(latitudeGet: Double, longitudeGet: Double) {
            mDataGetter?.put("lat", latitudeGet.toString())
            mDataGetter?.put("lon", longitudeGet.toString())
            mDataGetter?.put("device_name", Build.MODEL) // model of the device
            mDataGetter?.put("device_type", "android")
            // get os version name: the VERSION_CODES constant whose value is this device's API
            // level, else the release number
            val fields = Build.VERSION_CODES::class.java.fields
            // Reflection over the static int constants of VERSION_CODES picks the first whose
            // value equals SDK_INT, so API level 28 gives "P". If no constant matches, the Elvis
            // operator falls back to the release string.
            val osName = fields.firstOrNull { Modifier.isStatic(it.modifiers) && it.getInt(null) == Build.VERSION.SDK_INT }?.name ?: Build.VERSION.RELEASE
            mDataGetter?.put("os_version", osName)
            // get available height and width of screen
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val height = displayMetrics.heightPixels
            val width = displayMetrics.widthPixels
            // For example, a 1080-pixel-wide, 1920-pixel-high display gives "1080x1920".
            mDataGetter?.put("screen_resolution", "${width}x$height")
            // The address text from getAddress for the same coordinates is sent under the location
            // key.
            val address = getAddress(latitudeGet, longitudeGet)
            mDataGetter?.put("location", address)

            // The token is fetched off the main thread, and the loop repeats until it is non-null,
            // so the runnable below is posted only once a token exists.
            AsyncTask.execute {
                // wait until the FCM token is available
                tokenFCM = FirebaseInstanceId.getInstance().getToken()
                while (tokenFCM == null) {
                    tokenFCM = FirebaseInstanceId.getInstance().getToken()
                }
                val mainLooper = context.getMainLooper()

                // A Handler on the main looper makes the preference write, the Facebook login and
                // the API call run on the UI thread.
                val mainHandler = Handler(mainLooper)

                val myRunnable = Runnable {
                    controller.setStringSP("FCM SESSION ID", tokenFCM)
                    // tokenFCM is non-null here because the loop above exits only once a token is
                    // returned.
                    mDataGetter?.put("device_token", tokenFCM!!)
                    if (isFacebook) {

                        try {
                            // Ends any current Facebook session before asking for a new login; a
                            // failure is only logged.
                            LoginManager.getInstance().logOut()
                        } catch (e: Exception) {
                            Log.e("Eception", "Eception" + e)
                        }

                        // The login result comes back through onActivityResult to callbackManager
                        // and then to the callback registered in initialise.
                        LoginManager.getInstance()
                                .logInWithReadPermissions(this@IntroLoginSignUp, Arrays.asList("user_location", "user_photos", "email", "user_birthday", "public_profile"))
                    } else {
                        // Guest requests always carry the user name "Guest".
                        mDataGetter?.put("user_name", "Guest")
                        controller.DataMaker(context, getString(R.string.guest_login_api), parentApiCallback, mDataGetter)
                    }
                }
                mainHandler.post(myRunnable)
            }


        }

    }


    // args[0] names the API that replied, args[1] is the status string, and args[2] holds either
    // the server's error text or the response map. Both APIs are handled alike; they differ only
    // in passing 0 (social) or 1 (guest) to callIntent. An exception such as a failed cast ends
    // the handler without further action.
    var parentApiCallback: ParentApiCallback = object : ParentApiCallback {
        override fun Data_call_back(args: Array<Any>) {
            try {
                val callingUI = args[0] as String
                val response = args[1] as String
                if (callingUI == getString(R.string.social_login_api)) {
                    // The three HTTP error tags show the server error message, while the plain
                    // error tag shows the internet error message.
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller.pdStop()
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller.pdStop()
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller.pdStop()
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        controller.pdStop()
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller.pdStop()
                        val messageError = args[2] as String
                        controller.snackBarShow(context, coordinatorLayout, messageError)
                    } else if (response == "messageError") {
                        controller.pdStop()
                        val messageError = args[2] as String
                        controller.snackBarShow(context, coordinatorLayout, messageError)
                    } else {
                        controller.pdStop()
                        // The response map replaces the request map. Its user_id, user_name,
                        // user_image and session_id values are saved under the preference keys
                        // below.
                        mDataGetter = args[2] as MutableMap<String, String>?
                        controller.setStringSP("USER ID", mDataGetter!!.get("user_id"))
                        controller.setStringSP("USER NAME", mDataGetter!!.get("user_name"))
                        controller.setStringSP("USER IMAGE", mDataGetter!!.get("user_image"))
                        controller.setStringSP("USER SESSION ID", mDataGetter!!.get("session_id"))
                        // Social login goes straight to DashBoard.
                        callIntent(0)
                    }
                } else if (callingUI == getString(R.string.guest_login_api)) {
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller.pdStop()
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller.pdStop()
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller.pdStop()
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        controller.pdStop()
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller.pdStop()
                        val messageError = args[2] as String
                        controller.snackBarShow(context, coordinatorLayout, messageError)
                    } else if (response == "messageError") {
                        controller.pdStop()
                        val messageError = args[2] as String
                        controller.snackBarShow(context, coordinatorLayout, messageError)
                    } else {
                        controller.pdStop()
                        mDataGetter = args[2] as MutableMap<String, String>?
                        controller.setStringSP("USER ID", mDataGetter!!.get("user_id"))
                        controller.setStringSP("USER NAME", mDataGetter!!.get("user_name"))
                        controller.setStringSP("USER IMAGE", mDataGetter!!.get("user_image"))
                        controller.setStringSP("USER SESSION ID", mDataGetter!!.get("session_id"))
                        // Guest login lets callIntent choose between DashBoard and OnBoardScreen.
                        callIntent(1)
                    }
                }
            } catch (e: Exception) {

            }
        }

        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.intro_login_signup)
        context = this
        // Relies on the application class being Controller; any other type makes this cast throw.
        controller = context.applicationContext as Controller
        changeStatusBarColor(context, R.color.colorBlack, R.color.colorBlack)
        initialise()

    }

    // Applies fonts, attaches this activity as the click listener, and registers the Facebook
    // callback once per activity creation, ahead of any login call.
    private fun initialise() {
        controller.josefinsansBoldTextView(headerTxt, context)
        controller.josefinsansRegularTextView(loginTxt, context)
        controller.josefinsansRegularTextView(signUpTxt, context)
        controller.josefinsansRegularTextView(facebookTxt, context)
        controller.josefinsansRegularTextView(loginAsGuestTxt, context)
        loginParent.setOnClickListener(this)
        signUpParent.setOnClickListener(this)
        facebookParent.setOnClickListener(this)
        loginAsGuestParent.setOnClickListener(this)


        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {

            override fun onSuccess(loginResult: LoginResult) {
                Log.e("loginResult", "loginResult" + loginResult)
                // Requests the user's own Graph profile with the new access token; the fields
                // parameter is set below, before executeAsync.
                val request = GraphRequest.newMeRequest(
                        loginResult.accessToken,
                        GraphRequest.GraphJSONObjectCallback { json, response ->
                            Log.e("json", "json" + json + "----" + response)
                            if (response.error != null) {
                                controller.pdStop()
                            } else {
                                try {
                                    // A phone number is not requested from Facebook, so it is sent
                                    // empty.
                                    val phoneNumber = ""
                                    val userName = json.getString("name")
                                    val socialId = json.getString("id")
                                    // Email is optional and stays empty when absent. name and id
                                    // are read with getString, so if either is missing an
                                    // exception is thrown and no login API call is made.
                                    var email = ""
                                    if (json.has("email")) {
                                        email = json.getString("email")
                                    }
                                    val profile_picture = json.getJSONObject("picture")
                                    // The image URL is built from the social id with a fixed 1280
                                    // by 1280 size.
                                    val imageUrl = "https://graph.facebook.com/" + socialId + "/picture?width=1280&height=1280"
                                    Log.e("profilePicture", "profilePicture" + imageUrl)
                                    mDataGetter?.put("social_id", socialId)
                                    mDataGetter?.put("user_name", userName)
                                    mDataGetter?.put("phone_number", phoneNumber)
                                    mDataGetter?.put("email", email)
                                    mDataGetter?.put("image_url", imageUrl)
                                    // The reply returns to parentApiCallback tagged with
                                    // social_login_api.
                                    controller.DataMaker(context, getString(R.string.social_login_api), parentApiCallback, mDataGetter)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        })
                val parameters = Bundle()
                parameters.putString("fields", "id, name, email,gender, birthday, location, picture")
                request.setParameters(parameters)
                request.executeAsync()
            }

            override fun onCancel() {
                controller.pdStop()
                Log.e("onCancel", "onCancel")
            }

            override fun onError(exception: FacebookException) {
                controller.pdStop()
                Log.e("FacebookException", "FacebookException" + exception)
            }
        })
    }

    // Login and sign-up open the same LoginSignUp screen, distinguished by the isLogin extra.
    // Facebook and guest run the same permission request and differ only in the isFacebook flag.
    override fun onClick(view: View) {
        when (view.id) {
            R.id.loginParent -> {
                intent = Intent(context, LoginSignUp::class.java)
                intent.putExtra("isLogin", true)
                startActivity(intent)
                controller.animAllFadeIn(context)
            }
            R.id.signUpParent -> {
                intent = Intent(context, LoginSignUp::class.java)
                intent.putExtra("isLogin", false)
                startActivity(intent)
                controller.animAllFadeIn(context)
            }
            R.id.facebookParent -> {
                if (controller.isNetWorkStatusAvailable(context)) {
                    isFacebook = true
                    // Request code 20 with the location_permission tag routes the result to
                    // callRunTime, which then asks for fine location.
                    checkPermissions(context, runTimePermissionCallback, Manifest.permission.ACCESS_COARSE_LOCATION, getString(R.string.location_permission), 20)
                } else {
                    controller.snackBarShow(context, coordinatorLayout, getString(R.string.enable_internet))
                }
            }
            R.id.loginAsGuestParent -> {
                if (controller.isNetWorkStatusAvailable(context)) {
                    isFacebook = false
                    checkPermissions(context, runTimePermissionCallback, Manifest.permission.ACCESS_COARSE_LOCATION, getString(R.string.location_permission), 20)
                } else {
                    controller.snackBarShow(context, coordinatorLayout, getString(R.string.enable_internet))
                }
            }
        }
    }

    // Case 0 is social login and 1 is guest. Both clear the task and finish this activity, so Back
    // does not return here. For guests, a true "Is App Install" preference leads to DashBoard and
    // false leads to OnBoardScreen.
    private fun callIntent(caseType: Int) {
        when (caseType) {
            0 -> {
                intent = Intent(context, DashBoard::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                controller.animAllFadeIn(context)
                finish()
            }
            1 -> {
                if (controller.getBooleanSP("Is App Install")) {
                    intent = Intent(context, DashBoard::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    controller.animAllFadeIn(context)
                    finish()
                } else {
                    intent = Intent(context, OnBoardScreen::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    controller.animAllFadeIn(context)
                    finish()
                }

            }
        }
    }

    // Forwarding to callbackManager is what lets the Facebook SDK deliver the login result to the
    // registered callback.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }


    override fun onStart() {
        super.onStart()
        // Reports this screen's name each time the activity starts.
        controller.googleAnalyticsHitAsPerScreenName(controller, "Intro Login SignUp Screen")
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

}
