/*
 * Writes a caught exception's text to the Android error log, tagged Exception.
 */
package dalroRel;

import android.util.Log;

public class CatchResponse {

    public static void Report(Exception exception) {
        Log.e("Exception", "Exception" + exception);
    }
}
