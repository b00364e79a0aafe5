/*
 * Runs a screen where the user rates a movie from one to five stars, writes a review and sends
 * both to the server through the app's Controller. onCreate sets up the window and toolbar, then
 * initialise reads the movie id from the intent and wires the star rows, the send card and the
 * keyboard Done action. Star taps store ratingCount and redraw the stars. A send runs
 * sendButtonCheckMethod, which checks the input and then posts the request through DataMaker.
 * parentApiCallback receives the reply, hides the progress dialog, shows a snackbar and closes the
 * screen on success.
 */
package telratia.bts.com.telratia

import android.content.Context
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.CardView
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import callBacks.ParentApiCallback
import callBacks.ToolbarCallBack

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CentraliseDataManage
import dalroRel.CentraliseToolBar

import java.util.HashMap

/**
 * The activity is its own click listener, so one onClick handles all five star rows and the send
 * card.
 */
class AddReview : BaseActivity(), View.OnClickListener {
    private var context: Context? = null
    private var controller: Controller? = null
    /**
     * Set only in onClick and sent as the "rating" field; it stays 0 if no star was tapped before
     * sending.
     */
    private var ratingCount: Int = 0
    /**
     * Filled in initialise from the "movieID" intent extra and sent as "movie_id".
     */
    private var movieID = ""

    private var dataGetter: HashMap<String, Any>? = null
    /**
     * Request body reused across sends; each send overwrites the same four keys.
     */
    private var mDataGetter: MutableMap<String, String> = HashMap()

    private var centraliseToolBar: CentraliseToolBar = CentraliseToolBar()
    /**
     * args[0] is compared with the start_view string, and only a match leads to onBackPressed.
     */
    private var toolbarCallBack: ToolbarCallBack = object : ToolbarCallBack {
        override fun toolBarClick(args: Array<Any?>) {
            val clickCallback = args[0] as String
            if (clickCallback == getString(R.string.start_view))
                onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the screen content out of screenshots and non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.add_reviews)

        context = this
        // The application object must be a Controller, or this cast throws ClassCastException.
        controller = context!!.applicationContext as Controller
        changeStatusBarColor(context, R.color.toolbar_add_review, R.color.toolbar_add_review)
        setCustomActionBar()
        initialise()
    }

    private fun initialise() {
        // Throws if the activity was started without extras or without a "movieID" string.
        movieID = intent.extras!!.getString("movieID")!!

        controller!!.josefinsansRegularTextView(findViewById(R.id.subHeaderTxt), context)
        controller!!.josefinsansRegularTextView(findViewById(R.id.sendTxt), context)

        findViewById<LinearLayout>(R.id.ratingMovieParent1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ratingMovieParent2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ratingMovieParent3).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ratingMovieParent4).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ratingMovieParent5).setOnClickListener(this)

        findViewById<CardView>(R.id.sendParent).setOnClickListener(this)

        // Draws all five stars empty, which matches the starting ratingCount of 0.
        setRating(0)

        // Done on the keyboard submits just like the send card; returning false for other actions
        // leaves them to default handling.
        findViewById<EditText>(R.id.reviewsEt).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                sendButtonCheckMethod()
                true
            } else
                false
        }
    }

    /**
     * Each star row sets ratingCount first and then redraws, so the stored value and the stars
     * stay in step.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ratingMovieParent1 -> {
                ratingCount = 1
                setRating(1)
            }

            R.id.ratingMovieParent2 -> {
                ratingCount = 2
                setRating(2)
            }

            R.id.ratingMovieParent3 -> {
                ratingCount = 3
                setRating(3)
            }

            R.id.ratingMovieParent4 -> {
                ratingCount = 4
                setRating(4)
            }

            R.id.ratingMovieParent5 -> {
                ratingCount = 5
                setRating(5)
            }

            R.id.sendParent -> sendButtonCheckMethod()
        }
    }

    /**
     * Checks run in order: network, empty text, then length within the bounds 1 and 80. Only when
     * all pass does the progress dialog start and the request go out. For example, with the
     * network available and a 100-character review, editTextLength fails and the review_length
     * snackbar is shown.
     */
    private fun sendButtonCheckMethod() {
        if (controller!!.isNetWorkStatusAvailable(context)) {
            if (controller!!.emptyCheckEditText(findViewById(R.id.reviewsEt)))
                controller!!.snackBarShow(context, findViewById<CoordinatorLayout>(R.id.coordinatorLayout), getString(R.string.empty_review))
            else if (!controller!!.editTextLength(findViewById(R.id.reviewsEt), 1, 80))
                controller!!.snackBarShow(context, findViewById<CoordinatorLayout>(R.id.coordinatorLayout), getString(R.string.review_length))
            else {
                // Every branch of parentApiCallback calls pdStop, so each reply type hides this
                // dialog.
                controller!!.pdStart(context, "")
                // Reads the value stored under the "USER ID" key.
                mDataGetter["userid"] = controller!!.getStringSP("USER ID")
                mDataGetter["review"] = findViewById<EditText>(R.id.reviewsEt).text.toString()
                mDataGetter["rating"] = ratingCount.toString()
                mDataGetter["movie_id"] = movieID

                // The API name string is passed as the request tag; the callback gets it back in
                // args[0] and uses it to route the reply.
                controller!!.DataMaker(context, context!!.getString(R.string.add_reviews_api),
                        parentApiCallback, mDataGetter)
            }
        } else
            controller!!.snackBarShow(context, findViewById<CoordinatorLayout>(R.id.coordinatorLayout), getString(R.string.enable_internet))
    }

    /**
     * args[0] is the request tag and args[1] is either a known error marker or the response.
     * args[2] holds a message only for statusError and messageError. Any other response counts as
     * success. Exceptions thrown inside, such as a failed cast or a missing args entry, are caught
     * and nothing further happens.
     */
    private var parentApiCallback: ParentApiCallback = object : ParentApiCallback {
        override fun Data_call_back(args: Array<Any?>) {
            try {
                val callingUI = args[0] as String
                val response = args[1] as String

                if (callingUI == getString(R.string.add_reviews_api)) {
                    // The not-found, internal and other HTTP markers all lead to the same
                    // server_error message.
                    if (response == getString(R.string.error_Http_not_found)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_internal)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                    } else if (response == getString(R.string.error_Http_other)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.server_error))
                    } else if (response == getString(R.string.error)) {
                        controller!!.pdStop()
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), getString(R.string.internet_error))
                    } else if (response == "statusError") {
                        controller!!.pdStop()
                        val messageError = args[2] as String
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), messageError)
                    } else if (response == "messageError") {
                        controller!!.pdStop()
                        val messageError = args[2] as String
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), messageError)
                    } else {
                        controller!!.pdStop()
                        // Records in the shared CentraliseDataManage state that a review was
                        // added.
                        CentraliseDataManage.setReviewAPIHIt(true)
                        controller!!.snackBarShow(context, findViewById(R.id.coordinatorLayout), "Review Added Successfully")

                        // Closes the screen right after showing the snackbar on this activity's
                        // layout.
                        finish()
                    }
                }
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Fills stars 1 through rating_get and leaves the rest empty. For example, 3 gives three
     * filled stars and two empty ones. Values outside 0 to 5 match no case and leave the images as
     * they were.
     */
    private fun setRating(rating_get: Int) {
        when (rating_get) {
            0 -> {
                findViewById<ImageView>(R.id.ratingMovie1).setImageResource(R.drawable.emptystar)
                findViewById<ImageView>(R.id.ratingMovie2).setImageResource(R.drawable.emptystar)
                findViewById<ImageView>(R.id.ratingMovie3).setImageResource(R.drawable.emptystar)
                findViewById<ImageView>(R.id.ratingMovie4).setImageResource(R.drawable.emptystar)
                findViewById<ImageView>(R.id.ratingMovie5).setImageResource(R.drawable.emptystar)
            }
            1 -> {
                findViewById<ImageView>(R.id.ratingMovie1).setImageResource(R.drawable.starfilled)
                findViewById<ImageView>(R.id.ratingMovie2).setImageResource(R.drawable.emptystar)
                findViewById<ImageView>(R.id.ratingMovie3).setImageResource(R.drawable.emptystar)
                findViewById<ImageView>(R.id.ratingMovie4).setImageResource(R.drawable.emptystar)
                findViewById<ImageView>(R.id.ratingMovie5).setImageResource(R.drawable.emptystar)
            }
            2 -> {
                findViewById<ImageView>(R.id.ratingMovie1).setImageResource(R.drawable.starfilled)
                findViewById<ImageView>(R.id.ratingMovie2).setImageResource(R.drawable.starfilled)
                findViewById<ImageView>(R.id.ratingMovie3).setImageResource(R.drawable.emptystar)
                findViewById<ImageView>(R.id.ratingMovie4).setImageResource(R.drawable.emptystar)
                findViewById<ImageView>(R.id.ratingMovie5).setImageResource(R.drawable.emptystar)
            }
            3 -> {
                findViewById<ImageView>(R.id.ratingMovie1).setImageResource(R.drawable.starfilled)
                findViewById<ImageView>(R.id.ratingMovie2).setImageResource(R.drawable.starfilled)
                findViewById<ImageView>(R.id.ratingMovie3).setImageResource(R.drawable.starfilled)
                findViewById<ImageView>(R.id.ratingMovie4).setImageResource(R.drawable.emptystar)
                findViewById<ImageView>(R.id.ratingMovie5).setImageResource(R.drawable.emptystar)
            }
            4 -> {
                findViewById<ImageView>(R.id.ratingMovie1).setImageResource(R.drawable.starfilled)
                findViewById<ImageView>(R.id.ratingMovie2).setImageResource(R.drawable.starfilled)
                findViewById<ImageView>(R.id.ratingMovie3).setImageResource(R.drawable.starfilled)
                findViewById<ImageView>(R.id.ratingMovie4).setImageResource(R.drawable.starfilled)
                findViewById<ImageView>(R.id.ratingMovie5).setImageResource(R.drawable.emptystar)
            }
            5 -> {
                findViewById<ImageView>(R.id.ratingMovie1).setImageResource(R.drawable.starfilled)
                findViewById<ImageView>(R.id.ratingMovie2).setImageResource(R.drawable.starfilled)
                findViewById<ImageView>(R.id.ratingMovie3).setImageResource(R.drawable.starfilled)
                findViewById<ImageView>(R.id.ratingMovie4).setImageResource(R.drawable.starfilled)
                findViewById<ImageView>(R.id.ratingMovie5).setImageResource(R.drawable.starfilled)
            }
        }
    }

    /**
     * Sends the analytics screen hit on every onStart, so coming back from the background counts
     * again.
     */
    override fun onStart() {
        super.onStart()
        controller!!.googleAnalyticsHitAsPerScreenName(controller, "Add Reviews Screen")
    }

    /**
     * The backward animation runs after super.onBackPressed has started finishing the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        controller!!.animAllBackward(context)
    }

    private fun setCustomActionBar() {
        // Replaces the instance created at the field declaration before building the toolbar, with
        // toolbarCallBack handling its clicks.
        centraliseToolBar = CentraliseToolBar()
        centraliseToolBar.toolBarCustom(getString(R.string.add_review_toolbar), context, toolbarCallBack,
                getString(R.string.add_review))
    }
}
