/*
 * Stand-in for the cn.jzvd video player library (not served by any registry here): a small
 * replacement written for this app. JZVideoPlayer with its controls, built in code: a top bar
 * (back button, title), the start button in the middle (its word follows the state), a loading
 * spinner, the thumbnail, a bottom bar (time, seek bar, full-screen button), a thin progress bar
 * at the bottom and a message line for a failed start. The ids start and back are the app's.
 */
package cn.jzvd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import telratia.bts.com.telratia.R;

/**
 * Unlike the library's JZVideoPlayerStandard, which inflates its controls from a layout resource
 * and uses image buttons, this stub builds its controls in code as text labels. Tapping the video
 * here only shows or hides the controls; there is no swipe handling for seeking, volume or
 * brightness, and no battery indicator.
 */
public class JZVideoPlayerStandard extends JZVideoPlayer implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final int BAR_COLOR = 0x99000000;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    private LinearLayout topContainer;
    private LinearLayout bottomContainer;
    public TextView backButton;
    private TextView titleTextView;
    public TextView startButton;
    private ProgressBar loadingProgressBar;
    public ImageView thumbImageView;
    private TextView currentTimeTextView;
    private SeekBar progressBar;
    private TextView totalTimeTextView;
    public TextView fullscreenButton;
    public ProgressBar bottomProgressBar;
    private TextView messageTextView;
    /** No quality choice here: stays null. */
    public PopupWindow clarityPopWindow;

    private boolean seeking;
    private final Runnable dismissControlView = new Runnable() {
        @Override
        public void run() {
            if (currentState == 3) {
                changeUiToPlayingClear();
            }
        }
    };

    public JZVideoPlayerStandard(Context context) {
        super(context);
        initControls(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControls(context);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView text(Context context, String word) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(TEXT_COLOR);
        view.setPadding(dp(10), dp(8), dp(10), dp(8));
        return view;
    }

    private void initControls(Context context) {
        textureViewContainer.setOnClickListener(this);

        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        topContainer = new LinearLayout(context);
        topContainer.setBackgroundColor(BAR_COLOR);
        topContainer.setGravity(Gravity.CENTER_VERTICAL);
        backButton = text(context, "Back");
        backButton.setId(R.id.back);
        backButton.setOnClickListener(this);
        titleTextView = text(context, "");
        titleTextView.setSingleLine(true);
        topContainer.addView(backButton);
        topContainer.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomContainer = new LinearLayout(context);
        bottomContainer.setBackgroundColor(BAR_COLOR);
        bottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        currentTimeTextView = text(context, "00:00");
        progressBar = new SeekBar(context);
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(this);
        totalTimeTextView = text(context, "00:00");
        fullscreenButton = text(context, "Full screen");
        fullscreenButton.setOnClickListener(this);
        bottomContainer.addView(currentTimeTextView);
        bottomContainer.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottomContainer.addView(totalTimeTextView);
        bottomContainer.addView(fullscreenButton);
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        startButton = text(context, "Play");
        startButton.setId(R.id.start);
        startButton.setBackgroundColor(BAR_COLOR);
        startButton.setPadding(dp(20), dp(12), dp(20), dp(12));
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        loadingProgressBar = new ProgressBar(context);
        loadingProgressBar.setIndeterminate(true);
        addView(loadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        bottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgressBar.setMax(100);
        addView(bottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(3), Gravity.BOTTOM));

        messageTextView = text(context, "This video could not be played");
        FrameLayout.LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        messageParams.bottomMargin = dp(56);
        addView(messageTextView, messageParams);

        changeUiToNormal();
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        titleTextView.setText(objects != null && objects.length > 0 ? String.valueOf(objects[0]) : "");
        backButton.setVisibility(screen == 2 ? VISIBLE : GONE);
        fullscreenButton.setText(screen == 2 ? "Exit full screen" : "Full screen");
    }

    /** Visibility of: top bar, bottom bar, start button, loading spinner, thumbnail, bottom progress, message. */
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int message) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        bottomProgressBar.setVisibility(bottomPro);
        messageTextView.setVisibility(message);
    }

    private void updateStartButton() {
        switch (currentState) {
            case 3:
                startButton.setText("Pause");
                break;
            case 6:
                startButton.setText("Replay");
                break;
            default:
                startButton.setText("Play");
        }
    }

    private void changeUiToNormal() {
        setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, GONE);
        updateStartButton();
    }

    public void changeUiToPreparing() {
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, GONE);
    }

    private void changeUiToPlayingShow() {
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, GONE);
        updateStartButton();
    }

    public void changeUiToPlayingClear() {
        setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, GONE);
    }

    public void changeUiToPauseShow() {
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, GONE);
        updateStartButton();
    }

    public void changeUiToComplete() {
        setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE, VISIBLE, GONE);
        updateStartButton();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        cancelDismissControlViewTimer();
        changeUiToNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        changeUiToPreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        changeUiToPlayingClear();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        cancelDismissControlViewTimer();
        changeUiToPauseShow();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        cancelDismissControlViewTimer();
        changeUiToComplete();
        bottomProgressBar.setProgress(100);
        progressBar.setProgress(100);
    }

    @Override
    void onError(int what, int extra) {
        super.onError(what, extra);
        messageTextView.setVisibility(VISIBLE);
    }

    @Override
    protected void onProgress(int percent, long position, long duration) {
        if (!seeking) {
            progressBar.setProgress(percent);
        }
        bottomProgressBar.setProgress(percent);
        currentTimeTextView.setText(time(position));
        totalTimeTextView.setText(time(duration));
    }

    private static String time(long ms) {
        long seconds = ms / 1000;
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        handler.postDelayed(dismissControlView, 2500);
    }

    public void cancelDismissControlViewTimer() {
        handler.removeCallbacks(dismissControlView);
    }

    /** Asks before playing a remote source over mobile data. */
    public void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("You are not on Wi-Fi. Playing this video uses mobile data.")
                .setPositiveButton("Play", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WIFI_TIP_DIALOG_SHOWED = true;
                        startVideo();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onClick(View view) {
        if (view == startButton) {
            clickStart();
        } else if (view == backButton) {
            backPress();
        } else if (view == fullscreenButton) {
            if (currentScreen == 2) {
                backPress();
            } else {
                startWindowFullscreen();
            }
        } else if (view == textureViewContainer) {
            // A tap while playing shows the controls for a while, or hides them.
            if (currentState == 3) {
                if (topContainer.getVisibility() == VISIBLE) {
                    cancelDismissControlViewTimer();
                    changeUiToPlayingClear();
                } else {
                    changeUiToPlayingShow();
                    startDismissControlViewTimer();
                }
            }
        }
    }

    private void clickStart() {
        switch (currentState) {
            case 0:
                String source = String.valueOf(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
                if (!source.startsWith("file") && !source.startsWith("/")
                        && !JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                    showWifiDialog();
                } else {
                    startVideo();
                    onEvent(0);
                }
                break;
            case 3:
                onEvent(3);
                JZMediaManager.pause();
                onStatePause();
                break;
            case 5:
                onEvent(4);
                JZMediaManager.start();
                onStatePlaying();
                break;
            case 6:
                onEvent(2);
                startVideo();
                break;
        }
    }

    /**
     * Empty in this stub. While the user drags, the library writes the dragged-to time into the
     * current-time label. Here that label changes only on the next progress tick.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
        cancelDismissControlViewTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        if (currentState == 3 || currentState == 5) {
            JZMediaManager.seekTo(seekBar.getProgress() * JZMediaManager.getDuration() / 100);
        }
        if (currentState == 3) {
            startDismissControlViewTimer();
        }
    }
}
