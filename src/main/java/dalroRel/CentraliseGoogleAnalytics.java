package dalroRel;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import valreVik.Controller;

/**
 * Centralise google analytics code
 * its used for google analytics of app.
 */
public class CentraliseGoogleAnalytics {

    /**
     * Sets the screen name on the shared tracker before sending, so this screen-view hit and later
     * hits carry that name.
     */
    public void googleAnalyticsHitAsPerScreenName(Controller controller, String screenName) {
        Tracker mTracker = controller.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
