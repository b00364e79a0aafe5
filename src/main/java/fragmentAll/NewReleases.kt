/*
 * Shows a list of newly released movies fetched through the application-wide Controller, and keeps
 * the list, a pull-to-refresh spinner and an error panel in step. onCreateView inflates the layout
 * and takes the Controller from the application context. onViewCreated then runs initialise, which
 * attaches the adapter to the shared data list and, when online, starts callAPI. The request goes
 * out through Controller.DataMaker with childApiCallback, whose reply either replaces data and
 * pushes it to the adapter or shows an error. Every error path follows one rule: with rows already
 * shown it raises a snackbar and keeps the list, otherwise it swaps the list for the error panel.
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

class NewReleases : Fragment() {
    private var rootView:View?=null
    private var controller: Controller?=null
    private var centraliseRecyclerViewAdapter:CentraliseRecyclerViewAdapter?=null
    /**
     * Starts empty and is the list the adapter is built over. Its size decides between a snackbar
     * and the full error panel, and a successful reply replaces this reference with the list it
     * carries.
     */
    private var data:ArrayList<HashMap<String,String>>? = arrayListOf()
    /**
     * Row events from the adapter go to this no-op object, so this fragment reacts to none of
     * them.
     */
    private val recyclerViewCallBack:RecyclerViewCallBack=NoOpRecyclerViewCallBack
    /**
     * Request parameters handed to DataMaker. The same map is reused on every call, so userID and
     * sessionID are overwritten each time rather than added again.
     */
    private var mDataGetter:MutableMap<String,String>? = HashMap()
    // Handles the new release API response: shows an error state or fills the list
    private var childApiCallback:ChildApiCallback=object:ChildApiCallback{
        // objects[0] names the API that replied and objects[1] is a status string. objects[2] is
        // read only in some branches: as message text for statusError and messageError, or as the
        // new row list on success.
        override fun Data_call_back(vararg objects: Any) {
            try {
                var callingUI:String=objects[0] as String
                var response:String=objects[1] as String
                var messageError:String
                // Replies tagged for any other API fall through and are ignored.
                if (callingUI==getString(R.string.new_release_movie_api)){
                    // The branches compare the status with resource strings and fixed literals in
                    // turn, and any status that matches none of them is treated as success. For
                    // example, with 3 rows on screen and error_Http_not_found, the spinner stops
                    // and a server_error snackbar shows while the 3 rows stay. With 0 rows, the
                    // error panel appears with the error_Http_gray image and the list is hidden.
                    if (response==getString(R.string.error_Http_not_found)){
                        // Each branch stops the spinner first, so a finished request never leaves
                        // it running, whatever the outcome.
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing=false
                        if (data!!.size>0){
                            controller!!.snackBarShow(context,view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),getString(R.string.server_error))
                        }
                        else{
                            // The last argument is View.VISIBLE. For the loading state,
                            // initialise passes View.GONE instead.
                            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                                view!!.findViewById<LinearLayout>(R.id.topLayout),
                                view!!.findViewById<ImageView>(R.id.errorImg),
                                view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                R.drawable.error_http_gray,getString(R.string.server_error),View.VISIBLE)
                                view!!.findViewById<RecyclerView>(R.id.newReleaseList).visibility=View.GONE
                        }
                    }
                    else if (response==getString(R.string.error_Http_internal)){
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing=false
                        if (data!!.size>0){
                            controller!!.snackBarShow(context,view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),getString(R.string.server_error))
                        }
                        else{
                            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                                view!!.findViewById<LinearLayout>(R.id.topLayout),
                                view!!.findViewById<ImageView>(R.id.errorImg),
                                view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                R.drawable.error_vector_gray,getString(R.string.server_error),View.VISIBLE)
                                view!!.findViewById<RecyclerView>(R.id.newReleaseList).visibility=View.GONE
                        }
                    }
                    else if (response==getString(R.string.error_Http_other)){
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing=false
                        if (data!!.size>0){
                            controller!!.snackBarShow(context,view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),getString(R.string.server_error))
                        }
                        else{
                            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                                view!!.findViewById<LinearLayout>(R.id.topLayout),
                                view!!.findViewById<ImageView>(R.id.errorImg),
                                view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                R.drawable.error_vector_gray,getString(R.string.server_error),View.VISIBLE)
                                view!!.findViewById<RecyclerView>(R.id.newReleaseList).visibility=View.GONE
                        }
                    }
                    else if (response==getString(R.string.error)){
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing=false
                        if (data!!.size>0){
                            controller!!.snackBarShow(context,view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),getString(R.string.internet_error))
                        }
                        else{
                            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                                view!!.findViewById<LinearLayout>(R.id.topLayout),
                                view!!.findViewById<ImageView>(R.id.errorImg),
                                view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                R.drawable.error_other_gray,getString(R.string.internet_error),View.VISIBLE)
                                view!!.findViewById<RecyclerView>(R.id.newReleaseList).visibility=View.GONE
                        }
                    }
                    else if (response=="statusError"){
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing=false
                        messageError=objects[2] as String
                        if (data!!.size>0){
                            controller!!.snackBarShow(context,view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),messageError)
                        }
                        else{
                            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                                view!!.findViewById<LinearLayout>(R.id.topLayout),
                                view!!.findViewById<ImageView>(R.id.errorImg),
                                view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                R.drawable.error_other_gray,messageError,View.VISIBLE)
                                view!!.findViewById<RecyclerView>(R.id.newReleaseList).visibility=View.GONE
                        }
                    }
                    else if(response=="messageError"){
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing=false
                        messageError=objects[2] as String
                        if (data!!.size>0){
                            controller!!.snackBarShow(context,view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),messageError)
                        }
                        else{
                            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                                view!!.findViewById<LinearLayout>(R.id.topLayout),
                                view!!.findViewById<ImageView>(R.id.errorImg),
                                view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                R.drawable.error_other_gray,messageError,View.VISIBLE)
                                view!!.findViewById<RecyclerView>(R.id.newReleaseList).visibility=View.GONE
                        }
                    }
                    else if(response=="emptyData"){
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing=false
                        if (data!!.size>0){
                            controller!!.snackBarShow(context,view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),getString(R.string.empty_data))
                        }
                        else{
                            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                                view!!.findViewById<LinearLayout>(R.id.topLayout),
                                view!!.findViewById<ImageView>(R.id.errorImg),
                                view!!.findViewById<TextView>(R.id.errorMessageTxt),
                                R.drawable.empty_data,getString(R.string.empty_new_release_movie_list),View.VISIBLE)
                                view!!.findViewById<RecyclerView>(R.id.newReleaseList).visibility=View.GONE
                        }
                    }

                    else{
                        // On success the panel is hidden and the list is shown again, because an
                        // earlier error or the offline start may have hidden it.
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing=false
                        view!!.findViewById<RelativeLayout>(R.id.errorDataParent).visibility=View.GONE
                        view!!.findViewById<RecyclerView>(R.id.newReleaseList).visibility=View.VISIBLE
                        // The reference is replaced, not appended to, so a refresh shows only the
                        // latest reply. The adapter gets the new list through updateData, and
                        // later size checks here use it too.
                        data=objects[2] as ArrayList<HashMap<String, String>>?
                        centraliseRecyclerViewAdapter!!.updateData(data)
                    }
                }
            }
            catch (e:Exception){

            }
        }
    }

    /**
     * Only inflates and stores the view. Lookups through the view property wait for onViewCreated,
     * which runs after this returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView=inflater.inflate(R.layout.new_release_fragment_view,container,false)
        // The application object must be a Controller, or this cast throws. Every later
        // controller!! call relies on this having run first.
        controller=context!!.applicationContext as Controller
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initialise()
    }

    private fun initialise(){
        // Vertical and not reversed, so rows appear top to bottom in list order.
        var linearLayoutManager=LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        // The adapter takes its arguments by position. The order is context, list, row layout,
        // adapter tag, callback.
        centraliseRecyclerViewAdapter=CentraliseRecyclerViewAdapter(context!!,data!!,R.layout.new_released_adapter_view,getString(R.string.adapter_new_release),recyclerViewCallBack)
        view!!.findViewById<RecyclerView>(R.id.newReleaseList).layoutManager=linearLayoutManager
        view!!.findViewById<RecyclerView>(R.id.newReleaseList).adapter=centraliseRecyclerViewAdapter
        // When offline at start, no request is made. The panel asks the user to enable internet,
        // and the list stays hidden until a refresh succeeds.
        if (controller!!.isNetWorkStatusAvailable(context)){
            // The spinner is turned on here and turned off again by whichever callback branch
            // handles the reply.
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing=true
            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                view!!.findViewById<LinearLayout>(R.id.topLayout),
                view!!.findViewById<ImageView>(R.id.errorImg),
                view!!.findViewById<TextView>(R.id.errorMessageTxt),
                R.drawable.loading_data,getString(R.string.loading_new_release_movie_list),View.GONE)
            callAPI()
        }
        else{
            controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                view!!.findViewById<LinearLayout>(R.id.topLayout),
                view!!.findViewById<ImageView>(R.id.errorImg),
                view!!.findViewById<TextView>(R.id.errorMessageTxt),
                R.drawable.empty_data,getString(R.string.enable_internet),View.VISIBLE)
            view!!.findViewById<RecyclerView>(R.id.newReleaseList).visibility=View.GONE
        }
        // Pull-to-refresh repeats the network check on every gesture. When offline, it stops the
        // spinner at once and uses the same rule as the callback: a snackbar if rows exist,
        // otherwise the panel.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener(object:SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                if (controller!!.isNetWorkStatusAvailable(context)){
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing=true
                    callAPI()
                }
                else {
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing=false
                    if (data!!.size>0){
                        controller!!.snackBarShow(context,view!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout),getString(R.string.enable_internet))
                    }
                    else{
                        controller!!.errorLayout(view!!.findViewById<RelativeLayout>(R.id.errorDataParent),
                            view!!.findViewById<LinearLayout>(R.id.topLayout),
                            view!!.findViewById<ImageView>(R.id.errorImg),
                            view!!.findViewById<TextView>(R.id.errorMessageTxt),
                            R.drawable.empty_data,getString(R.string.enable_internet),View.VISIBLE)
                        view!!.findViewById<RecyclerView>(R.id.newReleaseList).visibility=View.GONE
                    }
                }
            }
        })
    }

    // Adds the stored user and session ids to the request and starts the call
    private fun callAPI(){
        // Both ids are read again on each call, so a refresh sends whatever values getStringSP
        // returns at that moment.
        if (mDataGetter!=null)mDataGetter!!["userID"] = controller!!.getStringSP("USER ID")
        if (mDataGetter!=null)mDataGetter!!["sessionID"] = controller!!.getStringSP("USER SESSION ID")
        // The reply is expected through childApiCallback, whose first check compares objects[0]
        // with this same new_release_movie_api string.
        controller!!.DataMaker(context,getString(R.string.new_release_movie_api),childApiCallback,mDataGetter)
    }
}
