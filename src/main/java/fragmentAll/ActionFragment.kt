/*
 * Loads a list of action movies into a RecyclerView under a SwipeRefreshLayout and reports load
 * failures either as a snackbar or as a full-screen error layout. onCreateView inflates the layout
 * and takes the Controller from the application context, and onViewCreated then runs initialise,
 * which builds the adapter over the shared data list, checks the network and calls callAPI.
 * callAPI hands the user and session values to controller.DataMaker together with
 * childApiCallback, and that callback either shows an error or replaces data and pushes it to the
 * adapter. Whether data is empty decides every error path: existing rows keep the list on screen,
 * while an empty list swaps it for the error layout.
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

class ActionFragment : Fragment() {

    private var rootView: View? = null
    /**
     * Set in onCreateView; every controller!! below relies on onCreateView having run before
     * initialise, a refresh or a callback.
     */
    private var controller: Controller? = null
    /**
     * Created in initialise; the success branch of the callback dereferences it with !!, so it
     * must exist before any response is delivered.
     */
    private var centraliseRecyclerViewAdapter: CentraliseRecyclerViewAdapter? = null
    /**
     * Starts as an empty, non-null list, so before the first successful load every error goes to
     * the full error layout. The adapter receives this first instance in initialise, and a success
     * replaces the reference and passes the new list through updateData.
     */
    private var data: ArrayList<HashMap<String, String>>? = ArrayList()

    /**
     * Handed to the adapter in initialise as its callback.
     */
    private val recyclerViewCallBack: RecyclerViewCallBack = object : RecyclerViewCallBack {
        override fun dataGet(vararg args: Any?) {
        }
    }
    /**
     * Request parameters for callAPI; the same map is reused on every call, and put overwrites the
     * two keys, so repeated refreshes do not add entries.
     */
    private val mDataGetter: MutableMap<String, String>? = HashMap()
    /**
     * Receives DataMaker results as varargs: args[0] is the request tag, args[1] the outcome
     * string and args[2], when present, a message or the row list.
     */
    private val childApiCallback: ChildApiCallback = object : ChildApiCallback {
        override fun Data_call_back(vararg args: Any?) {
            // Every exception is caught and ignored, including bad casts, a missing args index,
            // and the IllegalStateException that requireView or getString throw once the view is
            // gone or the fragment is detached; in those cases the response has no effect.
            try {
                val callingUI = args[0] as String
                val response = args[1] as String
                // Only responses tagged with the same string resource that callAPI passes to
                // DataMaker are handled; any other tag is ignored.
                if (callingUI == getString(R.string.action_movie_api)) {
                    if (response == getString(R.string.error_Http_not_found)) {
                        // Each branch stops the refresh spinner first, so it stops even when the
                        // rest of the branch fails.
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                            .isRefreshing = false
                        // In every error branch, rows already on screen get a snackbar and stay
                        // shown; an empty list gets the full error layout instead, and the list is
                        // hidden.
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(
                                context,
                                requireView().findViewById(R.id.coordinatorLayout),
                                getString(R.string.server_error)
                            )
                        } else {
                            // For a not-found response the error layout uses the error_http_gray
                            // image; the other HTTP branches use error_vector_gray with the same
                            // server_error text.
                            controller!!.errorLayout(
                                requireView().findViewById(R.id.errorDataParent),
                                requireView().findViewById(R.id.topLayout),
                                requireView().findViewById(R.id.errorImg),
                                requireView().findViewById(R.id.errorMessageTxt),
                                R.drawable.error_http_gray,
                                getString(R.string.server_error), View.VISIBLE
                            )
                            requireView().findViewById<RecyclerView>(R.id.actionList).visibility =
                                View.GONE
                        }
                    } else if (response == getString(R.string.error_Http_internal)) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                            .isRefreshing = false
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(
                                context,
                                requireView().findViewById(R.id.coordinatorLayout),
                                getString(R.string.server_error)
                            )
                        } else {
                            controller!!.errorLayout(
                                requireView().findViewById(R.id.errorDataParent),
                                requireView().findViewById(R.id.topLayout),
                                requireView().findViewById(R.id.errorImg),
                                requireView().findViewById(R.id.errorMessageTxt),
                                R.drawable.error_vector_gray,
                                getString(R.string.server_error), View.VISIBLE
                            )
                            requireView().findViewById<RecyclerView>(R.id.actionList).visibility =
                                View.GONE
                        }
                    } else if (response == getString(R.string.error_Http_other)) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                            .isRefreshing = false
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(
                                context,
                                requireView().findViewById(R.id.coordinatorLayout),
                                getString(R.string.server_error)
                            )
                        } else {
                            controller!!.errorLayout(
                                requireView().findViewById(R.id.errorDataParent),
                                requireView().findViewById(R.id.topLayout),
                                requireView().findViewById(R.id.errorImg),
                                requireView().findViewById(R.id.errorMessageTxt),
                                R.drawable.error_vector_gray,
                                getString(R.string.server_error), View.VISIBLE
                            )
                            requireView().findViewById<RecyclerView>(R.id.actionList).visibility =
                                View.GONE
                        }
                    } else if (response == getString(R.string.error)) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                            .isRefreshing = false
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(
                                context,
                                requireView().findViewById(R.id.coordinatorLayout),
                                getString(R.string.internet_error)
                            )
                        } else {
                            controller!!.errorLayout(
                                requireView().findViewById(R.id.errorDataParent),
                                requireView().findViewById(R.id.topLayout),
                                requireView().findViewById(R.id.errorImg),
                                requireView().findViewById(R.id.errorMessageTxt),
                                R.drawable.error_other_gray,
                                getString(R.string.internet_error), View.VISIBLE
                            )
                            requireView().findViewById<RecyclerView>(R.id.actionList).visibility =
                                View.GONE
                        }
                    } else if (response == "statusError") {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                            .isRefreshing = false
                        val messageError = args[2] as String
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(
                                context,
                                requireView().findViewById(R.id.coordinatorLayout),
                                messageError
                            )
                        } else {
                            controller!!.errorLayout(
                                requireView().findViewById(R.id.errorDataParent),
                                requireView().findViewById(R.id.topLayout),
                                requireView().findViewById(R.id.errorImg),
                                requireView().findViewById(R.id.errorMessageTxt),
                                R.drawable.error_other_gray,
                                messageError, View.VISIBLE
                            )
                            requireView().findViewById<RecyclerView>(R.id.actionList).visibility =
                                View.GONE
                        }
                    } else if (response == "messageError") {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                            .isRefreshing = false
                        val messageError = args[2] as String
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(
                                context,
                                requireView().findViewById(R.id.coordinatorLayout),
                                messageError
                            )
                        } else {
                            controller!!.errorLayout(
                                requireView().findViewById(R.id.errorDataParent),
                                requireView().findViewById(R.id.topLayout),
                                requireView().findViewById(R.id.errorImg),
                                requireView().findViewById(R.id.errorMessageTxt),
                                R.drawable.error_other_gray,
                                messageError, View.VISIBLE
                            )
                            requireView().findViewById<RecyclerView>(R.id.actionList).visibility =
                                View.GONE
                        }
                    } else if (response == "emptyData") {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                            .isRefreshing = false
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(
                                context,
                                requireView().findViewById(R.id.coordinatorLayout),
                                getString(R.string.empty_data)
                            )
                        } else {
                            controller!!.errorLayout(
                                requireView().findViewById(R.id.errorDataParent),
                                requireView().findViewById(R.id.topLayout),
                                requireView().findViewById(R.id.errorImg),
                                requireView().findViewById(R.id.errorMessageTxt),
                                R.drawable.empty_data,
                                getString(R.string.empty_action_movie_list), View.VISIBLE
                            )
                            requireView().findViewById<RecyclerView>(R.id.actionList).visibility =
                                View.GONE
                        }
                    } else {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                            .isRefreshing = false
                        requireView().findViewById<RelativeLayout>(R.id.errorDataParent).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.actionList).visibility =
                            View.VISIBLE
                        // The cast is unchecked, because generic types are erased at runtime and
                        // wrong element types in args[2] are not detected here. For example, if a
                        // first load returns 12 rows and a later refresh gets a not-found,
                        // data.size is 12, so only a snackbar appears and the 12 rows stay
                        // visible.
                        data = args[2] as ArrayList<HashMap<String, String>>?
                        centraliseRecyclerViewAdapter!!.updateData(data)
                    }
                }
            } catch (e: Exception) {

            }
        }
    }


    /**
     * The application object must be a Controller; otherwise the cast throws when the fragment
     * creates its view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.action_fragment_view, container, false)
        controller = requireContext().applicationContext as Controller
        return rootView
    }

    /**
     * Runs after onCreateView has returned the root view, so requireView inside initialise has a
     * view to return.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initialise()
    }

    /**
     * Wires the list and makes the first request, then registers the pull-to-refresh handler that
     * repeats the network check on every pull.
     */
    private fun initialise() {
        // Vertical and not reversed, so rows stack top to bottom in adapter order.
        val linearLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        centraliseRecyclerViewAdapter = CentraliseRecyclerViewAdapter(
            requireContext(),
            data!!,
            R.layout.action_adapter_view,
            getString(R.string.adapter_action),
            recyclerViewCallBack
        )
        requireView().findViewById<RecyclerView>(R.id.actionList).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.actionList).adapter =
            centraliseRecyclerViewAdapter
        // Network state is checked before requesting; when offline, no request is made at all.
        if (controller!!.isNetWorkStatusAvailable(context)) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
            // A loading message is set while the spinner runs. The last argument is View.GONE
            // here and View.VISIBLE for real errors.
            controller!!.errorLayout(
                requireView().findViewById(R.id.errorDataParent),
                requireView().findViewById(R.id.topLayout),
                requireView().findViewById(R.id.errorImg),
                requireView().findViewById(R.id.errorMessageTxt),
                R.drawable.loading_data,
                getString(R.string.loading_action_movie_list), View.GONE
            )
            // The spinner and the loading message are set before the request, so a response that
            // arrives quickly still finds them in place to replace.
            callAPI()
        } else {
            // Offline at start: data is still the initial empty list, so the full layout is shown
            // instead of a snackbar.
            controller!!.errorLayout(
                requireView().findViewById(R.id.errorDataParent),
                requireView().findViewById(R.id.topLayout),
                requireView().findViewById(R.id.errorImg),
                requireView().findViewById(R.id.errorMessageTxt),
                R.drawable.empty_data,
                getString(R.string.enable_internet), View.VISIBLE
            )
            requireView().findViewById<RecyclerView>(R.id.actionList).visibility = View.GONE
        }
        // Registered whether or not the first load ran, so a user who starts offline can pull to
        // retry once the connection returns.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            .setOnRefreshListener {
                if (controller!!.isNetWorkStatusAvailable(context)) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                        true
                    callAPI()
                } else {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                        false
                    // Same rule as the callback: existing rows get a snackbar, and an empty list
                    // gets the error layout with the list hidden.
                    if (data!!.size > 0) {
                        controller!!.snackBarShow(
                            context,
                            requireView().findViewById(R.id.coordinatorLayout),
                            getString(R.string.enable_internet)
                        )
                    } else {
                        controller!!.errorLayout(
                            requireView().findViewById(R.id.errorDataParent),
                            requireView().findViewById(R.id.topLayout),
                            requireView().findViewById(R.id.errorImg),
                            requireView().findViewById(R.id.errorMessageTxt),
                            R.drawable.empty_data,
                            getString(R.string.enable_internet), View.VISIBLE
                        )
                        requireView().findViewById<RecyclerView>(R.id.actionList).visibility =
                            View.GONE
                    }
                }
            }
    }

    /**
     * Fills the request parameters and starts the load; results come back only through
     * childApiCallback.
     */
    private fun callAPI() {
        if (mDataGetter != null) {
            // The values are read through controller.getStringSP under the keys "USER ID" and
            // "USER SESSION ID", and put stores them under userID and sessionID.
            mDataGetter.put("userID", controller!!.getStringSP("USER ID"))
        }
        if (mDataGetter != null) {
            mDataGetter.put("sessionID", controller!!.getStringSP("USER SESSION ID"))
        }
        // The tag passed here is the same resource string that childApiCallback compares args[0]
        // against; changing only one of them makes every response be ignored.
        controller!!.DataMaker(
            context,
            getString(R.string.action_movie_api),
            childApiCallback,
            mDataGetter
        )
    }
}
