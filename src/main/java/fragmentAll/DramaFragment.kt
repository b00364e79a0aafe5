/*
 * Shows a vertical list of drama entries inside a fragment and fills it from a network request
 * made through the application's Controller. onCreateView inflates the layout and takes the
 * Controller from the application context. onViewCreated then runs initialise, which binds the
 * adapter to the data list, checks connectivity, and either calls callAPI or shows the no-internet
 * layout; pull-to-refresh repeats that check. callAPI puts the user and session ids into
 * mDataGetter and passes childApiCallback to Controller.DataMaker. The callback stops the spinner,
 * then either swaps in the new list or reports an error: a snackbar when rows are already on
 * screen, a full error layout when the list is empty.
 */
package fragmentAll

import telratia.bts.com.telratia.R

import adapterAll.CentraliseRecyclerViewAdapter

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import callBacks.ChildApiCallback
import callBacks.RecyclerViewCallBack

import valreVik.Controller

class DramaFragment : Fragment() {
    private var rootView: View? = null
    /**
     * Set once in onCreateView by casting the application context. Every later use goes through
     * `!!`, so this code assumes that cast has already succeeded.
     */
    private var controller: Controller? = null
    /**
     * Created in initialise. The success branch of the callback calls it through `!!`, so a reply
     * that arrived before initialise would throw and be silently caught.
     */
    private var centraliseRecyclerViewAdapter: CentraliseRecyclerViewAdapter? = null

    /**
     * Starts as an empty list so that initialise can pass data!! to the adapter and a first failed
     * load takes the full error layout. Each successful reply replaces this reference, and its
     * size is what every error path checks to choose between a snackbar and the error layout.
     */
    private var data: java.util.ArrayList<java.util.HashMap<String, String>>? = java.util.ArrayList()

    /**
     * Handed to the adapter as its callback. dataGet ignores its argument, so events reported by
     * the adapter change nothing in this fragment.
     */
    private val recyclerViewCallBack = object : RecyclerViewCallBack {
        override fun dataGet(dataGet: Array<Any>) {

        }
    }

    /**
     * One map is reused for every request. callAPI overwrites the same two keys each time, so the
     * map never grows beyond userID and sessionID.
     */
    private val mDataGetter: MutableMap<String, String> = java.util.HashMap()

    //Drama screen response result get
    private var childApiCallback: ChildApiCallback = object : ChildApiCallback {
        // args[0] names the API that answered and args[1] holds the outcome. On
        // success, or for "statusError" and "messageError", args[2] carries the list or the
        // message text. A failed cast, a missing index or a null view lands in the catch below,
        // and the screen stays as it was.
        override fun Data_call_back(args: Array<Any>) {
            try {
                val callingUI = args[0] as String
                val response = args[1] as String
                Log.e("drama_movie_api", "drama_movie_api$callingUI")
                // Replies tagged with any other API name fall through untouched. This keeps the
                // callback from acting on results it did not ask for.
                if (callingUI == getString(R.string.drama_movie_api)) {
                    // The four HTTP-level branches differ only in drawable and message. For
                    // example, a not-found reply with 3 rows already shown gives a snackbar with
                    // server_error and leaves the rows in place. With 0 rows, errorLayout gets
                    // error_Http_not_found, server_error and View.VISIBLE, and the list is hidden.
                    if (response == getString(R.string.error_Http_not_found)) {
                        // Every branch stops the refresh spinner first, so no reply leaves it
                        // spinning.
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout), getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent), view!!.findViewById<LinearLayout>(R.id.topLayout),
                                    view!!.findViewById<ImageView>(R.id.errorImg), view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                    R.drawable.error_http_gray, getString(R.string.server_error), View.VISIBLE)
                                    // Hiding the list means only the error layout is visible when
                                    // there is nothing to show.
                                    view!!.findViewById<RecyclerView>(R.id.dramaList).visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error_Http_internal)) {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout), getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent), view!!.findViewById<LinearLayout>(R.id.topLayout),
                                    view!!.findViewById<ImageView>(R.id.errorImg), view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                    R.drawable.error_vector_gray, getString(R.string.server_error), View.VISIBLE)
                                    view!!.findViewById<RecyclerView>(R.id.dramaList).visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error_Http_other)) {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout), getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent), view!!.findViewById<LinearLayout>(R.id.topLayout),
                                    view!!.findViewById<ImageView>(R.id.errorImg), view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                    R.drawable.error_vector_gray, getString(R.string.server_error), View.VISIBLE)
                                    view!!.findViewById<RecyclerView>(R.id.dramaList).visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error)) {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout), getString(R.string.internet_error))
                        } else {
                            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent), view!!.findViewById<LinearLayout>(R.id.topLayout),
                                    view!!.findViewById<ImageView>(R.id.errorImg), view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                    R.drawable.error_other_gray, getString(R.string.internet_error), View.VISIBLE)
                                    view!!.findViewById<RecyclerView>(R.id.dramaList).visibility = View.GONE
                        }
                    } else if (response == "statusError") {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        // The cast comes after the spinner has been stopped. If args[2] is
                        // missing, the spinner is already off before the catch swallows the
                        // failure.
                        val messageError = args[2] as String
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout), messageError)
                        } else {
                            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent), view!!.findViewById<LinearLayout>(R.id.topLayout),
                                    view!!.findViewById<ImageView>(R.id.errorImg), view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                    R.drawable.error_other_gray, messageError, View.VISIBLE)
                                    view!!.findViewById<RecyclerView>(R.id.dramaList).visibility = View.GONE
                        }
                    } else if (response == "messageError") {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        val messageError = args[2] as String
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout), messageError)
                        } else {
                            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent), view!!.findViewById<LinearLayout>(R.id.topLayout),
                                    view!!.findViewById<ImageView>(R.id.errorImg), view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                    R.drawable.error_other_gray, messageError, View.VISIBLE)
                                    view!!.findViewById<RecyclerView>(R.id.dramaList).visibility = View.GONE
                        }
                    } else if (response == "emptyData") {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout), getString(R.string.empty_drama_movie_list))
                        } else {
                            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent), view!!.findViewById<LinearLayout>(R.id.topLayout),
                                    view!!.findViewById<ImageView>(R.id.errorImg), view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                    R.drawable.empty_data, getString(R.string.empty_drama_movie_list), View.VISIBLE)
                                    view!!.findViewById<RecyclerView>(R.id.dramaList).visibility = View.GONE
                        }
                    } else {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        // The error layout is hidden and the list shown before the adapter is
                        // updated, so the new rows are visible at once.
                        view!!.findViewById<RelativeLayout>(R.id.errorDataParent).visibility = View.GONE
                        view!!.findViewById<RecyclerView>(R.id.dramaList).visibility = View.VISIBLE
                        // Because of generic erasure, this cast only checks that args[2] is an
                        // ArrayList (or null). Wrong element types would surface later, when the
                        // rows are read.
                        data = args[2] as java.util.ArrayList<java.util.HashMap<String, String>>?
                        Log.e("DataGetdrama", "DataGetdrama$data")
                        // The adapter still holds the list it was built with, so the new reference
                        // has to be handed over here.
                        centraliseRecyclerViewAdapter!!.updateData(data)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.drama_fragment_view, container, false)
        // Needs the fragment to be attached (context!!) and the application class to be a
        // Controller. Otherwise this throws before any view is returned.
        controller = context!!.applicationContext as Controller
        return rootView
    }

    /**
     * Runs after onCreateView has returned the root, so `view` is non-null for the whole of
     * initialise.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initialise()
    }

    private fun initialise() {
        val linearLayoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter receives the same list object that data holds at this moment. Later replies
        // replace data and reach the adapter only through updateData.
        centraliseRecyclerViewAdapter = CentraliseRecyclerViewAdapter(context!!, data!!, R.layout.drama_adapter_view, getString(R.string.adapter_drama), recyclerViewCallBack)
        view!!.findViewById<RecyclerView>(R.id.dramaList).layoutManager = linearLayoutManager
        view!!.findViewById<RecyclerView>(R.id.dramaList).adapter = centraliseRecyclerViewAdapter

        // No request is made while offline. Only the error layout is shown, and the list is
        // hidden.
        if (controller!!.isNetWorkStatusAvailable(context)) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
            // The last argument here is View.GONE, while the error paths pass View.VISIBLE.
            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent), view!!.findViewById<LinearLayout>(R.id.topLayout),
                    view!!.findViewById<ImageView>(R.id.errorImg), view!!.findViewById<TextView>(R.id.errorMessageTxt),
                    R.drawable.loading_data, getString(R.string.loading_drama_movie_list), View.GONE)
            // The spinner is switched on before the request, and the callback switches it off on
            // every handled reply.
            callAPI()
        } else {
            // On first open data is normally empty, so the offline case goes straight to the full
            // no-internet layout instead of a snackbar.
            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent), view!!.findViewById<LinearLayout>(R.id.topLayout),
                    view!!.findViewById<ImageView>(R.id.errorImg), view!!.findViewById<TextView>(R.id.errorMessageTxt),
                    R.drawable.empty_data, getString(R.string.enable_internet), View.VISIBLE)
            view!!.findViewById<RecyclerView>(R.id.dramaList).visibility = View.GONE
        }

        // A pull re-checks connectivity each time rather than relying on the result from
        // initialise.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            if (controller!!.isNetWorkStatusAvailable(context)) {
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                callAPI()
            } else {
                // Offline means no callback will come, so the spinner must be stopped here.
                // Otherwise it would keep turning.
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                // Same rule as the callback: rows on screen get a snackbar, and an empty list gets
                // the full layout with the list hidden.
                if (data!!.size > 0) {
                    controller!!.snackBarShow(context, view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout), getString(R.string.enable_internet))
                } else {
                    controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent), view!!.findViewById<LinearLayout>(R.id.topLayout),
                            view!!.findViewById<ImageView>(R.id.errorImg), view!!.findViewById<TextView>(R.id.errorMessageTxt),
                            R.drawable.empty_data, getString(R.string.enable_internet), View.VISIBLE)
                    view!!.findViewById<RecyclerView>(R.id.dramaList).visibility = View.GONE
                }
            }
        }
    }

    //Call drama screen api
    private fun callAPI() {
        // Both ids are read from the Controller with getStringSP on every call, so a changed
        // session is picked up on the next refresh.
        mDataGetter.put("userID", controller!!.getStringSP("USER ID"))
        mDataGetter.put("sessionID", controller!!.getStringSP("USER SESSION ID"))
        // The API name passed here is the same resource string the callback compares against
        // args[0]. Changing one without the other would make every reply be ignored.
        controller!!.DataMaker(context, getString(R.string.drama_movie_api), childApiCallback, mDataGetter)
    }
}
