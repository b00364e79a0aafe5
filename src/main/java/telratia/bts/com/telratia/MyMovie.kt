/*
 * An Android activity lists the signed-in user's movies in a pull-to-refresh RecyclerView. It
 * fetches them through Controller.DataMaker, sending a user ID and a session ID read from shared
 * preferences. onCreate builds the views and the adapter, and onStart fetches only when the "Is
 * Movie Api Hit" preference flag is set. The answer comes back through parentApiCallBack, which
 * either passes the new list to the adapter or shows an error. Across every path, the size of the
 * shared data list decides between a snackbar over the existing rows and a full-screen error
 * layout that hides the list.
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

/**
 * Lifecycle order matters here: onCreate assigns context and controller and builds the adapter,
 * and only then can onStart and the callbacks, which dereference them with !!, run safely.
 */
class MyMovie : BaseActivity() {
    private var controller: Controller? = null
    private var context: Context? = null
    /**
     * Holds the request parameters and is reused across calls; each call overwrites the same two
     * keys, so the map never holds more than those two entries.
     */
    private var mDataGetter: MutableMap<String, String> = HashMap()
    private var centraliseRecyclerViewAdapter: CentraliseRecyclerViewAdapter?=null
    /**
     * Holds the rows currently shown and starts empty, so a failure before any successful load
     * shows the full-screen error rather than a snackbar. A successful response replaces this
     * reference with the received list.
     */
    private var data: ArrayList<HashMap<String, String>>? = ArrayList()

    private val toolbarCallBack = object : ToolbarCallBack {
        // Only a click whose first argument equals the start_view string triggers back navigation;
        // any other string is ignored, and a non-String first argument throws ClassCastException.
        override fun toolBarClick(args: Array<Any?>) {
            val clickCallback = args[0] as String
            if (clickCallback == getString(R.string.start_view)) {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing FLAG_SECURE as both value and mask turns on only that flag, which keeps the
        // window out of screenshots and off non-secure displays.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // The layout must be set before initialise runs, because every findViewById call there
        // depends on it.
        setContentView(R.layout.my_movie)
        context = this
        // This requires the application class to be Controller; otherwise the cast throws at
        // startup.
        controller = context!!.applicationContext as Controller
        changeStatusBarColor(context, R.color.toolbar_add_review, R.color.toolbar_add_review)
        // context is assigned on the line above, so the toolbar receives a non-null context here.
        setCustomActionBar()
        initialise()
    }

    private fun initialise() {
        // Vertical orientation, not reversed, so the first list entry appears at the top.
        val myMovieListManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Properties declared further down, such as recyclerViewCallBack, are already initialised
        // here, because initialise runs from onCreate after the constructor has finished.
        centraliseRecyclerViewAdapter = CentraliseRecyclerViewAdapter(
            context!!,
            data!!,
            R.layout.action_adapter_view,
            getString(R.string.movie_by_genre_adapter_view),
            recyclerViewCallBack
        )
        findViewById<RecyclerView>(R.id.myMovieList).layoutManager = myMovieListManager
        findViewById<RecyclerView>(R.id.myMovieList).adapter = centraliseRecyclerViewAdapter
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshListener {
                // When online, pulling to refresh keeps the spinner on and fetches again. When
                // offline, it stops the spinner and either shows a snackbar over existing rows or
                // shows the error layout and hides the list.
                if(controller!!.isNetWorkStatusAvailable(context)){
                    // START Swipe Refresh Layout Animation
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                        .isRefreshing = true
                    callAPI()
                }else{
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                        .isRefreshing = false
                    if (data!!.size > 0) {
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
                        // Hiding the list leaves only the error layout visible; the success branch
                        // of parentApiCallBack makes the list visible again and hides the error
                        // parent.
                        findViewById<RecyclerView>(R.id.myMovieList).visibility = View.GONE
                    }
                }
            }
    }

    private fun callAPI() {
        // Both IDs are read from preferences on every call, so a session ID changed since the last
        // request is picked up.
        if(mDataGetter!=null) mDataGetter!!.put(
            "userID",
            controller!!.getStringSP("USER ID")
        )
        if(mDataGetter!=null) mDataGetter!!.put(
            "sessionID",
            controller!!.getStringSP("USER SESSION ID")
        )
        // The API string is passed as the tag, and parentApiCallBack compares args[0] against the
        // same string to recognise this reply.
        controller!!.DataMaker(
            context,
            getString(R.string.get_my_movie_api),
            parentApiCallBack,
            mDataGetter
        )
    }

    private var parentApiCallBack: ParentApiCallback = object : ParentApiCallback {
        // args[0] is the tag and args[1] is either an error marker or a success value; args[2]
        // holds a server message for statusError and messageError and the row list on success.
        // Every branch first stops the spinner. For example, with 3 rows loaded and args[1] equal
        // to error_Http_internal, a server_error snackbar appears and the list stays; with 0 rows,
        // the error layout appears with error_vector_gray and the list is set to GONE.
        override fun Data_call_back(args: Array<Any?>) {
            // Any exception thrown while reading args or updating views is caught, and the method
            // returns without further changes.
            try {
                val callingUI = args.get(0) as String
                val response = args.get(1) as String
                Log.e("response", "response" + response)
                if (callingUI == getString(R.string.get_my_movie_api)) {
                    // The error markers are compared in turn. Not-found uses the error_http_gray
                    // drawable, internal and other errors use error_vector_gray, and the generic
                    // error uses error_other_gray with the internet_error text.
                    if (response == this@MyMovie.getString(R.string.error_Http_not_found)) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                            .isRefreshing = false
                        if (data!!.size > 0) {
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
                            findViewById<RecyclerView>(R.id.myMovieList).visibility = View.GONE
                        }
                    } else if (response == this@MyMovie.getString(R.string.error_Http_internal)) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                            .isRefreshing = false
                        if (data!!.size > 0) {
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
                            findViewById<RecyclerView>(R.id.myMovieList).visibility = View.GONE
                        }
                    } else if (response == this@MyMovie.getString(R.string.error_Http_other)) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                            .isRefreshing = false
                        if (data!!.size > 0) {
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
                            findViewById<RecyclerView>(R.id.myMovieList).visibility = View.GONE
                        }
                    } else if (response == this@MyMovie.getString(R.string.error)) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                            .isRefreshing = false
                        if (data!!.size > 0) {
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
                            findViewById<RecyclerView>(R.id.myMovieList).visibility = View.GONE
                        }
                    } else if (response == "statusError") {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                            .isRefreshing = false
                        val messageError = args.get(2) as String
                        if (data!!.size > 0) {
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
                            findViewById<RecyclerView>(R.id.myMovieList).visibility = View.GONE
                        }
                    } else if (response == "messageError") {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                            .isRefreshing = false
                        val messageError = args.get(2) as String
                        if (data!!.size > 0) {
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
                            findViewById<RecyclerView>(R.id.myMovieList).visibility = View.GONE
                        }
                    } else if (response == "emptyData") {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                            .isRefreshing = false
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(
                                context,
                                findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                getString(R.string.empty_my_movie_list)
                            )
                        } else {
                            controller!!.errorLayout(
                                findViewById<RelativeLayout>(R.id.errorDataParent),
                                findViewById<LinearLayout>(R.id.topLayout),
                                findViewById<ImageView>(R.id.errorImg),
                                findViewById<TextView>(R.id.errorMessageTxt),
                                R.drawable.empty_data,
                                getString(R.string.empty_my_movie_list),
                                View.VISIBLE
                            )
                            findViewById<RecyclerView>(R.id.myMovieList).visibility = View.GONE
                        }
                    } else {
                        // Any args[1] that matches no marker is treated as success. The views are
                        // switched before the list is read from args[2], so a failed cast leaves
                        // the list visible while the catch below swallows the exception.
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                            .isRefreshing = false
                        findViewById<RelativeLayout>(R.id.errorDataParent).visibility =
                            View.GONE
                        findViewById<RecyclerView>(R.id.myMovieList).visibility =
                            View.VISIBLE
                        data = java.util.ArrayList()
                        // This cast checks only that the value is an ArrayList; the
                        // HashMap<String, String> element type is not verified at runtime.
                        data = args.get(2) as ArrayList<HashMap<String, String>>?
                        Log.e("DataSIze", "DataSIze" + data.toString())
                        // data now refers to the received list, so later size checks in refresh
                        // and onStart count the fetched rows.
                        centraliseRecyclerViewAdapter!!.updateData(data)
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    /* Recycler View Callback */
    private val recyclerViewCallBack: RecyclerViewCallBack = object : RecyclerViewCallBack {
        // Item events reported by the adapter are ignored.
        override fun dataGet(args: Array<Any?>) {}
    }

    /**
     * This runs each time the screen becomes visible, but a fetch happens only while the
     * preference flag is true. The flag is cleared before the request, so a later onStart does not
     * fetch again unless the flag is set elsewhere.
     */
    override fun onStart() {
        super.onStart()

        if(controller!!.getBooleanSP("Is Movie Api Hit")){
            controller!!.setBooleanSP("Is Movie Api Hit", false)
            // When online, the spinner is turned on. If rows already exist, the list stays in view
            // during the reload; if there are none, a loading state built with the loading_data
            // drawable is requested instead.
            if (controller!!.isNetWorkStatusAvailable(context)) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                    .isRefreshing = true
                if (data!!.size > 0) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                        .isRefreshing = true
                } else {
                    // Only this call passes View.GONE as the last argument; the others pass
                    // View.VISIBLE.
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
                // The call is made in both the empty and non-empty cases; only the visual state
                // before it differs.
                callAPI()
            } else {
                // When offline, the empty_data error layout is shown and the list hidden whatever
                // the size of data, unlike the refresh path, which keeps existing rows behind a
                // snackbar.
                controller!!.errorLayout(
                    findViewById<RelativeLayout>(R.id.errorDataParent),
                    findViewById<LinearLayout>(R.id.topLayout),
                    findViewById<ImageView>(R.id.errorImg),
                    findViewById<TextView>(R.id.errorMessageTxt),
                    R.drawable.empty_data,
                    getString(R.string.enable_internet),
                    View.VISIBLE
                )
                findViewById<RecyclerView>(R.id.myMovieList).visibility = View.GONE
            }
        }
        // The screen hit is sent on every onStart, whether or not a fetch took place.
        controller!!.googleAnalyticsHitAsPerScreenName(controller, "My Movie Screen")
    }


    override fun onBackPressed() {
        // The superclass handles finishing first, then the controller plays the backward
        // transition for this context; the toolbar's start_view click also ends up here.
        super.onBackPressed()
        controller!!.animAllBackward(context)
    }


    /* Set Toolbar Data */
    private var centraliseToolBar = CentraliseToolBar()
    /**
     * The toolbar is given a title string, this context, toolbarCallBack for click reports and the
     * my_movie string. It must run after context is assigned in onCreate.
     */
    private fun setCustomActionBar() {
        centraliseToolBar.toolBarCustom(
            getString(R.string.my_movie_toolbar),
            context,
            toolbarCallBack,
            getString(R.string.my_movie)
        )
    }
}
