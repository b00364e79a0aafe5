/*
 * Collects a new password after a verification step and sends it, with the e-mail and code from
 * the launching intent, to the API named by verify_forgot_change_password_api. Tapping the next
 * card checks connectivity, then runs an ordered chain of field checks; the first failure shows
 * its own snackbar and nothing is sent. On success the request goes out through
 * controller.DataMaker, and the reply returns through parentApiCallback, tagged with the same API
 * string. Known error markers become snackbars; any other reply opens a dialog whose positive
 * button restarts the app at LoginSignUp with the task cleared.
 */
package telratia.bts.com.telratia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.CardView
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import callBacks.DialogCallBack
import callBacks.ParentApiCallback
import callBacks.ToolbarCallBack

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CentraliseToolBar

class NewPassword : BaseActivity() ,View.OnClickListener {
    private lateinit var context: Context
    private lateinit var controller: Controller
    private var centraliseToolBar: CentraliseToolBar = CentraliseToolBar()
    /**
     * Filled from the intent extras in initialise and sent unchanged with each submit.
     */
    private var passCode: String? = ""
    private var emailID: String? = ""
    /**
     * Holds the request parameters; the same map is reused on every submit, so repeated taps
     * overwrite the three keys rather than adding new ones.
     */
    private val mDataGetter = HashMap<String, String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE stops screenshots and keeps the window's content off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.new_password)

        context = this
        // The application object must be a Controller, or this cast throws ClassCastException.
        controller = (applicationContext as Controller)

        //Toolbar ChangeStatusBar Color
        changeStatusBarColor(context, R.color.colorBlack, R.color.colorBlack)

        //Toolbar custom set using CentraliseToolBar
        setCustomActionBar()

        // Runs after context and controller are assigned, because it uses both lateinit fields and
        // would throw if they were still unset.
        initialise()
    }

    //Screen initialise Method
    private fun initialise() {
        // The double-bang throws if the activity is started with no extras; a missing key leaves
        // the value null, which only fails later at submit.
        passCode = intent.extras!!.getString("verifyCode")
        emailID = intent.extras!!.getString("emailID")

        // Fonts are applied by the controller, with the same one for the header and another for
        // the remaining texts and both inputs.
        controller.josefinsansBoldTextView(findViewById(R.id.headerTxt), context)
        controller.josefinsansRegularTextView(findViewById(R.id.subHeaderTxt), context)
        controller.josefinsansRegularTextView(findViewById(R.id.nextTxt), context)

        controller.josefinsansRegularEditText(findViewById(R.id.newPasswordEt), context)
        controller.josefinsansRegularEditText(findViewById(R.id.confirmNewPasswordEt), context)

        findViewById<CardView>(R.id.nextParent).setOnClickListener(this)
    }

    //View.OnClickListener implemented method
    override fun onClick(view: View) {
        when (view.id) {
            R.id.nextParent -> {
                // Connectivity is checked before any field, so when offline only the
                // enable_internet message appears.
                if (controller.isNetWorkStatusAvailable(context)) {

                    // Order is empty new password, new password length with bounds 8 and 20, empty
                    // confirmation, confirmation length with the same bounds, then match; e.g. a
                    // 5-character new password stops at the length check and the confirmation is
                    // never looked at.
                    if (controller.emptyCheckEditText(findViewById(R.id.newPasswordEt))) {
                        controller.snackBarShow(
                            context,
                            findViewById(R.id.coordinatorLayout),
                            getString(R.string.empty_new_password)
                        )
                    } else if (!controller.editTextLength(findViewById(R.id.newPasswordEt), 8, 20)) {
                        controller.snackBarShow(
                            context,
                            findViewById(R.id.coordinatorLayout),
                            getString(R.string.new_password_length)
                        )
                    } else if (controller.emptyCheckEditText(findViewById(R.id.confirmNewPasswordEt))) {
                        controller.snackBarShow(
                            context,
                            findViewById(R.id.coordinatorLayout),
                            getString(R.string.empty_new_confirm_password)
                        )
                    } else if (!controller.editTextLength(
                            findViewById(R.id.confirmNewPasswordEt),
                            8,
                            20
                        )
                    ) {
                        controller.snackBarShow(
                            context,
                            findViewById(R.id.coordinatorLayout),
                            getString(R.string.new_confirm_password_length)
                        )
                    } else if (!controller.matchesEditText(
                            findViewById(R.id.newPasswordEt),
                            findViewById<EditText>(R.id.confirmNewPasswordEt).text.toString()
                                .trim()
                        )
                    ) {
                        // The confirmation text is trimmed before matching, while the new password
                        // field's text is sent as is.
                        controller.snackBarShow(
                            context,
                            findViewById(R.id.coordinatorLayout),
                            getString(R.string.new_confirm_match)
                        )
                    } else {

                        // The progress indicator started here is stopped by each response branch
                        // in parentApiCallback for this API tag.
                        controller.pdStart(context, "")

                        // Keys emailID, passCode and newPassword form the request body; the
                        // double-bangs throw if the extras were absent.
                        mDataGetter?.put("emailID", emailID!!)
                        mDataGetter?.put("passCode", passCode!!)
                        mDataGetter?.put(
                            "newPassword",
                            findViewById<EditText>(R.id.newPasswordEt).text.toString()
                        )
                        // The API resource string is both the request target and the tag that
                        // parentApiCallback compares args[0] against.
                        controller.DataMaker(
                            context,
                            getString(R.string.verify_forgot_change_password_api),
                            parentApiCallback,
                            mDataGetter
                        )
                    }
                } else {
                    controller.snackBarShow(
                        context,
                        findViewById(R.id.coordinatorLayout),
                        getString(R.string.enable_internet)
                    )
                }
            }
        }
    }

    /**
     * Fires on every start, so returning to this screen from the background logs another hit.
     */
    override fun onStart() {
        super.onStart()

        //Google Analytics screen tracking
        controller.googleAnalyticsHitAsPerScreenName(
            controller,
            "New Password Screen"
        )
    }

    //Toolbar Components
    private var toolbarCallBack: ToolbarCallBack = object : ToolbarCallBack {
        // args[0] must be a String, or the cast throws; only the start_view click acts, by going
        // back.
        override fun toolBarClick(vararg args: Any) {
            val clickCallback = args[0] as String

            if (clickCallback == getString(R.string.start_view)) {
                onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // The backward animation is applied after the default back handling has finished the
        // activity.
        controller.animAllBackward(context)
    }

    //Dialog positive click CallBack
    private var dialogCallBack: DialogCallBack = object : DialogCallBack {
        override fun dialogDataCallback(vararg args: Any) {
            val dialogClickType = args[0] as String

            // Only the positive_txt click acts; any other button type is ignored.
            if (dialogClickType == getString(R.string.positive_txt)) {
                // setIntent replaces this activity's intent, so the later uses of intent refer to
                // the new LoginSignUp intent, not the one carrying verifyCode.
                setIntent(Intent(context, LoginSignUp::class.java))

                intent.putExtra("isLogin", true)
                // NEW_TASK with CLEAR_TASK empties the back stack, so back from LoginSignUp cannot
                // return to this screen.
                intent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)

                controller.animAllFadeIn(context)
                finish()
            }
        }
    }


    //Api response CallBack
    private var parentApiCallback: ParentApiCallback = object : ParentApiCallback {
        // Expected args are the API tag at 0, the response string at 1 and, for statusError and
        // messageError, a message String at 2.
        override fun Data_call_back(vararg args: Any) {

            try {
                val callingUI = args[0] as String
                val response = args[1] as String

                if (callingUI == getString(R.string.verify_forgot_change_password_api)) {
                    Log.e("response", "response" + response)
                    // The three HTTP error markers all show the same server_error text, while the
                    // plain error marker at 221 maps to internet_error.
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller.pdStop()
                        controller.snackBarShow(
                            context,
                            findViewById(R.id.coordinatorLayout),
                            getString(R.string.server_error)
                        )
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller.pdStop()
                        controller.snackBarShow(
                            context,
                            findViewById(R.id.coordinatorLayout),
                            getString(R.string.server_error)
                        )
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller.pdStop()
                        controller.snackBarShow(
                            context,
                            findViewById(R.id.coordinatorLayout),
                            getString(R.string.server_error)
                        )
                    } else if (response == getString(R.string.error)) {
                        controller.pdStop()
                        controller.snackBarShow(
                            context,
                            findViewById(R.id.coordinatorLayout),
                            getString(R.string.internet_error)
                        )
                    } else if (response == "statusError") {
                        // statusError and messageError both show the message from args[2] instead
                        // of a fixed string.
                        controller.pdStop()
                        val messageError = args[2] as String
                        controller.snackBarShow(
                            context,
                            findViewById(R.id.coordinatorLayout),
                            messageError
                        )
                    } else if (response == "messageError") {
                        controller.pdStop()
                        val messageError = args[2] as String
                        controller.snackBarShow(
                            context,
                            findViewById(R.id.coordinatorLayout),
                            messageError
                        )
                    } else {
                        // Any response not matching a marker above is taken as success and opens
                        // the confirmation dialog, whose clicks go to dialogCallBack.
                        controller.pdStop()
                        controller.dialogCustomShow(
                            context,
                            R.layout.new_password_dialog,
                            getString(R.string.new_password_dialog),
                            dialogCallBack
                        )
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    fun setCustomActionBar() {
        // Replaces the instance created at field initialisation, then builds the toolbar with this
        // screen's title and toolbarCallBack.
        centraliseToolBar = CentraliseToolBar()
        centraliseToolBar.toolBarCustom(
            getString(R.string.new_password_toolbar),
            context,
            toolbarCallBack
        )
    }
}
