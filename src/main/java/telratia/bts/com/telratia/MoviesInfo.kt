/*
 * Shows one movie's detail screen and lets the user play its teaser, start the full movie, like
 * it, add it to the cart or share the app. onStart asks for the movie detail through
 * Controller.DataMaker only when a shared-preference flag is set, and parentApiCallback receives
 * every reply keyed by the request's string resource. A successful detail reply fills mDataSub and
 * runs initialise, which binds the views, listeners and pager. Clicks go through onClick. The
 * shared flags isTeasurePlaying and isMoviePlaying tell onPause, callStartVideoMethod and
 * onBackPressed which player to pause, resume or release, and checkPhoneState delays every resume
 * until the call state is known.
 */
package telratia.bts.com.telratia

import adapterAll.ViewPagerAdapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager

import callBacks.DialogCallBack
import callBacks.ParentApiCallback
import callBacks.ToolbarCallBack

import cn.jzvd.JZMediaManager
import cn.jzvd.JZUtils
import cn.jzvd.JZVideoPlayer

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.like.LikeButton
import com.like.OnLikeListener

import valreVik.Controller

import fragmentAll.IntroFragment
import fragmentAll.ReviewFragment

import dalroRel.BaseActivity
import dalroRel.CatchResponse
import dalroRel.CentraliseToolBar
import dalroRel.JZJavaWrapper

import java.util.HashMap

import kotlinx.android.synthetic.main.movies_info.*

class MoviesInfo : BaseActivity(), View.OnClickListener {
    // Global Declarations
    lateinit var context: Context
    // Set in onCreate from the application object; every callback and click handler calls through
    // it, so nothing may run before onCreate.
    private lateinit var controller: Controller
    private var params: AppBarLayout.LayoutParams? = null
    private var viewPagerAdapter: ViewPagerAdapter? = null
    private var uriPathTest: String = ""
    private var currentVideoPosition: Int = 0
    private var isFullscreenMain: Boolean = false
    // First row of the last successful detail reply, keyed by names such as movie_url, promo_url,
    // teaser_url, thumbnail and movie_id; it stays empty until that reply arrives, and several
    // readers use `!!` on its values.
    var mDataSub: MutableMap<String, String> = HashMap()
    // The whole list from the last detail reply; callAPI shows the progress dialog only while this
    // is still empty, so later fetches run without one.
    private var data: java.util.ArrayList<HashMap<String, String>> = java.util.ArrayList()
    // Copied from mDataSub on each successful fetch and compared with equals("true"), so a null or
    // any other value counts as not subscribed.
    private var ismovieSubscribed: String? = "false"
    // Read from the "movieID" extra in onCreate; callAPI sends it with `!!`, so it must be set
    // before the first fetch.
    private var movieID: String? = "false"
    // Glide options set up in initialise; this one is used for the thumbnail on the page and in
    // the inline player.
    val optionsUserImage: RequestOptions = RequestOptions()
    // Set up the same way, but handed to JZJavaWrapper.startVideoClass with the full-movie launch.
    private val optionsUserImageSend: RequestOptions = RequestOptions()
    // Request parameters handed to DataMaker; the like, add-to-cart and log paths replace it with
    // a new map before filling it.
    private var mDataGetter: MutableMap<String, String> = HashMap()
    private val REQUEST_CODE_PAYMENT = 1
    // Set together with isTeasurePlaying so that each launch path turns one on and the other off;
    // the readers test the teaser flag first.
    private var isMoviePlaying: Boolean = false
    private var isTeasurePlaying: Boolean = false
    // Decides what a successful add-to-cart reply does: true opens MyCart, false shows a
    // confirmation dialog. The full-movie path sets it true, the cart button sets it false.
    private var isPaymentAddCart: Boolean = false
    // Set in onStart when the "Is Detail Api Hit Again" flag was found; initialise reads it once
    // after the next detail reply, clears it, and then starts the movie or the cart request.
    private var isApiAgainHit: Boolean = false
    // Receives toolbar clicks from CentraliseToolBar with the clicked item's string in args[0];
    // only the start_view string is handled, and it goes back.
    private var toolbarCallBack: ToolbarCallBack = object : ToolbarCallBack {
        override fun toolBarClick(args: Array<Any>) {
            val clickCallback = args[0] as String
            if (clickCallback == getString(R.string.start_view)) {
                onBackPressed()
            }
        }
    }
    // Given to each dialogCustomShow call; the lambda set in init is empty, so closing a dialog
    // does nothing more.
    private var dialogCallBack: DialogCallBack? = null
    private var centraliseToolBar: CentraliseToolBar = CentraliseToolBar()

    companion object {
        //Global instance of class, cleared when that screen is destroyed
        var instance: MoviesInfo? = null
    }

    // Runs during construction, before onCreate, so instance points at this screen before its
    // views or controller exist.
    init {
        instance = this
        // Callback Declared for Dialog
        dialogCallBack = DialogCallBack { }
    }

    // All Api Calls here
    private var parentApiCallback: ParentApiCallback = object : ParentApiCallback {
        // args[0] names the request by its string resource, args[1] is the status or result text,
        // and for some statuses args[2] carries a message or the data list. Each request has its
        // own chain of string comparisons. An exception anywhere here, such as a failed cast, an
        // empty list or a missing key under `!!`, ends handling at the outer catch without any
        // message.
        override fun Data_call_back(args: Array<Any>) {
            try {
                val callingUI = args[0] as String
                val response = args[1] as String
                // Like Movie api
                if (callingUI == getString(R.string.like_movie_activity_api)) {
                    // Like Screen Back Response
                    if (response == getString(R.string.error_Http_not_found)) {
                        // Response Error
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        // Server Error
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        // Response Other Error
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        // Internet Error
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        // For the like request, server-side status and message errors carry their
                        // text in args[2] and appear as a snackbar.
                        val messageError = args[2] as String
                        controller.snackBarShow(context, coordinatorLayout, messageError)
                    } else if (response == "messageError") {
                        val messageError = args[2] as String
                        controller.snackBarShow(context, coordinatorLayout, messageError)
                    }
                } else if (callingUI == getString(R.string.add_to_cart_activity_api)) {
                    // Add To Cart Back Response
                    if (response == getString(R.string.error_Http_not_found)) {
                        // Response Error
                        controller.pdStop()
                        // Every add-to-cart reply first stops the progress dialog that
                        // callAddToCartAPI started.
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        // Server Error
                        controller.pdStop()
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        // Response Other Error
                        controller.pdStop()
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        // Internet Error
                        controller.pdStop()
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller.pdStop()
                        val messageError = args[2] as String
                        // Unlike the like request, cart errors with server text appear in a custom
                        // dialog instead of a snackbar.
                        controller.dialogCustomShow(context, R.layout.custom_alert_layout, getString(R.string.like_unlike_dialog), dialogCallBack, messageError)
                    } else if (response == "messageError") {
                        controller.pdStop()
                        val messageError = args[2] as String
                        controller.dialogCustomShow(context, R.layout.custom_alert_layout, getString(R.string.like_unlike_dialog), dialogCallBack, messageError)
                    } else if (response == "Movie already added to the cart") {
                        // Matched as the literal reply text. When the cart was not reached through
                        // the full-movie path, only the dialog is stopped and nothing else is
                        // shown.
                        controller.pdStop()
                        if (isPaymentAddCart) {
                            // The "Is Cart Api Hit" flag is set before MyCart opens, with
                            // screenType telling it where it came from.
                            controller.setBooleanSP("Is Cart Api Hit", true)
                            // Assigning intent goes through Activity.setIntent, so getIntent
                            // returns this cart intent afterwards; movieID was already read in
                            // onCreate.
                            intent = Intent(context, MyCart::class.java)
                            intent.putExtra("screenType", "myMovieScreenIntent")
                            startActivity(intent)
                            controller.animAllFadeIn(context)
                        }
                    } else {
                        // Any reply not matched above counts as success, so the local record is
                        // marked as in the cart and the button redrawn before either branch
                        // continues.
                        controller.pdStop()
                        if (isPaymentAddCart) {
                            mDataSub["ismovie_added_to_cart"] = "true"
                            // Needs both keys present; a missing ismovie_subscribed throws and
                            // stops here at the outer catch, before the cart screen opens.
                            cartStatus(mDataSub["ismovie_added_to_cart"]!!, mDataSub["ismovie_subscribed"]!!)
                            controller.setBooleanSP("Is Cart Api Hit", true)
                            intent = Intent(context, MyCart::class.java)
                            intent.putExtra("screenType", "myMovieScreenIntent")
                            startActivity(intent)
                            controller.animAllFadeIn(context)
                        } else {
                            mDataSub["ismovie_added_to_cart"] = "true"
                            cartStatus(mDataSub["ismovie_added_to_cart"]!!, mDataSub["ismovie_subscribed"]!!)
                            controller.dialogCustomShow(context, R.layout.custom_alert_layout, getString(R.string.like_unlike_dialog), dialogCallBack, getString(R.string.added_successfully))
                        }
                    }
                } else if (callingUI == getString(R.string.payment_api)) {
                    // Payment replies close the dialog with hideDefaultProgressDialog instead of
                    // pdStop.
                    if (response == getString(R.string.error_Http_not_found)) {
                        // Response Error
                        controller.hideDefaultProgressDialog()
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        // Server Error
                        controller.hideDefaultProgressDialog()
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        // Response Other Error
                        controller.hideDefaultProgressDialog()
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        // Internet Error
                        controller.hideDefaultProgressDialog()
                        controller.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller.hideDefaultProgressDialog()
                        val messageError = args[2] as String
                        controller.dialogCustomShow(context, R.layout.custom_alert_layout, getString(R.string.like_unlike_dialog), dialogCallBack, messageError)
                    } else if (response == "messageError") {
                        controller.hideDefaultProgressDialog()
                        val messageError = args[2] as String
                        controller.dialogCustomShow(context, R.layout.custom_alert_layout, getString(R.string.like_unlike_dialog), dialogCallBack, messageError)
                    } else {
                        controller.hideDefaultProgressDialog()
                        // Any payment reply that is not a known error is shown as raw snackbar
                        // text.
                        controller.snackBarShow(context, coordinatorLayout, response)
                    }
                } else if (callingUI == getString(R.string.get_movie_detail_api)) {
                    // Get Movie Detail Back Response
                    if (response == getString(R.string.error_Http_not_found)) {
                        // Response Error
                        controller.pdStop()
                    } else if (response == getString(R.string.error_Http_internal)) {
                        // Server Error
                        controller.pdStop()
                    } else if (response == getString(R.string.error_Http_other)) {
                        // Response Other Error
                        controller.pdStop()
                    } else if (response == getString(R.string.error)) {
                        // Internet Error
                        controller.pdStop()
                    } else if (response == "statusError") {
                        // For the detail request, HTTP and internet errors only stop the dialog
                        // and leave the screen as it was; server status and message errors are
                        // also shown.
                        controller.pdStop()
                        val messageError = args[2] as String
                        controller.snackBarShow(context, coordinatorLayout, messageError)
                    } else if (response == "messageError") {
                        controller.pdStop()
                        val messageError = args[2] as String
                        controller.snackBarShow(context, coordinatorLayout, messageError)
                    } else if (response == "emptyData") {
                        // An empty result binds nothing, so the views keep whatever an earlier
                        // fetch put there.
                        controller.pdStop()
                    } else {
                        // Success: args[2] is the list of row maps. Indexing row 0 throws on an
                        // empty list, which the outer catch ends silently.
                        controller.pdStop()
                        data = java.util.ArrayList()
                        data = args[2] as java.util.ArrayList<HashMap<String, String>>
                        mDataSub = HashMap()
                        // mDataSub is the same map object as data[0], so later writes to it, such
                        // as the like count or cart status, change data[0] as well.
                        mDataSub = data[0]
                        // The flag is refreshed before initialise, which reads it in the
                        // isApiAgainHit follow-up.
                        ismovieSubscribed = mDataSub["ismovie_subscribed"]
                        Log.e("ismovieSubscribed", "ismovieSubscribed" + ismovieSubscribed)
                        // On Create Function
                        initialise()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    // Overwrite method of activity
    override fun onCreate(savedInstanceState: Bundle?) {
        // Nothing is bound here; the views are filled only by initialise after a detail reply,
        // which onStart requests when its shared flag is set.
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps this window's content out of screenshots and non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        // The layout must be set before any synthetic view property from movies_info is touched.
        setContentView(R.layout.movies_info)
        // Context of application
        context = this
        // Controller of application
        controller = context.applicationContext as Controller
        // Chnage Notification Bar Color
        changeStatusBarColor(context, R.color.colorBlack, R.color.colorBlack)
        // get Movie ID
        movieID = intent.extras.getString("movieID")
        // Set Custom Action Bar
        setCustomActionBar()
    }

    // Picture-in-picture changes are only logged; playback is not changed here.
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        Log.e("isInPIPMode", "isInPIPMode" + isInPictureInPictureMode)
    }

    // Leaving the screen with Home is only logged; pausing happens in onPause.
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        Log.e("UserLeaves", "UserLeaves")
    }

    // Called only from the successful detail reply, so it may run several times in one screen's
    // life, each time binding again from the current mDataSub. After setting fonts, the pager and
    // listeners, it picks the watch or resume label, the cart button, thumbnail, title, stars,
    // like state and count. It then adds a layout listener and, if isApiAgainHit is set, continues
    // into playback or the cart request.
    @SuppressLint("SetTextI18n", "CheckResult")
    private fun initialise() {
        // Set Custum Font
        controller.josefinsansRegularTextView(addCartTxt, context)
        controller.josefinsansBoldTextView(movieName, context)
        controller.josefinsansBoldTextView(moviePriceText, context)
        controller.josefinsansRegularTextView(likeCount, context)
        controller.josefinsansRegularTextView(commentCount, context)
        controller.josefinsansRegularTextView(watchFullMovieTxt, context)
        controller.josefinsansRegularTextView(infoText, context)
        controller.josefinsansRegularTextView(reviewsText, context)
        //Setting up the adapter
        setupViewPager(infoPager) // On Below Line
        // Click Listener
        infoParent.setOnClickListener(this)
        reviewsParent.setOnClickListener(this)
        shareImage.setOnClickListener(this)
        watchFullMovieParent.setOnClickListener(this)
        viewOverlayParent.setOnClickListener(this)
        videoThumbNail.setOnClickListener(this)
        Log.e("GetSavedPro", "GetSavedPro" + JZUtils.getSavedProgress(context, mDataSub["movie_url"]) + "--" + mDataSub["movie_url"])
        // JZUtils keeps playback progress per URL; 0 means nothing saved for movie_url, so the
        // button offers to watch, and any saved position makes it offer to resume.
        if (JZUtils.getSavedProgress(context, mDataSub["movie_url"]) == 0L) {
            watchFullMovieTxt.text = getString(R.string.watch_full_movie)
        } else {
            watchFullMovieTxt.text = getString(R.string.resume_full_movie)
        }
        // Payment Add To Cart
        // Already added to cart or movie subscribed then hide add cart button
        cartStatus(mDataSub["ismovie_added_to_cart"]!!, mDataSub["ismovie_subscribed"]!!)
        // Option of Image
        optionsUserImage.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)
        optionsUserImageSend.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false)

        // Fills the preview image shown before the teaser starts.
        Glide.with(context).load(mDataSub["thumbnail"]).apply(optionsUserImage).into(videoThumbNail)
        // Movie Details
        movieName.text = mDataSub["movie_name"]
        // parseInt throws on a null or non-numeric rating, which stops initialise at the
        // callback's outer catch with the later steps undone; "3" gives three filled stars.
        setRating(Integer.parseInt(mDataSub["rating"]))
        setLikeStatus(mDataSub["like_status"])
        // The price text is shown as sent, with "$ " in front.
        moviePriceText.text = "$ " + mDataSub["movie_price"]
        // Like Button Count
        if (mDataSub["like_count"] == "0") {

            // A count of exactly "0" hides the number; any other text, "12" for example, is shown
            // as it is.
            likeCount.visibility = View.GONE
        } else {
            likeCount.visibility = View.VISIBLE
            likeCount.text = mDataSub["like_count"]
        }
        // Watch Click
        watchClick.setOnClickListener(this)
        // Like OnClick
        likeImage.setOnLikeListener(object : OnLikeListener {
            // Runs when a not-liked button is tapped; only a logged-in user sends the like, and
            // callLikeClick itself acts only while like_status is "false".
            override fun liked(likeButton: LikeButton) {
                var check = controller.checkUserAuth(controller, context, context as BaseActivity)
                if (check) {
                    try {
                        callLikeClick(mDataSub)
                    } catch (e: Exception) {
                    }
                }
            }

            // Both branches put the button back to liked with the like drawable, so a like cannot
            // be taken back from this screen.
            override fun unLiked(likeButton: LikeButton) {
                var check = controller.checkUserAuth(controller, context, context as BaseActivity)
                if (check) {
                    // Set The Movie like
                    likeImage.setLiked(true)
                    likeImage.setUnlikeDrawableRes(R.drawable.like)
                    likeImage.setLikeDrawableRes(R.drawable.like)
                } else {
                    likeImage.setLiked(true)
                    likeImage.setUnlikeDrawableRes(R.drawable.like)
                    likeImage.setLikeDrawableRes(R.drawable.like)
                }
            }
        })
        // ViewTree Listener
        val vto: ViewTreeObserver = viewOverlayParent.viewTreeObserver
        // On the first layout pass it places the overlay and the card's thumbnail, then removes
        // itself. Because initialise can run several times, each run adds one.
        vto.addOnGlobalLayoutListener(MoviesInfoGlobalLayoutListener(this))
        // Follow-up after a refetch requested with the "again" flag: the flag is cleared first so
        // a later detail reply won't repeat this.
        if (isApiAgainHit) {
            // Set The Api Again Hit with boolean false
            isApiAgainHit = false
            // User check
            var check = controller.checkUserAuth(controller, context, context as BaseActivity)
            if (check) {
                // A subscribed user goes straight to the player activity; anyone else gets the
                // cart request with isPaymentAddCart true, so its success opens MyCart.
                if (ismovieSubscribed.equals("true")) {
                    // Movie Already Subscribe
                    isMoviePlaying = true
                    isTeasurePlaying = false
                    // Video Class
                    controller.viewCountMovieWatch(mDataSub["movie_id"])
                    JZJavaWrapper.startVideoClass(context, mDataSub["movie_name"], mDataSub["promo_url"], mDataSub["movie_url"], mDataSub["thumbnail"], optionsUserImageSend)
                } else {
                    // Call Payment For Adding Movie To Cart
                    // Is Payment Add To Cart Mboolean True
                    isPaymentAddCart = true
                    // Api Hit
                    callAddToCartAPI()
                }
            }
        }
    }

    // The cart flag wins over the subscribe flag: ("true", any) shows the already-in-cart text and
    // is not clickable; ("false", "false") shows a clickable add button; ("false", "true") hides
    // the button but keeps its space, since INVISIBLE still takes part in layout.
    fun cartStatus(getCartStatus: String, getSubscribeStatus: String) {
        // Already added to cart or movie subscribed then hide add cart button
        if (getCartStatus == "true") {
            // Already Added To Cart
            addCartParent.visibility = View.VISIBLE
            addCartTxt.text = getString(R.string.already_add_to_cart)
            addCartParent.isClickable = false
        } else if (getSubscribeStatus != "true") {
            // Not Added To Cart
            addCartParent.visibility = View.VISIBLE
            addCartTxt.text = getString(R.string.add_to_cart)
            addCartParent.isClickable = true
            addCartParent.setOnClickListener(this)
        } else {
            // Movie Subscribed
            addCartParent.visibility = View.INVISIBLE
            addCartParent.isClickable = false
        }
    }

    // Sends userID and sessionID from shared preferences with movieID; the reply comes back
    // through parentApiCallback under the get_movie_detail_api name.
    private fun callAPI() {
        // Call Api For get Movie Detail
        if (data.size < 1) {
            controller.pdStart(context, "")
        }
        // User Id
        mDataGetter["userID"] = controller.getStringSP("USER ID")
        // Movie Id
        mDataGetter["movieID"] = movieID!!
        // User Session  ID
        mDataGetter["sessionID"] = controller.getStringSP("USER SESSION ID")
        // Data Add Method Call
        controller.DataMaker(context, getString(R.string.get_movie_detail_api), parentApiCallback, mDataGetter)
    }

    // Updates the count before the request: with like_count "12" and like_status "false" it shows
    // 13, stores "13" and "true", then sends the like. The reply branch only shows messages, so
    // the local count stays at 13 whatever the server answers.
    private fun callLikeClick(dataSub: MutableMap<String, String>) {
        // parseInt throws on a missing or non-numeric count; liked() wraps this call and drops the
        // exception.
        var likeCountValue = Integer.parseInt(dataSub["like_count"])
        if (dataSub["like_status"] == "false") {
            likeCountValue++
            likeCount.visibility = View.VISIBLE
            likeCount.text = likeCountValue.toString()
            mDataSub["like_count"] = likeCountValue.toString()
            mDataSub["like_status"] = "true"
            this.mDataGetter = HashMap()
            mDataGetter["userID"] = controller.getStringSP("USER ID")
            // dataSub is mDataSub at the only call site, so the movie id read here comes from the
            // same record just updated.
            mDataGetter["movieID"] = dataSub["movie_id"]!!
            controller.DataMaker(context, getString(R.string.like_movie_activity_api), parentApiCallback, this.mDataGetter)
        }
    }

    // Fills the first N of five stars for N from 0 to 5; any other value matches no branch and the
    // stars keep their previous images.
    private fun setRating(ratingGet: Int) {
        when (ratingGet) {
            0 -> {
                ratingMovie1.setImageResource(R.drawable.emptystar)
                ratingMovie2.setImageResource(R.drawable.emptystar)
                ratingMovie3.setImageResource(R.drawable.emptystar)
                ratingMovie4.setImageResource(R.drawable.emptystar)
                ratingMovie5.setImageResource(R.drawable.emptystar)
            }
            1 -> {
                ratingMovie1.setImageResource(R.drawable.starfilled)
                ratingMovie2.setImageResource(R.drawable.emptystar)
                ratingMovie3.setImageResource(R.drawable.emptystar)
                ratingMovie4.setImageResource(R.drawable.emptystar)
                ratingMovie5.setImageResource(R.drawable.emptystar)
            }
            2 -> {
                ratingMovie1.setImageResource(R.drawable.starfilled)
                ratingMovie2.setImageResource(R.drawable.starfilled)
                ratingMovie3.setImageResource(R.drawable.emptystar)
                ratingMovie4.setImageResource(R.drawable.emptystar)
                ratingMovie5.setImageResource(R.drawable.emptystar)
            }
            3 -> {
                ratingMovie1.setImageResource(R.drawable.starfilled)
                ratingMovie2.setImageResource(R.drawable.starfilled)
                ratingMovie3.setImageResource(R.drawable.starfilled)
                ratingMovie4.setImageResource(R.drawable.emptystar)
                ratingMovie5.setImageResource(R.drawable.emptystar)
            }
            4 -> {
                ratingMovie1.setImageResource(R.drawable.starfilled)
                ratingMovie2.setImageResource(R.drawable.starfilled)
                ratingMovie3.setImageResource(R.drawable.starfilled)
                ratingMovie4.setImageResource(R.drawable.starfilled)
                ratingMovie5.setImageResource(R.drawable.emptystar)
            }
            5 -> {
                ratingMovie1.setImageResource(R.drawable.starfilled)
                ratingMovie2.setImageResource(R.drawable.starfilled)
                ratingMovie3.setImageResource(R.drawable.starfilled)
                ratingMovie4.setImageResource(R.drawable.starfilled)
                ratingMovie5.setImageResource(R.drawable.starfilled)
            }
        }
    }

    // Three looks: a logged-in user with "true" shows liked; a logged-in user otherwise shows not
    // liked; a logged-out user shows the dislike drawable in both states. This uses the
    // checkUserAuth overload without the activity.
    private fun setLikeStatus(likeStatus: String?) {
        //Like Status
        val userAuth = controller.checkUserAuth(controller, context)
        if (userAuth) {
            if (likeStatus == "true") {
                likeImage.setLiked(true)
                likeImage.setUnlikeDrawableRes(R.drawable.like)
                likeImage.setLikeDrawableRes(R.drawable.like)
            } else {
                likeImage.setLiked(false)
                likeImage.setUnlikeDrawableRes(R.drawable.dislike)
                likeImage.setLikeDrawableRes(R.drawable.like)
            }
        } else {
            likeImage.setLiked(false)
            likeImage.setUnlikeDrawableRes(R.drawable.dislike)
            likeImage.setLikeDrawableRes(R.drawable.dislike)
        }
    }

    // Builds the intro and reviews fragments from mDataSub with a new adapter each time, so a
    // later fetch replaces both pages with fresh ones.
    private fun setupViewPager(viewPager: ViewPager) {
        // Create Fragment n Its Bundle
        val introFragment = IntroFragment()
        val args = Bundle()
        args.putString("about", mDataSub["about"])
        args.putString("movie_id", mDataSub["movie_id"])
        args.putString("director", mDataSub["director"])
        introFragment.arguments = args
        val reviewsFragment = ReviewFragment()
        val argsReviews = Bundle()
        argsReviews.putString("movie_id", mDataSub["movie_id"])
        reviewsFragment.arguments = argsReviews
        // Fragments are added in this order, so page 0 is intro and page 1 is reviews, matching
        // bottomLineVisibility.
        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)
        viewPagerAdapter!!.addFrag(introFragment)
        viewPagerAdapter!!.addFrag(reviewsFragment)
        // A limit of 3 is more than the two pages, so both fragments stay alive while the user
        // swipes.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = viewPagerAdapter
        // The page listener is added only after this, so the underline for page 0 is set directly.
        viewPager.setCurrentItem(0, true)
        bottomLineVisibility(0)
        // A later fetch sets the pager up again: the listener of the last one goes first.
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                bottomLineVisibility(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Replaces the player's own start-button listener with this activity, so taps reach
        // onClick.
        moviePlayer.startButton.setOnClickListener(this)
    }

    // Handles positions 0 and 1 only; any other position changes no underline and sends no
    // analytics hit.
    fun bottomLineVisibility(position: Int) {
        when (position) {
            0 -> {
                infoBottomLine.visibility = View.VISIBLE
                reviewsBottomLine.visibility = View.INVISIBLE
                controller.googleAnalyticsHitAsPerScreenName(controller, "Movie Intro Cast Screen")
            }
            1 -> {
                infoBottomLine.visibility = View.INVISIBLE
                reviewsBottomLine.visibility = View.VISIBLE
                controller.googleAnalyticsHitAsPerScreenName(controller, "Movie Info Reviews Screen")
            }
        }
    }

    // All clickable views on this screen, including the player's start button, come here and are
    // told apart by id.
    override fun onClick(view: View) {
        when (view.id) {
            // Full Movie Watch
            R.id.watchFullMovieParent -> {
                // Only a logged-in user can go on; checkUserAuth gets the activity to act on
                // otherwise.
                var check = controller.checkUserAuth(controller, context, context as BaseActivity)
                if (check) {
                    // Subscribed: the promo's saved progress is set to 0 under the JZVD_PROGRESS
                    // file and the "newVersion:" key form JZUtils uses, so the promo begins from
                    // the start, while the movie_url progress stays for resuming.
                    if (ismovieSubscribed.equals("true")) {
                        isMoviePlaying = true
                        isTeasurePlaying = false
                        // Put Progress Zero
                        val spn = context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE)
                        spn.edit().putLong("newVersion:" + mDataSub["promo_url"], 0).apply()
                        // View Count
                        controller.viewCountMovieWatch(mDataSub["movie_id"])
                        JZJavaWrapper.startVideoClass(context, mDataSub["movie_name"], mDataSub["promo_url"], mDataSub["movie_url"], mDataSub["thumbnail"], optionsUserImageSend)
                    } else {
                        // Call Payment For Adding Movie To Cart
                        // Is Payment Add To Cart Mboolean True
                        isPaymentAddCart = true
                        // Api Hit
                        callAddToCartAPI()
                    }
                }
            }
            //Info Parent
            R.id.infoParent -> {
                // View Pager Fragment Change
                infoPager.setCurrentItem(0, false)
                // Bottom line
                this.bottomLineVisibility(0)
            }
            // Reviews Parent
            R.id.reviewsParent -> {
                // View Pager Fragment Change
                infoPager.setCurrentItem(1, false)
                // Bottom line
                this.bottomLineVisibility(2)
            }
            // MoviePlayer Start Button
            R.id.start -> {
                // The start button does not play directly; checkPhoneState decides after the call
                // state is known.
                this.checkPhoneState()
            }
            // In App Purchase Click
            R.id.addCartParent -> {
                // The plain cart button leaves isPaymentAddCart false, so success shows a dialog
                // and stays on this screen.
                isPaymentAddCart = false
                callAddToCartAPI()
            }
            // Share Image Click
            R.id.shareImage -> {
                // A text/plain ACTION_SEND through the system chooser; this also replaces the
                // activity's intent through setIntent.
                intent = Intent(android.content.Intent.ACTION_SEND)
                intent.type = "text/plain"
                val shareBody = "‎Check out Telratia for your smartphone. Download it today from  https://play.google.com/apps/testing/telratia.bts.com.telratia"
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody)
                startActivity(Intent.createChooser(intent, "Share"))
                controller.animAllFadeIn(context)
            }
            // Video Big Width Click
            R.id.viewOverlayParent -> {
                // The overlay and the thumbnail both open FullImageView with the same thumbnail
                // URL.
                intent = Intent(context, FullImageView::class.java)
                intent.putExtra("imageUrl", mDataSub["thumbnail"])
                startActivity(intent)
                controller.animAllFadeIn(context)
            }
            // Thumbnail Click
            R.id.videoThumbNail -> {
                // Same target as the overlay, so either preview view leads to the full image.
                intent = Intent(context, FullImageView::class.java)
                intent.putExtra("imageUrl", mDataSub["thumbnail"])
                startActivity(intent)
                controller.animAllFadeIn(context)
            }
            // Watch Click: Teaser Start
            R.id.watchClick -> {
                // Plays the teaser inline: its saved progress is set to 0 first so it always
                // starts at the beginning. If setup throws, a log request with the device model
                // and message goes to log_api. No callback branch matches that name, so its reply
                // is ignored.
                Log.e("URlSHow", "URlSHow" + mDataSub["teaser_url"])
                try {
                    val spn = context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE)
                    spn.edit().putLong("newVersion:" + mDataSub["teaser_url"], 0).apply()
                    moviePlayer.setUp(mDataSub["teaser_url"], 0, "   ")
                    moviePlayer.setAllControlsVisiblity(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE)
                    moviePlayer.startVideo()
                } catch (e: Exception) {
                    // Log Printing
                    mDataGetter = HashMap()
                    mDataGetter["activity"] = "MoviePlay"
                    mDataGetter["device"] = "Android"
                    mDataGetter["log_type"] = Build.MODEL
                    mDataGetter["message"] = e.toString() + "--" + controller.getStringSP("USER ID")
                    mDataGetter["userID"] = "000000000000000000000000"
                    controller.DataMaker(context, getString(R.string.log_api), parentApiCallback, mDataGetter)
                }
                // The teaser flags are set even when setup threw, so back, pause and resume treat
                // the teaser as the active player.
                isTeasurePlaying = true
                isMoviePlaying = false
                // Thumb Image
                if (optionsUserImage != null) {
                    Glide.with(context).load(mDataSub["thumbnail"]).apply(optionsUserImage).into(moviePlayer.thumbImageView)
                }
                // Show the player, hide the preview views
                moviePlayer.visibility = View.VISIBLE
                videoThumbNail.visibility = View.GONE
                backDull.visibility = View.GONE
                watchClick.visibility = View.GONE
                addCartParent.visibility = View.GONE
                viewOverlayParent.visibility = View.GONE
                layoutExtraSpace.visibility = View.GONE
            }
        }
    }

    // Reached from checkPhoneState when the phone is idle or has no SIM, after a start tap or on
    // every onResume. For the teaser, the player's currentState picks the action: 0 starts, or
    // shows the WiFi dialog; 3 pauses; 5 starts JZMediaManager again; 6 starts the video again.
    // Other states do nothing. For the movie it tells the controller the app is in the foreground
    // and starts the shared media manager.
    private fun callStartVideoMethod() {
        try {
            if (isTeasurePlaying) {
                Log.e("CurrentSTate", "CurrentSTate" + moviePlayer.currentState)
                if (moviePlayer.currentState == 0) {
                    // The WiFi dialog appears only for a source not starting with "file" or "/",
                    // off WiFi, and only if JZVideoPlayer has not shown it yet; otherwise playback
                    // starts.
                    if (!JZUtils.getCurrentFromDataSource(moviePlayer.dataSourceObjects, moviePlayer.currentUrlMapIndex).toString().startsWith("file") &&
                            !JZUtils.getCurrentFromDataSource(moviePlayer.dataSourceObjects, moviePlayer.currentUrlMapIndex).toString().startsWith("/") &&
                            !JZUtils.isWifiConnected(this) && !JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED) {
                        moviePlayer.showWifiDialog()
                    } else {
                        moviePlayer.startVideo()
                        moviePlayer.onEvent(0)
                    }
                } else if (moviePlayer.currentState == 3) {
                    moviePlayer.onEvent(3)
                    Log.d("JiaoZiVideoPlayer", "pauseVideo [" + this.hashCode() + "] ")
                    JZMediaManager.pause()
                    moviePlayer.onStatePause()
                } else if (moviePlayer.currentState == 5) {
                    moviePlayer.onEvent(4)
                    JZMediaManager.start()
                    moviePlayer.onStatePlaying()
                } else if (moviePlayer.currentState == 6) {
                    moviePlayer.onEvent(2)
                    moviePlayer.startVideo()
                }
            } else if (isMoviePlaying) {
                controller.applicationForeground()
                JZMediaManager.start()
            }
        } catch (e: java.lang.Exception) {
            //Catch Response
            CatchResponse.Report(e)
        }
    }

    // Only a logged-in user gets the request; callers must set isPaymentAddCart first, because the
    // reply handler reads it to choose between MyCart and a dialog.
    private fun callAddToCartAPI() {
        var check = controller.checkUserAuth(controller, context, context as BaseActivity)
        if (check) {
            controller.pdStart(context, "")
            this.mDataGetter = HashMap()
            mDataGetter["userID"] = controller.getStringSP("USER ID")
            mDataGetter["movieID"] = mDataSub["movie_id"]!!
            controller.DataMaker(context, getString(R.string.add_to_cart_activity_api), parentApiCallback, this.mDataGetter)
        }
    }

    // Over Ride Function
    override fun onPause() {
        // The teaser is paused inside this screen's player; for the full movie the controller is
        // told the app is in the background and the shared JZMediaManager is paused. The phone
        // listener also calls this method on a call.
        try {
            if (isTeasurePlaying) {
                moviePlayer.onEvent(3)
                JZMediaManager.pause()
                moviePlayer.onStatePause()
            } else if (isMoviePlaying) {
                controller.applicationBackground()
                JZMediaManager.pause()
            }
        } catch (e: java.lang.Exception) {
            //Catch Response
            CatchResponse.Report(e)
        }
        // The platform call comes after the players are paused.
        super.onPause()
    }

    // Every return to this screen goes through the phone check, so playback resumes only once the
    // phone is idle or has no SIM.
    override fun onResume() {
        super.onResume()
        try {
            checkPhoneState()
        } catch (e: java.lang.Exception) {
            //Catch Response
            CatchResponse.Report(e)
        }
        try {
            // The label is refreshed only once data exists, since a return from the player may
            // have changed the saved progress.
            if (!mDataSub.isEmpty()) {
                if (JZUtils.getSavedProgress(context, mDataSub["movie_url"]) == 0L) {
                    watchFullMovieTxt.text = getString(R.string.watch_full_movie)
                } else {
                    watchFullMovieTxt.text = getString(R.string.resume_full_movie)
                }
            }
        } catch (e: java.lang.Exception) {
            CatchResponse.Report(e)
        }
    }

    // Called from onResume and the player's start button.
    private fun checkPhoneState() {
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        Log.e("SimSTate", "SimState" + telephonyManager.simState)
        if (telephonyManager.simState != TelephonyManager.SIM_STATE_ABSENT) {
            // Playback waits for the phone state. Ringing and off-hook pause; the screen's own
            // onResume after the call checks the state again. Idle starts or resumes the player.
            // The listener removes itself after its first answer. Without a SIM, playback starts
            // straight away.
            val callStateListener = object : PhoneStateListener() {
                // Android delivers the current call state to a listener right after listen()
                // registers it, so the first answer comes straight away, not on the next call.
                override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                    Log.e("StateShow", "StateShow" + state + "--" + incomingNumber)
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        onPause()
                    }
                    if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        try {
                            onPause()
                        } catch (e: Exception) {
                            Log.e("audio_player_ex", "- " + e.toString())
                        }
                    }
                    if (state == TelephonyManager.CALL_STATE_IDLE) {
                        callStartVideoMethod()
                    }
                    // Unregisters itself, so later call changes no longer pause the player until
                    // the next onResume or start tap registers a listener again.
                    telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE)
                }
            }
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        } else {
            callStartVideoMethod()
        }
    }

    // Two shared flags decide the fetch: "Is Detail Api Hit" refetches only, "Is Detail Api Hit
    // Again" refetches and then continues into playback or the cart request. Each is reset when
    // used; if both are set, only the first is read and the second waits for the next start.
    override fun onStart() {
        super.onStart()
        Log.e("isDetailAPIHit", "isDetailAPIHit" + controller.getBooleanSP("Is Detail Api Hit"))
        if (controller.getBooleanSP("Is Detail Api Hit")) {
            controller.setBooleanSP("Is Detail Api Hit", false)
            isApiAgainHit = false
            callAPI()
        } else if (controller.getBooleanSP("Is Detail Api Hit Again")) {
            // Set The Api Again Hit with boolean false
            // This method will hit api of movie detail
            controller.setBooleanSP("Is Detail Api Hit Again", false)
            isApiAgainHit = true
            callAPI()
        }
        //Google analytics
        controller.googleAnalyticsHitAsPerScreenName(controller, "Movie Intro Screen")
    }

    override fun onDestroy() {
        // Cleared only when it still points here, so destroying an older screen does not wipe a
        // newer one's reference.
        if (instance == this) instance = null
        super.onDestroy()
    }

    // Teaser active: its saved progress is cleared; if JZVideoPlayer.backPress() handles the press
    // it stops there, otherwise every video is released and the screen closes. Movie active: the
    // wrapper releases it, the watch/resume label is refreshed, and the screen stays open. Neither
    // active: normal back with the backward animation.
    override fun onBackPressed() {
        try {
            Log.e("PlayMo", "PlayMo" + isTeasurePlaying + "----" + isMoviePlaying)
            if (isTeasurePlaying) {
                // The teaser's saved position is dropped even when backPress handles the press and
                // the teaser keeps playing.
                JZUtils.clearSavedProgress(context, mDataSub["teaser_url"])
                if (JZVideoPlayer.backPress()) {
                    return
                }
                isTeasurePlaying = false
                JZVideoPlayer.releaseAllVideos()
            } else if (isMoviePlaying) {
                isMoviePlaying = false
                JZJavaWrapper.callBackPressRelease()
                try {
                    if (mDataSub.size > 0) {
                        if (JZUtils.getSavedProgress(context, mDataSub["movie_url"]) == 0L) {
                            watchFullMovieTxt.text = getString(R.string.watch_full_movie)
                        } else {
                            watchFullMovieTxt.text = getString(R.string.resume_full_movie)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    CatchResponse.Report(e)
                }
                // Back from the movie never closes this screen; only the player is released.
                return
            }
        } catch (e: java.lang.Exception) {
            CatchResponse.Report(e)
        }
        super.onBackPressed()
        controller.animAllBackward(context)
    }

    // Public form of the same label refresh that onResume and the movie back path do, keyed on
    // movie_url's saved progress.
    fun resumeChange() {
        try {
            Log.e("CallREsume", "CallREsume")
            if (mDataSub.size > 0) {
                if (JZUtils.getSavedProgress(context, mDataSub["movie_url"]) == 0L) {
                    watchFullMovieTxt.text = getString(R.string.watch_full_movie)
                } else {
                    watchFullMovieTxt.text = getString(R.string.resume_full_movie)
                }
            }
        } catch (e: java.lang.Exception) {
            CatchResponse.Report(e)
        }
    }


    // Builds the toolbar with the movie-info title and genre string; its clicks come back through
    // toolbarCallBack.
    private fun setCustomActionBar() {
        centraliseToolBar.toolBarCustom(getString(R.string.movie_info_toolbar),context,toolbarCallBack,getString(R.string.genre))
    }

}
