/*
 * Shows a movie's about text, its director and a four-column cast grid, and fills the grid from a
 * cast-list API request made through the application's Controller. onCreateView inflates the
 * layout and caches the Controller. onViewCreated then runs initialise, which reads the "about",
 * "movie_id" and "director" arguments, styles the labels and wires up the adapter. It then either
 * starts the request or shows an offline message. Results come back through childApiCallback,
 * which matches the returned uri and status strings: a snackbar appears when cast rows are already
 * shown, and a full error layout appears when the list is empty.
 */
package fragmentAll

import telratia.bts.com.telratia.R

import adapterAll.CentraliseRecyclerViewAdapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import callBacks.ChildApiCallback
import callBacks.RecyclerViewCallBack

import valreVik.Controller

import kotlinx.android.synthetic.main.intro_fragment.view.*

class IntroFragment : Fragment() {
    // Only returned from onCreateView; every later view lookup goes through the fragment's view
    // property instead.
    private var rootView: View? = null
    // Set in onCreateView, so any method that runs earlier would throw on the non-null assertions
    // used throughout.
    private var controller: Controller? = null
    private var centraliseRecyclerViewAdapter: CentraliseRecyclerViewAdapter? = null

    // Current cast rows, one map per entry. It starts empty and is replaced as a whole on success.
    // Its size decides every failure path: a non-empty list stays visible and only a snackbar is
    // shown, while an empty list is swapped for the error layout.
    private var data = ArrayList<HashMap<String, String>>()
    // Handed to the adapter, but dataGet has an empty body, so anything the adapter reports
    // through it is ignored here.
    private val recyclerViewCallBack = object : RecyclerViewCallBack {
        override fun dataGet(value: Array<Any>) {

        }
    }

    // Request parameters reused on every call. put overwrites the same two keys, so retries do not
    // add entries.
    private var mDataGetter = HashMap<String, String>()
    // Filled from the arguments in initialise, which must run before callAPI reads it.
    private var movieIDString = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.intro_fragment, container, false)
        // Needs the fragment to be attached for context, and the cast throws if the application
        // object is not a Controller.
        controller = context!!.applicationContext as Controller
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initialise reaches widgets through view, which is only set after onCreateView has
        // returned, so it cannot run any earlier.
        initialise()
    }

    private fun initialise() {
        // arguments!! throws if the fragment was created without a Bundle.
        val about: String = arguments!!.getString("about")
        movieIDString = arguments!!.getString("movie_id")
        val director: String = arguments!!.getString("director")
        controller!!.josefinsansBoldTextView(view!!.about, context)
        controller!!.josefinsansRegularTextView(view!!.aboutTxt, context)
        controller!!.josefinsansBoldTextView(view!!.director, context)
        controller!!.josefinsansRegularTextView(view!!.directorTxt, context)
        controller!!.josefinsansBoldTextView(view!!.cast, context)
        view!!.aboutTxt.text = about
        view!!.directorTxt.text = director


        // Span count 4 places four cast entries on each row.
        val mLayoutManager = GridLayoutManager(context, 4)
        // Starts with the empty data list; later results reach the adapter through updateData
        // rather than through this reference.
        centraliseRecyclerViewAdapter = CentraliseRecyclerViewAdapter(
            context!!,
            data,
            R.layout.action_cast_view,
            getString(R.string.cast_list),
            recyclerViewCallBack
        )

        view!!.castList.layoutManager = mLayoutManager
        // Stops the grid from running its own nested scrolling.
        view!!.castList.isNestedScrollingEnabled = false
        view!!.castList.adapter = centraliseRecyclerViewAdapter
        // Tap-to-retry follows the same decision as the initial load, except that when offline
        // with rows already loaded it keeps the grid and only shows a snackbar.
        view!!.topLayout.setOnClickListener {
            if (controller!!.isNetWorkStatusAvailable(context)) {
                // Puts up the loading image and message, passing GONE, before the request is sent
                // again.
                controller!!.errorLayout(
                    view!!.errorDataParent, view!!.topLayout,
                    view!!.errorImg, view!!.errorMessageTxt,
                    R.drawable.loading_data, getString(R.string.loading_movie_cast_list),
                    View.GONE
                )
                callAPI()

            } else {
                // Example: after 10 cast rows have loaded, tapping while offline leaves the grid
                // visible and shows a snackbar. With 0 rows, the error layout replaces the grid.
                if (data.size > 0) {
                    controller!!.snackBarShow(
                        context,
                        view!!.coordinatorLayout,
                        getString(R.string.enable_internet)
                    )
                } else {
                    controller!!.errorLayout(
                        view!!.errorDataParent, view!!.topLayout,
                        view!!.errorImg, view!!.errorMessageTxt,
                        R.drawable.empty_data, getString(R.string.enable_internet),
                        View.VISIBLE
                    )
                    view!!.castList.visibility = View.GONE
                }
            }
        }

        // The initial load does not check data size, so going offline here always hides the grid
        // behind the offline error layout.
        if (controller!!.isNetWorkStatusAvailable(context)) {
            controller!!.errorLayout(
                view!!.errorDataParent, view!!.topLayout,
                view!!.errorImg, view!!.errorMessageTxt,
                R.drawable.loading_data, getString(R.string.loading_movie_cast_list),
                View.GONE
            )
            callAPI()

        } else {
            controller!!.errorLayout(
                view!!.errorDataParent, view!!.topLayout,
                view!!.errorImg, view!!.errorMessageTxt,
                R.drawable.empty_data, getString(R.string.enable_internet),
                View.VISIBLE
            )
            view!!.castList.visibility = View.GONE
        }

    }

    private fun callAPI() {
        // The user id is fetched through the controller under the key "USER ID" and sent alongside
        // the movie id.
        mDataGetter.put("userID", controller!!.getStringSP("USER ID"))
        mDataGetter.put("movieID", movieIDString)
        // The answer arrives asynchronously in childApiCallback, tagged with the same
        // cast_list_api string so it can be recognised.
        controller!!.DataMaker(
            context,
            getString(R.string.cast_list_api),
            childApiCallback,
            mDataGetter
        )
    }


    // Expects args[0] to be the request uri, args[1] a status string, and args[2] either a message
    // or the result list, depending on the status.
    private val childApiCallback = object : ChildApiCallback {
        override fun Data_call_back(args: Array<Any>) {
            // Any exception inside, such as view being null or getString failing after the
            // fragment is detached, is swallowed by the empty catch, leaving the screen as it was.
            try {
                val uri = args[0] as String
                // Responses for any other uri are ignored.
                if (uri == getString(R.string.cast_list_api)) {
                    // The status is compared first to string resources and then to literal tags,
                    // and any value that matches none of them is treated as success.
                    when (val status = args[1] as String) {
                        // Not-found response: the error layout uses the HTTP-specific image, while
                        // the other server errors use the generic one.
                        getString(R.string.error_Http_not_found) -> {
                            // Http Not Found
                            if (data.size > 0) {
                                controller!!.snackBarShow(
                                    context,
                                    view!!.coordinatorLayout,
                                    getString(R.string.server_error)
                                )
                            } else {
                                controller!!.errorLayout(
                                    view!!.errorDataParent,
                                    view!!.topLayout,
                                    view!!.errorImg,
                                    view!!.errorMessageTxt,
                                    R.drawable.error_http_gray,
                                    getString(R.string.server_error),
                                    View.VISIBLE
                                )
                                view!!.castList.visibility = View.GONE
                            }
                        }
                        // Internal server error: same text as not-found, but with the generic
                        // error image.
                        getString(R.string.error_Http_internal) -> {
                            //  Internal Server Error
                            if (data.size > 0) {
                                controller!!.snackBarShow(
                                    context,
                                    view!!.coordinatorLayout,
                                    getString(R.string.server_error)
                                )
                            } else {
                                controller!!.errorLayout(
                                    view!!.errorDataParent,
                                    view!!.topLayout,
                                    view!!.errorImg,
                                    view!!.errorMessageTxt,
                                    R.drawable.error_vector_gray,
                                    getString(R.string.server_error),
                                    View.VISIBLE
                                )
                                view!!.castList.visibility = View.GONE
                            }
                        }
                        // Any other HTTP failure is shown exactly like an internal server error.
                        getString(R.string.error_Http_other) -> {
                            //  Other Http Errors
                            if (data.size > 0) {
                                controller!!.snackBarShow(
                                    context,
                                    view!!.coordinatorLayout,
                                    getString(R.string.server_error)
                                )
                            } else {
                                controller!!.errorLayout(
                                    view!!.errorDataParent,
                                    view!!.topLayout,
                                    view!!.errorImg,
                                    view!!.errorMessageTxt,
                                    R.drawable.error_vector_gray,
                                    getString(R.string.server_error),
                                    View.VISIBLE
                                )
                                view!!.castList.visibility = View.GONE
                            }
                        }
                        // Non-HTTP failure, shown with the internet_error text instead of
                        // server_error.
                        getString(R.string.error) -> {
                            // Other Errors
                            if (data.size > 0) {
                                controller!!.snackBarShow(
                                    context,
                                    view!!.coordinatorLayout,
                                    getString(R.string.internet_error)
                                )
                            } else {
                                controller!!.errorLayout(
                                    view!!.errorDataParent,
                                    view!!.topLayout,
                                    view!!.errorImg,
                                    view!!.errorMessageTxt,
                                    R.drawable.error_other_gray,
                                    getString(R.string.internet_error),
                                    View.VISIBLE
                                )
                                view!!.castList.visibility = View.GONE
                            }
                        }
                        "statusError" -> {
                            // Here args[2] is a message that is shown verbatim in either the
                            // snackbar or the error layout.
                            val messageError = args[2] as String
                            if (data.size > 0) {
                                controller!!.snackBarShow(
                                    context,
                                    view!!.coordinatorLayout,
                                    messageError
                                )
                            } else {
                                controller!!.errorLayout(
                                    view!!.errorDataParent,
                                    view!!.topLayout,
                                    view!!.errorImg,
                                    view!!.errorMessageTxt,
                                    R.drawable.error_other_gray,
                                    messageError,
                                    View.VISIBLE
                                )
                                view!!.castList.visibility = View.GONE
                            }
                        }
                        "messageError" -> {
                            // Handled identically to "statusError", with the message taken from
                            // args[2].
                            val messageError = args[2] as String
                            if (data.size > 0) {
                                controller!!.snackBarShow(
                                    context,
                                    view!!.coordinatorLayout,
                                    messageError
                                )
                            } else {
                                controller!!.errorLayout(
                                    view!!.errorDataParent,
                                    view!!.topLayout,
                                    view!!.errorImg,
                                    view!!.errorMessageTxt,
                                    R.drawable.error_other_gray,
                                    messageError,
                                    View.VISIBLE
                                )
                                view!!.castList.visibility = View.GONE
                            }
                        }
                        "emptyData" -> {
                            //Empty Data
                            if (data.size > 0) {
                                // A fresh empty result never clears rows already on screen; it
                                // only triggers a snackbar.
                                controller!!.snackBarShow(
                                    context,
                                    view!!.coordinatorLayout,
                                    getString(R.string.empty_data)
                                )
                            } else {
                                // With nothing loaded, the empty-cast message replaces the grid.
                                controller!!.errorLayout(
                                    view!!.errorDataParent, view!!.topLayout,
                                    view!!.errorImg, view!!.errorMessageTxt,
                                    R.drawable.empty_data, getString(R.string.empty_movie_cast_list),
                                    View.VISIBLE
                                )
                                view!!.castList.visibility = View.GONE
                            }
                        }
                        else -> {
                            // On success the error area is hidden and the grid is shown again,
                            // undoing any earlier error layout.
                            view!!.errorDataParent.visibility = View.GONE
                            view!!.castList.visibility = View.VISIBLE
                            // The list type is not checked at run time. If args[2] is not an
                            // ArrayList, the cast throws and the catch below swallows it.
                            data = args[2] as ArrayList<HashMap<String, String>>
                            // data now refers to the new list, so later size checks see the loaded
                            // count. For example, 6 rows makes later failures show only a
                            // snackbar.
                            centraliseRecyclerViewAdapter!!.updateData(data)
                        }
                    }
                }
            } catch (e: Exception) {

            }
        }
    }
}
