/*
 * Stand-in for the cn.jzvd video player library (not served by any registry here): a small
 * replacement written for this app. The player view without controls: it keeps the data source,
 * plays it through JZMediaManager (android.media.MediaPlayer) on a TextureView in
 * textureViewContainer, follows the playback state, and opens and closes full-screen players over
 * the activity's content. The controls are in JZVideoPlayerStandard.
 *
 * currentState: 0 normal, 1 preparing, 3 playing, 5 pause, 6 auto-complete.
 * currentScreen: 0 normal, 2 full screen, 3 tiny (never opened here).
 * onEvent types (logged only): 0 start, 2 restart after completion, 3 pause, 4 resume,
 * 8 quit full screen, 10 quit tiny window.
 */
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class JZVideoPlayer extends FrameLayout {
    static final String TAG = "JZVideoPlayer";
    /** Tag of a full-screen player in the activity's content. */
    private static final String FULLSCREEN_TAG = "JZVD_FULLSCREEN";
    static final int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    /** When full screen was last left; backPress ignores presses within 300 ms of it. */
    public static long CLICK_QUIT_FULLSCREEN_TIME = 0;
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /** Set once the user agreed to play over mobile data. */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;
    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                releaseAllVideos();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
                if (player != null && player.currentState == 3) {
                    JZMediaManager.pause();
                    player.onStatePause();
                }
            }
        }
    };

    public int currentState = -1;
    public int currentScreen = -1;
    /** When both are set, a normal-screen player's height follows this ratio (JZJavaWrapper). */
    public int widthRatio = 0;
    public int heightRatio = 0;
    /** The sources; currentUrlMapIndex is the one played. */
    public Object[] dataSourceObjects;
    public int currentUrlMapIndex = 0;
    /** What setUp got after the screen (the first is the title). */
    Object[] objects;
    public ViewGroup textureViewContainer;

    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == 3 || currentState == 5) {
                long position = getCurrentPositionWhenPlaying();
                long duration = JZMediaManager.getDuration();
                onProgress(duration > 0 ? (int) (position * 100 / duration) : 0, position, duration);
                handler.postDelayed(this, 300);
            }
        }
    };

    public JZVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        textureViewContainer = new FrameLayout(context);
        textureViewContainer.setBackgroundColor(0xFF000000);
        addView(textureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, int screen, Object... objects) {
        dataSourceObjects = new Object[]{url};
        currentUrlMapIndex = 0;
        currentScreen = screen;
        this.objects = objects;
        onStateNormal();
    }

    /** Stops any other player and plays the current source from its saved position. */
    public void startVideo() {
        if (JZVideoPlayerManager.getCurrentJzvd() != this) {
            JZVideoPlayerManager.completeAll();
        }
        initTextureView();
        addTextureView();
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (JZVideoPlayerManager.getSecondFloor() != this) {
            JZVideoPlayerManager.setFirstFloor(this);
        }
        onStatePreparing();
        JZMediaManager.instance().prepare(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
    }

    /** A new TextureView (and surface) for a new start. */
    private void initTextureView() {
        removeTextureView();
        if (JZMediaManager.surface != null) {
            JZMediaManager.surface.release();
        }
        if (JZMediaManager.savedSurfaceTexture != null) {
            JZMediaManager.savedSurfaceTexture.release();
        }
        JZMediaManager.surface = null;
        JZMediaManager.savedSurfaceTexture = null;
        JZMediaManager.textureView = new TextureView(getContext());
        JZMediaManager.textureView.setSurfaceTextureListener(JZMediaManager.instance());
    }

    private static void removeTextureView() {
        TextureView textureView = JZMediaManager.textureView;
        if (textureView != null && textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
    }

    /** Moves the shared TextureView into this player. */
    void addTextureView() {
        removeTextureView();
        if (JZMediaManager.textureView != null) {
            textureViewContainer.addView(JZMediaManager.textureView,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    /** The media is ready: play it from the saved position. */
    void onPrepared() {
        JZMediaManager.start();
        long saved = JZUtils.getSavedProgress(getContext(), JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
        if (saved > 0) {
            JZMediaManager.seekTo(saved);
        }
        onStatePlaying();
    }

    public void onStateNormal() {
        currentState = 0;
        cancelProgressTimer();
    }

    public void onStatePreparing() {
        currentState = 1;
    }

    public void onStatePlaying() {
        currentState = 3;
        startProgressTimer();
    }

    public void onStatePause() {
        currentState = 5;
        startProgressTimer();
    }

    public void onStateAutoComplete() {
        currentState = 6;
        cancelProgressTimer();
    }

    /** The media played to its end: the next start begins at 0. */
    public void onAutoCompletion() {
        JZUtils.saveProgress(getContext(), JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex), 0);
        onStateAutoComplete();
    }

    /** The media failed: back to normal, so a start tries again. */
    void onError(int what, int extra) {
        onStateNormal();
        removeTextureView();
    }

    /**
     * Tears this player down: saves the position while playing or paused, detaches the video,
     * gives up audio focus and leaves full screen.
     */
    public void onCompletion() {
        if (currentState == 3 || currentState == 5) {
            JZUtils.saveProgress(getContext(), JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex), getCurrentPositionWhenPlaying());
        }
        cancelProgressTimer();
        onStateNormal();
        textureViewContainer.removeView(JZMediaManager.textureView);
        JZMediaManager.instance().currentVideoWidth = 0;
        JZMediaManager.instance().currentVideoHeight = 0;
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        clearFullscreenLayout();
        JZUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        if (JZMediaManager.surface != null) {
            JZMediaManager.surface.release();
        }
        if (JZMediaManager.savedSurfaceTexture != null) {
            JZMediaManager.savedSurfaceTexture.release();
        }
        JZMediaManager.textureView = null;
        JZMediaManager.savedSurfaceTexture = null;
        JZMediaManager.surface = null;
    }

    /** Position in ms while playing or paused, else 0. */
    public long getCurrentPositionWhenPlaying() {
        if (currentState == 3 || currentState == 5) {
            return JZMediaManager.getCurrentPosition();
        }
        return 0;
    }

    /** Called every 300 ms while playing or paused. */
    protected void onProgress(int percent, long position, long duration) {
    }

    void startProgressTimer() {
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void cancelProgressTimer() {
        handler.removeCallbacks(progressTask);
    }

    public void onEvent(int type) {
        Log.i(TAG, "onEvent " + type + " state " + currentState + " screen " + currentScreen + " [" + hashCode() + "]");
    }

    /** Removes the full-screen players from this player's activity and restores its window. */
    public void clearFullscreenLayout() {
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (View view; (view = content.findViewWithTag(FULLSCREEN_TAG)) != null; ) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    }

    /** Adds player over the activity's content and makes the window full screen. */
    private static void addFullscreen(Activity activity, JZVideoPlayer player) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (View view; (view = content.findViewWithTag(FULLSCREEN_TAG)) != null; ) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        player.setTag(FULLSCREEN_TAG);
        content.addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        activity.setRequestedOrientation(FULLSCREEN_ORIENTATION);
    }

    private static JZVideoPlayer newPlayer(Class<?> playerClass, Context context) {
        try {
            return (JZVideoPlayer) playerClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + playerClass, e);
        }
    }

    /** Moves the playing media into a full-screen copy of this player (the second floor). */
    void startWindowFullscreen() {
        Activity activity = JZUtils.scanForActivity(getContext());
        JZVideoPlayer player = newPlayer(getClass(), getContext());
        addFullscreen(activity, player);
        player.setUp(String.valueOf(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex)), 2, objects);
        player.setState(currentState);
        player.addTextureView();
        JZVideoPlayerManager.setSecondFloor(player);
        onStateNormal();
    }

    /** Takes the media back from the full-screen copy, which closes. */
    public void playOnThisJzvd() {
        JZVideoPlayer second = JZVideoPlayerManager.getSecondFloor();
        int state = second.currentState;
        second.cancelProgressTimer();
        JZVideoPlayerManager.setSecondFloor(null);
        clearFullscreenLayout();
        JZUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        setState(state);
        addTextureView();
    }

    void setState(int state) {
        switch (state) {
            case 1:
                onStatePreparing();
                break;
            case 3:
                onStatePlaying();
                break;
            case 5:
                onStatePause();
                break;
            case 6:
                onStateAutoComplete();
                break;
            default:
                onStateNormal();
        }
    }

    /** Stops everything and opens a new player of playerClass full screen, playing url. */
    public static void startFullscreen(Context context, Class playerClass, String url, Object... objects) {
        JZVideoPlayerManager.completeAll();
        Activity activity = JZUtils.scanForActivity(context);
        JZVideoPlayer player = newPlayer(playerClass, context);
        addFullscreen(activity, player);
        player.setUp(url, 2, objects);
        player.startVideo();
    }

    /**
     * Leaves full screen: a full-screen copy hands the media back to its first floor; a player
     * opened full screen is stopped. Returns whether the press was used.
     */
    public static boolean backPress() {
        if (System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME < 300) {
            return false;
        }
        JZVideoPlayer first = JZVideoPlayerManager.getFirstFloor();
        JZVideoPlayer second = JZVideoPlayerManager.getSecondFloor();
        if (second != null) {
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            if (JZUtils.dataSourceObjectsContainsUri(first.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                second.onEvent(second.currentScreen == 2 ? 8 : 10);
                first.playOnThisJzvd();
            } else {
                quitFullscreenOrTinyWindow();
            }
            return true;
        } else if (first != null && (first.currentScreen == 2 || first.currentScreen == 3)) {
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            quitFullscreenOrTinyWindow();
            return true;
        }
        return false;
    }

    /** Stops every player and removes the full-screen ones. */
    public static void quitFullscreenOrTinyWindow() {
        JZVideoPlayer first = JZVideoPlayerManager.getFirstFloor();
        releaseAllVideos();
        if (first != null) {
            first.clearFullscreenLayout();
        }
    }

    /** Tears down every player and releases the media. */
    public static void releaseAllVideos() {
        JZVideoPlayerManager.completeAll();
        JZMediaManager.instance().releaseMediaPlayer();
    }
}
