package telratia.bts.com.telratia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import callBacks.ParentApiCallback
import callBacks.ToolbarCallBack

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CentraliseToolBar

import kotlinx.android.synthetic.main.forgot_password.*

// activity class kotlin with extend base activity
class ForgotPassword : BaseActivity(), View.OnClickListener {

    // initialization the all objects
    // create the context
    private var context: Context? = null

    // controller reference initialization for provide the all common functionality
    private var controller: Controller? = null

    // mCentraliseToolBar reference initialization
    private var mCentraliseToolBar = CentraliseToolBar()

    // data getter reference for set the data sent to the api
    private var mDataGetter: MutableMap<String, String>? = HashMap<String, String>()

    // toolbar callBacks
    private var mToolbarCallBack = object : ToolbarCallBack {
        // what ever task is do when back button or next button is click clickCallback is the string which is set by use at the time initialize the toolBar
        override fun toolBarClick(args: Array<Any>) {
            // The toolbar reports its click key at index 0. Only the start_view key acts, and any
            // other key is ignored.
            val clickCallback = args[0] as String
            if (clickCallback == getString(R.string.start_view)) {
                onBackPressed()
            }
        }
    }

    // Callback args hold the calling key at 0 and the response key at 1. Index 2 is read only for
    // the statusError and messageError responses.
    private var parentCallback = object : ParentApiCallback {
        override fun Data_call_back(args: Array<Any>) {
            // Any exception in this handler, including a failed cast on args, is caught and
            // dropped, and nothing further is shown.
            try {
                // callingUI is the calling key of the callBack
                val callingUI = args[0] as String
                // response tells what type of response is coming from the api and how to show this
                val response = args[1] as String
                // Only the forgot_password_api key is handled here. Callbacks with any other key
                // are ignored.
                if (callingUI == getString(R.string.forgot_password_api)) {
                    // http error getting from the api
                    if (response == getString(R.string.error_Http_not_found)) {
                        // ProgressDialog is stop
                        controller!!.pdStop()
                        // snack bar show the server error
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        // ProgressDialog is stop
                        controller!!.pdStop()
                        // snack bar show the server error
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        // ProgressDialog is stop
                        controller!!.pdStop()
                        // snack bar show the output
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        // ProgressDialog is stop
                        controller!!.pdStop()
                        // snack bar show the internet error
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                    } // my own message and status error code
                    else if (response == "statusError") {
                        // ProgressDialog is stop
                        controller!!.pdStop()
                        // message error is use the message from the api or backend developer get the value
                        val messageError = args[2] as String
                        // snack bar show the value getting from the api message
                        controller!!.snackBarShow(context, coordinatorLayout, messageError)
                    } else if (response == "messageError") {
                        // ProgressDialog is stop
                        controller!!.pdStop()
                        // Any response that matches none of the error keys above falls through to
                        // the success branch.
                        val messageError = args[2] as String
                        // snack bar show the value getting from the api message
                        controller!!.snackBarShow(context, coordinatorLayout, messageError)
                    } else {
                        // ProgressDialog is stop
                        controller!!.pdStop()
                        // new intent initialization and start new verify account screen or activity
                        intent = Intent(context, VerifyAccount::class.java)
                        // Inside this callback, intent refers to the activity's own intent
                        // property, so the assignment replaces it through setIntent. The type
                        // extra tags the new screen with the forgot_password_screen string.
                        intent.putExtra("type", getString(R.string.forgot_password_screen))
                        // This email was stored in mDataGetter by onClick before DataMaker ran, so
                        // it is the address that was submitted.
                        intent.putExtra("emailID", mDataGetter!!["email"])
                        // This screen is not finished here, so going back from VerifyAccount
                        // returns to it.
                        startActivity(intent)
                        // activity is open with animation fade in
                        controller!!.animAllFadeIn(context)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    // here on create method call and initialize view id
    override fun onCreate(savedInstanceState: Bundle?) {
        // context and controller are set here, before any click, callback or onStart can use them.
        // The application object must be a Controller, or the cast in this method throws.
        super.onCreate(savedInstanceState)
        // window secure flag keeps the screen content hidden
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        // initialize the xml file forgot_password for ui representation
        setContentView(R.layout.forgot_password)
        // context name is initialize for all the time life cycle time availability of the activity
        context = this@ForgotPassword
        // controller object initialization by the application context
        controller = context!!.applicationContext as Controller
        // custom status bar color change method call here
        changeStatusBarColor(context, R.color.colorBlack,R.color.colorBlack)
        // tool Bar method call
        setCustomActionBar()
        // initialize method call here here all thew object is initiated as per view id
        initialise()
    }

    // initialize method is create a custom method for initialize all objects
    private fun initialise() {
        // headerTxt textView is set the font josefinsansBold
        controller!!.josefinsansBoldTextView(headerTxt, context)
        // subHeaderTxt textView is set the font josefinsansRegular
        controller!!.josefinsansRegularTextView(subHeaderTxt, context)
        // nextTxt textView is set the font josefinsansRegular
        controller!!.josefinsansRegularTextView(nextTxt, context)
        // emailEt editText is set the font josefinsansRegular
        controller!!.josefinsansRegularEditText(emailEt, context)
        // click listener on next for submitting the forgot password request
        nextParent.setOnClickListener(this)
    }

    // activity all click perform here
    override fun onClick(view: View) {
        // nextParent is the only view with this listener, so every other id falls through.
        when (view.id) {
        // all the click view id are initialized here
            R.id.nextParent -> {

                // Network is checked first, so the email checks and the request run only when a
                // connection is available.
                if (controller!!.isNetWorkStatusAvailable(context)) {
                    // The checks run in order and show the first failure only: empty, then length
                    // 1 to 40 as judged by editTextLength, then format. For example, a well-formed
                    // 41-character address gets email_max_length.
                    if (controller!!.emptyCheckEditText(emailEt)) {
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.empty_email))
                    } else if (!controller!!.editTextLength(emailEt, 1, 40)) {
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.email_max_length))
                    } else if (!controller!!.emailEditText(emailEt)) {
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.valid_email))
                    } else {
                        // ProgressDialog is start from the controller message is not using here
                        controller!!.pdStart(context, "")
                        // data get use for submit all the data from the user with according to use in this screen
                        mDataGetter?.put("email", emailEt?.text.toString())
                        // dataMaker is method is call from the controller with particular key with call back key forgot_password_api
                        controller!!.DataMaker(context,
                                getString(R.string.forgot_password_api),
                                parentCallback,
                                mDataGetter)
                    }
                } else {
                    // snack bar show the enable internet message
                    controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.enable_internet))
                }
            }
        }
    }


    // activity life cycle method onStart override here
    override fun onStart() {
        // This runs every time the screen becomes visible, including on return from VerifyAccount,
        // so one visit can report more than once.
        super.onStart()
        // google analytics hit method is call here with the screen name
        controller!!.googleAnalyticsHitAsPerScreenName(
                controller,
                "Forgot Password Screen"
        )
    }

    // on back press button method override here
    override fun onBackPressed() {
        // The toolbar's start_view click also lands here, so both back paths play the backward
        // animation after the default back handling.
        super.onBackPressed()
        controller!!.animAllBackward(context)
    }

    // set toolBar is initialized here by setCustomActionBar is method is call here and perform initialize the toolbar method
    fun setCustomActionBar() {
        // mCentraliseToolBar reference initialization
        mCentraliseToolBar = CentraliseToolBar()
        // calling the toolBarCustom method where toolBarCustom method is define the toolBar custom activity by the class CentraliseToolBar
        // mToolbarCallBack is call back where CentraliseToolBar class toolBarCustom method have third parameter is call back
        mCentraliseToolBar.toolBarCustom(getString(R.string.forgot_password_toolbar), context, mToolbarCallBack)
    }
}
