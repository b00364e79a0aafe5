/*
 * An Android activity that shows a page in a WebView, using the URL passed in the launching
 * intent, with a custom toolbar and a progress dialog from the application-level Controller.
 * onCreate reads the screen name, toolbar header and URL from the extras, builds the toolbar, then
 * initialise sets up the WebView and loads the page. When the screen name matches the payment
 * gateway string, each finished page load schedules a check of the page title six seconds later. A
 * "Success" title sets shared-preference flags and routes onward by screenType, while "Failure"
 * goes back. onBackPressed picks a closing animation from the same screen name.
 */
package telratia.bts.com.telratia

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import callBacks.ToolbarCallBack

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CentraliseToolBar

import kotlinx.android.synthetic.main.centralise_web_vew.*

class CentraliseWebView : BaseActivity() {

    private var centraliseToolBar: CentraliseToolBar? = null

    var context: Context? = null

    var controller: Controller? = null

    var screenName: String? = null

    var screenType: String? = null

    private var toolbarHeaderName: String? = null

    //Url Variable
    private var urlMain: String? = ""

    private var uriPathTest: String? = "rtmp://203.0.113.10:1935/vod/The_hulk.mp4"

    private var promoURL: String? = ""

    var movieID: String? = ""

    private var videoThumbnail: String? = ""

    var titleWebPayment: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // FLAG_SECURE keeps this window's content out of screenshots and non-secure displays while
        // pages such as payment are shown.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        setContentView(R.layout.centralise_web_vew)

        context = this

        // The cast assumes the application class is Controller, otherwise a ClassCastException is
        // thrown at startup.
        controller = context!!.applicationContext as Controller

        changeStatusBarColor(context, R.color.toolbar_add_review, R.color.toolbar_add_review)

        // Every later branch compares screenName with string resources, so if this extra is
        // missing it stays null and no branch matches.
        screenName = intent.extras.getString("screenName")

        toolbarHeaderName = intent.extras.getString("toolbarHeaderName")

        urlMain = intent.extras.getString("urlMain")

        Log.e("urlMain", "urlMain" + urlMain)

        // This must follow the extras reads above, because the toolbar uses toolbarHeaderName.
        setCustomActionBar()

        initialise()
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initialise() {

        // The extra fields are read only for the payment screen with screenType
        // myCartMoviePlayScreenIntent; in every other case they keep their initial values, and
        // movieID is later passed on to MoviesInfo.
        if (screenName == getString(R.string.payment_gateway_toolbar)) {

            screenType = intent.extras.getString("screenType")

            if (screenType == "myCartMoviePlayScreenIntent") {

                uriPathTest = intent.extras.getString("uriPathTest")

                videoThumbnail = intent.extras.getString("videoThumbnail")

                promoURL = intent.extras.getString("promoURL")

                movieID = intent.extras.getString("movieID")
            }
        }

        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

        webView.settings.javaScriptEnabled = true

        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT

        // The dialog is shown before loading starts and is dismissed on an error or on the first
        // intercepted request; pdStop then runs again for each later resource request.
        controller!!.pdStart(context, "")

        webView.webChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView, title: String) {

                super.onReceivedTitle(view, title)

                Log.e("title", "title" + title)

                // The latest title is kept so that the delayed check in onPageFinished reads the
                // title current at that moment, not at load finish.
                titleWebPayment = title
            }
        }

        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                // Loading the URL in this view and returning true keeps navigation inside this
                // WebView instead of handing links to another app.
                view?.loadUrl(url)

                return true
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                controller!!.pdStop()
            }

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {

                controller!!.pdStop()

                return super.shouldInterceptRequest(view, url)
            }

            override fun onPageFinished(view: WebView?, url: String) {

                super.onPageFinished(view, url)

                // Each page finish in payment mode posts its own 6000 ms check. Clearing
                // titleWebPayment on a match makes any later queued check see an empty title and
                // do nothing.
                if (screenName == getString(R.string.payment_gateway_toolbar)) {

                    // The payment result is read from the page title after a delay
                    Handler().postDelayed({

                        Log.e("titleWebPayment", "titleWebPayment" + titleWebPayment)

                        if (titleWebPayment == "Success") {

                            titleWebPayment = ""

                            controller!!.setBooleanSP("Is Cart Api Hit", true)

                            controller!!.setBooleanSP("Is Wish List Api Hit", true)

                            // The cart screen is finished, when one exists, so it does not remain
                            // behind after a successful payment.
                            if (MyCart.instance != null) {

                                MyCart.instance!!.finish()
                            }

                            Log.e("ScreenType", "ScreenType" + screenType)

                            // myMovieScreenIntent returns to the previous screen,
                            // myCartScreenIntent opens MyMovie, and myCartMoviePlayScreenIntent
                            // opens MoviesInfo; any other value leaves this activity open.
                            if (screenType == "myMovieScreenIntent") {

                                controller!!.setBooleanSP("Is Detail Api Hit Again", true)

                                onBackPressed()

                            } else if (screenType == "myCartScreenIntent") {

                                controller!!.setBooleanSP("Is Movie Api Hit", true)

                                // This reassigns the activity's intent property, so getIntent
                                // returns this new Intent until finish runs.
                                intent = Intent(context, MyMovie::class.java)

                                startActivity(intent)

                                controller!!.animAllFadeIn(context)

                                finish()

                            }
                            else if(screenType == "myCartMoviePlayScreenIntent"){

                                controller!!.setBooleanSP("Is Detail Api Hit Again", true)

                                intent = Intent(context, MoviesInfo::class.java)

                                intent.putExtra("movieID",movieID)

                                startActivity(intent)

                                controller!!.animAllFadeIn(context)

                                finish()
                            }

                        } else if (titleWebPayment == "Failure") {

                            titleWebPayment = ""

                            // With the payment screen name, no animation branch in onBackPressed
                            // matches.
                            onBackPressed()
                        }
                    }, 6000)
                }
            }
        }

        webView.loadUrl(urlMain)
    }

    override fun onBackPressed() {

        super.onBackPressed()

        // The animation is set after super.onBackPressed. The four settings screens animate
        // backward, the two span variants slide down, and all other screen names get no override
        // here.
        if (screenName == getString(R.string.about_toolbar)) {

            controller!!.animAllBackward(context)
        } else if (screenName == getString(R.string.terms_of_use_toolbar)) {

            controller!!.animAllBackward(context)
        } else if (screenName == getString(R.string.privacy_policy_toolbar)) {

            controller!!.animAllBackward(context)
        } else if (screenName == getString(R.string.faq_toolbar)) {

            controller!!.animAllBackward(context)
        } else if (screenName == getString(R.string.terms_of_use_span_toolbar)) {

            controller!!.animAllSlideDown(context)
        } else if (screenName == getString(R.string.privacy_policy_span_toolbar)) {

            controller!!.animAllSlideDown(context)
        }
    }

    override fun onStart() {
        super.onStart()

        // The analytics hit is sent on every onStart, so returning from another activity counts
        // again.
        controller!!.googleAnalyticsHitAsPerScreenName(controller, "Centralise Web View Screen")
    }

    //Call Toolbar CallBack
    private val toolbarCallBack = object : ToolbarCallBack {

        override fun toolBarClick(args: Array<Any?>) {

            // Only the first argument is read and it is cast to String; only a start_view click
            // goes back.
            val clickCallback = args[0] as String

            if (clickCallback == getString(R.string.start_view)) {

                onBackPressed()
            }
        }
    }

    private fun setCustomActionBar() {

        centraliseToolBar = CentraliseToolBar()

        // The toolbar is built with the web view screen identifier and the header from the extras,
        // and its clicks arrive in toolbarCallBack.
        centraliseToolBar!!.toolBarCustom(getString(R.string.web_view_screen_toolbar), context, toolbarCallBack, toolbarHeaderName)
    }
}
