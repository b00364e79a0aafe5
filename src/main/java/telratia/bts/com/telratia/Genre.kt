/*
 * An activity that shows a list of genres in a three-column grid, loaded through the application's
 * Controller. onCreate sets up the window, the toolbar and the list, then checks the network and
 * either starts a request or shows an offline message. Swipe-to-refresh repeats the same check.
 * Request results come back to parentApiCallback, which reads a status string. Error statuses stop
 * the spinner and show either a snackbar or a full error panel, depending on whether data already
 * holds rows. Any other status replaces data and pushes it to the adapter.
 */
package telratia.bts.com.telratia

import adapterAll.CentraliseRecyclerViewAdapter
import android.content.Context
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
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

class Genre : BaseActivity() {
    private var context: Context? = null
    private var controller: Controller? = null
    /**
     * Rows currently shown. Its size decides how a failure is reported: a snackbar over existing
     * rows, or the full error panel when it is empty. A successful load replaces the list rather
     * than appending to it.
     */
    private var data = ArrayList<HashMap<String, String>>()
    private var centraliseRecyclerViewAdapter: CentraliseRecyclerViewAdapter? = null
    /**
     * Request parameters, kept across refreshes. Each call to callAPI overwrites the userID entry
     * instead of adding a second one.
     */
    private val mDataGetter = HashMap<String, String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE marks the window content as secure, so the system blocks screenshots of this
        // screen and its display on non-secure outputs.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.genre)
        context = this
        // Throws a ClassCastException if the application object is not a Controller. Every later
        // call on controller relies on this cast.
        controller = context!!.applicationContext as Controller
        // The same colour resource is passed for both colour arguments.
        changeStatusBarColor(context, R.color.toolbar_add_review,
                R.color.toolbar_add_review)
        // This order matters: context and controller must already be assigned, because both
        // setCustomActionBar and initialise dereference them with !!.
        setCustomActionBar()
        initialise()
    }

    private fun initialise() {
        // A span count of 3 puts three cells in each row, so 7 genres fill rows of 3, 3 and 1.
        val layoutManager = GridLayoutManager(context, 3)
        // The adapter takes its arguments by position. It starts with the
        // still-empty list and receives loaded rows later through updateData.
        centraliseRecyclerViewAdapter = CentraliseRecyclerViewAdapter(context!!,
                data, R.layout.genre_adapter_layout,
                getString(R.string.adapter_genre), recyclerViewCallBack)

        findViewById<RecyclerView>(R.id.genreList).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.genreList).adapter = centraliseRecyclerViewAdapter
        // Online path: the spinner is turned on and the error panel is set up with the loading
        // image, passing View.GONE as the last argument. The offline branches pass View.VISIBLE
        // there.
        if (controller!!.isNetWorkStatusAvailable(context)) {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
            controller!!.errorLayout(findViewById(R.id.errorDataParent),
                    findViewById(R.id.topLayout),
                    findViewById(R.id.errorImg),
                    findViewById(R.id.errorMessageTxt),
                    R.drawable.loading_data,
                    getString(R.string.loading_genre_list), View.GONE)
            callAPI()
        } else {
            // Offline at start: the panel shows the empty-data image with the enable-internet
            // message, and the grid is hidden so only the message remains.
            controller!!.errorLayout(findViewById(R.id.errorDataParent),
                    findViewById(R.id.topLayout),
                    findViewById(R.id.errorImg),
                    findViewById(R.id.errorMessageTxt),
                    R.drawable.empty_data,
                    getString(R.string.enable_internet), View.VISIBLE)
            findViewById<RecyclerView>(R.id.genreList).visibility = View.GONE
        }
        // On a pull gesture, SwipeRefreshLayout has already shown its spinner. The offline branch
        // must therefore set isRefreshing to false, or the spinner keeps turning.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (controller!!.isNetWorkStatusAvailable(context)) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                    callAPI()
                } else {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                    // Rows loaded earlier stay on screen and a snackbar gives the warning. With
                    // nothing loaded, the full panel replaces the grid.
                    if (data.size > 0) {
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout),
                                getString(R.string.enable_internet))
                    } else {
                        controller!!.errorLayout(findViewById(R.id.errorDataParent),
                                findViewById(R.id.topLayout),
                                findViewById(R.id.errorImg),
                                findViewById(R.id.errorMessageTxt),
                                R.drawable.empty_data,
                                getString(R.string.enable_internet), View.VISIBLE)
                        findViewById<RecyclerView>(R.id.genreList).visibility = View.GONE
                    }
                }
            }
        })
    }

    /**
     * Adds the stored user ID, then hands the request name, the callback and the parameters to
     * DataMaker. The same request name comes back as args[0] in parentApiCallback, which is how
     * the reply is matched.
     */
    private fun callAPI() {
        if (mDataGetter != null) {
            mDataGetter.put("userID", controller!!.getStringSP("USER ID"));
        }
        controller!!.DataMaker(context, getString(R.string.get_genre_api), parentApiCallback, mDataGetter)
    }

    /**
     * Created when the activity object is constructed, before onCreate, so it already exists when
     * callAPI passes it on. In args, [0] is the request name and [1] is a status string. [2] is
     * either a message or the row list, depending on the status.
     */
    private val parentApiCallback = object : ParentApiCallback {
        override fun Data_call_back(args: Array<Any?>) {
            // Any exception thrown while handling the reply, including a failed cast of an args
            // element, is caught and ignored. In that case the screen stays in whatever state it
            // had reached.
            try {
                val callingUI = args[0] as String
                val response = args[1] as String
                // Replies tagged with any other request name fall through untouched.
                if (callingUI == getString(R.string.get_genre_api)) {
                    // Each error branch below repeats three steps: stop the progress dialog, clear
                    // the spinner, then report by snackbar or error panel. Only the image and the
                    // message differ. Not-found uses error_http_gray with server_error.
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout),
                                    getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent),
                                    findViewById(R.id.topLayout),
                                    findViewById(R.id.errorImg),
                                    findViewById(R.id.errorMessageTxt),
                                    R.drawable.error_http_gray,
                                    getString(R.string.server_error), View.VISIBLE)
                                    findViewById<RecyclerView>(R.id.genreList).visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout),
                                    getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent),
                                    findViewById(R.id.topLayout),
                                    findViewById(R.id.errorImg),
                                    findViewById(R.id.errorMessageTxt),
                                    R.drawable.error_vector_gray,
                                    getString(R.string.server_error), View.VISIBLE)
                                    findViewById<RecyclerView>(R.id.genreList).visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout),
                                    getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent),
                                    findViewById(R.id.topLayout),
                                    findViewById(R.id.errorImg),
                                    findViewById(R.id.errorMessageTxt),
                                    R.drawable.error_vector_gray,
                                    getString(R.string.server_error), View.VISIBLE)
                                    findViewById<RecyclerView>(R.id.genreList).visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error)) {
                        controller!!.pdStop()
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout),
                                    getString(R.string.internet_error))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent),
                                    findViewById(R.id.topLayout),
                                    findViewById(R.id.errorImg),
                                    findViewById(R.id.errorMessageTxt),
                                    R.drawable.error_other_gray,
                                    getString(R.string.internet_error), View.VISIBLE)
                                    findViewById<RecyclerView>(R.id.genreList).visibility = View.GONE
                        }
                    } else if (response == "statusError") {
                        controller!!.pdStop()
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        val messageError = args[2] as String
                        if (data.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout),
                                    messageError)
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent),
                                    findViewById(R.id.topLayout),
                                    findViewById(R.id.errorImg),
                                    findViewById(R.id.errorMessageTxt),
                                    R.drawable.error_other_gray,
                                    messageError, View.VISIBLE)
                                    findViewById<RecyclerView>(R.id.genreList).visibility = View.GONE
                        }
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        val messageError = args[2] as String
                        if (data.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout),
                                    messageError)
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent),
                                    findViewById(R.id.topLayout),
                                    findViewById(R.id.errorImg),
                                    findViewById(R.id.errorMessageTxt),
                                    R.drawable.error_other_gray,
                                    messageError, View.VISIBLE)
                                    findViewById<RecyclerView>(R.id.genreList).visibility = View.GONE
                        }
                    } else if (response == "emptyData") {
                        controller!!.pdStop()
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data.size > 0) {
                            controller!!.snackBarShow(context,
                                    findViewById(R.id.coordinatorLayout),
                                    getString(R.string.empty_genre_list))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent),
                                    findViewById(R.id.topLayout),
                                    findViewById(R.id.errorImg),
                                    findViewById(R.id.errorMessageTxt),
                                    R.drawable.empty_data,
                                    getString(R.string.empty_genre_list),
                                    View.VISIBLE)
                                    findViewById<RecyclerView>(R.id.genreList).visibility = View.GONE
                        }
                    } else {
                        controller!!.pdStop()
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        // Undoes the hiding done by earlier error or offline states, so the grid
                        // becomes visible again after a failed attempt.
                        findViewById<RelativeLayout>(R.id.errorDataParent).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.genreList).visibility = View.VISIBLE
                        // The field now points at the received list, so later data.size checks use
                        // it. For example, after 12 rows arrive, a later failed refresh shows a
                        // snackbar instead of the error panel.
                        data = args[2] as ArrayList<HashMap<String, String>>
                        Log.e("GenricLIst", "GenricLIst" + data)
                        centraliseRecyclerViewAdapter!!.updateData(data)
                    }
                }
            } catch (e: Exception) {
            }

        }
    }
    /**
     * Passed to the adapter in initialise. Like the other callback properties, it is initialised
     * during construction, before onCreate runs.
     */
    private val recyclerViewCallBack = object : RecyclerViewCallBack {
        override fun dataGet(it: Array<Any?>) {

        }

    }

    /**
     * Runs each time the screen becomes visible, including when returning from another activity,
     * so the screen hit is sent on every return.
     */
    override fun onStart() {
        super.onStart()
        controller!!.googleAnalyticsHitAsPerScreenName(controller, "Genre Screen")
    }

    override fun onBackPressed() {
        // The superclass call runs first and finishes the activity, and then the backward
        // transition animation is applied.
        super.onBackPressed()
        controller!!.animAllBackward(context)
    }

    /**
     * args[0] identifies the toolbar element that was clicked. Only start_view is handled, and it
     * goes through onBackPressed, so the toolbar back action gets the same animation as the system
     * back key.
     */
    private val toolbarCallBack = object : ToolbarCallBack {
        override fun toolBarClick(args: Array<Any?>) {
            val clickCallback = args[0] as String
            if (clickCallback == getString(R.string.start_view)) {
                onBackPressed();
            }
        }
    }
    /**
     * Built at construction, so it is ready when onCreate calls setCustomActionBar.
     */
    private val centraliseToolBar = CentraliseToolBar()
    /**
     * Passes two string resources, the context and the click callback to the shared toolbar
     * builder.
     */
    private fun setCustomActionBar() {
        centraliseToolBar.toolBarCustom(getString(R.string.genre_toolbar),
                context, toolbarCallBack, getString(R.string.genre))
    }
}
