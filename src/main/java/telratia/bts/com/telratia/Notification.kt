/*
 * Shows the notifications for the stored user ID as a paged list, and lets the user open, mark
 * read or delete them one at a time or all at once. Every server call goes through callAPI, which
 * fills the shared mDataGetter map and passes it, with an API name and parentApiCallback, to
 * controller.DataMaker. Data_call_back then branches on that same API name and on the outcome
 * string. The rows live in data, which the adapter also receives, so each change to data is
 * followed by updateData or a notify call. Paging keeps an offset in count: the scroll listener
 * advances it by limit before a fetch, error handlers step it back, and isLoading and isDataOver
 * decide whether another page may be requested.
 */
package telratia.bts.com.telratia

import adapterAll.CentraliseRecyclerViewAdapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout

import callBacks.DialogCallBack
import callBacks.ParentApiCallback
import callBacks.RecyclerViewCallBack
import callBacks.ToolbarCallBack

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CentraliseDataManage
import dalroRel.CentraliseToolBar

/**
 * onCreate sets context and controller before initialise builds the list, so every callback below
 * assumes both are non-null; onStart sends the badge call each time the screen becomes visible.
 */
class Notification : BaseActivity() {

    /**
     * Set to this activity in onCreate; passed to every controller call, to the adapter and to the
     * toolbar.
     */
    private var context: Context? = null
    /**
     * The application object, cast to Controller in onCreate; that cast throws if the app's
     * Application class is of another type.
     */
    private var controller: Controller? = null
    private var centraliseToolBar: CentraliseToolBar? = CentraliseToolBar()
    private var centraliseRecyclerViewAdapter: CentraliseRecyclerViewAdapter? = null
    /**
     * List rows, each a string map read by key ("is_read", "notification_id", "movie_id");
     * first-page loads and delete-all swap in a new list, so the adapter must be handed the new
     * reference through updateData each time.
     */
    private var data: ArrayList<HashMap<String, String>>? = ArrayList()
    /**
     * Request parameters reused by every callAPI code; keys are overwritten but never removed, so
     * a "notificationID" put by a mark or delete call is still in the map for later list requests.
     */
    private var mDataGetter: MutableMap<String, String>? = HashMap()
    /**
     * The row map last reported by the adapter for mark or delete; loops in the response handler
     * also reuse it as a cursor, so after them it points at a row of data.
     */
    private var mDataSub: MutableMap<String, String>? = HashMap()
    /**
     * Offset sent as "count"; it starts at 0 and grows by limit for each scrolled page, e.g. 0,
     * 50, 100. Pull-to-refresh resets it to 0.
     */
    private var count: Int = 0
    /**
     * Page size sent as "limit", and the step changeCount adds or removes.
     */
    private var limit: Int = 50
    /**
     * How close to the last row, in rows, the scroll listener starts the next fetch.
     */
    private val visibleThreshold: Int = 5
    /**
     * Set when a list fetch answers "emptyData"; it stops the scroll listener until a refresh
     * clears it.
     */
    private var isDataOver: Boolean = false
    /**
     * True while a scroll-triggered page is in flight; the emptyData branch uses it to tell a page
     * past the end from an empty first load.
     */
    private var isLoading: Boolean = false
    /**
     * Adapter position of the row tapped for mark-as-read; the mark_notification_api success
     * branch updates data at this index.
     */
    var positionGet: Int = 0

    /**
     * Toolbar clicks arrive with the click name in args[0]: the start view goes back, and the end
     * view opens the options dialog, whose answer comes back through dialogCallBack.
     */
    private val toolbarCallBack: ToolbarCallBack = object : ToolbarCallBack {
        override fun toolBarClick(args: Array<Any>) {
            val clickCallback = args[0] as String
            if (clickCallback == getString(R.string.start_view)) {
                onBackPressed()
            } else if (clickCallback == getString(R.string.end_view)) {
                controller!!.dialogCustomShow(context, R.layout.activity_profile_dialog, getString(R.string.notification_option_dialog), dialogCallBack)
            }
        }
    }

    /**
     * Row actions from the adapter arrive as [action name, position, row map]; the casts throw if
     * the adapter sends any other shape.
     */
    private val recyclerViewCallBack: RecyclerViewCallBack = object : RecyclerViewCallBack {
        override fun dataGet(args: Array<Any>) {
            val typeGet = args[0] as String
            // Marking a row calls the server at once, with no network check here, while deletion
            // first asks for confirmation.
            if (typeGet == getString(R.string.mark_api)) {
                positionGet = args[1] as Int
                mDataSub = HashMap()
                // The adapter's row map replaces the fresh HashMap assigned just above; callAPI(3)
                // then reads its "notification_id".
                mDataSub = args[2] as MutableMap<String, String>
                callAPI(3)
            } else if (typeGet == getString(R.string.delete_api)) {
                positionGet = args[1] as Int
                mDataSub = HashMap()
                mDataSub = args[2] as MutableMap<String, String>
                // The confirmation dialog is shown only when the network is up; its positive
                // answer reaches dialogCallBack and triggers callAPI(4) with this mDataSub.
                if (controller!!.isNetWorkStatusAvailable(context)) {
                    controller!!.dialogCustomShow(context, R.layout.custom_alert_layout, getString(R.string.delete_notification_dialog), dialogCallBack)
                } else {
                    controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.enable_internet))
                }
            }
        }
    }

    /**
     * Shared by the options dialog and the delete confirmation: choice_one deletes all (code 1),
     * choice_second marks all read (code 2) and positive_txt deletes the row held in mDataSub
     * (code 4); any other answer does nothing.
     */
    private var dialogCallBack: DialogCallBack = object : DialogCallBack {
        override fun dialogDataCallback(args: Array<Any>) {
            val dialogClickType = args[0] as String
            if (dialogClickType == getString(R.string.choice_second)) {
                callAPI(2)
            } else if (dialogClickType == getString(R.string.choice_one)) {
                callAPI(1)
            } else if (dialogClickType == getString(R.string.positive_txt)) {
                callAPI(4)
            }
        }
    }

    /**
     * Receives every server result as [API name, outcome, payload]; args[2] holds the message for
     * "statusError" and "messageError" and the row list on a successful list fetch. Any exception
     * thrown while handling, such as a failed cast or a bad index, is caught and dropped, and the
     * screen stays as it was.
     */
    private val parentApiCallback: ParentApiCallback = object : ParentApiCallback {
        override fun Data_call_back(args: Array<Any>) {
            try {
                val callingUI = args[0] as String
                val response = args[1] as String
                if (callingUI == getString(R.string.get_notification_api)) {
                    // Each list-fetch failure follows one pattern: stop the spinner and clear
                    // isLoading; if rows are already shown, step count back by limit and show a
                    // snackbar, otherwise show the full-screen error panel and hide the list. The
                    // branches differ only in image and message.
                    if (response == getString(R.string.error_Http_not_found)) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        isLoading = false
                        if (data!!.size > 0) {
                            // Undoes the advance made by the scroll listener, e.g. count from 50
                            // back to 0, so the next scroll asks for the same page again.
                            changeCount(1)
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.error_http_gray, getString(R.string.server_error), View.VISIBLE)
                            findViewById<RecyclerView>(R.id.notificationList).visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error_Http_internal)) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        isLoading = false
                        if (data!!.size > 0) {
                            changeCount(1)
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.error_vector_gray, getString(R.string.server_error), View.VISIBLE)
                            findViewById<RecyclerView>(R.id.notificationList).visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error_Http_other)) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        isLoading = false
                        if (data!!.size > 0) {
                            changeCount(1)
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.error_vector_gray, getString(R.string.server_error), View.VISIBLE)
                            findViewById<RecyclerView>(R.id.notificationList).visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error)) {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        isLoading = false
                        if (data!!.size > 0) {
                            changeCount(1)
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.internet_error))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.error_other_gray, getString(R.string.internet_error), View.VISIBLE)
                            findViewById<RecyclerView>(R.id.notificationList).visibility = View.GONE
                        }
                    } else if (response == "statusError") {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        isLoading = false
                        val messageError = args[2] as String
                        if (data!!.size > 0) {
                            changeCount(1)
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), messageError)
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.error_other_gray, messageError, View.VISIBLE)
                            findViewById<RecyclerView>(R.id.notificationList).visibility = View.GONE
                        }
                    } else if (response == "messageError") {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        isLoading = false
                        val messageError = args[2] as String
                        if (data!!.size > 0) {
                            changeCount(1)
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), messageError)
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.error_other_gray, messageError, View.VISIBLE)
                            findViewById<RecyclerView>(R.id.notificationList).visibility = View.GONE
                        }
                    } else if (response == "emptyData") {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        isDataOver = true
                        // isLoading false means this answers a first load or a refresh, not a
                        // scrolled page.
                        if (!isLoading) {
                            if (data!!.size > 0) {
                                changeCount(1)
                                controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.empty_notification))
                            } else {
                                controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.empty_data, getString(R.string.empty_notification), View.VISIBLE)
                                findViewById<RecyclerView>(R.id.notificationList).visibility = View.GONE
                            }
                        } else {
                            // A scrolled page came back empty: the rows shown stay, only a
                            // snackbar appears, and count keeps its advanced value.
                            isLoading = false
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.no_more_notification))
                        }
                    } else {
                        // On success the error panel is hidden and the list shown before the rows
                        // are filled in.
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        isLoading = false
                        findViewById<RelativeLayout>(R.id.errorDataParent).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.notificationList).visibility = View.VISIBLE
                        // A later page (offset past 0) is appended to the rows shown; the first
                        // page replaces data, and the adapter gets this same list object.
                        if (count > 0) {
                            data!!.addAll(args[2] as ArrayList<HashMap<String, String>>)
                        } else {
                            data = args[2] as ArrayList<HashMap<String, String>>
                        }
                        centraliseRecyclerViewAdapter!!.updateData(data)
                    }
                } else if (callingUI == getString(R.string.delete_all_notification_api)) {
                    // Delete-all failures close the progress dialog opened by callAPI(1) and show
                    // a snackbar, leaving data untouched.
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller!!.pdStop()
                        val messageError = args[2] as String
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), messageError)
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        val messageError = args[2] as String
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), messageError)
                    } else {
                        // Success empties the list by giving the adapter a new empty ArrayList,
                        // then shows the empty-notifications panel.
                        controller!!.pdStop()
                        data = ArrayList()
                        centraliseRecyclerViewAdapter!!.updateData(data)
                        controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.empty_data, getString(R.string.empty_notification), View.VISIBLE)
                    }
                } else if (callingUI == getString(R.string.mark_all_notification_read_api)) {
                    // Mark-all-read failures are handled like the delete-all ones; only success
                    // changes any rows.
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller!!.pdStop()
                        val messageError = args[2] as String
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), messageError)
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        val messageError = args[2] as String
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), messageError)
                    } else {
                        controller!!.pdStop()
                        // Each unread row's map is changed in place, since mDataSub is the same
                        // object as data[index], and the write-back stores that same object. Rows
                        // whose "is_read" is missing or anything other than "false" are left
                        // alone.
                        for (index in data!!.indices) {
                            mDataSub = HashMap()
                            mDataSub = data!![index]
                            Log.e("mDataSub", "mDataSub" + mDataSub)
                            if (mDataSub!!["is_read"] == "false") {
                                mDataSub!!["is_read"] = "true"
                                Log.e("mDataSubN", "mDataSubN" + mDataSub)
                                data!![index] = mDataSub as HashMap<String, String>
                            }
                        }
                        Log.e("IseRead", "IseRead" + data)
                        centraliseRecyclerViewAdapter!!.updateData(data)
                    }
                } else if (callingUI == getString(R.string.mark_notification_api)) {
                    // If the single mark call fails, the progress dialog closes and a snackbar
                    // appears; the tapped row is not opened.
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller!!.pdStop()
                        val messageError = args[2] as String
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), messageError)
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        val messageError = args[2] as String
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), messageError)
                    } else {
                        controller!!.pdStop()
                        mDataSub = HashMap()
                        // positionGet must still be a valid index into data; if it is not, the
                        // exception lands in the catch at the end after the progress dialog has
                        // already closed.
                        mDataSub = data!![positionGet]
                        if (mDataSub!!["is_read"] == "false") {
                            mDataSub!!["is_read"] = "true"
                            data!![positionGet] = mDataSub as HashMap<String, String>
                        }
                        centraliseRecyclerViewAdapter!!.updateData(data)
                        // Two flags are set to true before the detail screen starts: the static
                        // flag in CentraliseDataManage and the "Is Detail Api Hit" shared
                        // preference.
                        CentraliseDataManage.setReviewAPIHIt(true)
                        controller!!.setBooleanSP("Is Detail Api Hit", true)
                        // Assigns the activity's own intent property, then starts MoviesInfo with
                        // the row's "movie_id" as the "movieID" extra; the row opens whether or
                        // not it was already read.
                        intent = Intent(context, MoviesInfo::class.java)
                        intent.putExtra("movieID", mDataSub!!["movie_id"])
                        context!!.startActivity(intent)
                        controller!!.animAllFadeIn(context)
                    }
                } else if (callingUI == getString(R.string.delete_notification_api)) {
                    // Single-delete failures close the progress dialog and keep the row.
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller!!.pdStop()
                        val messageError = args[2] as String
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), messageError)
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        val messageError = args[2] as String
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), messageError)
                    } else {
                        // The id is read before the loop because the loop reassigns mDataSub to
                        // each row in turn.
                        val notificationIDGet = mDataSub!!["notification_id"]
                        Log.e("notificationIDGet", "notificationIDGet" + notificationIDGet)
                        // Finds the first row with the same "notification_id", removes it and
                        // tells the adapter only that position changed; e.g. removing index 3 of
                        // 10 rows leaves 9 and animates only row 3.
                        for (index in data!!.indices) {
                            mDataSub = HashMap()
                            mDataSub = data!![index]
                            Log.e("mDataSub", "mDataSub" + mDataSub!!["notification_id"] + "---------" + notificationIDGet)
                            if (mDataSub!!["notification_id"] == notificationIDGet) {
                                Log.e("Equal", "Equal" + notificationIDGet)
                                data!!.removeAt(index)
                                centraliseRecyclerViewAdapter!!.notifyItemRemoved(index)
                                if (data!!.size == 0) {
                                    controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.empty_data, getString(R.string.empty_notification), View.VISIBLE)
                                }
                                // The loop range was fixed before removeAt, so going on would skip
                                // the shifted row and could index past the new end; stopping at
                                // the first match avoids both.
                                break
                            }
                        }
                        // The progress dialog closes whether or not a matching row was found.
                        controller!!.pdStop()
                    }
                } else if (callingUI == getString(R.string.clear_notification_badge_api)) {
                    // The badge call never changes the screen: every outcome, success included,
                    // falls through without touching the UI.
                    if (response == getString(R.string.error_Http_not_found)) {
                    } else if (response == getString(R.string.error_Http_internal)) {
                    } else if (response == getString(R.string.error_Http_other)) {
                    } else if (response == getString(R.string.error)) {
                    } else if (response == "statusError") {
                        val messageError = args[2] as String
                    } else if (response == "messageError") {
                        val messageError = args[2] as String
                    }
                }
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Sets up in order: window flag, layout, context and controller, status bar colours, toolbar,
     * then the list; initialise needs the layout and controller to be in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.notification)
        context = this
        controller = context!!.applicationContext as Controller
        changeStatusBarColor(context, R.color.toolbar_add_review, R.color.toolbar_add_review)
        setCustomActionBar()
        initialise()
    }

    /**
     * A new intent for the running activity rebuilds the adapter over the current data and fetches
     * again at the current count, which may already be past 0.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initialise()
    }

    /**
     * Attaches a fresh adapter over data, starts the first fetch or shows the offline panel, and
     * registers the scroll and pull-to-refresh listeners that drive later fetches.
     */
    private fun initialise() {
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        centraliseRecyclerViewAdapter = CentraliseRecyclerViewAdapter(context!!, data!!, R.layout.notification_adapter, getString(R.string.notification_layout_adapter), recyclerViewCallBack)
        findViewById<RecyclerView>(R.id.notificationList).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.notificationList).adapter = centraliseRecyclerViewAdapter
        if (controller!!.isNetWorkStatusAvailable(context)) {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
            // The same helper that elsewhere shows the error panel with View.VISIBLE is called
            // here with View.GONE before the fetch starts.
            controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.loading_data, getString(R.string.loading) + " " + getString(R.string.notification_list), View.GONE)
            callAPI(0)
        } else {
            controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.empty_data, getString(R.string.enable_internet), View.VISIBLE)
            findViewById<RecyclerView>(R.id.notificationList).visibility = View.GONE
        }

        // Loads the next page when the list is scrolled close to its end
        findViewById<RecyclerView>(R.id.notificationList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Example: with 50 rows and the last visible at position 45, 50 <= 45 + 5 holds, so
            // the next page is requested; with 20 rows, the data.size > 25 check stops paging
            // after a short first page.
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val totalItemCount = linearLayoutManager.itemCount
                val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                if (!isDataOver && !isLoading && totalItemCount <= lastVisibleItem + visibleThreshold && data!!.size > 25) {
                    // isLoading is set before the call, so scroll events during the fetch do
                    // nothing; changeCount(0) moves count to the next page, e.g. from 0 to 50.
                    isLoading = true
                    changeCount(0)
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                    callAPI(0)
                }
            }
        })

        // Refresh restarts from the first page: count goes back to 0 and isDataOver is cleared, so
        // the result replaces data instead of being appended to it.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            if (controller!!.isNetWorkStatusAvailable(context)) {
                findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                count = 0
                limit = 50
                isDataOver = false
                callAPI(0)
            } else {
                // Offline: the spinner stops at once; rows already shown stay with a snackbar,
                // otherwise the offline panel replaces the list.
                findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                if (data!!.size > 0) {
                    controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.enable_internet))
                } else {
                    controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.empty_data, getString(R.string.enable_internet), View.VISIBLE)
                    findViewById<RecyclerView>(R.id.notificationList).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Runs on each start, including the return from MoviesInfo: it passes the name "Notification
     * Screen" to the controller's analytics call and sends the badge-clearing request.
     */
    override fun onStart() {
        super.onStart()
        controller!!.googleAnalyticsHitAsPerScreenName(controller, "Notification Screen")
        callAPI(5)
    }

    /**
     * 0 advances count by limit before a page fetch, 1 steps it back after a failed one; any other
     * value leaves count unchanged.
     */
    private fun changeCount(typeCall: Int) {
        when(typeCall) {
            0 -> {
                count += limit
            } 1 -> {
                count -= limit
            } else -> {
            }
        }
    }

    /**
     * Codes map to requests: 0 list page, 1 delete all, 2 mark all read, 3 mark one, 4 delete one,
     * 5 clear badge; any other value sends nothing. Results return to parentApiCallback under the
     * same API name.
     */
    private fun callAPI(typeCall: Int) {
        when(typeCall) {
            0 -> {
                // List fetches open no progress dialog; the swipe spinner set by the caller stands
                // in for it.
                mDataGetter?.put("userID", controller!!.getStringSP("USER ID"))
                mDataGetter?.put("count", count.toString())
                mDataGetter?.put("limit", limit.toString())
                controller!!.DataMaker(context, getString(R.string.get_notification_api), parentApiCallback, mDataGetter)
            } 1 -> {
                // Codes 1 to 4 open a progress dialog, which the matching response branch closes
                // with pdStop.
                controller!!.pdStart(context, "")
                mDataGetter?.put("userID", controller!!.getStringSP("USER ID"))
                controller!!.DataMaker(context, getString(R.string.delete_all_notification_api), parentApiCallback, mDataGetter)
            } 2 -> {
                controller!!.pdStart(context, "")
                mDataGetter?.put("userID", controller!!.getStringSP("USER ID"))
                controller!!.DataMaker(context, getString(R.string.mark_all_notification_read_api), parentApiCallback, mDataGetter)
            } 3 -> {
                controller!!.pdStart(context, "")
                mDataGetter?.put("userID", controller!!.getStringSP("USER ID"))
                // Needs mDataSub to hold a "notification_id" entry; otherwise the !! throws before
                // any request is made.
                mDataGetter?.put("notificationID", mDataSub!!["notification_id"]!!)
                controller!!.DataMaker(context, getString(R.string.mark_notification_api), parentApiCallback, mDataGetter)
            } 4 -> {
                controller!!.pdStart(context, "")
                mDataGetter?.put("userID", controller!!.getStringSP("USER ID"))
                mDataGetter?.put("notificationID", mDataSub!!["notification_id"]!!)
                controller!!.DataMaker(context, getString(R.string.delete_notification_api), parentApiCallback, mDataGetter)
            }
            5 -> {
                mDataGetter?.put("userID", controller!!.getStringSP("USER ID"))
                controller!!.DataMaker(context, getString(R.string.clear_notification_badge_api), parentApiCallback, mDataGetter)
            } else -> {
        }
        }
    }

    /**
     * The system back handling runs first, then the backward transition animation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        controller!!.animAllBackward(context)
    }

    /**
     * Builds the toolbar with this screen's title and sends its clicks to toolbarCallBack.
     */
    private fun setCustomActionBar() {
        centraliseToolBar!!.toolBarCustom(getString(R.string.notification_toolbar), context, toolbarCallBack, getString(R.string.notification))
    }
}
