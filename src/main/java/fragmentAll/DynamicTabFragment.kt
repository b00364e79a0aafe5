/*
 * Shows one genre's movie list in a pull-to-refresh RecyclerView and reports load failures either
 * as a snackbar or as a full error layout. onCreateView inflates the layout and takes the
 * application context as Controller. onViewCreated then runs initialise, which reads the genre id
 * and name from the arguments, attaches the adapter over the data list and, when the network check
 * passes, starts callAPI. callAPI hands a parameter map and childApiCallback to the controller,
 * and replies arrive through Data_call_back, which either replaces the rows or picks an error
 * presentation. The shared data list decides that presentation: with rows already shown a failure
 * gives only a snackbar, with none the list is hidden behind the error layout.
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

/**
 * The fragment must be created with arguments holding "genre_id" and "genre_name" strings, and its
 * application object must be a Controller, or onCreateView and initialise throw.
 */
class DynamicTabFragment:Fragment(){

    /**
     * Holds the root inflated in onCreateView; the later lookups go through the fragment's view,
     * which is this same root once onCreateView has returned.
     */
    private var rootView:View ?= null
    /**
     * Created in initialise and given new rows by the success branch of the callback, so it stays
     * null until onViewCreated has run.
     */
    private var centraliseRecyclerViewAdapter: CentraliseRecyclerViewAdapter?=null
    /**
     * Set in onCreateView from the application context; the network checks, requests, snackbars
     * and error layouts here all go through it.
     */
    private var controller: Controller?= null
    /**
     * Starts as an empty list so each size check reads 0 until the first successful reply; that
     * count chooses between a snackbar (rows shown) and the error layout (nothing shown).
     */
    private var data:ArrayList<HashMap<String,String>>? = ArrayList()
    private val recyclerViewCallBack:RecyclerViewCallBack = object :RecyclerViewCallBack {
        override fun dataGet(values: Array<Any?>) {
            // Item events are not handled in this tab
        }
    }
    /**
     * Reused request parameters; each callAPI writes the same three keys into this one map rather
     * than building a new one.
     */
    private var mDataGetter:MutableMap<String,String>? =HashMap()
    /**
     * Both are filled from the fragment arguments in initialise; the name also appears in the
     * loading and empty-list messages.
     */
    private var genreIDString = ""
    private var genreNameString=""

    /**
     * Receives the replies for requests made in callAPI. values[0] is the child API name,
     * values[1] a response key, and values[2] either an error message string or, on success, the
     * list of rows.
     */
    private var childApiCallback:ChildApiCallback =object :ChildApiCallback{
        override fun Data_call_back(values: Array<Any?>) {
            // Because everything below sits in this try, a reply that arrives while getView()
            // returns null makes the first view!! throw, and that reply is dropped.
            try {
                val childApiName: String = values[0] as String
                val response: String = values[1] as String
                // Replies for any other child API name are ignored, so the name passed in callAPI
                // must equal this resource string.
                if (childApiName == getString(R.string.get_genre_movie_child_api)) {
                    // Branches are tried top to bottom; any response that equals none of the known
                    // error keys falls through to else and is treated as data. Each branch first
                    // stops the refresh spinner, whether initialise or a pull started it.
                    when {
                        response == getString(R.string.error_Http_not_found) -> {
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                                    false
                            // Example: after a successful load of 12 rows, a not-found reply keeps
                            // those rows on screen and shows only the server_error snackbar; with
                            // 0 rows the error layout gets the error_http_gray image and the list
                            // is hidden.
                            if (data!!.size > 0) {
                                controller!!.snackBarShow(
                                        context, view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                        getString(R.string.server_error)
                                )

                            } else {
                                controller!!.errorLayout(
                                        view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                                        view!!.findViewById<LinearLayout>(R.id.topLayout),
                                        view!!.findViewById<ImageView>(R.id.errorImg),
                                        view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                        R.drawable.error_http_gray,
                                        getString(R.string.server_error), View.VISIBLE
                                )
                                // The list is hidden only while no rows were loaded.
                                view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
                            }
                        }
                        // Handled like not-found, but the empty case uses the error_vector_gray
                        // image.
                        response == getString(R.string.error_Http_internal) -> {
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                                    false
                            if (data!!.size > 0) {
                                controller!!.snackBarShow(
                                        context, view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                        getString(R.string.server_error)
                                )

                            } else {
                                controller!!.errorLayout(
                                        view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                                        view!!.findViewById<LinearLayout>(R.id.topLayout),
                                        view!!.findViewById<ImageView>(R.id.errorImg),
                                        view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                        R.drawable.error_vector_gray,
                                        getString(R.string.server_error), View.VISIBLE
                                )
                                view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
                            }
                        }

                        // Same texts and image as the internal-error branch.
                        response == getString(R.string.error_Http_other) -> {
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                                    false
                            if (data!!.size > 0) {
                                controller!!.snackBarShow(
                                        context, view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                        getString(R.string.server_error)
                                )

                            } else {
                                controller!!.errorLayout(
                                        view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                                        view!!.findViewById<LinearLayout>(R.id.topLayout),
                                        view!!.findViewById<ImageView>(R.id.errorImg),
                                        view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                        R.drawable.error_vector_gray,
                                        getString(R.string.server_error), View.VISIBLE
                                )
                                view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
                            }
                        }

                        // This generic error key uses the internet_error text rather than
                        // server_error, with the error_other_gray image in the empty case.
                        response == getString(R.string.error) -> {
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                                    false
                            if (data!!.size > 0) {
                                controller!!.snackBarShow(
                                        context, view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                        getString(R.string.internet_error)
                                )
                            } else {
                                controller!!.errorLayout(
                                        view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                                        view!!.findViewById<LinearLayout>(R.id.topLayout),
                                        view!!.findViewById<ImageView>(R.id.errorImg),
                                        view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                        R.drawable.error_other_gray,
                                        getString(R.string.internet_error), View.VISIBLE
                                )
                                view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
                            }
                        }

                        response == "statusError" -> {
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                                    false
                            // For this key and messageError the text comes from values[2]; a value
                            // there that is not a String throws and is absorbed by the catch
                            // below.
                            val errorMessageS: String = values[2] as String
                            if (data!!.size > 0) {
                                controller!!.snackBarShow(
                                        context, view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                        errorMessageS
                                )
                            } else {
                                controller!!.errorLayout(
                                        view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                                        view!!.findViewById<LinearLayout>(R.id.topLayout),
                                        view!!.findViewById<ImageView>(R.id.errorImg),
                                        view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                        R.drawable.error_other_gray,
                                        errorMessageS, View.VISIBLE
                                )
                                view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
                            }
                        }

                        // Handled exactly like statusError; only the key differs.
                        response == "messageError" -> {
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                                    false
                            val errorMessageS: String = values[2] as String
                            if (data!!.size > 0) {
                                controller!!.snackBarShow(
                                        context, view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                        errorMessageS
                                )
                            } else {
                                controller!!.errorLayout(
                                        view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                                        view!!.findViewById<LinearLayout>(R.id.topLayout),
                                        view!!.findViewById<ImageView>(R.id.errorImg),
                                        view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                        R.drawable.error_other_gray,
                                        errorMessageS, View.VISIBLE
                                )
                                view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
                            }
                        }

                        // The message names the genre, so genreNameString must already be set by
                        // initialise before any response arrives.
                        response == "emptyData" -> {
                            // Example: with genreNameString "Drama" the text is the
                            // empty_genre_movie_list string followed by " Drama". It appears as a
                            // snackbar when rows exist, or with the empty_data image otherwise.
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                                    false
                            if (data!!.size > 0) {
                                controller!!.snackBarShow(
                                        context, view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                        getString(R.string.empty_genre_movie_list) + " " + genreNameString
                                )
                            } else {
                                controller!!.errorLayout(
                                        view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                                        view!!.findViewById<LinearLayout>(R.id.topLayout),
                                        view!!.findViewById<ImageView>(R.id.errorImg),
                                        view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                        R.drawable.empty_data,
                                        getString(R.string.empty_genre_movie_list) + " " + genreNameString, View.VISIBLE
                                )
                                view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
                            }
                        }
                        else -> {
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                                    false
                            // Undoes any earlier error state by hiding the error layout and
                            // showing the list again before the adapter gets the new rows.
                            view!!.findViewById<RelativeLayout>(R.id.errorDataParent).visibility = View.GONE
                            view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.VISIBLE
                            // The reply's list replaces the field, so later size checks, such as
                            // those after a failed refresh, count these rows; the cast is
                            // unchecked, and the adapter is handed the same list.
                            data = values[2] as ArrayList<HashMap<String, String>>?
                            centraliseRecyclerViewAdapter!!.updateData(data)
                        }
                    }
                }
            }catch (e:Exception){
                // Failures while updating the UI are ignored
            }

        }

    }

    /**
     * Only inflates the layout and fetches the controller; widget setup waits for onViewCreated,
     * because initialise finds widgets through view, which is not yet set while this method runs.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.featured_fragment_view, container, false)
        // The cast requires the application object to be a Controller; any other application class
        // makes this line throw ClassCastException.
        controller = context!!.applicationContext as Controller
        return rootView
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        initialise()
    }

    /**
     * Must run after controller is set and before any reply can arrive, since the callback reads
     * genreNameString and the adapter built here.
     */
    private fun initialise() {
        // A missing arguments bundle throws here, and both keys are read on the same path.
        genreIDString = arguments!!.getString("genre_id")
        genreNameString = arguments!!.getString("genre_name")
        val linearLayoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter starts on the current data list, which is empty on first creation, together
        // with a row layout, a type string and recyclerViewCallBack.
        centraliseRecyclerViewAdapter = CentraliseRecyclerViewAdapter(
                context!!,
                data!!,
                R.layout.featured_adapter_view,
                getString(R.string.adapter_featured),
                recyclerViewCallBack
        )
        view!!.findViewById<RecyclerView>(R.id.featuredList).layoutManager = linearLayoutManager
        view!!.findViewById<RecyclerView>(R.id.featuredList).adapter = centraliseRecyclerViewAdapter

        // Only this branch starts a request; without a network the enable_internet layout stays
        // until a pull-to-refresh finds a connection.
        if (controller!!.isNetWorkStatusAvailable(context)) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
            // The loading text is the loading string, the genre name and the movie string joined
            // by spaces, and it is passed with View.GONE where the error cases pass View.VISIBLE.
            controller!!.errorLayout(
                    view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                    view!!.findViewById<LinearLayout>(R.id.topLayout),
                    view!!.findViewById<ImageView>(R.id.errorImg),
                    view!!.findViewById<TextView>(R.id.errorMessageTxt),
                    R.drawable.loading_data,
                    getString(R.string.loading) + " " + genreNameString + " " + getString(R.string.movie), View.GONE
            )
            // The spinner set above stays on until Data_call_back reaches one of its branches.
            callAPI()
        }
        else{
            // Nothing has loaded at this point, so the full error layout is used rather than a
            // snackbar.
            controller!!.errorLayout(
                    view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                    view!!.findViewById<LinearLayout>(R.id.topLayout),
                    view!!.findViewById<ImageView>(R.id.errorImg),
                    view!!.findViewById<TextView>(R.id.errorMessageTxt),
                    R.drawable.empty_data,
                    getString(R.string.enable_internet), View.VISIBLE
            )
            view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
        }

        // Each pull checks the network again instead of relying on the check made when the view
        // was set up.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                if (controller!!.isNetWorkStatusAvailable(context)) {
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
                    callAPI()
                } else {
                    // No request is made on this path, so the spinner started by the pull gesture
                    // has to be turned off here.
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
                    // Same rule as the reply handler: rows on screen get only a snackbar, an empty
                    // list gets the error layout and the list is hidden.
                    if (data!!.size > 0) {
                        controller!!.snackBarShow(
                                context,
                                view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                                getString(R.string.enable_internet)
                        )
                    } else {
                        controller!!.errorLayout(
                                view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                                view!!.findViewById<LinearLayout>(R.id.topLayout),
                                view!!.findViewById<ImageView>(R.id.errorImg),
                                view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                R.drawable.empty_data,
                                getString(R.string.enable_internet), View.VISIBLE
                        )
                        view!!.findViewById<RecyclerView>(R.id.featuredList).visibility = View.GONE
                    }
                }
            }

        })
    }

    /**
     * Sends the genre request; the outcome comes back later through childApiCallback, not as a
     * return value.
     */
    private fun callAPI(){
        // The same keys are written on each call, so a refresh replaces the old values and the map
        // keeps three entries.
        mDataGetter?.put("genreID", genreIDString)
        // The user and session ids come from the controller's getStringSP under the keys "USER ID"
        // and "USER SESSION ID".
        mDataGetter?.put("userID",controller!!.getStringSP("USER ID"))
        mDataGetter?.put("sessionID",controller!!.getStringSP("USER SESSION ID"))
        // This API name is the string that Data_call_back compares against values[0].
        controller!!.DataMaker(
                context,
                getString(R.string.get_genre_movie_child_api),
                childApiCallback,
                mDataGetter
        )
    }
}
