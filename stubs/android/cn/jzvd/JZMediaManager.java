/*
 * Stand-in for the cn.jzvd video player library (not served by any registry here): a small
 * replacement written for this app. Owns the one android.media.MediaPlayer and the one TextureView
 * it draws on, and passes the player's events to the player that shows the media
 * (JZVideoPlayerManager). Everything runs on the main thread.
 */
package cn.jzvd;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

public class JZMediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {
    private static final String TAG = "JZMediaManager";
    private static JZMediaManager manager;

    /** The view the video draws on; it moves between players' textureViewContainer. */
    public static TextureView textureView;
    /** Kept across moves of textureView, so the picture survives a change of player. */
    public static SurfaceTexture savedSurfaceTexture;
    public static Surface surface;

    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;

    private MediaPlayer mediaPlayer;
    private Object currentDataSource;
    private boolean prepared;

    public static JZMediaManager instance() {
        if (manager == null) {
            manager = new JZMediaManager();
        }
        return manager;
    }

    public static Object getCurrentDataSource() {
        return instance().currentDataSource;
    }

    public static long getCurrentPosition() {
        MediaPlayer player = instance().mediaPlayer;
        return player != null && instance().prepared ? player.getCurrentPosition() : 0;
    }

    public static long getDuration() {
        MediaPlayer player = instance().mediaPlayer;
        return player != null && instance().prepared ? player.getDuration() : 0;
    }

    public static void pause() {
        MediaPlayer player = instance().mediaPlayer;
        if (player != null && instance().prepared) {
            player.pause();
        }
    }

    public static void start() {
        MediaPlayer player = instance().mediaPlayer;
        if (player != null && instance().prepared) {
            player.start();
        }
    }

    static void seekTo(long position) {
        MediaPlayer player = instance().mediaPlayer;
        if (player != null && instance().prepared) {
            player.seekTo((int) position);
        }
    }

    /** Releases any earlier player and prepares dataSource asynchronously; failures reach onError. */
    void prepare(Object dataSource) {
        releaseMediaPlayer();
        currentDataSource = dataSource;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(String.valueOf(dataSource));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "prepare " + dataSource, e);
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        currentDataSource = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
        if (player != null) {
            player.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
        if (player != null) {
            player.onAutoCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError " + what + " " + extra + " " + currentDataSource);
        releaseMediaPlayer();
        JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
        if (player != null) {
            player.onError(what, extra);
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        currentVideoWidth = width;
        currentVideoHeight = height;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surfaceTexture;
            surface = new Surface(surfaceTexture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } else if (textureView != null) {
            textureView.setSurfaceTexture(savedSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Keeps the texture while it is saved, so a move to another player does not lose it.
        return savedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
