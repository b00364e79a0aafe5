/*
 * Holds only string constants used as key names. MSGReceiver reads the "Jenjema" preferences with
 * the literal "FCM SESSION ID", which equals FCM_SESSION_ID here; changing one without the other
 * makes them name different keys.
 */
package valreVik;

public class ConfigSharedPreferenceKey {
    public static final String CLASS_TYPE        =  "CLASS_TYPE";
    /**
     * Several values contain spaces and capitals, so USER_ID here ("USER ID") is a different
     * string from ConfigApiParseKey.USER_ID ("user_id").
     */
    public static final String USER_ID           =  "USER ID";
    public static final String USER_NAME         =  "USER NAME";
    public static final String USER_IMAGE        =  "USER IMAGE";
    public static final String POSITION          =  "POSITION";
    public static final String GROUP_ID          =  "GROUP_ID";
    public static final String TEL_COUNTRY_CODE  =  "TEL_COUNTRY_CODE";
    public static final String COUNTRYID         =  "COUNTRYID";
    public static final String PROPOSAL_ID       =  "PROPOSAL_ID";
    public static final String RADIO_CHECK       =  "RADIO_CHECK";
    public static final String ISBUYER           =  "ISBUYER";
    public static final String FCM_SESSION_ID    =  "FCM SESSION ID";
    public static final String USER_SESSION_ID   =  "USER SESSION ID";
    public static final String CATEGORY_ID       =  "CATEGORY_ID";
    public static final String CATEGORY_NAME     =  "CATEGORY_NAME";
    public static final String SUB_CATEGORY_ID   =  "SUB_CATEGORY_ID";
    /**
     * Unlike its neighbours, this value is lower case with an underscore, and lookups compare it
     * exactly.
     */
    public static final String userEmailID       =  "email_id";

    /**
     * PUBLIC_OFFER_ID and OFFER_ID hold distinct strings, so they name separate keys.
     */
    public static final String PUBLIC_OFFER_ID  =       "PUBLIC_OFFER_ID";
    public static final String OFFER_ID         =       "OFFER_ID";
    public static final String PUBLIC_API_HIT   =       "PUBLIC API HIT";
    public static final String PRIVATE_API_HIT  =       "PRIVATE API HIT";

    /**
     * These values are spaced, mixed-case phrases, and a key matches only when it is spelled and
     * cased exactly the same.
     */
    public static final String isMovieAPIHit        = "Is Movie Api Hit";
    public static final String isDetailAPIHit       = "Is Detail Api Hit";
    public static final String isDetailAPIHitAgain  = "Is Detail Api Hit Again";
    public static final String isWishListAPIHit     = "Is Wish List Api Hit";
    public static final String isCartAPIHit         = "Is Cart Api Hit";

    public static final String isAppInstall         = "Is App Install";

    public static final String isSelectCountry         = "isSelectCountry";
    public static final String isSelectState       = "isSelectState";

}
