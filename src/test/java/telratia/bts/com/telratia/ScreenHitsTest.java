/*
 * Compares the screen names the app logs under the Analytics tag, in order, with the screens the
 * tests start. One test starts three screens in turn; the other selects the dashboard's four genre
 * tabs from last to first.
 */
package telratia.bts.com.telratia;

import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/** Job: each screen reports its name to analytics when it starts. */
public class ScreenHitsTest extends UserScreens {

    @Test
    public void screensReportTheirNamesWhenTheyStart() throws Exception {
        signIn("demo", "demo12345");
        start(Notification.class);
        start(Profile.class);
        start(Settings.class);
        assertEquals(Arrays.asList("Notification Screen", "Profile Screen", "Settings Screen"), hits());
    }

    @Test
    public void eachGenreTabSelectedReportsItsNameOnce() throws Exception {
        signIn("demo", "demo12345");
        DashBoard home = start(DashBoard.class);
        TabLayout tabs = home.findViewById(R.id.dynamicTabs);
        waitUntil(() -> tabs.getTabCount() == 4);
        // Going from the last tab down means the first tab, already selected when the dashboard
        // starts, is selected again at the end, so its name opens and closes the five expected
        // hits.
        for (int tab = 3; tab >= 0; tab--) tabs.getTabAt(tab).select();
        assertEquals(Arrays.asList("New Releases Screen", "Drama Screen", "Action Screen", "Featured Screen", "New Releases Screen"), hits());
    }

    private static List<String> hits() {
        // Keeps only the text between "screen=" and " tracker="; a log line not in that shape is
        // kept whole.
        return ShadowLog.getLogsForTag("Analytics").stream()
                .map(log -> log.msg.replaceAll("^hit screenview screen=(.*) tracker=.*$", "$1"))
                .collect(Collectors.toList());
    }
}
