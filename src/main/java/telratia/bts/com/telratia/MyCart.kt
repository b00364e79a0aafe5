/*
 * Shows the signed-in user's movie cart as a list and sends the user to a payment web page.
 * callAPI posts the stored user and session ids through Controller.DataMaker, and the reply comes
 * back to parentApiCallBack. A success reply replaces data and pushes it into the adapter, and
 * each failure reply shows a snackbar or a full-screen error. Rows report changes and buy-now taps
 * through recyclerViewCallBack, which also replaces data. The check-out card and buyNow both open
 * CentraliseWebView with the BuyItem URL. onCreate must run first, because every other method
 * dereferences controller and context with !!.
 */
package telratia.bts.com.telratia

import adapterAll.CentraliseRecyclerViewAdapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import callBacks.ParentApiCallback
import callBacks.RecyclerViewCallBack
import callBacks.ToolbarCallBack

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CentraliseToolBar

/**
 * Registers itself as the click listener for the check-out card, so onClick handles only that
 * view's id.
 */
class MyCart : BaseActivity(), View.OnClickListener {
    /**
     * Set to this in onCreate and null before it, so any use from init or the companion before
     * onCreate fails on !!.
     */
    private var context: Context? = null
    /**
     * Taken from the launching intent's extras in initialise. onClick compares it with
     * "myMovieScreenIntent" to pick a check-out branch.
     */
    private var screenType: String? = ""
    /**
     * The Application object cast to Controller. Network checks, shared preferences, snackbars,
     * error layouts, animations and API calls all go through it.
     */
    private var controller: Controller? = null
    /**
     * Current cart rows. The keys read here are movie_id, movie_url, promo_url and thumbnail. Both
     * callbacks replace the field instead of filling it, so new rows reach the adapter only
     * through updateData.
     */
    private var data = ArrayList<HashMap<String, String>>()
    /**
     * Request parameters reused across fetches. Each call to callAPI overwrites the userID and
     * sessionID keys.
     */
    private val mDataGetter = HashMap<String, String>()
    private var centraliseRecyclerViewAdapter: CentraliseRecyclerViewAdapter? = null
    private var toolbarCallBack: ToolbarCallBack? = null
    /**
     * Builds the custom toolbar in setCustomActionBar, which wires toolbarCallBack to its clicks.
     */
    private var centraliseToolBar = CentraliseToolBar()

    companion object {
        // Set from init, so it points at the most recently constructed MyCart, and cleared when
        // that cart is destroyed. Null while there is none.
        @JvmStatic
        var instance: MyCart? = null
    }

    /**
     * Runs during construction, before onCreate, so instance points at this cart before any view
     * exists.
     */
    init {
        instance = this
        toolbarCallBack = object : ToolbarCallBack {
            override fun toolBarClick(vararg args: Any) {
                // Only the start_view action is handled, as a back press, and other values are
                // ignored. A first argument that is not a String throws ClassCastException.
                when (args[0] as String) {
                    getString(R.string.start_view) ->
                        onBackPressed()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE stops screenshots and screen recording of this window, and it shows blank in
        // the recent-apps view.
        this.window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        )
        // The layout must be inflated before initialise, because initialise and every later
        // handler look views up by id.
        setContentView(R.layout.my_cart)
        context = this
        // Must be set before changeStatusBarColor, setCustomActionBar and initialise, since the
        // code after this point calls controller!!.
        controller = context!!.applicationContext as Controller
        changeStatusBarColor(context, R.color.toolbar_add_review, R.color.toolbar_add_review)
        setCustomActionBar()
        initialise()
    }

    /**
     * Reloads the cart when a new intent arrives. setIntent is not called, so intent and
     * screenType keep the values from the first launch.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Online: shows the spinner and fetches, and parentApiCallBack stops the spinner later.
        // Offline: stops the spinner at once.
        if (controller!!.isNetWorkStatusAvailable(context)) {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
            callAPI()
        } else {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            // With rows already on screen, offline is only a snackbar and the list stays. With
            // none, the full error view replaces the list.
            if (data.size > 0) {
                controller!!.snackBarShow(
                        context,
                        findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                        getString(R.string.enable_internet)
                )
            } else {
                controller!!.errorLayout(
                        findViewById<RelativeLayout>(R.id.errorDataParent),
                        findViewById<LinearLayout>(R.id.topLayout),
                        findViewById<ImageView>(R.id.errorImg),
                        findViewById<TextView>(R.id.errorMessageTxt),
                        R.drawable.empty_data,
                        getString(R.string.enable_internet),
                        View.VISIBLE
                )
                findViewById<RecyclerView>(R.id.myCartList).visibility = View.GONE
            }
        }
    }

    private fun initialise() {
        // extras!! throws if the activity was started without extras. A missing "screenType" key
        // leaves screenType null, and onClick then fails on screenType!!.
        screenType = intent.extras!!.getString("screenType")
        // Applies the bold font through the controller to the check-out label.
        controller!!.josefinsansBoldTextView(
                findViewById<TextView>(R.id.checkOutTxt),
                context
        )
        findViewById<CardView>(R.id.checkOutParent).setOnClickListener(this)
        // A plain vertical list, one cart row per item.
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // The adapter receives the current data list, the row layout, the adapter_my_cart tag and
        // recyclerViewCallBack, through which rows report list changes and buy-now taps back here.
        centraliseRecyclerViewAdapter = CentraliseRecyclerViewAdapter(
                context!!,
                data,
                R.layout.my_cart_adapter_view,
                getString(R.string.adapter_my_cart),
                recyclerViewCallBack
        )
        findViewById<RecyclerView>(R.id.myCartList).layoutManager =
                linearLayoutManager
        findViewById<RecyclerView>(R.id.myCartList).adapter =
                centraliseRecyclerViewAdapter
        // Pull-to-refresh runs the same online and offline handling as onNewIntent.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (controller!!.isNetWorkStatusAvailable(context)) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                    callAPI()
                } else {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                    if (data.size > 0) {
                        controller!!.snackBarShow(
                                context,
                                findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                getString(R.string.enable_internet)
                        )
                    } else {
                        controller!!.errorLayout(
                                findViewById<RelativeLayout>(R.id.errorDataParent),
                                findViewById<LinearLayout>(R.id.topLayout),
                                findViewById<ImageView>(R.id.errorImg),
                                findViewById<TextView>(R.id.errorMessageTxt),
                                R.drawable.empty_data,
                                getString(R.string.enable_internet),
                                View.VISIBLE
                        )
                        findViewById<RecyclerView>(R.id.myCartList).visibility = View.GONE
                    }
                }
            }
        })
    }

    /**
     * All three branches open CentraliseWebView on the same BuyItem URL. They differ only in the
     * extras passed along.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.checkOutParent -> {
                // Coming from the movie screen, screenType is forwarded unchanged and no player
                // extras are sent.
                if (screenType!! == "myMovieScreenIntent") {
                    intent = Intent(context, CentraliseWebView::class.java)
                    intent.putExtra("screenName", getString(R.string.payment_gateway_toolbar))
                    intent.putExtra("toolbarHeaderName", getString(R.string.payment_gateway))
                    // The URL is base_url + "payment/BuyItem?userid=" + stored user id +
                    // "&sessionid=" + stored session id. The values are concatenated as stored,
                    // without encoding.
                    intent.putExtra(
                            "urlMain",
                            getString(R.string.base_url) + "payment/BuyItem?userid=" +
                                    controller!!.getStringSP("USER ID") +
                                    "&sessionid=" + controller!!.getStringSP(
                                "USER SESSION ID"
                            )
                    )
                    intent.putExtra("screenType", screenType)
                    startActivity(intent)
                    // The fade-in transition is applied right after startActivity so it covers
                    // this launch.
                    controller!!.animAllFadeIn(context)
                } else if (data.size == 1) {
                    intent = Intent(context, CentraliseWebView::class.java)
                    intent.putExtra("screenName", getString(R.string.payment_gateway_toolbar))
                    intent.putExtra("toolbarHeaderName", getString(R.string.payment_gateway))
                    intent.putExtra(
                            "urlMain",
                            getString(R.string.base_url) + "payment/BuyItem?userid=" +
                                    controller!!.getStringSP("USER ID") +
                                    "&sessionid=" + controller!!.getStringSP(
                                "USER SESSION ID"
                            )
                    )
                    // data[0] is safe here because this branch is taken only when size is 1.
                    intent.putExtra("uriPathTest", data[0]["movie_url"])
                    intent.putExtra("promoURL", data[0]["promo_url"])
                    intent.putExtra("videoThumbnail", data[0]["thumbnail"])
                    intent.putExtra("movieID", data[0]["movie_id"])
                    intent.putExtra("screenType", "myCartMoviePlayScreenIntent")
                    startActivity(intent)
                    controller!!.animAllFadeIn(context)
                } else {
                    // Several rows or an empty cart: no player extras are passed, and the original
                    // screenType is forwarded.
                    intent = Intent(context, CentraliseWebView::class.java)
                    intent.putExtra("screenName", getString(R.string.payment_gateway_toolbar))
                    intent.putExtra("toolbarHeaderName", getString(R.string.payment_gateway))
                    intent.putExtra(
                            "urlMain",
                            getString(R.string.base_url) + "payment/BuyItem?userid=" +
                                    controller!!.getStringSP("USER ID") +
                                    "&sessionid=" + controller!!.getStringSP(
                                "USER SESSION ID"
                            )
                    )
                    intent.putExtra("screenType", screenType)
                    startActivity(intent)
                    controller!!.animAllFadeIn(context)
                }
            }
        }
    }

    /**
     * Receives list changes from the adapter. args[0] is the full new row list, args[1] an action
     * tag and args[2] a movie id. It replaces data first, so the later checks see the adapter's
     * rows.
     */
    private val recyclerViewCallBack: RecyclerViewCallBack = object : RecyclerViewCallBack {
        override fun dataGet(vararg args: Any) {
            // This empty list is overwritten on the next line.
            data = ArrayList()
            @Suppress("UNCHECKED_CAST")
            data = args[0] as ArrayList<HashMap<String, String>>
            // Once the adapter's list is empty, the check-out bar is hidden and the empty-cart
            // message is shown. Any action tag in the same call is ignored.
            if (data.size < 1) {
                findViewById<LinearLayout>(R.id.cartRelativeLayout).visibility = View.GONE
                controller!!.errorLayout(
                        findViewById<RelativeLayout>(R.id.errorDataParent),
                        findViewById<LinearLayout>(R.id.topLayout),
                        findViewById<ImageView>(R.id.errorImg),
                        findViewById<TextView>(R.id.errorMessageTxt),
                        R.drawable.empty_data,
                        getString(R.string.empty_cart_movie_list),
                        View.VISIBLE
                )
            } else if (data.size >= 1) {
                // Only the buy-now tag is acted on. Other tags just update data, and args[2] is
                // read only in this branch.
                if ((args[1] as String) == context!!.getString(R.string.buy_now_click_recyclerview_callback)) {
                    val movieID = args[2] as String
                    // An empty id shows a server-error snackbar instead of building a checkout URL
                    // with an empty movieid.
                    if (movieID.isNotEmpty()) {
                        buyNow(movieID)
                    } else {
                        controller!!.snackBarShow(
                                context,
                                findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                getString(R.string.server_error)
                        )
                    }
                }
            }
        }
    }

    /**
     * Same checkout page as onClick, but the chosen movie id is appended as the movieid query
     * parameter. The player extras are taken from the row bought.
     */
    private fun buyNow(movieID: String) {
        // Logs the chosen id at error level under the tag cartMovieID.
        Log.e("cartMovieID", "MovieID$movieID")
        intent = Intent(context, CentraliseWebView::class.java)
        intent.putExtra("screenName", getString(R.string.payment_gateway_toolbar))
        intent.putExtra("toolbarHeaderName", getString(R.string.payment_gateway))
        // Same base URL as onClick, with "&movieid=" and the chosen id appended. For example, id
        // 42 ends the URL with "&movieid=42".
        intent.putExtra(
                "urlMain",
                getString(R.string.base_url) + "payment/BuyItem?userid=" +
                        controller!!.getStringSP("USER ID") +
                        "&sessionid=" +
                        controller!!.getStringSP("USER SESSION ID") + "&movieid=" + movieID
        )
        // first throws NoSuchElementException when no row has this movie_id. The id normally comes
        // from the same callback that just replaced data.
        val row = data.first { it["movie_id"] == movieID }
        intent.putExtra("uriPathTest", row["movie_url"])
        intent.putExtra("promoURL", row["promo_url"])
        intent.putExtra("videoThumbnail", row["thumbnail"])
        intent.putExtra("movieID", row["movie_id"])
        // The same screenType marker as the single-row check-out, so CentraliseWebView gets the
        // same extras in both paths.
        intent.putExtra("screenType", "myCartMoviePlayScreenIntent")
        startActivity(intent)
        controller!!.animAllFadeIn(context)
    }

    /**
     * Fills the request map from shared preferences, then hands it to DataMaker tagged
     * get_cart_movie_api. The reply arrives later in parentApiCallBack under that tag.
     */
    private fun callAPI() {
        if (mDataGetter != null) {
            mDataGetter.put("userID", controller!!.getStringSP("USER ID"))
        }
        if (mDataGetter != null) {
            mDataGetter.put(
                    "sessionID",
                    controller!!.getStringSP("USER SESSION ID")
            )
        }
        // The callback object is passed along with the parameters. DataMaker reports through it,
        // not through a return value.
        controller!!.DataMaker(
                context,
                getString(R.string.get_cart_movie_api),
                parentApiCallBack, mDataGetter
        )
    }

    /**
     * Handles fetch replies. args[0] is the caller tag, args[1] is an error marker or something
     * else for success, and args[2] holds a message or the row list. Each error branch stops the
     * spinner, then shows a snackbar if rows are on screen, or otherwise a full error view that
     * hides both the list and the check-out bar.
     */
    private var parentApiCallBack: ParentApiCallback? = object : ParentApiCallback {
        override fun Data_call_back(vararg args: Any) {
            // Every exception is caught and dropped without logging, including ClassCastException
            // from mismatched arguments. The screen stays in whatever state it had reached.
            try {
                val callingUI = args[0] as String
                val response = args[1] as String
                Log.e("response", "response$response")
                // Replies carrying any other tag are ignored.
                if (callingUI == getString(R.string.get_cart_movie_api)) {
                    // A not-found reply uses the error_http_gray image, while the internal and
                    // other HTTP errors below use error_vector_gray. All three show the
                    // server_error text.
                    if (response == getString(R.string.error_Http_not_found)) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data.size > 0) {
                            controller!!.snackBarShow(
                                    context,
                                    findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                    getString(R.string.server_error)
                            )
                        } else {
                            controller!!.errorLayout(
                                    findViewById<RelativeLayout>(R.id.errorDataParent),
                                    findViewById<LinearLayout>(R.id.topLayout),
                                    findViewById<ImageView>(R.id.errorImg),
                                    findViewById<TextView>(R.id.errorMessageTxt),
                                    R.drawable.error_http_gray,
                                    getString(R.string.server_error),
                                    View.VISIBLE
                            )
                            findViewById<RecyclerView>(R.id.myCartList).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.cartRelativeLayout).visibility =
                                    View.GONE
                        }
                    } else if (response == getString(R.string.error_Http_internal)) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data.size > 0) {
                            controller!!.snackBarShow(
                                    context,
                                    findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                    getString(R.string.server_error)
                            )
                        } else {
                            controller!!.errorLayout(
                                    findViewById<RelativeLayout>(R.id.errorDataParent),
                                    findViewById<LinearLayout>(R.id.topLayout),
                                    findViewById<ImageView>(R.id.errorImg),
                                    findViewById<TextView>(R.id.errorMessageTxt),
                                    R.drawable.error_vector_gray,
                                    getString(R.string.server_error),
                                    View.VISIBLE
                            )
                            findViewById<RecyclerView>(R.id.myCartList).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.cartRelativeLayout).visibility =
                                    View.GONE
                        }
                    } else if (response == getString(R.string.error_Http_other)) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data.size > 0) {
                            controller!!.snackBarShow(
                                    context,
                                    findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                    getString(R.string.server_error)
                            )
                        } else {
                            controller!!.errorLayout(
                                    findViewById<RelativeLayout>(R.id.errorDataParent),
                                    findViewById<LinearLayout>(R.id.topLayout),
                                    findViewById<ImageView>(R.id.errorImg),
                                    findViewById<TextView>(R.id.errorMessageTxt),
                                    R.drawable.error_vector_gray,
                                    getString(R.string.server_error),
                                    View.VISIBLE
                            )
                            findViewById<RecyclerView>(R.id.myCartList).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.cartRelativeLayout).visibility =
                                    View.GONE
                        }
                    } else if (response == getString(R.string.error)) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data.size > 0) {
                            controller!!.snackBarShow(
                                    context,
                                    findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                    getString(R.string.internet_error)
                            )
                        } else {
                            controller!!.errorLayout(
                                    findViewById<RelativeLayout>(R.id.errorDataParent),
                                    findViewById<LinearLayout>(R.id.topLayout),
                                    findViewById<ImageView>(R.id.errorImg),
                                    findViewById<TextView>(R.id.errorMessageTxt),
                                    R.drawable.error_other_gray,
                                    getString(R.string.internet_error),
                                    View.VISIBLE
                            )
                            findViewById<RecyclerView>(R.id.myCartList).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.cartRelativeLayout).visibility =
                                    View.GONE
                        }
                    } else if (response == "statusError") {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        val messageError = args[2] as String
                        if (data.size > 0) {
                            controller!!.snackBarShow(
                                    context,
                                    findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                    messageError
                            )
                        } else {
                            controller!!.errorLayout(
                                    findViewById<RelativeLayout>(R.id.errorDataParent),
                                    findViewById<LinearLayout>(R.id.topLayout),
                                    findViewById<ImageView>(R.id.errorImg),
                                    findViewById<TextView>(R.id.errorMessageTxt),
                                    R.drawable.error_other_gray,
                                    messageError,
                                    View.VISIBLE
                            )
                            findViewById<RecyclerView>(R.id.myCartList).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.cartRelativeLayout).visibility =
                                    View.GONE
                        }
                    } else if (response == "messageError") {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        val messageError = args[2] as String
                        if (data.size > 0) {
                            controller!!.snackBarShow(
                                    context,
                                    findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                    messageError
                            )
                        } else {
                            controller!!.errorLayout(
                                    findViewById<RelativeLayout>(R.id.errorDataParent),
                                    findViewById<LinearLayout>(R.id.topLayout),
                                    findViewById<ImageView>(R.id.errorImg),
                                    findViewById<TextView>(R.id.errorMessageTxt),
                                    R.drawable.error_other_gray,
                                    messageError,
                                    View.VISIBLE
                            )
                            findViewById<RecyclerView>(R.id.myCartList).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.cartRelativeLayout).visibility =
                                    View.GONE
                        }
                    } else if (response == "emptyData") {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data.size > 0) {
                            controller!!.snackBarShow(
                                    context,
                                    findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                    getString(R.string.empty_data)
                            )
                        } else {
                            controller!!.errorLayout(
                                    findViewById<RelativeLayout>(R.id.errorDataParent),
                                    findViewById<LinearLayout>(R.id.topLayout),
                                    findViewById<ImageView>(R.id.errorImg),
                                    findViewById<TextView>(R.id.errorMessageTxt),
                                    R.drawable.empty_data,
                                    getString(R.string.empty_cart_movie_list),
                                    View.VISIBLE
                            )
                            findViewById<RecyclerView>(R.id.myCartList).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.cartRelativeLayout).visibility =
                                    View.GONE
                        }
                    } else {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        // Clears an earlier error view and shows the list again before the new
                        // rows are applied.
                        findViewById<RelativeLayout>(R.id.errorDataParent).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.myCartList).visibility = View.VISIBLE
                        data = ArrayList()
                        @Suppress("UNCHECKED_CAST")
                        data = args[2] as ArrayList<HashMap<String, String>>
                        Log.e("DataSIze", "DataSIze" + data.toString())
                        // The check-out bar is shown only when there is at least one row. An empty
                        // success reply shows the empty-cart view instead.
                        if (data.size > 0) {
                            findViewById<LinearLayout>(R.id.cartRelativeLayout).visibility =
                                    View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.cartRelativeLayout).visibility =
                                    View.GONE
                            controller!!.errorLayout(
                                    findViewById<RelativeLayout>(R.id.errorDataParent),
                                    findViewById<LinearLayout>(R.id.topLayout),
                                    findViewById<ImageView>(R.id.errorImg),
                                    findViewById<TextView>(R.id.errorMessageTxt),
                                    R.drawable.empty_data,
                                    getString(R.string.empty_cart_movie_list),
                                    View.VISIBLE
                            )
                        }
                        // Runs for empty lists too, so rows from an earlier load are cleared from
                        // the adapter.
                        centraliseRecyclerViewAdapter!!.updateData(data)
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Fetches only when the "Is Cart Api Hit" preference is true. The flag is cleared before
     * fetching, so a later start does not reload unless something sets it again.
     */
    override fun onStart() {
        super.onStart()
        if (controller!!.getBooleanSP("Is Cart Api Hit")) {
            controller!!.setBooleanSP("Is Cart Api Hit", false)
            // Online with rows already shown: only the spinner is shown. With none: the loading
            // image and text are passed with View.GONE as the visibility argument, unlike the
            // VISIBLE used everywhere else.
            if (controller!!.isNetWorkStatusAvailable(context)) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                if (data.size > 0) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                } else {
                    controller!!.errorLayout(
                            findViewById<RelativeLayout>(R.id.errorDataParent),
                            findViewById<LinearLayout>(R.id.topLayout),
                            findViewById<ImageView>(R.id.errorImg),
                            findViewById<TextView>(R.id.errorMessageTxt),
                            R.drawable.loading_data,
                            getString(R.string.loading_cart_movie_list),
                            View.GONE
                    )
                }
                callAPI()
            } else {
                // Offline on a start that needed a reload: the enable-internet error view is shown
                // and the list is hidden, without a snackbar check on data.
                controller!!.errorLayout(
                        findViewById<RelativeLayout>(R.id.errorDataParent),
                        findViewById<LinearLayout>(R.id.topLayout),
                        findViewById<ImageView>(R.id.errorImg),
                        findViewById<TextView>(R.id.errorMessageTxt),
                        R.drawable.empty_data,
                        getString(R.string.enable_internet),
                        View.VISIBLE
                )
                findViewById<RecyclerView>(R.id.myCartList).visibility = View.GONE
            }
        }
        // Records a screen hit named "My Cart Screen" on every start, whether or not a fetch ran.
        controller!!.googleAnalyticsHitAsPerScreenName(controller, "My Cart Screen")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The backward transition is applied after super, which finishes the activity.
        controller!!.animAllBackward(context)
    }

    override fun onDestroy() {
        // Clears instance only while it still points here. Destroying an older cart then leaves a
        // newer cart's reference intact.
        if (instance == this) instance = null
        super.onDestroy()
    }

    private fun setCustomActionBar() {
        // Builds the toolbar with the my_cart title, and routes its clicks to toolbarCallBack,
        // which turns start_view into a back press.
        centraliseToolBar.toolBarCustom(
                getString(R.string.my_cart_toolbar),
                context,
                toolbarCallBack,
                getString(R.string.my_cart)
        )
    }
}
