/*
 * Shows image items in a horizontal RecyclerView through CentraliseRecyclerViewAdapter, starting
 * at the index passed in. onCreate reads the list and index from the intent. callBacks then builds
 * the toolbar callback before CentraliseToolBar installs the bar, and initialise fills the list.
 * The only toolbar action handled is start_view, which goes back with the backward slide
 * transition.
 */
package telratia.bts.com.telratia

import adapterAll.CentraliseRecyclerViewAdapter
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.WindowManager

import callBacks.ToolbarCallBack

import fragmentAll.NoOpRecyclerViewCallBack

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CentraliseToolBar

// activity class kotlin with extend base activity: the cast images full size, side by side
class FullImageViewRecyclerView : BaseActivity() {

    private var context: Context? = null
    private var controller: Controller? = null
    // the cast list ("cast_thumbnail", "cast_name") and the tapped index
    private var data: ArrayList<HashMap<String, String>>? = null
    private var position: Int = 0
    private var toolbarCallBack: ToolbarCallBack? = null
    private var centraliseToolBar: CentraliseToolBar? = null

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.full_image_recycler_view)
        context = this@FullImageViewRecyclerView
        controller = context!!.applicationContext as Controller
        changeStatusBarColor(context, R.color.colorBlack, R.color.colorBlack)
        // Without a dataMain extra the list is null; without a position extra the list opens at
        // the first item.
        data = intent.getSerializableExtra("dataMain") as ArrayList<HashMap<String, String>>?
        position = intent.getIntExtra("position", 0)
        callBacks()
    }

    private fun callBacks() {
        toolbarCallBack = object : ToolbarCallBack {
            override fun toolBarClick(args: Array<Any>) {
                // Only the start_view key goes back.
                val clickCallback = args[0] as String
                if (clickCallback == getString(R.string.start_view))
                    onBackPressed()
            }
        }
        // The callback must exist before setCustomActionBar, which hands the current reference to
        // the toolbar.
        setCustomActionBar()
        initialise()
    }

    private fun initialise() {
        val fullImageRecycler = findViewById<RecyclerView>(R.id.fullImageRecycler)
        fullImageRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        fullImageRecycler.adapter = CentraliseRecyclerViewAdapter(context, data, R.layout.full_image_adapter_layout, getString(R.string.full_image_adapter_view), NoOpRecyclerViewCallBack)
        // scrollToPosition jumps to the tapped item without animating the scroll.
        fullImageRecycler.scrollToPosition(position)
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, so returning to the screen sends the hit again.
        controller!!.googleAnalyticsHitAsPerScreenName(controller, "Full Image Screen")
    }

    override fun onBackPressed() {
        // The transition is set after super.onBackPressed has finished the activity, which is when
        // overridePendingTransition takes effect.
        super.onBackPressed()
        controller!!.animAllBackward(context)
    }

    private fun setCustomActionBar() {
        centraliseToolBar = CentraliseToolBar()
        centraliseToolBar!!.toolBarCustom(getString(R.string.full_screen_toolbar), context, toolbarCallBack)
    }
}
