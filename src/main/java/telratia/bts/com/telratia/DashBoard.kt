/*
 * Hosts the main dashboard screen: a tab pager with one page per genre, plus a search results
 * list, both filled from asynchronous API replies. The activity asks the Controller for data
 * through callAPI and passes it a callback. That callback sorts each reply by API name and
 * outcome. It then either fills the UI or shows a failure. A failure goes to a snackbar when the
 * screen already has content, or to a full error panel when it is empty. Tapping an error panel
 * runs the matching request again.
 */
package telratia.bts.com.telratia

import adapterAll.CentraliseRecyclerViewAdapter
import adapterAll.ViewPagerAdapter
import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import callBacks.ParentApiCallback
import callBacks.RecyclerViewCallBack
import callBacks.ToolbarCallBack
import valreVik.Controller
import fragmentAll.DynamicTabFragment
import fragmentAll.NavigationDrawerLayout
import dalroRel.BaseActivity
import dalroRel.CentraliseToolBar

/**
 * Silences Kotlin's warnings about names that shadow others, such as the parameter p0 and the
 * locals that reuse outer names. The class listens for clicks, but its own onClick matches no view
 * ids.
 */
@Suppress("NAME_SHADOWING")
class DashBoard : BaseActivity(), View.OnClickListener {

    /**
     * Holds the genre rows from the last successful genre reply; each map is read for genre_id,
     * genre_image and genre_name. Its size decides whether a failure gets a snackbar (size > 0) or
     * the full-screen error panel (size 0).
     */
    private var data: ArrayList<HashMap<String, String>>? = ArrayList()
    /**
     * The current search results. This reference is swapped for a new list on every search and
     * every successful search reply, so the adapter receives each new list through updateData.
     */
    var dataSearch: ArrayList<HashMap<String, String>>? = ArrayList()
    private var viewPagerAdapter: ViewPagerAdapter? = null
    /**
     * Request parameters for the next DataMaker call. The map is rebuilt from scratch on every
     * call, so keys from a genre request never leak into a search request.
     */
    private var mDataGetter: MutableMap<String, String>? = HashMap()
    var context: Context? = null
    var controller: Controller? = null
    /**
     * The text sent as search_string by callAPI(1). It is public so that code outside this class
     * can set it before a search.
     */
    var getSearchText = ""
    var centraliseRecyclerViewAdapter: CentraliseRecyclerViewAdapter? = null
    /**
     * Click and row events from the search results adapter are handed to this shared callback
     * object.
     */
    private val recyclerViewCallBack: RecyclerViewCallBack = DashBoardRecyclerViewCallBack
    /**
     * Receives every reply started by callAPI. args[0] is the API name, args[1] is either an
     * outcome marker or a success value, and args[2] carries a message or a result list, depending
     * on the outcome.
     */
    private var parentApiCallback: ParentApiCallback = object : ParentApiCallback {
        // Any exception raised while handling a reply is caught and dropped, for example a failed
        // cast of args[2] or a view id missing from the layout. In that case the screen keeps
        // whatever state it had.
        override fun Data_call_back(args: Array<Any?>) {
            try {
                // 1st parameter
                val callingUI = args[0] as String
                // 2nd parameter
                val response = args[1] as String
                // Genre replies. Every branch here calls pdStop before updating the UI. Search
                // replies below never call it.
                if (callingUI == getString(R.string.get_genre_api)) {
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        // Rule shared by every failure branch: if content is already shown, only a
                        // snackbar appears. For example, an HTTP failure with 4 genres loaded
                        // gives a server_error snackbar, while the same failure with 0 genres
                        // fills errorDataParent with the error_http_gray image.
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                        } else {
                            // The four views passed are the panel, its tappable retry area, its
                            // image and its message text. They are followed by the drawable, the
                            // message and the visibility to apply.
                            controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.error_http_gray, getString(R.string.server_error), View.VISIBLE)
                        }
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.error_vector_gray, getString(R.string.server_error), View.VISIBLE)
                        }
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.error_vector_gray, getString(R.string.server_error), View.VISIBLE)
                        }
                    } else if (response == getString(R.string.error)) {
                        controller!!.pdStop()
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.internet_error))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.error_other_gray, getString(R.string.internet_error), View.VISIBLE)
                        }
                    } else if (response == "statusError") {
                        // For statusError and messageError, the text to show comes from the reply
                        // itself in args[2], not from string resources.
                        controller!!.pdStop()
                        // 3rd parameter
                        val messageError = args[2] as String
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), messageError)
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.error_other_gray, messageError, View.VISIBLE)
                        }
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        // 3rd parameter
                        val messageError = args[2] as String
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), messageError)
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.error_other_gray, messageError, View.VISIBLE)
                        }
                    } else if (response == "emptyData") {
                        controller!!.pdStop()
                        if (data!!.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.empty_genre_list))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.empty_data, getString(R.string.empty_genre_list), View.VISIBLE)
                        }
                    } else {
                        // Any reply that matches no failure marker counts as success. args[2] must
                        // then be the genre list, and the pager is rebuilt from it.
                        controller!!.pdStop()
                        findViewById<RelativeLayout>(R.id.errorDataParent).visibility = View.GONE
                        // 3rd parameter
                        data = args[2] as ArrayList<HashMap<String, String>>?
                        setupViewPager(findViewById(R.id.homePager))
                    }
                } else if (callingUI == getString(R.string.search_movie_api)) {
                    // Search replies use the same failure rules, but test dataSearch and use the
                    // search panel's views. This keeps the genre panel untouched.
                    if (response == getString(R.string.error_Http_not_found)) {
                        if (dataSearch!!.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParentSearch), findViewById(R.id.topLayoutSearch), findViewById(R.id.errorImgSearch), findViewById(R.id.errorMessageTxtSearch), R.drawable.error_http_gray, getString(R.string.server_error), View.VISIBLE)
                        }
                    } else if (response == getString(R.string.error_Http_internal)) {
                        if (dataSearch!!.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParentSearch), findViewById(R.id.topLayoutSearch), findViewById(R.id.errorImgSearch), findViewById(R.id.errorMessageTxtSearch), R.drawable.error_vector_gray, getString(R.string.server_error), View.VISIBLE)
                        }
                    } else if (response == getString(R.string.error_Http_other)) {
                        if (dataSearch!!.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParentSearch), findViewById(R.id.topLayoutSearch), findViewById(R.id.errorImgSearch), findViewById(R.id.errorMessageTxtSearch), R.drawable.error_vector_gray, getString(R.string.server_error), View.VISIBLE)
                        }
                    } else if (response == getString(R.string.error)) {
                        if (dataSearch!!.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.internet_error))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParentSearch), findViewById(R.id.topLayoutSearch), findViewById(R.id.errorImgSearch), findViewById(R.id.errorMessageTxtSearch), R.drawable.error_other_gray, getString(R.string.internet_error), View.VISIBLE)
                        }
                    } else if (response == "statusError") {
                        // 3rd parameter
                        val messageError = args[2] as String
                        if (dataSearch!!.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), messageError)
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParentSearch), findViewById(R.id.topLayoutSearch), findViewById(R.id.errorImgSearch), findViewById(R.id.errorMessageTxtSearch), R.drawable.error_other_gray, messageError, View.VISIBLE)
                        }
                    } else if (response == "messageError") {
                        // 3rd parameter
                        val messageError = args[2] as String
                        if (dataSearch!!.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), messageError)
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParentSearch), findViewById(R.id.topLayoutSearch), findViewById(R.id.errorImgSearch), findViewById(R.id.errorMessageTxtSearch), R.drawable.error_other_gray, messageError, View.VISIBLE)
                        }
                    } else if (response == "emptyData") {
                        if (dataSearch!!.size > 0) {
                            controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.empty_genre_movie_list_search))
                        } else {
                            controller!!.errorLayout(findViewById(R.id.errorDataParentSearch), findViewById(R.id.topLayoutSearch), findViewById(R.id.errorImgSearch), findViewById(R.id.errorMessageTxtSearch), R.drawable.empty_data, getString(R.string.empty_genre_movie_list_search), View.VISIBLE)
                        }
                    } else {
                        // The results list and its error panel are toggled opposite to each other.
                        // A successful search shows the list and hides the panel.
                        findViewById<RecyclerView>(R.id.searchResult).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.errorDataParentSearch).visibility = View.GONE
                        dataSearch = ArrayList()
                        // 3rd parameter
                        dataSearch = args[2] as ArrayList<HashMap<String, String>>?
                        Log.e("SearchResult", "SearchResult" + dataSearch.toString())
                        // The adapter is given the new list explicitly. It was created with an
                        // earlier list reference that callAPI(1) has since replaced.
                        centraliseRecyclerViewAdapter!!.updateData(dataSearch)
                    }
                }
            } catch (e: Exception) {
            }

        }

    }
    /**
     * Built with this activity at construction time, before onCreate runs, so the toolbar can call
     * back into the screen.
     */
    private var toolbarCallBack: ToolbarCallBack = DashBoardToolbarCallBack(this)
    /**
     * context and controller must be set before setCustomActionBar and initialise. Both of those
     * dereference controller with !!, which would throw if it were still null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dash_board)
        // FLAG_SECURE stops the window contents from appearing in screenshots, screen recordings
        // and non-secure displays.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        )
        context = this@DashBoard
        controller = (context!!.applicationContext) as Controller
        changeStatusBarColor(context, R.color.toolbar_add_review, R.color.toolbar_add_review)
        setCustomActionBar()
        initialise()
    }

    /**
     * Property initialisers run when the object is constructed, so this toolbar exists before
     * onCreate calls setCustomActionBar, even though it is declared further down.
     */
    var centraliseToolBar: CentraliseToolBar? = CentraliseToolBar()

    /**
     * Sets up the drawer and starts the first genre load. It then wires the search list and the
     * two retry areas. The adapter is attached here, so search replies that arrive later have
     * somewhere to go.
     */
    private fun initialise() {
        controller!!.initialiseDrawer(context)
        // When online, the panel is set to its loading image with visibility GONE while the
        // request runs. When offline, no request is made and the panel stays visible with the
        // enable-internet message.
        if (controller!!.isNetWorkStatusAvailable(context)) {
            controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.loading_data, getString(R.string.loading_genre_list), View.GONE)
            callAPI(0)
        } else {
            controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.empty_data, getString(R.string.enable_internet), View.VISIBLE)
        }
        val linearLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter starts with the initially empty dataSearch and the adapter_action mode
        // string.
        centraliseRecyclerViewAdapter = CentraliseRecyclerViewAdapter(context!!, dataSearch!!, R.layout.action_adapter_view, getString(R.string.adapter_action), recyclerViewCallBack)
        findViewById<RecyclerView>(R.id.searchResult).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.searchResult).adapter = centraliseRecyclerViewAdapter
        // Tapping the genre error panel retries the genre request. Offline, it shows a snackbar if
        // genres are already loaded, and otherwise shows the panel again.
        findViewById<LinearLayout>(R.id.topLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (controller!!.isNetWorkStatusAvailable(context)) {
                    controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.loading_data, getString(R.string.loading_genre_list), View.GONE)
                    callAPI(0)
                } else {
                    if (data!!.size > 0) {
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.enable_internet))
                    } else {
                        controller!!.errorLayout(findViewById(R.id.errorDataParent), findViewById(R.id.topLayout), findViewById(R.id.errorImg), findViewById(R.id.errorMessageTxt), R.drawable.empty_data, getString(R.string.enable_internet), View.VISIBLE)
                    }
                }
            }
        })
        // Tapping the search error panel hides the keyboard, then retries the search. While that
        // request runs, the results list is hidden and the search panel shows the searching
        // message.
        findViewById<LinearLayout>(R.id.topLayoutSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hideKeyBoard()
                if (controller!!.isNetWorkStatusAvailable(context)) {
                    findViewById<RecyclerView>(R.id.searchResult).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.errorDataParentSearch).visibility = View.VISIBLE
                    controller!!.errorLayout(findViewById(R.id.errorDataParentSearch), findViewById(R.id.topLayoutSearch), findViewById(R.id.errorImgSearch), findViewById(R.id.errorMessageTxtSearch), R.drawable.loading_data, getString(R.string.searching_movie_list), View.GONE)
                    callAPI(1)
                } else {
                    // Offline, the choice between snackbar and panel here is made by the size of
                    // the genre list, not the search results.
                    if (data!!.size > 0) {
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.enable_internet))
                    } else {
                        controller!!.errorLayout(findViewById(R.id.errorDataParentSearch), findViewById(R.id.topLayoutSearch), findViewById(R.id.errorImgSearch), findViewById(R.id.errorMessageTxtSearch), R.drawable.empty_data, getString(R.string.enable_internet), View.VISIBLE)
                        findViewById<RecyclerView>(R.id.searchResult).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.errorDataParentSearch).visibility = View.VISIBLE
                    }
                }
            }
        })


        // Only onScrollStateChanged adds behaviour. onScrolled just defers to the base class.
        findViewById<RecyclerView>(R.id.searchResult).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView?, scrollState: Int) {
                super.onScrollStateChanged(recyclerView, scrollState)
                Log.e("CallState", "CallState" + scrollState)
                // The keyboard is hidden once a scroll of the results comes to rest.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    hideKeyBoard()
                }

            }
        })
    }

    /**
     * Type 0 requests the genre list and type 1 runs a search with getSearchText. Any other value
     * does nothing. Both types reply through parentApiCallback, tagged with the API name string.
     */
    fun callAPI(apiCallType: Int) {
        when (apiCallType) {
            0 -> {
                // The genre request sends only the stored user id.
                mDataGetter = HashMap()
                mDataGetter?.put("userID", controller!!.getStringSP("USER ID"))
                controller!!.DataMaker(context, getString(R.string.get_genre_api), parentApiCallback, mDataGetter)
            }
            1 -> {
                // Clearing dataSearch first means that, until the reply arrives, a failure counts
                // as having no results, so the full search error panel is used.
                dataSearch = ArrayList()
                mDataGetter = HashMap()
                mDataGetter?.put("search_string", getSearchText)
                mDataGetter?.put("userID", controller!!.getStringSP("USER ID"))
                mDataGetter?.put("sessionID", controller!!.getStringSP("USER SESSION ID"))

                // The search request sends the search text, the user id and the session id, both
                // ids read from stored preferences.
                controller!!.DataMaker(context, getString(R.string.search_movie_api), parentApiCallback, mDataGetter)
            }
            else -> {
            }

        }

    }

    override fun onClick(view: View) {
        when (view.id) {
        }

    }

    /**
     * Builds a new pager adapter from the current data, with one DynamicTabFragment per genre map
     * in list order. The tab titles are the genre names. A key missing from a map puts null into
     * that fragment's arguments and title.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)
        data?.let {
            for (childData in it) {
                // For example, two genre maps produce two pages. Page 0 gets the first map's
                // genre_id, genre_image and genre_name.
                var dynamicFragment = DynamicTabFragment()
                // Supply the genre details as arguments.
                var args = Bundle()
                args.putString("genre_id", childData["genre_id"])
                args.putString("genre_image", childData["genre_image"])
                args.putString("genre_name", childData["genre_name"])
                dynamicFragment.arguments = args
                Log.e("dataShow", "dataShow"+childData["genre_name"])
                viewPagerAdapter!!.addFrag(dynamicFragment, childData["genre_name"])
            }
        }
        viewPager.offscreenPageLimit = 0
        viewPager.adapter = viewPagerAdapter
        // The first page is selected, and then the TabLayout is linked so that its tabs mirror the
        // adapter's titles.
        viewPager.setCurrentItem(0, true)
        findViewById<TabLayout>(R.id.dynamicTabs).setupWithViewPager(viewPager)
        // analytics hit for the first tab
        bottomLineVisibility(0)
        // These listeners are attached after page 0 is already selected, which is why position 0
        // is reported by the direct call above. Each successful genre reply runs this method again
        // and attaches another pair of listeners.
        findViewById<TabLayout>(R.id.dynamicTabs).addOnTabSelectedListener(DashBoardTabSelectedListener())
        viewPager.addOnPageChangeListener(DashBoardPageChangeListener())

    }


    /**
     * Sends one analytics screen hit for tab positions 0 to 3. Any other position, such as 5,
     * sends nothing. Each hit uses a fixed screen name chosen by position, not the genre name on
     * the tab.
     */
    fun bottomLineVisibility(position: Int) {
        when (position) {
            0 -> {
                controller!!.googleAnalyticsHitAsPerScreenName(controller, "New Releases Screen")
            }
            1 -> {
                controller!!.googleAnalyticsHitAsPerScreenName(controller, "Featured Screen")
            }

            2 -> {
                controller!!.googleAnalyticsHitAsPerScreenName(controller, "Action Screen")
            }

            3 -> {
                controller!!.googleAnalyticsHitAsPerScreenName(controller, "Drama Screen")
            }

        }
    }

    /**
     * Any view attached to this window supplies a usable token. A failure, such as the view being
     * absent, is silently ignored.
     */
    fun hideKeyBoard() {
        try {
            val imm: InputMethodManager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(findViewById<LinearLayout>(R.id.topLayoutSearch).windowToken, 0)
        } catch (ex: Exception) {
        }
    }


    /**
     * Back steps through three levels in order: it closes an open drawer, then hides an open
     * search overlay and shows the tabs again, and only then finishes the activity. If checking
     * the search overlay throws, the activity finishes.
     */
    override fun onBackPressed() {
        if (controller!!.checkDrawerOpen()) {
            controller!!.closeDrawerLayout(controller)
        } else {
            try {
                if (findViewById<RelativeLayout>(R.id.searchLayoutParent).visibility == View.VISIBLE) {
                    // The search background is reset before the search layout is hidden and the
                    // tabs are restored.
                    centraliseToolBar!!.searchBackgroundVisibility(1)
                    findViewById<RelativeLayout>(R.id.searchLayoutParent).visibility = View.GONE
                    findViewById<TabLayout>(R.id.dynamicTabs).visibility = View.VISIBLE

                } else {
                    finish()
                }
            } catch (e: Exception) {
                finish()
            }
        }
    }


    /**
     * The toolbar is set up first and then the drawer fragment is installed. Both run during
     * onCreate, after controller has been set.
     */
    private fun setCustomActionBar() {

        centraliseToolBar!!.toolBarCustom(getString(R.string.dash_board_toolbar), context, toolbarCallBack)
        replaceFragmentDrawer()

    }

    /**
     * Puts a new NavigationDrawerLayout into the drawer container, replacing any fragment already
     * there.
     */
    fun replaceFragmentDrawer() {
        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        val mFragment = NavigationDrawerLayout()
        fragmentTransaction.replace(R.id.replaceLayoutNavigation, mFragment)
        // The replacement is recorded on the fragment back stack. onBackPressed here does not call
        // the base implementation, so the back key does not pop it.
        fragmentTransaction.addToBackStack(null)
        // commit throws IllegalStateException if it runs after the activity state has been saved.
        // Any exception here is swallowed, and the drawer fragment is then not installed.
        try {
            fragmentTransaction.commit()
        } catch (e: Exception) {
        }

    }

}
