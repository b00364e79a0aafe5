/*
 * Runs a screen with two tabs, one for login and one for sign-up, and takes each submit through
 * validation, location permissions, a location fix and a network request. A button click validates
 * the visible tab's fields and puts them in the shared map mDataGetter. It then asks for coarse
 * and then fine location permission, and only after that checks GPS and the network and requests
 * the location. The location callback adds device details and the FCM token to the same map. It
 * then sends either the login request or the first of three chained sign-up checks.
 * parentApiCallback routes each reply by the API name it carries, and the isLogin value at the
 * moment the location arrives decides which chain runs.
 */
package telratia.bts.com.telratia

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import callBacks.DialogCallBack
import callBacks.LocationCallback
import callBacks.ParentApiCallback
import callBacks.RunTimePermissionCallBack
import callBacks.ToolbarCallBack

import com.google.firebase.iid.FirebaseInstanceId

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CentraliseDataManage
import dalroRel.CentraliseToolBar

import kotlinx.android.synthetic.main.login_signup.*

import java.lang.reflect.Modifier
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap

class LoginSignUp : BaseActivity(), View.OnClickListener {
    /**
     * Set to this activity in onCreate before any other use, and read by every helper and callback
     * below.
     */
    var context: Context? = null
    /**
     * The application object cast to Controller, which supplies fonts, validation, snackbars,
     * progress, preferences and the network calls.
     */
    var controller: Controller? = null
    var tokenFCM: String? = null
    /**
     * True while the login tab is showing. checkLoginSignUp sets it on every tab switch, and the
     * location callback reads it to choose the login request or the sign-up chain.
     */
    var isLogin: Boolean? = true
    /**
     * Request body shared by all steps of a submit. Each submit replaces it with a new map, the
     * location callback adds to it, and a successful login replaces it with the server's reply
     * map.
     */
    var mDataGetter: MutableMap<String, String>? = HashMap()

    /**
     * Second step of the permission chain, asking for fine location with request code 25. The
     * message string passed here is what runTimePermissionCallback matches to go on to GPS and
     * network checks.
     */
    private fun callRunTime() {
        checkPermissions(context, runTimePermissionCallback,
                android.Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.location_access_fine_permission), 25)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE stops screenshots of this window and hides its content in the recent-apps
        // view, since the screen shows passwords.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.login_signup)
        context = this
        // The application class must be Controller; otherwise this cast throws and the screen
        // cannot start.
        controller = context!!.applicationContext as Controller
        changeStatusBarColor(context, R.color.colorBlack, R.color.colorBlack)
        // The starting intent must carry extras. If the isLogin key is absent, getBoolean returns
        // false and the sign-up tab opens.
        isLogin = intent.extras.getBoolean("isLogin")
        // The toolbar is set up after context is assigned on the line above, because
        // setCustomActionBar passes context to the toolbar helper.
        setCustomActionBar()
        initialise()

    }

    /*Initialise block*/
    private fun initialise() {
        //Logs the key hash of the app signature
        try {
            // Computes a SHA digest of each signing certificate of the installed package and logs
            // it in Base64. A missing package or algorithm is only logged and the screen goes on.
            val info = packageManager.getPackageInfo("telratia.bts.com.telratia",
                    PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("name not found", e.toString())
        } catch (e: NoSuchAlgorithmException) {
            Log.e("no such an algorithm", e.toString())
        } catch (e: Exception) {
            Log.e("exception", e.toString())
        }
        /*Typeface creation*/
        controller!!.josefinsansLightTextView(loginSelect, context)
        controller!!.josefinsansLightTextView(signUpSelect, context)
        controller!!.josefinsansRegularEditText(userNameLogin, context)
        controller!!.josefinsansRegularEditText(passwordLogin, context)
        controller!!.josefinsansRegularEditText(userNameSignUp, context)
        controller!!.josefinsansRegularEditText(emailSignUp, context)
        controller!!.josefinsansRegularEditText(phoneNumberSignUp, context)
        controller!!.josefinsansRegularEditText(passwordSignUp, context)
        controller!!.josefinsansRegularEditText(confirmPasswordSignUp, context)
        controller!!.josefinsansRegularTextView(loginTxt, context)
        controller!!.josefinsansRegularTextView(forgotLogin, context)
        controller!!.josefinsansRegularTextView(minCharacterTxt, context)
        controller!!.josefinsansRegularTextView(signupTxt, context)
        controller!!.josefinsansRegularTextView(signUpTermsTxt, context)
        /*   OnClickListeners   */
        loginSelect.setOnClickListener(this)
        forgotLogin.setOnClickListener(this)
        signUpSelect.setOnClickListener(this)
        loginClick.setOnClickListener(this)
        signUpClick.setOnClickListener(this)
        // Opens the tab chosen by the starting intent. checkLoginSignUp writes the same value back
        // to isLogin and also sends an analytics screen hit.
        if (isLogin!!) {
            checkLoginSignUp(1)
        } else {
            checkLoginSignUp(2)
        }
        window.setBackgroundDrawableResource(R.drawable.adanonicbg)
        /*Spanned text creation*/
        signUpTermsTxt.movementMethod = LinkMovementMethod.getInstance()
        // BufferType.SPANNABLE makes the text getter return a Spannable, which the cast on the
        // next statement relies on.
        signUpTermsTxt.setText(getString(R.string.sign_up_terms_txt), TextView.BufferType.SPANNABLE);
        signUpTermsTxt.setHighlightColor(ContextCompat.getColor(context!!, R.color.toolbar_add_review))
        val mySpannable = signUpTermsTxt.text as Spannable
        /*ClickableSpan Terms of use*/
        val clickableSpanTermsOfService: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                /*On click opens the terms of use in the web view*/
                intent = Intent(context, CentraliseWebView::class.java)
                intent.putExtra("screenName", getString(R.string.terms_of_use_span_toolbar))
                intent.putExtra("toolbarHeaderName", getString(R.string.terms_of_use_span_header_toolbar))
                intent.putExtra("urlMain", "http://admin.appsite.example/Htmls/TermsOfUse.html")
                startActivity(intent)
                controller!!.animAllSlideUp(context)
            }

            // Replaces the default link style: no underline, the bold font from assets, and white
            // text instead of the theme link colour.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                val tf: Typeface = Typeface.createFromAsset(assets, "fonts/josefinsans_bold.ttf");
                ds.typeface = tf
                ds.color = ContextCompat.getColor(context!!, R.color.colorWhite)
            }
        }
        // Covers characters 27 up to but not including 43, 16 characters in all. These indexes
        // must match the wording of sign_up_terms_txt, so any change to that string or its
        // translations must update them.
        mySpannable.setSpan(clickableSpanTermsOfService, 27, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        /*ClickableSpan Privacy Policy*/val ClickableSpanPrivacyPolicy: ClickableSpan = object : ClickableSpan() {
            // Same behaviour as the terms span, but opens the privacy policy page.
            override fun onClick(widget: View) {
                /*On click opens the privacy policy in the web view*/
                intent = Intent(context, CentraliseWebView::class.java)
                intent.putExtra("screenName", getString(R.string.privacy_policy_span_toolbar))
                intent.putExtra("toolbarHeaderName", getString(R.string.privacy_policy_span_header_toolbar))
                intent.putExtra("urlMain", "http://admin.appsite.example/Htmls/PrivacyPolicy.html")
                startActivity(intent)
                controller!!.animAllSlideUp(context)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                val tf: Typeface = Typeface.createFromAsset(assets, "fonts/josefinsans_bold.ttf");
                ds.typeface = tf
                ds.color = ContextCompat.getColor(context!!, R.color.colorWhite)
            }
        }
        // Covers characters 48 up to but not including 62, 14 characters, under the same rule: the
        // indexes must line up with the string resource.
        mySpannable.setSpan(ClickableSpanPrivacyPolicy, 48, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Handles the five clickable views set up in initialise. The two submit buttons only start the
     * permission chain, and the request itself is sent later from the location callback.
     */
    override fun onClick(p0: View?) {
        when (p0!!.id) {
            R.id.loginClick -> {
                /*Validations done in the login section*/
                if (controller!!.isNetWorkStatusAvailable(context)) {
                    // Checks run in order and stop at the first failure, which is shown as a
                    // single snackbar.
                    if (controller!!.emptyCheckEditText(userNameLogin)) {
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.empty_user_name))
                    } else if (controller!!.emptyCheckEditText(passwordLogin)) {
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.empty_password))
                    } else {
                        /*Saving the login data in map*/
                        mDataGetter = HashMap()
                        mDataGetter?.put("device_type", "android")
                        mDataGetter?.put("user_name", userNameLogin?.text.toString())
                        mDataGetter?.put("password", passwordLogin?.text.toString())
                        // First step of the permission chain: coarse location with request code
                        // 20. Its callback goes on to callRunTime, which asks for fine location.
                        checkPermissions(context, runTimePermissionCallback,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION, getString(R.string.location_permission), 20)
                    }
                } else {
                    controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.enable_internet))
                }
            }
            R.id.signUpClick -> {
                /*Validations done in the sign up section*/
                if (controller!!.isNetWorkStatusAvailable(context)) {
                    // Sign-up checks in order: username empty, username length 1 to 30, email
                    // empty, email format, email length 1 to 60, password empty, password length 8
                    // to 20, the same for the confirmation, then equality, and last no spaces in
                    // the username.
                    if (controller!!.emptyCheckEditText(userNameSignUp)) {
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.empty_user_name))
                    }
                    else if(!(controller!!.editTextLength(userNameSignUp,1,30))){
                        controller!!.snackBarShow(context,coordinatorLayout,getString(R.string.length_user_name))
                    }
                    else if (controller!!.emptyCheckEditText(emailSignUp)) {
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.empty_email))
                    } else if (!controller!!.emailEditText(emailSignUp)) {
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.valid_email))
                    }
                    else if(!(controller!!.editTextLength(emailSignUp,1,60))){
                        controller!!.snackBarShow(context,coordinatorLayout,getString(R.string.length_email_phone_number))
                    }
                    else if (controller!!.emptyCheckEditText(passwordSignUp)) {
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.empty_password))
                    }
                    else if(!(controller!!.editTextLength(passwordSignUp,8,20))){
                        controller!!.snackBarShow(context,coordinatorLayout,getString(R.string.length_password))
                    }
                    else if (controller!!.emptyCheckEditText(confirmPasswordSignUp)) {
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.empty_confirm_password))
                    } else if(!(controller!!.editTextLength(confirmPasswordSignUp,8,20))){
                        controller!!.snackBarShow(context,coordinatorLayout,getString(R.string.length_confirm_password))
                    }
                    else if (!controller!!.matchesEditText(passwordSignUp, confirmPasswordSignUp.getText().toString())) {
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.password_confirm_password))
                    }
                    else if (userNameSignUp.text.toString().contains(" ")) {
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.no_space_user_name))
                    }
                    else {
                        /*Saving the user information in map*/
                        mDataGetter = HashMap()
                        mDataGetter?.put("device_type", "android")
                        mDataGetter?.put("email", emailSignUp?.text.toString())
                        mDataGetter?.put("image_url", "")
                        mDataGetter?.put("password", passwordSignUp?.text.toString())
                        // Phone number is optional. When it is empty, an empty string is sent and
                        // the length check is skipped.
                        if (controller!!.emptyCheckEditText(phoneNumberSignUp)) {
                            mDataGetter?.put("phone_number", "")
                            mDataGetter?.put("user_name", userNameSignUp?.text.toString())
                            checkPermissions(context, runTimePermissionCallback,
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION, getString(R.string.location_permission), 20)
                        }
                        else if(!(controller!!.editTextLength(phoneNumberSignUp,4,10))){
                            controller!!.snackBarShow(context,coordinatorLayout,getString(R.string.phone_number_length))
                        }
                        else {
                            mDataGetter?.put("phone_number", phoneNumberSignUp?.text.toString())
                            mDataGetter?.put("user_name", userNameSignUp?.text.toString())
                            checkPermissions(context, runTimePermissionCallback,
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION, getString(R.string.location_permission), 20)
                        }
                    }
                } else {
                    controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.enable_internet))
                }
            }
            R.id.loginSelect -> {
                checkLoginSignUp(1)
            }
            R.id.signUpSelect -> {
                checkLoginSignUp(2)
            }
            R.id.forgotLogin -> {
                // Opens ForgotPassword with a screen-type extra and leaves this activity on the
                // back stack.
                intent = Intent(context, ForgotPassword::class.java)
                intent.putExtra("screenType", "Type Forgot")
                startActivity(intent)
                controller!!.animAllFadeIn(context)
            }
        }
    }

    /*Shows the login section for case 1 and the sign up section for case 2*/
    fun checkLoginSignUp(type: Int?) {
        when (type) {
            1 -> {
                /*Login section shown*/
                isLogin = true
                logInParent.visibility = View.VISIBLE
                signupParent.visibility = View.GONE
                loginSelect.setBackgroundResource(R.drawable.login_signup_border)
                signUpSelect.setBackgroundResource(0)
                controller!!.googleAnalyticsHitAsPerScreenName(controller, "Login Screen")
            }
            2 -> {
                /*Sign up section shown*/
                isLogin = false
                logInParent.visibility = View.GONE
                signupParent.visibility = View.VISIBLE
                loginSelect.setBackgroundResource(0)
                signUpSelect.setBackgroundResource(R.drawable.login_signup_border)
                controller!!.googleAnalyticsHitAsPerScreenName(controller, "Verify Screen")
            }
        }
    }

    /*initiates the API call taking reference of the case variable*/
    fun callAPI(caseType: Int?) {
        when (caseType) {
            0 -> {
                /*An API check to get the username verification*/
                controller!!.DataMaker(context, getString(R.string.check_username_api), parentApiCallback, mDataGetter)
            }
            1 -> {
                /*An API check to get the email verification*/
                controller!!.DataMaker(context, getString(R.string.check_email_api), parentApiCallback, mDataGetter)
            }
            2 -> {
                /*An API call to verify the sign up*/
                controller!!.DataMaker(context, getString(R.string.sign_up_verify_api), parentApiCallback, mDataGetter)
            }
        }
    }

    /*execute intent according to the case variable*/
    private fun callIntent(caseType: Int?) {
        when (caseType) {
            0 -> {
                /*start an intent to start the Dashboard activity from login*/
                intent = Intent(context, DashBoard::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                controller!!.animAllFadeIn(context)
                finish()
            }
            1 -> {
                /*start an intent to start the Verify account from the sign up*/
                CentraliseDataManage.setData(mDataGetter)
                intent = Intent(context, VerifyAccount::class.java)
                intent.putExtra("type", getString(R.string.sign_up_screen))
                startActivity(intent)
                controller!!.animAllFadeIn(context)
            }
        }
    }

    /**
     * The backward animation runs after the activity is finished, so the exit transition plays.
     */
    public override fun onBackPressed() {
        super.onBackPressed()
        controller!!.animAllBackward(context)
    }

    /*Interface instantiation dialog call back data sent*/
    private var dialogCallBack: DialogCallBack = object : DialogCallBack {
        override fun dialogDataCallback(vararg objects: Any?) {
            val dialogClickType = objects[0] as String
            if (dialogClickType == getString(R.string.positive_txt)) {
                intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
            }
        }
    }
    /*Permission result: checks GPS and network before requesting the location*/
    private var runTimePermissionCallback: RunTimePermissionCallBack = object : RunTimePermissionCallBack {
        // objects[0] is the message string passed to checkPermissions. The coarse message moves on
        // to the fine request, and the fine message goes on to the GPS and network checks.
        override fun GetPermissionResult(vararg objects: Any?) {
            val runTimeString = objects[0] as String
            if (runTimeString == getString(R.string.location_permission)) {
                callRunTime()
            } else if (runTimeString == getString(R.string.location_access_fine_permission)) {
                if (controller!!.isGPSEnable(context)) {
                    if (controller!!.isNetWorkStatusAvailable(context)) {
                        // The progress indicator started here stays visible through the location
                        // fetch and the whole API chain, until parentApiCallback calls pdStop on
                        // an error or a final success.
                        controller!!.pdStart(context, "")
                        callLocation(locationCallback)
                    } else {
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.enable_internet))
                    }
                } else {
                    controller!!.dialogCustomShow(context, R.layout.custom_alert_layout, getString(R.string.custom_alert_dialog), dialogCallBack)
                }
            }
        }
    }

    /*Collects device and location data, waits for the FCM token, then calls the API*/
    private var locationCallback: LocationCallback = object : LocationCallback {
        // Adds location and device details to the map already filled by onClick, then gets the FCM
        // token and sends the request.
        override fun getLocation(latitudeGet: Double, longitudeGet: Double) {
                mDataGetter?.put("lat", latitudeGet.toString())
                mDataGetter?.put("lon", longitudeGet.toString())
                mDataGetter?.put("device_name", Build.MODEL)
                val fields = Build.VERSION_CODES::class.java.fields
                // Looks through the static fields of Build.VERSION_CODES for the first whose int
                // value equals SDK_INT and sends its name. On API 26 this gives "O". If none
                // matches, the release string such as "8.0.0" is used.
                mDataGetter?.put("os_version", fields.firstOrNull { Modifier.isStatic(it.modifiers) && it.getInt(null) == Build.VERSION.SDK_INT }?.name ?: Build.VERSION.RELEASE)
                val displayMetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                val height = displayMetrics.heightPixels
                val width = displayMetrics.widthPixels
                // Width before height, for example 1080 by 1920 pixels gives "1080x1920". The
                // values come from the current display metrics, so they reflect the orientation at
                // the time of the call.
                val screenResolution = width.toString() + "x" + height.toString()
                mDataGetter?.put("screen_resolution", screenResolution)
                // getAddress comes from BaseActivity and turns the coordinates into the location
                // text sent to the server.
                mDataGetter?.put("location", getAddress(latitudeGet, longitudeGet))
                // The token is read on a background thread, and the request is then posted back to
                // the main looper so that the Controller and UI calls run on the main thread.
                AsyncTask.execute {
                    tokenFCM = FirebaseInstanceId.getInstance().token
                    while (tokenFCM == null) {
                        tokenFCM = FirebaseInstanceId.getInstance().token
                    }
                    context!!.mainLooper.let {
                        val mainHandler = Handler(it)
                        mainHandler.post {
                            // Saves the token under a preferences key so other screens can send it
                            // with later requests.
                            controller!!.setStringSP("FCM SESSION ID",tokenFCM)
                                mDataGetter?.put("device_token", tokenFCM!!)
                                // isLogin is read here, when the location arrives, not when the
                                // button was pressed. Switching tabs in between changes which
                                // request is sent.
                                if (isLogin!!) {
                                    controller!!.DataMaker(context, getString(R.string.login_api), parentApiCallback, mDataGetter)

                                } else {
                                    // For sign-up, the token is read back from the key saved a few
                                    // lines above, and the map then goes to the username check,
                                    // the first of the three chained calls.
                                    mDataGetter?.put("device_token", controller!!.getStringSP("FCM SESSION ID"))
                                    callAPI(0)
                                }
                            }
                        }
                    }
                }
            }

    /*Handles the data or the server/internet errors returned by the api calls*/
    var parentApiCallback: ParentApiCallback = object : ParentApiCallback {
        // objects[0] is the API name the call was made with, and objects[1] is either an error
        // marker or a success marker. For statusError and messageError, objects[2] is the server
        // message. On login success, objects[2] is the reply map.
        override fun Data_call_back(vararg objects: Any?) {
            try {
                val callingUI = objects[0] as String
                val response = objects[1] as String
                /*In case of any api call of check username verify data return or error*/
                if (callingUI == getString(R.string.check_username_api)) {
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller!!.pdStop()
                        val messageError = objects[2] as String
                        controller!!.snackBarShow(context, coordinatorLayout, messageError)
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        val messageError = objects[2] as String
                        controller!!.snackBarShow(context, coordinatorLayout, messageError)
                    } else {
                        // A passed username check moves to the email check without stopping the
                        // progress, so one indicator covers the whole chain.
                        callAPI(1)
                    }
                }
                /*In case of any api call of check email verify data return or error*/
                else if (callingUI == getString(R.string.check_email_api)) {
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller!!.pdStop()
                        val messageError = objects[2] as String
                        controller!!.snackBarShow(context, coordinatorLayout, messageError)
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        val messageError = objects[2] as String
                        controller!!.snackBarShow(context, coordinatorLayout, messageError)
                    } else {
                        // A passed email check sends the final sign-up verify call with the same
                        // map.
                        callAPI(2)
                    }
                }
                /*In case of the login api call data return or error*/
                 else if (callingUI == getString(R.string.login_api)) {
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller!!.pdStop()
                        val messageError = objects[2] as String
                        controller!!.snackBarShow(context, coordinatorLayout, messageError)
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        val messageError = objects[2] as String
                        controller!!.snackBarShow(context, coordinatorLayout, messageError)
                    } else {
                        controller!!.pdStop()
                        // The server's reply map replaces the request map, so later reads of
                        // mDataGetter see user fields, not the submitted credentials.
                        mDataGetter = objects[2] as MutableMap<String, String>?
                        controller!!.setStringSP("USER ID",mDataGetter!!["user_id"])
                        controller!!.setStringSP("USER NAME",mDataGetter!!["user_name"])
                        controller!!.setStringSP("USER IMAGE",mDataGetter!!["user_image"])
                        controller!!.setStringSP("USER SESSION ID",mDataGetter!!["session_id"])
                        callIntent(0)
                    }
                }
                else if (callingUI == getString(R.string.sign_up_verify_api)) {
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller!!.pdStop()
                        val messageError = objects[2] as String
                        controller!!.snackBarShow(context, coordinatorLayout, messageError)
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        val messageError = objects[2] as String
                        controller!!.snackBarShow(context, coordinatorLayout, messageError)
                    } else {
                        controller!!.pdStop()
                        // The sign-up verify call succeeded. The progress is stopped before the
                        // verification screen opens, with the request map handed over in
                        // callIntent.
                        callIntent(1)
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Holds the toolbar helper, which draws the custom toolbar and reports clicks through
     * toolbarCallBack.
     */
    private var centraliseToolBar: CentraliseToolBar? = CentraliseToolBar()
    private var toolbarCallBack: ToolbarCallBack =  object : ToolbarCallBack {
        override fun toolBarClick(vararg objects: Any?) {
            val clickCallback = (objects[0] as String)
            // Only the start_view click is handled, and it behaves like the system Back button,
            // including the backward animation.
            if (clickCallback == getString(R.string.start_view)) {
                onBackPressed()
            }
        }
    }

    /*Set custom action bar*/
    private fun setCustomActionBar() {
        // Builds the toolbar with the screen title, this context, the click callback and a genre
        // string from resources.
        centraliseToolBar!!.toolBarCustom(getString(R.string.login_sign_up_toolbar),context,toolbarCallBack,getString(R.string.genre))
    }
}
