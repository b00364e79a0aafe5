/*
 * Plays a single video full screen in a JZVideoPlayerStandard, taking the stream address, title,
 * thumbnail, promo address and movie id from the launching intent's extras. onCreate secures the
 * window, sets the layout, gets the Controller from the application context and then calls
 * initialise(). initialise() passes the movie id to the controller, wires the back button and
 * registers a call-state listener. Playback is started only from that listener, whenever the call
 * state becomes idle. Pressing back releases every JZ player before the activity finishes.
 */
package telratia.bts.com.telratia

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Process
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.MediaController

import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerStandard

import com.bumptech.glide.request.RequestOptions

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CatchResponse

import java.net.URL

class FullScreenVideo : BaseActivity(), View.OnClickListener,
    MediaPlayer.OnCompletionListener {
    private var context: Context? = null
    private var controller: Controller? = null
    private var mediaController: MediaController? = null
    private var movieURL: URL? = null
    /**
     * This default is always replaced in onCreate by the "uriPathTest" extra, and becomes null if
     * that key is missing.
     */
    private var uriPathTest: String? = "rtmp://203.0.113.19:1935/vod/The_hulk.mp4"
    private var promoURL: String? = ""
    private var videoThumbnail: String? = ""
    private var videoTitle: String? = ""
    private var isFullscreenMain: Boolean? = true
    private var currentVideoPosition: Int? = 0
    private val optionsUserImage: RequestOptions = RequestOptions()
    private var movieID: String? = ""
    private var isMovie: Boolean? = false
    private var isMoviePlaying: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // FLAG_SECURE is passed as both value and mask, so only that bit changes. It keeps the
        // video out of screenshots and off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.full_video_view)
        context = this
        // The cast throws ClassCastException unless the application object is a Controller. Every
        // later controller!! call relies on this line having run.
        controller = context!!.applicationContext as Controller


        changeStatusBarColor(context, R.color.colorBlack, R.color.colorBlack)


        // intent.extras!! throws if the activity is started without extras. Any single key that is
        // absent yields null instead.
        uriPathTest = intent.extras!!.getString("uriPathTest")
        videoThumbnail = intent.extras!!.getString("videoThumbnail")
        videoTitle = intent.extras!!.getString("videoTitle")
        promoURL = intent.extras!!.getString("promoURL")
        movieID = intent.extras!!.getString("movieID")


        Log.e("uriPathTest", "uriPathTest" + uriPathTest + "---" + promoURL)


        initialise()


    }

    private val urgentDisplayThread = Thread(Runnable {
        Log.e("urgentDisplayThread", "urgentDisplayThread")
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY)
    })

    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        val manager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    @SuppressLint("CheckResult")
    private fun initialise() {

        Log.e("isDetailAPIHit", "isDetailAPIHit" + controller!!.getBooleanSP("Is Detail Api Hit"))
        controller!!.viewCountMovieWatch(movieID)
        findViewById<View>(R.id.back).setOnClickListener(this)
        // This registration must happen on create, because the call-state callback is the only
        // caller of playMovie.
        checkPhoneState()
    }

    /**
     * Types 1 and 2 hide the player and free its layout space, 3 hides it but keeps the space, and
     * 4 shows it. Any other value, including null, leaves visibility unchanged.
     */
    fun showAll(type: Int?) {
        when (type) {
            1 -> findViewById<JZVideoPlayerStandard>(R.id.moviePlayer).visibility = View.GONE
            2 -> findViewById<JZVideoPlayerStandard>(R.id.moviePlayer).visibility = View.GONE
            3 -> findViewById<JZVideoPlayerStandard>(R.id.moviePlayer).visibility = View.INVISIBLE
            4 -> findViewById<JZVideoPlayerStandard>(R.id.moviePlayer).visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        controller!!.googleAnalyticsHitAsPerScreenName(controller, "Full Video Screen")
    }

    override fun onBackPressed() {

        // The catch reports a failed release through CatchResponse, so finish() still runs.
        try {
            JZVideoPlayer.releaseAllVideos()

        } catch (e: Exception) {
            CatchResponse.Report(e)
        }

        finish()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        Log.e("PlayerCompleteDS", "PlayerCompleteDS")
    }

    override fun onResume() {

        super.onResume()
    }

    /* Pauses and resumes playback around incoming and active calls. */
    private fun checkPhoneState() {
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Ringing and off-hook states call this activity's lifecycle methods directly. Off-hook
        // calls onPause and then onResume, so a failure in onPause is only logged.
        val callStateListener = object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    onPause()
                }
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    try {
                        onPause()
                    } catch (e: Exception) {
                        Log.e("audio_player_ex", "- " + e.toString())
                    }

                    onResume()
                }
                if (state == TelephonyManager.CALL_STATE_IDLE) {

                    // Every return to idle runs setUp again before startVideo, so playback begins
                    // from the setup state rather than resuming.
                    playMovie()
                }
            }
        }
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    private fun playMovie() {
        // setUp must come before startVideo on the same view. Both lines look it up by
        // R.id.moviePlayer.
        findViewById<JZVideoPlayerStandard>(R.id.moviePlayer).setUp(uriPathTest, 2, videoTitle)
        findViewById<JZVideoPlayerStandard>(R.id.moviePlayer).startVideo()
    }
}
