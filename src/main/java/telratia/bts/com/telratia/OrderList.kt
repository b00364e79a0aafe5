/*
 * Shows the signed-in user's orders in a pull-to-refresh recycler view, in a window marked secure.
 * onCreate inflates the layout, takes the Controller from the application, styles the status bar
 * and toolbar, then initialise builds the adapter over the data list and starts the first fetch.
 * callAPI sends the user and session ids through Controller.DataMaker, and the result comes back
 * through parentApiCallBack tagged with the same api key. The callback either passes a new list to
 * the adapter or shows an error. Whether an error appears as a snackbar or as the full error
 * layout depends on whether data already holds rows.
 */
package telratia.bts.com.telratia

import adapterAll.CentraliseRecyclerViewAdapter

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.view.WindowManager

import callBacks.ParentApiCallback
import callBacks.RecyclerViewCallBack
import callBacks.ToolbarCallBack

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CentraliseToolBar

import kotlinx.android.synthetic.main.my_order.*

class OrderList : BaseActivity() {
    // Set in onCreate; every later context!! relies on onCreate having run first.
    private var context: Context? = null
    // Filled in onCreate by casting applicationContext, so the cast fails unless the application
    // class is a Controller.
    private var controller: Controller? = null
    private var centraliseRecyclerViewAdapter: CentraliseRecyclerViewAdapter? = null
    // Starts empty and is handed to the adapter in initialise; a successful fetch replaces this
    // reference, and the adapter only sees the new list through updateData.
    private var data: ArrayList<HashMap<String, String>>? = ArrayList()
    private var centraliseToolBar = CentraliseToolBar()
    // Reused for every request; put overwrites the same two keys, so the map never grows beyond
    // userID and sessionID.
    private var mDataGetter: MutableMap<String, String>? = HashMap()
    // set window flags and inflate order list xml
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE stops screenshots and hides the window content in the recent-apps preview.
        this.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.my_order)
        context = this
        // Must run before changeStatusBarColor and initialise, which both use controller.
        controller = context!!.applicationContext as Controller
        // change status bar color of this activity
        changeStatusBarColor(context, R.color.toolbar_add_review, R.color.toolbar_add_review)
        setCustomActionBar()
        initialise()
    }

    // call when tool bar back arrow press
    private var toolbarCallBack = object : ToolbarCallBack {
        override fun toolBarClick(args: Array<Any?>) {
            // args[0] is cast to String and throws if it is anything else; only the start_view
            // value leads to back navigation.
            val clickCallback: String = args[0] as String
            if (clickCallback == getString(R.string.start_view))
                onBackPressed()
        }
    }
    // recycler view call back
    private val recyclerViewCallBack: RecyclerViewCallBack = object : RecyclerViewCallBack {
        // Empty body, so the adapter's row callbacks do nothing here.
        override fun dataGet(args: Array<Any?>) {
        }
    }
    private var parentApiCallBack: ParentApiCallback = object : ParentApiCallback {
        override fun Data_call_back(args: Array<Any?>) {
            try {
                // Expected layout of args: [0] api key, [1] status string, [2] a message or the
                // order list, depending on the status.
                val callingUI: String = args[0] as String
                val response: String = args[1] as String
                Log.e("response", "response" + response)
                // Responses carrying any other api key are ignored.
                if (callingUI == getString(R.string.get_order_api)) {
                    // Each error branch follows one pattern: stop the spinner, then show a
                    // snackbar if rows are on screen, else show the error layout and hide the
                    // list; with 3 rows shown and a not-found error, the 3 rows stay visible under
                    // a snackbar.
                    if (response == getString(R.string.error_Http_not_found)) {
                        //Http not found error
                        swipeRefresh.isRefreshing = false
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.error_http_gray, getString(R.string.server_error), View.VISIBLE)
                            myOrderList.visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error_Http_internal)) {
                        //internal server error
                        swipeRefresh.isRefreshing = false
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.error_vector_gray, getString(R.string.server_error), View.VISIBLE)
                            myOrderList.visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error_Http_other)) {
                        //Http other error
                        swipeRefresh.isRefreshing = false
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.error_vector_gray, getString(R.string.server_error), View.VISIBLE)
                            myOrderList.visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error)) {
                        //No internet available
                        swipeRefresh.isRefreshing = false
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                        } else {
                            controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.error_other_gray, getString(R.string.internet_error), View.VISIBLE)
                            myOrderList.visibility = View.GONE
                        }
                    } else if (response == "statusError") {
                        //Status false
                        swipeRefresh.isRefreshing = false
                        // args[2] is read only in this branch and the messageError branch, where
                        // it holds the server's message text.
                        val messageError: String = args[2] as String
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, coordinatorLayout, messageError)
                        } else {
                            controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.error_other_gray, messageError, View.VISIBLE)
                            myOrderList.visibility = View.GONE
                        }
                    } else if (response == "messageError") {
                        swipeRefresh.isRefreshing = false
                        val messageError: String = args[2] as String
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, coordinatorLayout, messageError)
                        } else {
                            controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.error_other_gray, messageError, View.VISIBLE)
                            myOrderList.visibility = View.GONE
                        }
                    } else if (response == "emptyData") {
                        swipeRefresh.isRefreshing = false
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.empty_order_list))
                        } else {
                            controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.empty_data, getString(R.string.empty_order_list), View.VISIBLE)
                            myOrderList.visibility = View.GONE
                        }
                    } else {
                        swipeRefresh.isRefreshing = false
                        errorDataParent.visibility = View.GONE
                        myOrderList.visibility = View.VISIBLE
                        // Unchecked cast; if args[2] is not a list, the exception is swallowed
                        // below after the spinner has already stopped and the list was made
                        // visible.
                        data = args[2] as ArrayList<HashMap<String, String>>?
                        Log.e("DataSIze", "DataSIze" + data.toString())
                        // The new list reference goes to the adapter here, because the adapter was
                        // built over the earlier list object.
                        centraliseRecyclerViewAdapter!!.updateData(data)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    //initialise method for order list
    private fun initialise() {
        // Vertical and not reversed, so the first order in the list shows at the top.
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter's settings are passed by position: context, list, row layout, adapter type
        // key and callback.
        centraliseRecyclerViewAdapter = CentraliseRecyclerViewAdapter(context!!, data!!, R.layout.my_order_adapter_view, getString(R.string.adapter_my_order), recyclerViewCallBack)
        myOrderList.layoutManager = linearLayoutManager
        myOrderList.adapter = centraliseRecyclerViewAdapter
        // Network is checked on every pull; offline with rows gives a snackbar, offline without
        // rows shows the error layout but leaves myOrderList's visibility as it was.
        swipeRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (controller!!.isNetWorkStatusAvailable(context)) {
                    swipeRefresh.isRefreshing = true
                    callAPI() //Order list calling
                } else {
                    swipeRefresh.isRefreshing = false
                    if (data!!.size > 0) {
                        controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.enable_internet))
                    } else {
                        controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.empty_data, getString(R.string.enable_internet), View.VISIBLE)
                    }
                }
            }
        })
        // First load runs only from onCreate, when data is still empty, so the else branch runs
        // and passes View.GONE as the errorLayout visibility while the spinner shows.
        if (controller!!.isNetWorkStatusAvailable(context)) {
            swipeRefresh.isRefreshing = true
            if (data!!.size > 0) {
                swipeRefresh.isRefreshing = true
            } else {
                controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.loading_data, getString(R.string.loading_order_list), View.GONE)
            }
            callAPI() //Order list calling
        } else {
            // Offline at start: the error layout shows and the list is hidden; a later
            // pull-to-refresh can retry.
            controller!!.errorLayout(errorDataParent, topLayout, errorImg, errorMessageTxt, R.drawable.empty_data, getString(R.string.enable_internet), View.VISIBLE)
            myOrderList.visibility = View.GONE
        }
    }

    //my order list API calling
    private fun callAPI() {
        // Ids are read from saved preferences on every call, so a changed session is picked up on
        // the next refresh.
        mDataGetter?.put("userID", controller!!.getStringSP("USER ID"))
        mDataGetter?.put("sessionID", controller!!.getStringSP("USER SESSION ID"))
        // The response is delivered to parentApiCallBack with this same key, which is what the
        // check in Data_call_back matches.
        controller!!.DataMaker(context, getString(R.string.get_order_api), parentApiCallBack, mDataGetter)
    }

    //on back press of mobile and tool bar
    override fun onBackPressed() {
        // super finishes the activity first, then animAllBackward applies the backward transition.
        super.onBackPressed()
        controller!!.animAllBackward(context)
    }

    //Tool bar changes
    private fun setCustomActionBar() {
        // Passing toolbarCallBack lets the toolbar's back arrow reach toolBarClick, which calls
        // onBackPressed.
        centraliseToolBar.toolBarCustom(getString(R.string.my_order_toolbar), context, toolbarCallBack, getString(R.string.my_order))
    }
}
