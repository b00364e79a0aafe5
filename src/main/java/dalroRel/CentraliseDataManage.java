/*
 * Keeps one string map and one boolean in static fields shared by all callers; setData takes the
 * map from its first argument, and getData returns null until then.
 */
package dalroRel;

import java.util.HashMap;

public class CentraliseDataManage {

    public static HashMap<String, String> dataMain;
    public static boolean isReviewAPIHIt;

    public static void setData(Object... params) {
        dataMain = (HashMap<String, String>) params[0];
    }

    public static HashMap<String, String> getData() {
        return dataMain;
    }

    public static void setReviewAPIHIt(boolean isReviewAPIHItGet) {
        isReviewAPIHIt = isReviewAPIHItGet;
    }

    public static boolean getDataReviewAPIHIt() {
        return isReviewAPIHIt;
    }

}
