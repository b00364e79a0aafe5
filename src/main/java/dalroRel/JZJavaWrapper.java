/*
 * Runs a fullscreen video player that plays two sources one after the other. startVideoClass
 * resets the shared static state and opens the first source. While isFirst is set, the first
 * completion callback to run opens a new fullscreen player for the stored url. Static fields carry
 * the title, url, thumbnail, Glide options and context into each new instance, and they coordinate
 * the three completion callbacks. isProcess blocks completion handling from launching the second
 * source until it reaches playing, and backPress, set by the back paths, makes completion finish
 * or tear the player down instead of chaining.
 */
package dalroRel;

import telratia.bts.com.telratia.MoviesInfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public class JZJavaWrapper extends JZVideoPlayerStandard {
    /**
     * True until the first source completes. The chaining branches of the completion callbacks run
     * only while it is set, and thumbnail loading and position saving run only after it is
     * cleared.
     */
    static boolean isFirst = true;
    /**
     * Set when the second source is launched and cleared in onStatePlaying. While it is set and
     * backPress is false, completion callbacks do nothing, so repeated completion events cannot
     * launch the second source again.
     */
    static boolean isProcess = false;
    /**
     * Once true, the completion callbacks finish or tear down instead of chaining; only
     * startVideoClass resets it.
     */
    static boolean backPress = false;
    /**
     * Last position read by getCurrentPositionWhenPlaying while playing or paused;
     * onCompletionPlayer saves it under url.
     */
    static long positionPlayerSecond = 0;
    static String url = "";
    static String mThumbNail = "";
    /**
     * Must be an AppCompatActivity that is also a MoviesInfo, since callGlideThumbnail and
     * onCompletionPlayer cast it.
     */
    static Context context;
    static String titleSecond = "";

    public JZJavaWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Routes the back button to this class's static backPress, so the flag is set before
        // fullscreen is left.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backPress();
            }
        });
    }

    public JZJavaWrapper(Context context) {
        super(context);

        // Same back-button routing as the two-argument constructor.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backPress();
            }
        });
    }

    static RequestOptions optionsUserImage;

    /**
     * Must run before any instance reads the statics. playerTag is the data source of the first
     * fullscreen player, and url is kept for the second.
     */
    public static void startVideoClass(Context mContext, String title, String playerTag, String url, String mThumbNail, RequestOptions requestOptions) {
        positionPlayerSecond = 0;
        backPress = false;
        isFirst = true;
        isProcess = false;
        context = mContext;
        titleSecond = title;
        JZJavaWrapper.url = url;
        JZJavaWrapper.mThumbNail = mThumbNail;
        optionsUserImage = requestOptions;

        startFullscreen(context, JZJavaWrapper.class, playerTag, titleSecond);
    }

    public static void callBackPressRelease() {
        backPress = true;
        // Explicitly calls the base class's static backPress, because the unqualified name would
        // resolve to the one declared in this class.
        JZVideoPlayer.backPress();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 2 = fullscreen window, 3 = tiny window
        if (currentScreen == 2 || currentScreen == 3) {
            // A spec wider than it is tall is taken as landscape (1), otherwise portrait (0); for
            // example, 1920 by 1080 gives 1.
            if (MeasureSpec.getSize(widthMeasureSpec) > MeasureSpec.getSize(heightMeasureSpec)) {
                callGlideThumbnail(1);
            } else {
                callGlideThumbnail(0);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (widthRatio != 0 && heightRatio != 0) {
            int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            // The height follows the ratio: a width of 1080 with ratios 16 and 9 gives 1080*9/16 =
            // 607.5, truncated to 607.
            int specHeight = (int) ((specWidth * (float) heightRatio) / widthRatio);
            setMeasuredDimension(specWidth, specHeight);

            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(specWidth, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.EXACTLY);
            // Only the first child is measured, and it gets the same exact size.
            getChildAt(0).measure(childWidthMeasureSpec, childHeightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Reloads the thumbnail sized to the screen, only when the thumbnail is visible and isFirst is
     * false. A value of 0 pins the view to the screen size; any other value uses the size Glide
     * reports.
     */
    private void callGlideThumbnail(int getOrientationType) {

        if (thumbImageView.getVisibility() == View.VISIBLE) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            final int heightScreen = displayMetrics.heightPixels;
            final int widthScreen = displayMetrics.widthPixels;

            if (!isFirst) {
                if (getOrientationType == 0) {

                    Glide.with(context).load(mThumbNail).apply(optionsUserImage).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            thumbImageView.setImageDrawable(resource);
                            // Returning true tells Glide the resource was handled here, after it
                            // is set on the thumbnail.
                            return true;
                        }
                    }).preload(widthScreen, heightScreen).getSize(new SizeReadyCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {
                            // Changing the layout param fields does not request a layout, so the
                            // new size applies on the next layout pass.
                            thumbImageView.getLayoutParams().width = widthScreen;
                            thumbImageView.getLayoutParams().height = heightScreen;
                        }
                    });
                } else {

                    Glide.with(context).load(mThumbNail).apply(optionsUserImage).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            thumbImageView.setImageDrawable(resource);
                            return true;
                        }
                    }).preload(widthScreen, heightScreen).getSize(new SizeReadyCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {
                            // Uses the size Glide reports for the preload target instead of the
                            // screen metrics read above.
                            thumbImageView.getLayoutParams().width = width;
                            thumbImageView.getLayoutParams().height = height;
                        }
                    });
                }
            }
        }
    }

    @Override
    public long getCurrentPositionWhenPlaying() {
        // Returns 0 outside the playing and paused states. On IllegalStateException the error is
        // logged, 0 is returned, and positionPlayerSecond keeps its last value.
        long position = 0;

        // 3 = playing, 5 = paused
        if (currentState == 3 || currentState == 5) {
            try {
                position = JZMediaManager.getCurrentPosition();
                positionPlayerSecond = position;
            } catch (IllegalStateException e) {
                Log.e("IllegalStateException", "IllegalStateException" + e);
                e.printStackTrace();
            }
            return position;
        }
        return position;
    }

    @Override
    public void onStatePreparing() {
        Log.e("onStatePreparing", "onStatePreparingWait streaming");
        super.onStatePreparing();

        // Requests portrait sizing (0); while the first source plays, callGlideThumbnail does
        // nothing.
        changeUiToPreparing();
        // The fullscreen toggle is also hidden again in onStatePlaying.
        fullscreenButton.setVisibility(View.INVISIBLE);
        callGlideThumbnail(0);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        Log.e("onStatePlaying", "onStatePlaying");
        fullscreenButton.setVisibility(View.INVISIBLE);

        if (isFirst)
            changeUiToPlayingClear();
        else {
            // The second source has reached playing, so completion events are handled again.
            isProcess = false;
            changeUiToPlayingClear();
        }
    }

    @Override
    public void onStatePause() {
        Log.e("onStatePause", "onStatePause");
        super.onStatePause();
        changeUiToPauseShow();
        // Keeps the pause controls from being hidden by the dismiss timer.
        cancelDismissControlViewTimer();
    }

    @Override
    public void onStateAutoComplete() {
        Log.e("onStateAutoComplete", "onStateAutoComplete" + backPress + "--" + isProcess + "--" + isFirst);
        // After a back press, or once the second source is done, the complete UI is shown. The
        // first source chains to url, and nothing happens while isProcess is set.
        if (!backPress) {
            if (isProcess)
            { }
            else {
                if (isFirst) {
                    super.onStateAutoComplete();
                    isFirst = false;
                    isProcess = true;
                    // The flags are set before opening the second player, so later completion
                    // events from this one land in the empty isProcess branch.
                    startFullscreen(context, JZJavaWrapper.class, url, titleSecond);
                } else {
                    super.onStateAutoComplete();
                    changeUiToComplete();
                    cancelDismissControlViewTimer();
                    // Fills the bottom bar to 100 on every non-chaining path.
                    bottomProgressBar.setProgress(100);
                }
            }
        } else {
            super.onStateAutoComplete();
            changeUiToComplete();
            cancelDismissControlViewTimer();
            bottomProgressBar.setProgress(100);
        }
    }

    @Override
    public void onCompletion() {
        Log.e("onCompletion", "onCompletion" + backPress + "--" + isProcess + "--" + isFirst);
        // Mirrors onStateAutoComplete, but the non-chaining paths call onCompletionPlayer instead
        // of the base onCompletion and close any open clarity popup.
        if (!backPress) {
            if (isProcess)
            { }
            else {
                if (isFirst) {
                    super.onCompletion();
                    isFirst = false;
                    isProcess = true;

                    startFullscreen(context, JZJavaWrapper.class, url, titleSecond);
                } else {
                    onCompletionPlayer();
                    cancelDismissControlViewTimer();
                    if (clarityPopWindow != null) {
                        clarityPopWindow.dismiss();
                    }
                }
            }
        } else {
            onCompletionPlayer();
            cancelDismissControlViewTimer();
            if (clarityPopWindow != null) {
                clarityPopWindow.dismiss();
            }
        }
    }

    /**
     * Tears down on its own. It saves the second source's position, resets state, removes and
     * releases the shared texture view and surfaces, gives up audio focus and keep-screen-on,
     * clears the fullscreen layout and restores orientation.
     */
    public void onCompletionPlayer() {
        Log.i("JiaoZiVideoPlayer", "onCompletion  [" + this.hashCode() + "] ");
        // 3 = playing, 5 = paused
        if (!isFirst && (currentState == 3 || currentState == 5)) {
            // Saved only for the second source; for example, a position of 45000 read while
            // playing is stored under url.
            JZUtils.saveProgress(getContext(), url, positionPlayerSecond);
        }
        cancelProgressTimer();
        onStateNormal();

        textureViewContainer.removeView(JZMediaManager.textureView);
        JZMediaManager.instance().currentVideoWidth = 0;
        JZMediaManager.instance().currentVideoHeight = 0;

        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        JZUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        clearFullscreenLayout();
        JZUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);

        if (JZMediaManager.surface != null) {
            JZMediaManager.surface.release();
        }
        if (JZMediaManager.savedSurfaceTexture != null) {
            JZMediaManager.savedSurfaceTexture.release();
        }
        // Clearing the shared JZMediaManager fields after release keeps the next player from
        // reusing the released surface texture.
        JZMediaManager.textureView = null;
        JZMediaManager.savedSurfaceTexture = null;

        // Notifies the host context; any exception, including a failed cast, goes to
        // CatchResponse.Report instead of being thrown.
        try {
            ((MoviesInfo) context).resumeChange();
        } catch (Exception e) {
            CatchResponse.Report(e);
        }
    }

    @Override
    public void onAutoCompletion() {
        // Like onCompletion, but the second-source and back paths save progress 0 for the current
        // data source so it starts from the beginning next time. After a back press during the
        // first source, nothing is saved.
        if (!backPress) {
            if (isProcess)
            { }
            else {
                if (isFirst) {
                    super.onAutoCompletion();
                    isFirst = false;
                    isProcess = true;

                    startFullscreen(context, JZJavaWrapper.class, url, titleSecond);
                } else {
                    JZUtils.saveProgress(getContext(), JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex), 0);
                    super.onAutoCompletion();
                    cancelDismissControlViewTimer();
                }
            }
        } else {
            if (!isFirst) {
                JZUtils.saveProgress(getContext(), JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex), 0);
            }
            super.onAutoCompletion();
            cancelDismissControlViewTimer();
        }
    }

    /**
     * Returns true only when it closes a second-floor player or leaves fullscreen or the tiny
     * window. A press within 300 ms of the last close returns false, yet the flag is still set on
     * every call.
     */
    public static boolean backPress() {
        Log.e("JiaoZiVideoPlayer", "backPress");
        backPress = true;
        if ((System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME) >= 300L) {
            if (JZVideoPlayerManager.getSecondFloor() != null) {
                // Stamped only when a close happens, so the 300 ms window counts from the last
                // close, not the last press.
                CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();

                // When the first-floor player holds the current data source, the second-floor
                // player is closed through an event and playback continues on the first floor;
                // otherwise the window is simply quit.
                if (JZUtils.dataSourceObjectsContainsUri(JZVideoPlayerManager.getFirstFloor().dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer jzVideoPlayer = JZVideoPlayerManager.getSecondFloor();
                    // 8 = quit fullscreen, 10 = quit tiny window
                    jzVideoPlayer.onEvent(jzVideoPlayer.currentScreen == 2
                            ? 8 :
                            10);
                    JZVideoPlayerManager.getFirstFloor().playOnThisJzvd();
                } else {
                    quitFullscreenOrTinyWindow();
                }
                return true;
            } else if (JZVideoPlayerManager.getFirstFloor() != null && (JZVideoPlayerManager.getFirstFloor().currentScreen == 2 ||
                    JZVideoPlayerManager.getFirstFloor().currentScreen == 3)) {

                CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
                quitFullscreenOrTinyWindow();
                return true;
            }
        }
        return false;
    }
}
