package telratia.bts.com.telratia

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView

import callBacks.ToolbarCallBack

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CentraliseToolBar

// activity class kotlin with extend base activity
class FullImageView : BaseActivity() {

    // initialization the all objects
    // create the context
    private var context: Context? = null
    // controller reference initialization for provide the all common functionality
    private var controller: Controller? = null
    // imageUrl of the image to show
    private var imageUrl: String? = null
    // toolbar callBacks
    private var toolbarCallBack: ToolbarCallBack? = null
    // optionsUserImage for the glide request
    private var optionsUserImage = RequestOptions()
    // centraliseToolBar reference
    private var centraliseToolBar: CentraliseToolBar? = null

    // here on create method call and initialize view id
    override fun onCreate(savedInstanceState: Bundle?) {
        // The launching intent must carry extras, because reading imageUrl from intent.extras
        // throws if there are none. callBacks assigns toolbarCallBack before setCustomActionBar
        // passes it to the toolbar, so that order must stay.
        super.onCreate(savedInstanceState)
        // window secure flag keeps the screen content hidden
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        // initialize the xml file full_screen_image for ui representation
        setContentView(R.layout.full_screen_image)
        // context name is initialize for all the time life cycle time availability of the activity
        context = this@FullImageView
        // controller object initialization by the application context
        controller = context!!.applicationContext as Controller
        // custom status bar color change method call here
        changeStatusBarColor(context, R.color.colorBlack,R.color.colorBlack)
        // make the imageUrl as per start view intents
        imageUrl = intent.extras.getString("imageUrl")
        // call backs and initialize all the things here all the call backs by the call Backs control
        callBacks()
    }

    // call backs is method initialize here the toolBarCall back
    private fun callBacks() {
        // toolBarCall Back initialization
        toolbarCallBack = object : ToolbarCallBack {
            // what ever task is do when back button or next button is click clickCallback is the string which is set by use at the time initialize the toolBar
            override fun toolBarClick(args: Array<Any>) {
                // Only the start_view key goes back, and any other toolbar key is ignored.
                val clickCallback = args[0] as String
                if (clickCallback == getString(R.string.start_view))
                    onBackPressed()
            }
        }
        // tool Bar method call
        setCustomActionBar()
        // initialize method call here here all thew object is initiated as per view id
        initialise()
    }

    // initialize method is create a custom method for initialize all objects
    @SuppressLint("CheckResult")
    private fun initialise() {
        // here using the fit center image scale with disk caching
        optionsUserImage.fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)
        // glide load is set a dynamically image with particular url and user optionsUserImage option
        val glideLoad: RequestBuilder<Drawable> = Glide.with(context!!).load(imageUrl)
        // The request uses optionsUserImage as set above, with the return values of those calls
        // ignored, hence the CheckResult suppression. Glide.with(context) ties the load to this
        // activity's lifecycle.
        glideLoad.apply(optionsUserImage).into(findViewById<ImageView>(R.id.imageShow))
    }


    // activity life cycle method onStart override here
    override fun onStart() {
        // This runs on every onStart, so returning to this screen reports it again.
        super.onStart()
        // google analytics hit method is call here with the screen name
        controller!!.googleAnalyticsHitAsPerScreenName(controller, "Full Image Screen")
    }

    // on back press button method override here
    override fun onBackPressed() {
        // Toolbar back clicks also reach this method, so both paths get the backward animation.
        super.onBackPressed()
        controller!!.animAllBackward(context)
    }

    // set toolBar is initialized here by setCustomActionBar is method is call here and perform initialize the toolbar method
    private fun setCustomActionBar() {
        // centraliseToolBar reference initialization
        centraliseToolBar = CentraliseToolBar()
        // calling the toolBarCustom method where toolBarCustom method is define the toolBar custom activity by the class CentraliseToolBar
        // toolbarCallBack is call back where CentraliseToolBar class toolBarCustom method have third parameter is call back
        centraliseToolBar!!.toolBarCustom(getString(R.string.full_screen_toolbar), context, toolbarCallBack)
    }
}
