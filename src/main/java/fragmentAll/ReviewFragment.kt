/*
 * Shows a movie's reviews in a list and loads them through the Controller obtained from the
 * application context. callAPI sends the request, and the result comes back into childApiCallback.
 * That callback either replaces the list data or shows an error. When reviews are already on
 * screen, errors appear as a snackbar; when the list is empty, they fill the full error layout and
 * the list is hidden. onStart fetches only when the CentraliseDataManage review flag is set.
 * Tapping topLayout retries the fetch, and tapping addReviewParent opens AddReview once the user
 * passes the auth check.
 */
package fragmentAll

import telratia.bts.com.telratia.AddReview
import telratia.bts.com.telratia.R

import adapterAll.CentraliseRecyclerViewAdapter

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import callBacks.ChildApiCallback
import callBacks.RecyclerViewCallBack

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CentraliseDataManage

class ReviewFragment : Fragment(), View.OnClickListener {
    /**
     * Holds the inflated layout from onCreateView; the other methods reach their views through
     * requireView() instead.
     */
    private var rootView: View?= null
    private var controller: Controller?= null
    /**
     * Stays empty until initialise reads the "movie_id" argument; callAPI sends it, and the
     * AddReview intent carries it as "movieID".
     */
    private var movieID: String = ""
    private var intent: Intent?= null
    private var linearLayoutManager: LinearLayoutManager?= null
    private var centraliseRecyclerViewAdapter: CentraliseRecyclerViewAdapter?=null
    /**
     * Starts as an empty list that the adapter is built around. Its size decides every error path:
     * above zero means a snackbar over the existing list, zero means the full error layout.
     */
    private var data: ArrayList<HashMap<String, String>>? = ArrayList()
    private val recyclerViewCallBack = RecyclerViewCallBack {
        // Review items trigger no action
    }
    /**
     * Request parameters reused on every call; put replaces the same two keys each time, so
     * repeated fetches do not pile up entries.
     */
    private var mDataGetter: MutableMap<String, String>? = HashMap()
    /**
     * resultArray[0] names the request and resultArray[1] carries the status. resultArray[2] holds
     * a message for "statusError" and "messageError", or the review list when no error status
     * matches. Results for any other request name are ignored.
     */
    private var childApiCallback: ChildApiCallback = object : ChildApiCallback {
        override fun Data_call_back(resultArray: Array<Any>) {
            // Any exception thrown while handling the result is caught and dropped by the empty
            // catch below, leaving the screen as it was. That covers a failed cast of resultArray
            // or requireView() after the view is gone.
            try{
                val callingUI = resultArray[0] as String
                val statusCode = resultArray[1] as String
                if (callingUI == getString(R.string.get_reviews_api)){
                    // Each error branch follows one pattern. For example, with 3 reviews showing
                    // and a not-found status, only a server_error snackbar appears and the list
                    // stays. With 0 reviews, the error layout shows error_http_gray with
                    // server_error and the list is hidden.
                    if (statusCode == getString(R.string.error_Http_not_found)){
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, requireView().findViewById(R.id.coordinatorLayout),
                                    getString(R.string.server_error))
                        }else {
                            controller!!.errorLayout(
                                    requireView().findViewById(R.id.errorDataParent),
                                    requireView().findViewById(R.id.topLayout),
                                    requireView().findViewById(R.id.errorImg),
                                    requireView().findViewById(R.id.errorMessageTxt),
                                    R.drawable.error_http_gray, getString(R.string.server_error), View.VISIBLE)
                            // The list is hidden only when no reviews are on screen.
                            requireView().findViewById<RecyclerView>(R.id.reviewList).visibility = View.GONE
                        }
                    }else if (statusCode == getString(R.string.error_Http_internal)){
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, requireView().findViewById(R.id.coordinatorLayout),
                                    getString(R.string.server_error))
                        }else {
                            controller!!.errorLayout(
                                    requireView().findViewById(R.id.errorDataParent),
                                    requireView().findViewById(R.id.topLayout),
                                    requireView().findViewById(R.id.errorImg),
                                    requireView().findViewById(R.id.errorMessageTxt),
                                    R.drawable.error_vector_gray, getString(R.string.server_error), View.VISIBLE)
                            requireView().findViewById<RecyclerView>(R.id.reviewList).visibility = View.GONE
                        }
                    }else if (statusCode == getString(R.string.error_Http_other)){
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, requireView().findViewById(R.id.coordinatorLayout),
                                    getString(R.string.server_error))
                        }else {
                            controller!!.errorLayout(
                                    requireView().findViewById(R.id.errorDataParent),
                                    requireView().findViewById(R.id.topLayout),
                                    requireView().findViewById(R.id.errorImg),
                                    requireView().findViewById(R.id.errorMessageTxt),
                                    R.drawable.error_vector_gray, getString(R.string.server_error), View.VISIBLE)
                            requireView().findViewById<RecyclerView>(R.id.reviewList).visibility = View.GONE
                        }
                    }else if (statusCode == getString(R.string.error)){
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, requireView().findViewById(R.id.coordinatorLayout),
                                    getString(R.string.internet_error))
                        }else {
                            controller!!.errorLayout(
                                    requireView().findViewById(R.id.errorDataParent),
                                    requireView().findViewById(R.id.topLayout),
                                    requireView().findViewById(R.id.errorImg),
                                    requireView().findViewById(R.id.errorMessageTxt),
                                    R.drawable.error_other_gray, getString(R.string.internet_error), View.VISIBLE)
                            requireView().findViewById<RecyclerView>(R.id.reviewList).visibility = View.GONE
                        }
                    }else if (statusCode == "statusError"){
                        val messageError = resultArray[2] as String
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, requireView().findViewById(R.id.coordinatorLayout),
                                    messageError)
                        }else {
                            controller!!.errorLayout(
                                    requireView().findViewById(R.id.errorDataParent),
                                    requireView().findViewById(R.id.topLayout),
                                    requireView().findViewById(R.id.errorImg),
                                    requireView().findViewById(R.id.errorMessageTxt),
                                    R.drawable.error_other_gray, messageError, View.VISIBLE)
                            requireView().findViewById<RecyclerView>(R.id.reviewList).visibility = View.GONE
                        }
                    }else if (statusCode == "messageError"){
                        val messageError = resultArray[2] as String
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, requireView().findViewById(R.id.coordinatorLayout),
                                    messageError)
                        }else {
                            controller!!.errorLayout(
                                    requireView().findViewById(R.id.errorDataParent),
                                    requireView().findViewById(R.id.topLayout),
                                    requireView().findViewById(R.id.errorImg),
                                    requireView().findViewById(R.id.errorMessageTxt),
                                    R.drawable.error_other_gray, messageError, View.VISIBLE)
                            requireView().findViewById<RecyclerView>(R.id.reviewList).visibility = View.GONE
                        }
                    }else if (statusCode == "emptyData" ){
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, requireView().findViewById(R.id.coordinatorLayout),
                                    getString(R.string.empty_movie_reviews_list))
                        }else {
                            controller!!.errorLayout(
                                    requireView().findViewById(R.id.errorDataParent),
                                    requireView().findViewById(R.id.topLayout),
                                    requireView().findViewById(R.id.errorImg),
                                    requireView().findViewById(R.id.errorMessageTxt),
                                    R.drawable.empty_data, getString(R.string.empty_movie_reviews_list), View.VISIBLE)
                            requireView().findViewById<RecyclerView>(R.id.reviewList).visibility = View.GONE
                        }
                    }else {
                        requireView().findViewById<RelativeLayout>(R.id.errorDataParent).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.reviewList).visibility = View.VISIBLE
                        data = resultArray[2] as ArrayList<HashMap<String, String>>?
                        centraliseRecyclerViewAdapter!!.updateData(data)
                    }
                }
            }catch (e: Exception) {
            }
        }
    }

    /**
     * The application context must be a Controller; every later use of controller relies on this
     * cast made here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.review_fragment, container, false)
        controller = context!!.applicationContext as Controller
        return rootView
    }

    /**
     * initialise runs here, not in onCreateView, because it looks views up through requireView(),
     * which needs the view this fragment has already returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initialise()
    }

    private fun initialise(){
        // Requires the fragment to be created with arguments containing "movie_id"; without
        // arguments the !! throws.
        movieID = arguments!!.getString("movie_id")
        controller!!.josefinsansRegularTextView(requireView().findViewById(R.id.addReviewTxt), context)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter receives the current data list and the review_list key with the
        // adapter_reviews layout. Item clicks go to recyclerViewCallBack, which does nothing.
        centraliseRecyclerViewAdapter = CentraliseRecyclerViewAdapter(context!!, data!!,
                R.layout.adapter_reviews, getString(R.string.review_list), recyclerViewCallBack)
        requireView().findViewById<RecyclerView>(R.id.reviewList).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.reviewList).adapter = centraliseRecyclerViewAdapter
        // With nested scrolling off, the list does not scroll on its own inside whatever scrolling
        // parent the layout provides.
        requireView().findViewById<RecyclerView>(R.id.reviewList).isNestedScrollingEnabled = false
        requireView().findViewById<CardView>(R.id.addReviewParent).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.topLayout).setOnClickListener(this)
        // Focus is put on the add-review card once the views are set up.
        requireView().findViewById<CardView>(R.id.addReviewParent).requestFocus()
    }

    /**
     * The view passed in is assumed non-null; its id picks between opening the review form and
     * retrying the fetch.
     */
    override fun onClick(p0: View?) {
        val id: Int = p0!!.id
        when(id){
            R.id.addReviewParent -> {
                // The host activity must be a BaseActivity, since context is cast to it for the
                // auth check. When the check fails, nothing is opened here.
                if (controller!!.checkUserAuth(controller, context, context as BaseActivity)){
                    intent = Intent(context, AddReview::class.java)
                    intent!!.putExtra("movieID", movieID)
                    startActivity(intent)
                    controller!!.animAllFadeIn(context)
                }
            }
            // The top area serves as the retry target. Online, the error layout is hidden with
            // View.GONE and the fetch starts. Offline, the enable_internet message is shown the
            // same way as other errors: as a snackbar if reviews exist, or in the full layout if
            // none.
            R.id.topLayout -> {
                if (controller!!.isNetWorkStatusAvailable(context)) {
                    controller!!.errorLayout(
                            requireView().findViewById(R.id.errorDataParent),
                            requireView().findViewById(R.id.topLayout),
                            requireView().findViewById(R.id.errorImg),
                            requireView().findViewById(R.id.errorMessageTxt),
                            R.drawable.loading_data, getString(R.string.loading_movie_reviews_list), View.GONE)
                    callAPI()
                }else {
                    if (data!!.size > 0) {
                        controller!!.snackBarShow(context, requireView().findViewById(R.id.coordinatorLayout),
                                getString(R.string.enable_internet))
                    }else {
                        controller!!.errorLayout(
                                requireView().findViewById(R.id.errorDataParent),
                                requireView().findViewById(R.id.topLayout),
                                requireView().findViewById(R.id.errorImg),
                                requireView().findViewById(R.id.errorMessageTxt),
                                R.drawable.empty_data, getString(R.string.enable_internet), View.VISIBLE)
                        requireView().findViewById<RecyclerView>(R.id.reviewList).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Fetches only when CentraliseDataManage reports the review flag as set. The flag is cleared
     * before the network check, so each set flag causes at most one attempt here. When offline,
     * the flag is still consumed, and a later retry must come from tapping topLayout.
     */
    override fun onStart() {
        super.onStart()
        if (CentraliseDataManage.getDataReviewAPIHIt()){
            CentraliseDataManage.setReviewAPIHIt(false)
            if (controller!!.isNetWorkStatusAvailable(context)) {
                // The loading state is applied only when there are no reviews yet. It passes
                // View.GONE, so the error panel is hidden rather than showing the loading image.
                // When reviews exist, the refresh happens silently over them.
                if (data!!.size < 1) {
                    controller!!.errorLayout(
                            requireView().findViewById(R.id.errorDataParent),
                            requireView().findViewById(R.id.topLayout),
                            requireView().findViewById(R.id.errorImg),
                            requireView().findViewById(R.id.errorMessageTxt),
                            R.drawable.loading_data, getString(R.string.loading_movie_reviews_list), View.GONE)
                }
                callAPI()
            }else {
                // This offline path shows the full layout and hides the list even when reviews are
                // already loaded, unlike the retry path in onClick.
                controller!!.errorLayout(
                        requireView().findViewById(R.id.errorDataParent),
                        requireView().findViewById(R.id.topLayout),
                        requireView().findViewById(R.id.errorImg),
                        requireView().findViewById(R.id.errorMessageTxt),
                        R.drawable.empty_data, getString(R.string.enable_internet), View.VISIBLE)
                requireView().findViewById<RecyclerView>(R.id.reviewList).visibility = View.GONE
            }
        }
    }

    /**
     * Sends the stored user id, read from shared preferences under "USER ID", together with
     * movieID. The get_reviews_api name sent here is the one childApiCallback compares against to
     * accept the result.
     */
    private fun callAPI() {
        mDataGetter?.put("userID", controller!!.getStringSP("USER ID"))
        mDataGetter?.put("movieID", movieID)

        // Requests the review list; the result arrives in childApiCallback
        controller!!.DataMaker(context, getString(R.string.get_reviews_api),
                childApiCallback, mDataGetter)
    }
}
