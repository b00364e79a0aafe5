/*
 * Shows a list of featured movies and lets the user pull to refresh it, fetching the rows through
 * the Controller application object. onCreateView inflates the layout and stores the Controller.
 * onViewCreated then calls initialise, which attaches an adapter backed by the data list and
 * either starts a request or shows an offline error. callAPI sends the stored user and session IDs
 * with a tag string to Controller.DataMaker. resultBack receives the reply, matches the outcome
 * string, and either reports an error or swaps in the new rows. Every error branch checks whether
 * rows are already on screen to choose between a snackbar and a full-screen error layout.
 */
package fragmentAll

import telratia.bts.com.telratia.R

import adapterAll.CentraliseRecyclerViewAdapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import callBacks.ChildApiCallback
import callBacks.RecyclerViewCallBack

import valreVik.Controller

import java.util.ArrayList
import java.util.HashMap

class Featured : Fragment() {

    /**
     * Assigned in onCreateView before any other method reads it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: Controller
    private var rootView: View? = null
    /**
     * Starts empty and is handed to the adapter at construction. Its size decides between a
     * snackbar (rows visible) and the full error layout (nothing to show). A successful reply
     * replaces it rather than appending to it.
     */
    private var data: ArrayList<HashMap<String,String>> = ArrayList()
    /**
     * Built in initialise. The success branch of resultBack calls updateData on it, so initialise
     * must run before any reply arrives.
     */
    private lateinit var centraliseRecyclerViewAdapter: CentraliseRecyclerViewAdapter
    // Item callback that does nothing
    private val recyclerViewCallBack: RecyclerViewCallBack = object : RecyclerViewCallBack {
        override fun dataGet(args: Array<Any?>?) {}
    }
    /**
     * Request parameter map that is reused across requests. Each callAPI overwrites the same two
     * keys instead of creating a new map.
     */
    private val mDataGetter:MutableMap<String,String> = HashMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.featured_fragment_view,container,false)
        // The cast throws ClassCastException if the application class is not Controller.
        controller = requireContext().applicationContext as Controller
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initialise reads views through view, which is non-null only once onCreateView has
        // returned, so it is called here.
        initialise()
    }

    private fun initialise() {

        val linearLayoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        // The adapter gets the current, still empty list. Later rows reach it only through
        // updateData.
        centraliseRecyclerViewAdapter = CentraliseRecyclerViewAdapter(requireContext(), data, R.layout.featured_adapter_view, getString(R.string.adapter_featured), recyclerViewCallBack)

        view!!.findViewById<RecyclerView>(R.id.featuredList).layoutManager = linearLayoutManager
        view!!.findViewById<RecyclerView>(R.id.featuredList).adapter = centraliseRecyclerViewAdapter

        // The network check chooses between showing the spinner with a loading placeholder and
        // showing the offline error with the list hidden.
        if (controller.isNetWorkStatusAvailable(context)){
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
            // The loading case passes View.GONE as the last argument, while every error case in
            // this class passes View.VISIBLE.
            controller.errorLayout(view!!.findViewById(R.id.errorDataParent),view!!.findViewById(R.id.topLayout),view!!.findViewById(R.id.errorImg),view!!.findViewById(R.id.errorMessageTxt),R.drawable.loading_data,getString(R.string.loading_featured_movie_list),View.GONE)
            callAPI()
        }else{
            controller.errorLayout(view!!.findViewById(R.id.errorDataParent),view!!.findViewById(R.id.topLayout),view!!.findViewById(R.id.errorImg),view!!.findViewById(R.id.errorMessageTxt),R.drawable.empty_data,getString(R.string.enable_internet),View.VISIBLE)
            // The list is hidden so that only the error layout is visible.
            view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
        }

        // The network is checked again on every pull, because connectivity may have changed since
        // the first load.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (controller.isNetWorkStatusAvailable(context)){
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                    callAPI()
                }else{
                    // No request is sent here, so the spinner that the pull gesture started must
                    // be stopped by hand.
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                    // Example: with 10 rows already shown, those rows stay and only a snackbar
                    // appears. With 0 rows, the full-screen offline error replaces the list.
                    if (data.size > 0){
                        controller.snackBarShow(context,view!!.findViewById(R.id.coordinatorLayout),getString(R.string.enable_internet))
                    }else {
                        controller.errorLayout(view!!.findViewById(R.id.errorDataParent),view!!.findViewById(R.id.topLayout),view!!.findViewById(R.id.errorImg),view!!.findViewById(R.id.errorMessageTxt),R.drawable.empty_data,getString(R.string.enable_internet),View.VISIBLE)
                        view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
                    }
                }
            }
        })

    }

    private fun callAPI() {
        // The !! throws NullPointerException if no user ID is stored. That happens in callAPI
        // itself, outside the try in resultBack.
        mDataGetter["userID"] = controller.getStringSP("USER ID")!!
        mDataGetter["sessionID"] = controller.getStringSP("USER SESSION ID")!!
        // The featured_movie_api string tags the request, and resultBack compares index 0 of the
        // reply against the same string to recognise its own results.
        controller.DataMaker(context, getString(R.string.featured_movie_api),resultBack,mDataGetter)
    }

    /**
     * As a property initialiser, this object exists from construction, so it is ready before
     * initialise first calls callAPI.
     */
    private val resultBack: ChildApiCallback = object : ChildApiCallback {
        override fun Data_call_back(args: Array<Any?>?) {
            // args holds the request tag at index 0 and the outcome string at index 1; index 2
            // carries the error message for "statusError" and "messageError", or the row list on
            // success. Results tagged with any other API string are ignored.
            try {
                // A null args or an element of the wrong type throws here. The catch at the end of
                // this method absorbs it, and none of the branches below run.
                val callingUI = args!![0] as String
                val response = args[1] as String
                if (callingUI == getString(R.string.featured_movie_api)) {
                    // Every error branch follows the same steps: stop the spinner, then show a
                    // snackbar if rows exist, otherwise show the error layout with a
                    // branch-specific drawable and hide the list.
                    if (response == getString(R.string.error_Http_not_found)) {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        // Rows from an earlier success stay on screen, so a failed refresh does
                        // not clear the list.
                        if (data.size > 0){
                            controller.snackBarShow(context,view!!.findViewById(R.id.coordinatorLayout),getString(R.string.server_error))
                        }else {
                            controller.errorLayout(view!!.findViewById(R.id.errorDataParent),view!!.findViewById(R.id.topLayout),view!!.findViewById(R.id.errorImg),view!!.findViewById(R.id.errorMessageTxt),R.drawable.error_http_gray,getString(R.string.server_error),View.VISIBLE)
                            view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error_Http_internal)) {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data.size > 0){
                            controller.snackBarShow(context,view!!.findViewById(R.id.coordinatorLayout),getString(R.string.server_error))
                        }else {
                            controller.errorLayout(view!!.findViewById(R.id.errorDataParent),view!!.findViewById(R.id.topLayout),view!!.findViewById(R.id.errorImg),view!!.findViewById(R.id.errorMessageTxt),R.drawable.error_vector_gray,getString(R.string.server_error),View.VISIBLE)
                            view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error_Http_other)) {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data.size > 0){
                            controller.snackBarShow(context,view!!.findViewById(R.id.coordinatorLayout),getString(R.string.server_error))
                        }else {
                            controller.errorLayout(view!!.findViewById(R.id.errorDataParent),view!!.findViewById(R.id.topLayout),view!!.findViewById(R.id.errorImg),view!!.findViewById(R.id.errorMessageTxt),R.drawable.error_vector_gray,getString(R.string.server_error),View.VISIBLE)
                            view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
                        }
                    } else if (response == getString(R.string.error)) {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data.size > 0){
                            controller.snackBarShow(context,view!!.findViewById(R.id.coordinatorLayout),getString(R.string.internet_error))
                        }else {
                            controller.errorLayout(view!!.findViewById(R.id.errorDataParent),view!!.findViewById(R.id.topLayout),view!!.findViewById(R.id.errorImg),view!!.findViewById(R.id.errorMessageTxt),R.drawable.error_other_gray,getString(R.string.internet_error),View.VISIBLE)
                            view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
                        }
                    } else if (response == "statusError") {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        val messageError = args[2] as String
                        if (data.size > 0){
                            controller.snackBarShow(context,view!!.findViewById(R.id.coordinatorLayout),messageError)
                        }else {
                            controller.errorLayout(view!!.findViewById(R.id.errorDataParent),view!!.findViewById(R.id.topLayout),view!!.findViewById(R.id.errorImg),view!!.findViewById(R.id.errorMessageTxt),R.drawable.error_other_gray,messageError,View.VISIBLE)
                            view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
                        }
                    } else if (response == "messageError") {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        val messageError = args[2] as String
                        if (data.size > 0){
                            controller.snackBarShow(context,view!!.findViewById(R.id.coordinatorLayout),messageError)
                        }else {
                            controller.errorLayout(view!!.findViewById(R.id.errorDataParent),view!!.findViewById(R.id.topLayout),view!!.findViewById(R.id.errorImg),view!!.findViewById(R.id.errorMessageTxt),R.drawable.error_other_gray,messageError,View.VISIBLE)
                            view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
                        }
                    } else if (response == "emptyData") {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        if (data.size > 0){
                            controller.snackBarShow(context,view!!.findViewById(R.id.coordinatorLayout),getString(R.string.empty_featured_movie_list))
                        }else {
                            controller.errorLayout(view!!.findViewById(R.id.errorDataParent),view!!.findViewById(R.id.topLayout),view!!.findViewById(R.id.errorImg),view!!.findViewById(R.id.errorMessageTxt),R.drawable.empty_data,getString(R.string.empty_featured_movie_list),View.VISIBLE)
                            view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
                        }
                    } else {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                        // Hides any error layout left by an earlier failure or by the loading
                        // placeholder set in initialise.
                        view!!.findViewById<RelativeLayout>(R.id.errorDataParent).visibility = View.GONE
                        view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.VISIBLE
                        // Reassigning the field means later size checks see the new count.
                        // Example: after 5 rows arrive, a later failed refresh shows a snackbar
                        // instead of the full error layout.
                        data = args[2] as ArrayList<HashMap<String,String>>
                        // The adapter is handed the new list explicitly, because reassigning the
                        // field does not update the list the adapter was constructed with.
                        centraliseRecyclerViewAdapter.updateData(data)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

}
