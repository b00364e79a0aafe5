/*
 * Shows a settings screen that loads the user's notification preference from the server, sends
 * each later switch change back, opens static pages in a web view and can deactivate the account.
 * Every server call goes through the Controller's DataMaker with parentApiCallback, which
 * dispatches first on the API name and then on the status string. The isFirstTime flag ties the
 * load to the switch listener: it is raised before the detail request so that setting the switch
 * from the reply is not sent back as an update. A successful deactivation clears the stored login
 * keys and restarts at IntroLoginSignUp in a fresh task.
 */
package telratia.bts.com.telratia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager

import callBacks.DialogCallBack
import callBacks.ParentApiCallback
import callBacks.ToolbarCallBack

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CentraliseToolBar

import kotlinx.android.synthetic.main.settings.*

class Settings : BaseActivity(), View.OnClickListener {
    // Set to this activity in onCreate; every Controller helper below receives it.
    private var context:Context?=null
    // Filled in onCreate from the application object; the cast there throws if the application
    // class is not a Controller.
    private var controller:Controller?=null
    // Request body for DataMaker. Each request builds a new map, so keys from an earlier request,
    // such as sessionID from deactivation, are not carried into the next one.
    private var mDataGetter:MutableMap<String,String>?= mutableMapOf()
    // Only written by a successful user detail reply, and only read for is_notification_on.
    private var mDataSetter:MutableMap<String,String>?= mutableMapOf()
    // true while the switch state is about to be set from the server, so the change is not sent back
    private var isFirstTime:Boolean?=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.settings)
        context=this
        // Requires the manifest's application class to be Controller, because the cast otherwise
        // throws ClassCastException.
        controller=context!!.applicationContext as Controller
            changeStatusBarColor(context, R.color.toolbar_add_review, R.color.toolbar_add_review)
        setCustomActionBar()
        // Runs after setContentView, because the synthetic view references used in initialise need
        // the inflated layout.
        initialise()
    }

    // Styles the labels, wires the row clicks, installs the switch listener and then starts the
    // preference load. The listener must exist before the load so that it sees the server-driven
    // change while isFirstTime is raised.
    private fun initialise() {
        controller!!.josefinsansBoldTextView(pushNotification,context)
        controller!!.josefinsansBoldTextView(deactivateAccount,context)
        controller!!.josefinsansBoldTextView(aboutApp,context)
        controller!!.josefinsansBoldTextView(version,context)
        controller!!.josefinsansBoldTextView(termsOfUse,context)
        controller!!.josefinsansBoldTextView(privacyPolicy,context)
        controller!!.josefinsansBoldTextView(faq,context)

        pushNotificationClick.setOnClickListener(this)
        deactivateAccountClick.setOnClickListener(this)
        aboutAppClick.setOnClickListener(this)
        versionClick.setOnClickListener(this)
        termsOfUseClick.setOnClickListener(this)
        privacyPolicyClick.setOnClickListener(this)
        faqClick.setOnClickListener(this)


        // Fires for user taps, for toggle() from the row click, and for programmatic isChecked
        // changes. Setting the switch to the value it already has does not fire it.
        pushNotificationStatus.setOnCheckedChangeListener { _, isChecked ->
            if (isFirstTime!!)
            {
                // Consumes the flag, because the first change after a load comes from the server
                // reply and not from the user.
                isFirstTime=false
            }
            else
            {
                // Sends the new state as the string "true" or "false" with the stored user ID. The
                // reply arrives in the update_alert_api branch of parentApiCallback.
                controller!!.pdStart(context,"")
                mDataGetter= mutableMapOf()
                mDataGetter!!["userID"]=controller!!.getStringSP("USER ID")
                mDataGetter?.let { it["valueSend"]=isChecked.toString() }
                controller!!.DataMaker(context,getString(R.string.update_alert_api),parentApiCallback,mDataGetter)
            }
        }

        // When offline nothing is loaded and isFirstTime stays false, so the user's first toggle
        // is sent right away.
        if (controller!!.isNetWorkStatusAvailable(context))
        {
            // Raised before the request so that the reply's isChecked assignment is swallowed by
            // the listener instead of being echoed to the server.
            isFirstTime=true
        controller!!.pdStart(context,"")
        mDataGetter= mutableMapOf()
        mDataGetter?.let { it["userID"]=controller!!.getStringSP("USER ID") }
        controller!!.DataMaker(context,getString(R.string.get_user_detail_api),parentApiCallback,mDataGetter)
        }
        else
        {
            controller!!.snackBarShow(context,coordinatorLayout,getString(R.string.enable_internet))
        }
    }

    override fun onClick(v: View?) {
        when(v!!.id)
        {
            R.id.pushNotificationClick->
            {
                // Flipping the switch fires the checked listener and therefore the update request,
                // so tapping the row acts like tapping the switch itself.
                pushNotificationStatus.toggle()
            }
            R.id.deactivateAccountClick->
            {
                // The network is checked before the confirmation dialog, so the user is never
                // asked to confirm a request that cannot be sent.
                if (controller!!.isNetWorkStatusAvailable(context))
                {
                    controller!!.dialogCustomShow(context,R.layout.custom_alert_layout,getString(R.string.deactivate_dialog),dialogCallBack)
                }
                else
                {
                    controller!!.snackBarShow(context,coordinatorLayout,getString(R.string.enable_internet))
                }
            }
            R.id.aboutAppClick->
            {
                // Each web page entry passes the same three extras, screenName, toolbarHeaderName
                // and urlMain, and only their values differ from entry to entry.
                intent=Intent(context,CentraliseWebView::class.java)
                intent.putExtra("screenName",getString(R.string.about_toolbar))
                intent.putExtra("toolbarHeaderName",getString(R.string.about_header_toolbar))
                intent.putExtra("urlMain","https://admin.webapp.example/Htmls/"+"about.html")
                startActivity(intent)
                // The fade animation is applied right after startActivity so that it covers the
                // transition to the web view.
                controller!!.animAllFadeIn(context)
            }
            R.id.versionClick->
            {
                // Shows the version text in the same custom alert layout that the deactivation
                // prompt uses.
                controller!!.dialogCustomShow(context,R.layout.custom_alert_layout,getString(R.string.version_dialog),dialogCallBack)
            }
            R.id.termsOfUseClick->
            {
                intent=Intent(context,CentraliseWebView::class.java)
                intent.putExtra("screenName",getString(R.string.terms_of_use_toolbar))
                intent.putExtra("toolbarHeaderName",getString(R.string.terms_of_use_header_toolbar))
                intent.putExtra("urlMain","https://admin.webapp.example/Htmls/"+"TermsOfUse.html")
                startActivity(intent)
                controller!!.animAllFadeIn(context)
            }
            R.id.privacyPolicyClick->
            {
                intent=Intent(context,CentraliseWebView::class.java)
                intent.putExtra("screenName",getString(R.string.privacy_policy_toolbar))
                intent.putExtra("toolbarHeaderName",getString(R.string.privacy_policy_header_toolbar))
                intent.putExtra("urlMain","https://admin.webapp.example/Htmls/"+"PrivacyPolicy.html")
                startActivity(intent)
                controller!!.animAllFadeIn(context)
            }
            R.id.faqClick->
            {
                intent=Intent(context,CentraliseWebView::class.java)
                intent.putExtra("screenName",getString(R.string.faq_toolbar))
                intent.putExtra("toolbarHeaderName",getString(R.string.faq_header_toolbar))
                intent.putExtra("urlMain","https://admin.webapp.example/Htmls/"+"faq.html")
                startActivity(intent)
                controller!!.animAllFadeIn(context)
            }
        }
    }
    override fun onStart() {
        super.onStart()
        // Runs each time the screen becomes visible, including on return from the web view pages,
        // so every such return records another hit.
        controller!!.googleAnalyticsHitAsPerScreenName(controller,"Settings Screen")
    }
    private var dialogCallBack=object : DialogCallBack {
        override fun dialogDataCallback(vararg args: Any?) {
            // The first argument is the button text; only positive_txt starts
            // deactivation, and any other answer is ignored.
            val dialogClickType:String=args[0] as String
            when(dialogClickType)
            {
                getString(R.string.positive_txt)->
                {
                    // The deactivation request carries both the user ID and the session ID. Its
                    // reply is handled in the deactivate_account_api branch.
                    controller!!.pdStart(context,"")
                    mDataGetter= mutableMapOf()
                    mDataGetter?.let { it["userID"]=controller!!.getStringSP("USER ID") }
                    mDataGetter?.let { it["sessionID"]=controller!!.getStringSP("USER SESSION ID") }
                    controller!!.DataMaker(context,getString(R.string.deactivate_account_api),parentApiCallback,mDataGetter)
                }
            }
        }
    }
    // args[0] is the name of the toolbar element clicked; only start_view is handled, and it acts
    // as back.
    private var toolbarCallBack=object :ToolbarCallBack
    {
        override fun toolBarClick(vararg args: Any?) {
            var click=args[0] as String
            when(click)
            {
                getString(R.string.start_view)->
                {
                    onBackPressed()
                }
            }
        }

    }
    private var centraliseToolBar= CentraliseToolBar()
    // Builds the toolbar with the settings title and toolbarCallBack. It needs context, so it must
    // run after context is set in onCreate.
    private fun setCustomActionBar() {
        centraliseToolBar= CentraliseToolBar()
        centraliseToolBar?.toolBarCustom(getString(R.string.settings_toolbar),context,toolbarCallBack,getString(R.string.settings))
    }
    // Each branch calls pdStop to close the progress dialog opened by pdStart before the request.
    // The three HTTP error statuses all show server_error, and the plain error status shows
    // internet_error.
    private var parentApiCallback:ParentApiCallback=object : ParentApiCallback {
        // args[0] names the API that answered, args[1] is its status, and args[2]
        // holds a message or a data map depending on that status.
        override fun Data_call_back(vararg args: Any?) {
        try {
            var callingUI = args[0] as String
            var response = args[1] as String
            // Logs the API name and status at error level for every reply, whether or not the
            // reply is a success.
            Log.e("response","response"+callingUI+"---"+response)
            when (callingUI) {
                // Any status that matches none of the listed errors is treated as success here.
                getString(R.string.update_alert_api) -> {
                    when (response) {
                        getString(R.string.error_Http_not_found) -> {
                            controller!!.pdStop()
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error_Http_internal) -> {
                            controller!!.pdStop()
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error_Http_other) -> {
                            controller!!.pdStop()
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error) -> {
                            controller!!.pdStop()
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                        }
                        "statusError" -> {
                            controller!!.pdStop()
                            var messageError=args[2] as String
                            controller!!.snackBarShow(context, coordinatorLayout,messageError)
                        }
                        "messageError" -> {
                            controller!!.pdStop()
                            var messageError=args[2] as String
                            controller!!.snackBarShow(context, coordinatorLayout,messageError)
                        }
                        else -> {
                            controller!!.pdStop()
                            controller!!.snackBarShow(context, coordinatorLayout, "Updated Successfully")
                        }
                    }
                }
                // Every outcome of this branch clears isFirstTime, so after a failed load later
                // toggles are sent normally.
                getString(R.string.get_user_detail_api) -> {
                    when (response) {
                        getString(R.string.error_Http_not_found) -> {
                            controller!!.pdStop()
                            isFirstTime=false
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error_Http_internal) -> {
                            controller!!.pdStop()
                            isFirstTime=false
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error_Http_other) -> {
                            controller!!.pdStop()
                            isFirstTime=false
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error) -> {
                            controller!!.pdStop()
                            isFirstTime=false
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                        }
                        "statusError" -> {
                            controller!!.pdStop()
                            isFirstTime=false
                            var messageError = args[2] as String
                            controller!!.snackBarShow(context, coordinatorLayout, messageError)
                        }
                        "messageError" -> {
                            controller!!.pdStop()
                            isFirstTime=false
                            var messageError = args[2] as String
                            controller!!.snackBarShow(context, coordinatorLayout, messageError)
                        }
                        else -> {
                            controller!!.pdStop()
                            @Suppress("UNCHECKED_CAST")
                            mDataSetter = args[2] as MutableMap<String, String>
                            // The value is compared to the string "true", so a missing key or any
                            // other value, for example "1", leaves the switch off.
                            if (mDataSetter!!["is_notification_on"] == "true") {
                                pushNotificationStatus.isChecked = true
                            } else {
                                pushNotificationStatus.isChecked = false
                            }
                            // This is cleared here as well, because when the server value equals
                            // the current switch state no change event fires. The flag would
                            // otherwise stay raised and swallow the user's next toggle.
                            isFirstTime=false
                        }
                    }
                }
                getString(R.string.deactivate_account_api) -> {
                    when (response) {
                        getString(R.string.error_Http_not_found) -> {
                            controller!!.pdStop()
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error_Http_internal) -> {
                            controller!!.pdStop()
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error_Http_other) -> {
                            controller!!.pdStop()
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error) -> {
                            controller!!.pdStop()
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                        }
                        "statusError" -> {
                            controller!!.pdStop()
                            var messageError = args[2] as String
                            controller!!.snackBarShow(context, coordinatorLayout, messageError)
                        }
                        "messageError" -> {
                            controller!!.pdStop()
                            var messageError = args[2] as String
                            controller!!.snackBarShow(context, coordinatorLayout, messageError)
                        }
                        else -> {
                            controller!!.pdStop()
                            // Removes the stored identity, session and cached-flag keys, so
                            // nothing from the deactivated account stays in shared preferences.
                            controller!!.removeSharedPreferencesKey("USER ID")
                            controller!!.removeSharedPreferencesKey("USER NAME")
                            controller!!.removeSharedPreferencesKey("USER IMAGE")
                            controller!!.removeSharedPreferencesKey("USER SESSION ID")
                            controller!!.removeSharedPreferencesKey("FCM SESSION ID")
                            controller!!.removeSharedPreferencesKey("email_id")
                            controller!!.removeSharedPreferencesKey("Is Detail Api Hit")
                            controller!!.removeSharedPreferencesKey("Is Cart Api Hit")
                            val intent = Intent(context, IntroLoginSignUp::class.java)
                            // CLEAR_TASK together with NEW_TASK empties the task before
                            // IntroLoginSignUp starts, so back cannot return to signed-in screens.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            controller!!.animAllFadeIn(context)
                            // The label is needed because the code is inside an anonymous object,
                            // where a bare finish would not resolve to the activity.
                            this@Settings.finish()
                        }
                    }
                }
            }
        }
        catch (e:Exception)
        {

        }
        }
    }
}
