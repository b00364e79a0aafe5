package telratia.bts.com.telratia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager

import callBacks.ParentApiCallback
import callBacks.ToolbarCallBack

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CentraliseDataManage
import dalroRel.CentraliseToolBar

import kotlinx.android.synthetic.main.verify_account.*

/**
 * Verify Account Screen : A screen where user have to verify their email id so they can access complete application.
 */
class VerifyAccount : BaseActivity(), View.OnClickListener {
    // Set to this activity in onCreate and null before that; every callback and click handler
    // dereferences it through the controller calls, so none of them may run before onCreate.
    private var context: Context? = null
    // The application object cast to Controller in onCreate; progress display, snackbars,
    // validation, network checks, requests and shared-preference writes all go through it.
    private var controller: Controller? = null
    // Read from the "type" extra in initialise; equal to forgot_password_screen means the
    // forgot-password flow, and any other value means the sign-up flow, in both onClick and the
    // request choice.
    private var screenType: String? = null

    // Shared request map. In the sign-up flow it is replaced by CentraliseDataManage.getData(),
    // and onClick adds keys to it before each request. Because it is never cleared, keys persist
    // between requests; for example a second verify attempt overwrites "verifyCode" in place. The
    // safe-call puts are skipped when it is null.
    private var mDataGetter : MutableMap<String, String>? = HashMap()

    // Filled only in the forgot-password flow, from the "emailID" extra; it is sent with resend
    // and passcode requests and forwarded to NewPassword.
    private var emailID: String = ""



    /**
     * Tool bar callback : dealing clicks came from tool bar
     */
    private val toolbarCallBack = object : ToolbarCallBack {
        // args[0] must be a String; only the start_view token acts, and any other token is
        // ignored.
        override fun toolBarClick(args: Array<out Any>) {
            val clickCallback = args[0] as String
            if (clickCallback == getString(R.string.start_view)) {
                // Goes through this class's onBackPressed override, so the backward animation also
                // runs.
                onBackPressed()
            }
        }

    }

    /**
     * ToolBar initalization
     */

    private var centraliseToolBar: CentraliseToolBar = CentraliseToolBar()


    /**
     * Parent API callback
     */
    private val parentApiCallback = object : ParentApiCallback {
        // args[0] names the request, being the same string resource passed to DataMaker, and
        // args[1] is a result token. For statusError and messageError, args[2] carries the text to
        // show. For sign-up success, args[2] carries the user data map.
        override fun Data_call_back(args: Array<out Any>) {
            try {
                val callingUI = args[0] as String
                val response = args[1] as String

                // Forgot-password resend: on success the progress is stopped and only the
                // code-sent message is shown.
                if (callingUI == getString(R.string.forgot_password_api)) {

                    // The same error mapping repeats for every request: the not-found, internal
                    // and other HTTP tokens show server_error, and the generic error token shows
                    // internet_error.
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, args[2] as String)
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, args[2] as String)
                    } else {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context, coordinatorLayout, getString(R.string.code_send_successfully))
                    }
                } else if (callingUI == getString(R.string.verify_account_email_api)) {
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, args[2] as String)
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, args[2] as String)
                    } else {
                        // On success, sign-up is chained with the same mDataGetter, which now
                        // includes verifyCode. The progress started in onClick stays up until the
                        // sign_up_api callback stops it.
                        callAPI(0)
                    }
                } else if (callingUI == getString(R.string.resend_code_email_api)) {
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, args[2] as String)
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, args[2] as String)
                    } else {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context, coordinatorLayout, getString(R.string.code_send_successfully))
                    }
                } else if (callingUI == getString(R.string.sign_up_api)) {
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, args[2] as String)
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, args[2] as String)
                    } else {
                        controller!!.pdStop()
                        // The response map replaces the request map, so any later request from
                        // this screen would send these response keys.
                        mDataGetter = args[2] as MutableMap<String, String>
                        // Copies five response fields into shared preferences under fixed keys; a
                        // field absent from the map passes null to setStringSP.
                        controller!!.setStringSP("USER ID", mDataGetter!!["user_id"])
                        controller!!.setStringSP("USER NAME", mDataGetter!!["user_name"])
                        controller!!.setStringSP("USER IMAGE", mDataGetter!!["user_image"])
                        controller!!.setStringSP("USER SESSION ID", mDataGetter!!["session_id"])
                        controller!!.setStringSP("email_id", mDataGetter!!["email_id"])
                        Log.e("EmailID", "EmailID" + mDataGetter!!["email_id"])
                        this@VerifyAccount.controller!!.pdStop()
                        // The stored "Is App Install" flag picks the next screen: true goes to
                        // DashBoard, false goes to OnBoardScreen.
                        if (this@VerifyAccount.controller!!.getBooleanSP("Is App Install")) {
                            // Replaces the activity's own intent property, so `intent` on the
                            // following lines refers to this new Intent.
                            this@VerifyAccount.intent = Intent(this@VerifyAccount.context, DashBoard::class.java)
                            // CLEAR_TASK with NEW_TASK empties the back stack, so back cannot
                            // return to this screen; finish() also ends it.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            controller!!.animAllForward(this@VerifyAccount.context)
                            finish()
                        } else {
                            this@VerifyAccount.intent = Intent(this@VerifyAccount.context, OnBoardScreen::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            controller!!.animAllForward(this@VerifyAccount.context)
                            finish()
                        }
                    }
                } else if (callingUI == getString(R.string.verify_account_passcode_api)) {
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, args[2] as String)
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        controller!!.snackBarShow(this@VerifyAccount.context,coordinatorLayout, args[2] as String)
                    } else {
                        controller!!.pdStop()
                        this@VerifyAccount.intent = Intent(this@VerifyAccount.context, NewPassword::class.java)
                        // Reads the field's text at callback time and forwards it with the email
                        // for the next screen.
                        intent.putExtra("verifyCode", passCodeEt.text.toString())
                        intent.putExtra("emailID", emailID)
                        startActivity(intent)
                        controller!!.animAllFadeIn(context)
                    }
                }
            } catch (ignored: Exception) {
            }

        }
    }

    /**
     * API Initialization (Sign Up)
     * @param caseType Integer
     */
    private fun callAPI(caseType: Int?) {
        // Only 0 triggers a request; any other value, including null, does nothing.
        if (caseType == 0) {
            controller!!.DataMaker(context, getString(R.string.sign_up_api), parentApiCallback, mDataGetter)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps this window's content out of screenshots and non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.verify_account)
        context = this
        // The application class must be a Controller, or this cast throws.
        controller = context!!.applicationContext as Controller
        // Set the Status Bar Color
        changeStatusBarColor(context, R.color.colorBlack, R.color.colorBlack)

        // Must run after context is assigned, because the toolbar setup receives it.
        setCustomActionBar()

        // Activity Initialization
        initialise()

    }

    /**
     * Initialization of the header text, typefaces and click listeners.
     */

    private fun initialise() {

        // The launching intent must carry extras, since `extras` is used without a null check.
        screenType = intent.extras.getString("type")

        if (screenType == getString(R.string.forgot_password_screen)) {
            // A missing "emailID" extra throws here, because the result is assigned to a non-null
            // String.
            emailID = intent.extras.getString("emailID")
            headerTxt.text = getString(R.string.verify_account_forgot)
        } else {
            // The sign-up flow takes its request map from CentraliseDataManage rather than from
            // intent extras.
            mDataGetter = CentraliseDataManage.getData()
            headerTxt.text = getString(R.string.verify_account)
        }


        // The code-sent message is shown on every creation, before any request is made from this
        // screen.
        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.code_send_successfully))



        // TypeFace Initialize
        controller!!.josefinsansBoldTextView(headerTxt, context)
        controller!!.josefinsansRegularTextView(subHeaderTxt, context)
        controller!!.josefinsansRegularTextView(resendTxt, context)
        controller!!.josefinsansBoldTextView(resend, context)
        controller!!.josefinsansRegularTextView(nextTxt, context)
        controller!!.josefinsansRegularEditText(passCodeEt, context)

        // Click Listener Implemented
        nextParent.setOnClickListener(this)
        // Both views route to onClick, which dispatches on the view id.
        resend.setOnClickListener(this)

    }

    /**
     * Click Events are here (OnClick).
     * @param view View
     */

    override fun onClick(view: View) {
        when (view.id) {
        // Resend Click
            R.id.resend -> if (controller!!.isNetWorkStatusAvailable(context)) {
                // The forgot-password resend sends the email under "email", while the passcode
                // check adds it under "emailID"; both keys then stay in the shared map.
                if (screenType == getString(R.string.forgot_password_screen)) {
                    controller!!.pdStart(context, "")
                    mDataGetter?.put("email", emailID)
                    controller!!.DataMaker(context, getString(R.string.forgot_password_api), parentApiCallback, mDataGetter)
                } else {
                    controller!!.pdStart(context, "")
                    controller!!.DataMaker(context, getString(R.string.resend_code_email_api), parentApiCallback, mDataGetter)
                }

            } else {
                controller!!.snackBarShow(context,coordinatorLayout, getString(R.string.enable_internet))
            }

        // Verify Click
            R.id.nextParent -> if (controller!!.isNetWorkStatusAvailable(context)) {
                // The empty check runs first, then editTextLength with bounds 1 and 5. A request
                // is sent only when both checks pass, and each failure shows its own snackbar.
                if (controller!!.emptyCheckEditText(passCodeEt)) {
                    controller!!.snackBarShow(context,coordinatorLayout, getString(R.string.empty_passcode))
                } else if (!controller!!.editTextLength(passCodeEt, 1, 5)) {
                    controller!!.snackBarShow(context,coordinatorLayout, getString(R.string.passcode_length))
                } else {
                    if (screenType == getString(R.string.forgot_password_screen)) {
                        controller!!.pdStart(context, "")
                        // Both keys go into the shared map that the verify_account_passcode_api
                        // call sends.
                        mDataGetter?.put("emailID", emailID)
                        mDataGetter?.put("verifyCode", passCodeEt.text.toString())

                        controller!!.DataMaker(context, getString(R.string.verify_account_passcode_api), parentApiCallback, mDataGetter)

                    } else {
                        controller!!.pdStart(context, "")
                        // Only the code is added here, since the map already came from
                        // CentraliseDataManage. The same map is later reused for sign_up_api.
                        mDataGetter?.put("verifyCode", passCodeEt.text.toString())

                        controller!!.DataMaker(context, getString(R.string.verify_account_email_api), parentApiCallback, mDataGetter)
                    }

                }
            } else {
                controller!!.snackBarShow(context,coordinatorLayout, getString(R.string.enable_internet))
            }
        }
    }

    /**
     * Google Analytics
     */

    public override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from NewPassword, so the screen name is reported
        // again each time.
        controller!!.googleAnalyticsHitAsPerScreenName(controller, "Verify Screen Screen")
    }

    // The default back handling runs first, then the controller's backward animation.
    public override fun onBackPressed() {
        super.onBackPressed()
        controller!!.animAllBackward(context)
    }

    private fun setCustomActionBar() {

        // Replaces the instance created at field initialisation before toolBarCustom installs the
        // title and the click callback.
        centraliseToolBar = CentraliseToolBar()
        centraliseToolBar.toolBarCustom(getString(R.string.verify_email_toolbar), context, toolbarCallBack)

    }
}
