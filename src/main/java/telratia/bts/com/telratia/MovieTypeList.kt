/*
 * Shows a vertical list of movies for one genre, taking the genre name and ID from the launching
 * intent's extras. onCreate marks the window secure, sets the layout and toolbar, then initialise
 * attaches an adapter over the shared data list and either sends the request through
 * Controller.DataMaker or shows a no-internet error layout. Swipe-to-refresh sends the same
 * request again. The reply arrives later in parentApiCallback, which stops the progress indicators
 * and either replaces the rows or reports the failure. Failures show a snackbar when rows are
 * already on screen, or a full error layout with the list hidden when there are none.
 */
package telratia.bts.com.telratia

import adapterAll.CentraliseRecyclerViewAdapter

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.WindowManager

import callBacks.ParentApiCallback
import callBacks.RecyclerViewCallBack
import callBacks.ToolbarCallBack

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CentraliseToolBar

import kotlinx.android.synthetic.main.movie_type.*

/**
 * Get the list of movies from particular genre
 */
@Suppress("DEPRECATION")
class MovieTypeList : BaseActivity() {

    // context is this activity and controller is the application object; every later !! on them
    // depends on onCreate having assigned both first.
    private var context : Context? = null
    private var controller: Controller? = null
    private var centraliseRecyclerViewAdapter : CentraliseRecyclerViewAdapter? = null
    private val centraliseToolBar = CentraliseToolBar()
    private var toolBarHeader : String? = null
    // Holds the rows currently shown. A successful reply replaces it with a new list, and its size
    // decides between a snackbar and a full error layout.
    private var data = ArrayList<HashMap<String,String>>()
    // Request parameters kept for the life of the screen; each callAPI overwrites the same three
    // keys, so repeated refreshes send one set of values.
    private val mDataGetter = HashMap<String,String>()
    private var genreID: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE makes the system treat the window content as secure, which blocks
        // screenshots of this screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.movie_type)
        context = this
        // This cast throws ClassCastException unless the application class is a Controller.
        controller = context!!.applicationContext as Controller
        changeStatusBarColor(context,R.color.toolbar_add_review,R.color.toolbar_add_review)
        // The genre name must be read before setCustomActionBar, which passes it to the toolbar;
        // it is also used in the loading and empty-list messages.
        toolBarHeader = intent.extras.getString("genreName")
        setCustomActionBar()
        initialise()
    }

    //This function is used to initialise the variables and call the Api
    private fun initialise() {
        genreID = intent.extras.getString("genreID")
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter starts with the same list object as data. A successful reply assigns a new
        // list to data, so the adapter only sees it through updateData.
        centraliseRecyclerViewAdapter = CentraliseRecyclerViewAdapter(context!!,data,R.layout.action_adapter_view,getString(R.string.movie_by_genre_adapter_view),recyclerViewCallBack)
        movieList.layoutManager = linearLayoutManager
        movieList.adapter = centraliseRecyclerViewAdapter

        //call API to get the Movie List According to Genre
        if (controller!!.isNetWorkStatusAvailable(context)) {
            swipeRefresh.isRefreshing = true
            controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.loading_data, getString(R.string.loading_genre_movie_list1) + " " + toolBarHeader + " " + getString(R.string.loading_genre_movie_list2), View.GONE)
            callAPI()
        } else {
            controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.empty_data, getString(R.string.enable_internet), View.VISIBLE)
            movieList.visibility = View.GONE
        }

        swipeRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {

            override fun onRefresh() {
                // Pulling to refresh repeats the request only when the network is available;
                // otherwise the spinner is stopped at once.
                if (controller!!.isNetWorkStatusAvailable(context)) {
                    swipeRefresh.isRefreshing = true
                    callAPI()
                } else {
                    swipeRefresh.isRefreshing = false
                    // Rows that are already loaded stay visible, and only a snackbar appears; with
                    // no rows, the list is swapped for the error layout.
                    if (data.size > 0) {
                        controller!!.snackBarShow(context,coordinatorLayout, getString(R.string.enable_internet))
                    } else {
                        controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.empty_data, getString(R.string.enable_internet), View.VISIBLE)
                        movieList.visibility = View.GONE
                    }
                }
            }
        })
    }

    //This function is used to call the API
    private fun callAPI() {
        // genreID!! throws a NullPointerException if the launching intent had no genreID extra.
        mDataGetter?.put("genreID",genreID!!)
        // User and session IDs are read from stored preferences on each call, so the values
        // current at refresh time are sent.
        mDataGetter?.put("userID",controller!!.getStringSP("USER ID"))
        mDataGetter?.put("sessionID",controller!!.getStringSP("USER SESSION ID"))
        // The API tag passed here comes back as args[0], letting the callback ignore replies that
        // belong to other requests.
        controller!!.DataMaker(context,getString(R.string.get_genre_movie_api),parentApiCallback,mDataGetter)
    }

    //This is used as a call back for Custom RecyclerView Adapter class
    private val recyclerViewCallBack = object : RecyclerViewCallBack {
        override fun dataGet(args: Array<Any?>) {

        }
    }

    //call back to get the parsed data in the array list data
    private val parentApiCallback = object : ParentApiCallback {
        @Suppress("UNCHECKED_CAST")
        override fun Data_call_back(args: Array<Any?>) {
            try {
                val callingUI = args[0] as String
                val response = args[1] as String
                if(callingUI == getString(R.string.get_genre_movie_api)) {
                    // Each error branch picks its own drawable and text. For example, not-found
                    // uses error_http_gray with server_error, while internal and other HTTP errors
                    // use error_vector_gray.
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        swipeRefresh.isRefreshing = false
                        if (data.size > 0) {
                            controller!!.snackBarShow(context,coordinatorLayout, getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.error_http_gray, getString(R.string.server_error), View.VISIBLE)
                            movieList.visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        swipeRefresh.isRefreshing = false
                        if (data.size > 0) {
                            controller!!.snackBarShow(context,coordinatorLayout,getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.error_vector_gray, getString(R.string.server_error), View.VISIBLE)
                            movieList.visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        swipeRefresh.isRefreshing = false
                        if (data.size > 0) {
                            controller!!.snackBarShow(context,coordinatorLayout,getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.error_vector_gray, getString(R.string.server_error), View.VISIBLE)
                            movieList.visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error)) {
                        controller!!.pdStop()
                        swipeRefresh.isRefreshing = false
                        if (data.size > 0) {
                            controller!!.snackBarShow(context,coordinatorLayout,getString(R.string.internet_error))
                        } else {
                            controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.error_other_gray, getString(R.string.internet_error), View.VISIBLE)
                            movieList.visibility = View.GONE
                        }
                    } else if (response == "statusError") {
                        controller!!.pdStop()
                        swipeRefresh.isRefreshing = false
                        val messageError = args[2] as String
                        if (data.size > 0) {
                            controller!!.snackBarShow(context,coordinatorLayout, messageError)
                        } else {
                            controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.error_other_gray, messageError, View.VISIBLE)
                            movieList.visibility = View.GONE
                        }
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        swipeRefresh.isRefreshing = false
                        val messageError = args[2] as String
                        if (data.size > 0) {
                            controller!!.snackBarShow(context,coordinatorLayout, messageError)
                        } else {
                            controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.error_other_gray, messageError, View.VISIBLE)
                            movieList.visibility = View.GONE
                        }
                    } else if (response == "emptyData") {
                        controller!!.pdStop()
                        swipeRefresh.isRefreshing = false
                        if (data.size > 0) {
                            controller!!.snackBarShow(context,coordinatorLayout,getString(R.string.empty_genre_movie_list) + " " + toolBarHeader)
                        } else {
                            controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.empty_data, getString(R.string.empty_genre_movie_list) + " " + toolBarHeader, View.VISIBLE)
                            movieList.visibility = View.GONE
                        }
                    } else {
                        controller!!.pdStop()
                        swipeRefresh.isRefreshing = false
                        errorDataParent.visibility = View.GONE
                        movieList.visibility = View.VISIBLE
                        data = args[2] as ArrayList<HashMap<String, String>>
                        centraliseRecyclerViewAdapter!!.updateData(data)
                    }
                }
            }catch (_: Exception) {

            }
        }
    }

    //send the data to Google Analytics
    override fun onStart() {
        super.onStart()
        // This reports the fixed screen name each time the activity becomes visible, including on
        // return from another screen.
        controller!!.googleAnalyticsHitAsPerScreenName(controller,"Movie By Genre Screen")
    }

    // when back is pressed
    override fun onBackPressed() {
        super.onBackPressed()
        // The backward transition runs after super.onBackPressed, which finishes this activity.
        controller!!.animAllBackward(context)
    }

    //This function is used to set the custom Action bar
    private fun setCustomActionBar() {
        // The first argument selects this screen's toolbar style; the genre name is passed as its
        // header.
        centraliseToolBar.toolBarCustom(getString(R.string.movie_by_genre_toolbar), context, toolbarCallBack, toolBarHeader)
    }

    private val toolbarCallBack = object : ToolbarCallBack {
        override fun toolBarClick(args: Array<Any?>) {
            val clickCallback = args[0] as String
            // Only a click on the start view is handled, and it goes through onBackPressed so the
            // back animation also plays.
            if (clickCallback == getString(R.string.start_view)) {
                onBackPressed()
            }
        }
    }
}
