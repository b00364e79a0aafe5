package telratia.bts.com.telratia;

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
        List<String> hits = ShadowLog.getLogsForTag("Analytics").stream()
                .map(log -> log.msg.replaceAll("^hit screenview screen=(.*) tracker=.*$", "$1"))
                .collect(Collectors.toList());
        assertEquals(Arrays.asList("Notification Screen", "Profile Screen", "Settings Screen"), hits);
    }
}
