/*
 * Shows a list of string-keyed rows fetched from the server in a RecyclerView, with
 * swipe-to-refresh and error panels, all driven through the application-wide Controller. onCreate
 * only prepares the secure window, toolbar and empty list; a fetch happens on a swipe refresh, or
 * in onStart when a stored boolean flag requests one. Both paths go through callAPI, which sends
 * the stored user and session ids, and the result comes back in parentApiCallBack, which either
 * hands a new list to the adapter or shows an error. The size of the shared data field decides
 * whether a failure appears as a snackbar over the rows already shown or as a full-screen error
 * panel.
 */
package telratia.bts.com.telratia

import adapterAll.CentraliseRecyclerViewAdapter

import android.content.Context
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.widget.SwipeRefreshLayout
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

class WishList : BaseActivity() {

    /**
     * Application object cast in onCreate; every network check, preference read, request and error
     * display below goes through it, so nothing may use it before onCreate runs.
     */
    private lateinit var controller: Controller
    private var centraliseToolBar=CentraliseToolBar()
    private var context: Context?=null
    /**
     * Request parameters reused across calls; each callAPI overwrites the same two keys, so the
     * map never grows.
     */
    private val mDataGetter: MutableMap<String, String> = HashMap()
    /**
     * Rows currently known to the screen. Its size picks the error style: above zero keeps the
     * list and shows a snackbar, zero hides the list and shows the error panel.
     */
    private var data = java.util.ArrayList<HashMap<String, String>>()
    private var centraliseRecyclerViewAdapter: CentraliseRecyclerViewAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.wish_list)
        // Must be set before initialise and setCustomActionBar, which both dereference context.
        context = this
        controller = context!!.applicationContext as Controller
        changeStatusBarColor(context, R.color.toolbar_add_review, R.color.toolbar_add_review)
        setCustomActionBar()
        initialise()
    }

    private fun initialise()
    {
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter receives the initial, empty data list plus recyclerViewCallBack; later lists
        // reach it only through updateData, because reassigning the data field does not change the
        // object the adapter already holds.
        centraliseRecyclerViewAdapter = CentraliseRecyclerViewAdapter(context!!, data, R.layout.wish_list_adapter_view, getString(R.string.adapter_wish_list), recyclerViewCallBack)
        findViewById<RecyclerView>(R.id.myWishList).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.myWishList).adapter = centraliseRecyclerViewAdapter
        // A swipe never loads when offline: the spinner is stopped at once and the user is told to
        // enable internet instead.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            if (controller.isNetWorkStatusAvailable(context)) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                callAPI()
            }
            else
            {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing=false
                // For example, with 4 rows loaded the rows stay visible under a snackbar; with 0
                // rows the empty_data error panel replaces the list.
                if(data.size>0)
                    controller.snackBarShow(context,findViewById<CoordinatorLayout>(R.id.coordinatorLayout),getString(R.string.enable_internet))
                else {
                    controller.errorLayout(findViewById<RelativeLayout>(R.id.errorDataParent),findViewById<LinearLayout>(R.id.topLayout),findViewById<ImageView>(R.id.errorImg),findViewById<TextView>(R.id.errorMessageTxt),R.drawable.empty_data,getString(R.string.enable_internet),View.VISIBLE)
                    findViewById<RecyclerView>(R.id.myWishList).visibility=View.GONE
                }
            }
        }
    }

    private fun callAPI() {
        // Ids are read from shared preferences on every call, so a changed session id is picked up
        // without recreating the screen.
        mDataGetter?.put("userID", controller.getStringSP("USER ID"))
        mDataGetter?.put("sessionID", controller.getStringSP("USER SESSION ID"))
        // The request tag passed here is the same string Data_call_back compares against args[0],
        // which is how the response is matched to this screen.
        controller.DataMaker(context, getString(R.string.get_my_wish_list_api), parentApiCallBack, mDataGetter)
    }

    override fun onStart() {
        super.onStart()
        // The flag is cleared before loading so that one setting triggers exactly one fetch, not a
        // reload on every later onStart.
        if(controller.getBooleanSP("Is Wish List Api Hit"))
        {
            controller.setBooleanSP("Is Wish List Api Hit",false)
            if (controller.isNetWorkStatusAvailable(context)) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                // With rows already shown the refresh spinner is the only indicator; with none,
                // the panel shows the loading image and text, passing GONE as the final argument
                // rather than the VISIBLE used for errors.
                if(data.size>0)
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing=true
                else
                    controller.errorLayout(findViewById<RelativeLayout>(R.id.errorDataParent),findViewById<LinearLayout>(R.id.topLayout),findViewById<ImageView>(R.id.errorImg),findViewById<TextView>(R.id.errorMessageTxt),R.drawable.loading_data,getString(R.string.loading_wish_list),View.GONE)
                callAPI()
            }
            else
            {
                controller.errorLayout(findViewById<RelativeLayout>(R.id.errorDataParent),findViewById<LinearLayout>(R.id.topLayout),findViewById<ImageView>(R.id.errorImg),findViewById<TextView>(R.id.errorMessageTxt),R.drawable.empty_data,getString(R.string.enable_internet),View.VISIBLE)
                findViewById<RecyclerView>(R.id.myWishList).visibility=View.GONE
            }

        }
        // Sent on every onStart, whether or not the flag triggered a fetch.
        controller.googleAnalyticsHitAsPerScreenName(controller, "My Wish List Screen")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling so the backward transition applies to leaving this
        // screen.
        controller.animAllBackward(context)
    }
    private fun setCustomActionBar() {
        centraliseToolBar.toolBarCustom(getString(R.string.my_wish_list_toolbar),context,toolbarCallBack,getString(R.string.my_wish_list))
    }

    /**
     * args[0] carries the clicked element's identifier; only the start_view match navigates back,
     * and any other click is ignored.
     */
    private var toolbarCallBack = object : ToolbarCallBack {
        override fun toolBarClick(args: Array<Any>) {
            var clickCallback = args[0] as String
            if (clickCallback == getString(R.string.start_view))
                onBackPressed()
        }
    }

    private val recyclerViewCallBack = object : RecyclerViewCallBack {
        override fun dataGet(args: Array<Any?>) {
            // Replaces the data field with the list in args[0] whenever this callback fires; an
            // empty list hides the RecyclerView and shows the empty-list message.
            data = ArrayList()
            data = args[0] as ArrayList<HashMap<String, String>>
            if (data.size < 1) {
                findViewById<RecyclerView>(R.id.myWishList).visibility = View.GONE
                controller.errorLayout(findViewById<RelativeLayout>(R.id.errorDataParent), findViewById<LinearLayout>(R.id.topLayout), findViewById<ImageView>(R.id.errorImg), findViewById<TextView>(R.id.errorMessageTxt), R.drawable.empty_data, getString(R.string.empty_my_wish_list), View.VISIBLE)
            }
        }
    }

    private var parentApiCallBack = object : ParentApiCallback {
        // args[0] is the request tag, args[1] a status string, and args[2] either an error message
        // or the result list, depending on the status.
        override fun Data_call_back(args: Array<Any>) {
            try {
                    var callingUI = args[0] as String
                    var response = args[1] as String
                    Log.e("response", "response" + response)
                    // Responses tagged for any other request fall through every branch and leave
                    // the screen unchanged.
                    if (callingUI == getString(R.string.get_my_wish_list_api)) {
                        // Each error branch first stops the refresh spinner, then applies the same
                        // rule: a snackbar if rows exist, otherwise the error panel with a
                        // branch-specific image and the list hidden.
                        if (response == getString(R.string.error_Http_not_found)) {
                            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                            if (data.size > 0)
                                controller.snackBarShow(context, findViewById<CoordinatorLayout>(R.id.coordinatorLayout), getString(R.string.server_error))
                            else {
                                controller.errorLayout(findViewById<RelativeLayout>(R.id.errorDataParent), findViewById<LinearLayout>(R.id.topLayout), findViewById<ImageView>(R.id.errorImg), findViewById<TextView>(R.id.errorMessageTxt), R.drawable.error_http_gray, getString(R.string.server_error), View.VISIBLE)
                                findViewById<RecyclerView>(R.id.myWishList).visibility = View.GONE
                            }

                        } else if (response == getString(R.string.error_Http_internal)) {
                            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                            if (data.size > 0)
                                controller.snackBarShow(context, findViewById<CoordinatorLayout>(R.id.coordinatorLayout), getString(R.string.server_error))
                            else {
                                controller.errorLayout(findViewById<RelativeLayout>(R.id.errorDataParent), findViewById<LinearLayout>(R.id.topLayout), findViewById<ImageView>(R.id.errorImg), findViewById<TextView>(R.id.errorMessageTxt), R.drawable.error_vector_gray, getString(R.string.server_error), View.VISIBLE)
                                findViewById<RecyclerView>(R.id.myWishList).visibility = View.GONE
                            }
                        } else if (response == getString(R.string.error_Http_other)) {
                            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                            if (data.size > 0)
                                controller.snackBarShow(context, findViewById<CoordinatorLayout>(R.id.coordinatorLayout), getString(R.string.server_error))
                            else {
                                controller.errorLayout(findViewById<RelativeLayout>(R.id.errorDataParent), findViewById<LinearLayout>(R.id.topLayout), findViewById<ImageView>(R.id.errorImg), findViewById<TextView>(R.id.errorMessageTxt), R.drawable.error_vector_gray, getString(R.string.server_error), View.VISIBLE)
                                findViewById<RecyclerView>(R.id.myWishList).visibility = View.GONE
                            }
                        } else if (response == getString(R.string.error)) {
                            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                            if (data.size > 0)
                                controller.snackBarShow(context, findViewById<CoordinatorLayout>(R.id.coordinatorLayout), getString(R.string.internet_error))
                            else {
                                controller.errorLayout(findViewById<RelativeLayout>(R.id.errorDataParent), findViewById<LinearLayout>(R.id.topLayout), findViewById<ImageView>(R.id.errorImg), findViewById<TextView>(R.id.errorMessageTxt), R.drawable.error_other_gray, getString(R.string.internet_error), View.VISIBLE)
                                findViewById<RecyclerView>(R.id.myWishList).visibility = View.GONE
                            }
                        } else if (response == "statusError") {
                            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                            var messageError = args[2] as String
                            if (data.size > 0)
                                controller.snackBarShow(context, findViewById<CoordinatorLayout>(R.id.coordinatorLayout), messageError)
                            else {
                                controller.errorLayout(findViewById<RelativeLayout>(R.id.errorDataParent), findViewById<LinearLayout>(R.id.topLayout), findViewById<ImageView>(R.id.errorImg), findViewById<TextView>(R.id.errorMessageTxt), R.drawable.error_other_gray, messageError,View.VISIBLE)
                                findViewById<RecyclerView>(R.id.myWishList).visibility = View.GONE
                            }
                        } else if (response == "messageError") {
                            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                            var messageError = args[2] as String
                            if (data.size > 0)
                                controller.snackBarShow(context, findViewById<CoordinatorLayout>(R.id.coordinatorLayout), messageError)
                            else {
                                controller.errorLayout(findViewById<RelativeLayout>(R.id.errorDataParent), findViewById<LinearLayout>(R.id.topLayout), findViewById<ImageView>(R.id.errorImg), findViewById<TextView>(R.id.errorMessageTxt), R.drawable.error_other_gray, messageError,View.VISIBLE)
                                findViewById<RecyclerView>(R.id.myWishList).visibility = View.GONE
                            }
                        } else if (response == "emptyData") {
                            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                            if (data.size > 0)
                                controller.snackBarShow(context, findViewById<CoordinatorLayout>(R.id.coordinatorLayout), getString(R.string.empty_my_wish_list))
                            else {
                                controller.errorLayout(findViewById<RelativeLayout>(R.id.errorDataParent), findViewById<LinearLayout>(R.id.topLayout), findViewById<ImageView>(R.id.errorImg), findViewById<TextView>(R.id.errorMessageTxt), R.drawable.empty_data, getString(R.string.empty_my_wish_list), View.VISIBLE)
                                findViewById<RecyclerView>(R.id.myWishList).visibility = View.GONE
                            }
                        } else {
                            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                            findViewById<RelativeLayout>(R.id.errorDataParent).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.myWishList).visibility = View.VISIBLE
                            data = ArrayList()
                            data = args[2] as ArrayList<HashMap<String, String>>
                            Log.e("DataSIze", "DataSIze" + data.toString())
                            // updateData is what makes the new rows visible, since the adapter
                            // still holds the list it was constructed with.
                            centraliseRecyclerViewAdapter!!.updateData(data)
                        }
                    }

            } catch (e: Exception) {

            }
        }
    }
}
