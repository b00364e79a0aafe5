/*
 * Holds only public static final String constants in blank-line-separated groups, with no methods
 * and no state. Each value is a literal, which makes it a compile-time constant: Java copies it
 * into every class that reads it, so a changed value reaches those classes only once they are
 * recompiled. Many constants in different groups hold the same string, so they match the same key
 * at run time, yet each can be edited on its own without touching the others.
 */
package valreVik;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but an instance carries
 * nothing because every member is static.
 */
public class ConfigApiParseKey {

    /**
     * USER_ID, PUBLIC_USER_ID, PRIVATE_USER_ID, PROPOSAL_USER_ID, CREATE_GROUP_USER_ID,
     * CREATE_PROPOSAL_USER_ID and userDetailUserID all hold "user_id". Identical literals are
     * interned, so these seven are the very same String object.
     */
    public static final String USER_ID                  = "user_id";
    public static final String USER_NAME                = "user_name";
    public static final String USER_IMAGE               = "user_image";
    public static final String USER_FIRST_NAME          = "first_name";
    public static final String USER_LAST_NAME           = "last_name";
    public static final String USER_BUSINESS_NAME       = "business_name";
    public static final String USER_PHONE_NUMBER        = "phone_number";
    /**
     * "tele_country_code" is a different string from TELE_CODE's "tele_code" further down, so the
     * two constants cannot stand in for each other.
     */
    public static final String USER_TEL_CODE            = "tele_country_code";
    public static final String USER_COUNTRY_ID          = "country_id";
    public static final String USER_COUNTRY             = "country";
    public static final String USER_STATE_ID            = "state_id";
    public static final String USER_STATE               = "state";
    public static final String USER_CITY                = "city";

    public static final String PUBLIC_OFFER_ID          = "offer_id";
    /**
     * This group repeats values from the one above: PUBLIC_USER_NAME, PUBLIC_FIRST_NAME and
     * PUBLIC_LAST_NAME equal USER_USER_NAME-style keys "user_name", "first_name" and "last_name".
     */
    public static final String PUBLIC_USER_NAME         = "user_name";
    public static final String PUBLIC_USER_ID           = "user_id";
    public static final String PUBLIC_USER_IMAGE        = "user_image";
    public static final String PUBLIC_SUB_CATEGORY_ID   = "sub_category_id";
    public static final String PUBLIC_CATEGORY_ID       = "category_id";
    public static final String PUBLIC_SUPER_SUB_CATEGORY_ID       = "super_sub_category_id";
    public static final String PUBLIC_OFFER_TIME        = "offer_time";
    public static final String PUBLIC_FIRST_NAME        = "first_name";
    public static final String PUBLIC_LAST_NAME         = "last_name";
    public static final String PUBLIC_DISTANCE          = "distance";
    public static final String PUBLIC_DESCRIPTION       = "description";
    /**
     * "is_read" is held by five constants: PUBLIC_IS_READ, PRIVATE_LAST_MESSAGE_IS_READ,
     * PROPOSAL_IS_READ, CHAT_IS_READ and isRead.
     */
    public static final String PUBLIC_IS_READ           = "is_read";

    /**
     * The value "position" shares no word with the name, so trace uses by the string as well as by
     * the constant.
     */
    public static final String SELECTED_CATEGORY        = "position";

    public static final String PRIVATE_USER_ID                              = "user_id";
    public static final String PRIVATE_USER_IMAGE                           = "user_image";
    public static final String PRIVATE_GROUP_ID                             = "group_id";
    public static final String PRIVATE_USER_NAME                            = "user_name";
    /**
     * The values "time_stamp" and "message" equal CHAT_TIME_STAMP and CHAT_MESSAGE, and "count"
     * carries no prefix, so these constants match the same keys as the chat ones.
     */
    public static final String PRIVATE_LAST_MESSAGE_TIME                    = "time_stamp";
    public static final String PRIVATE_LAST_MESSAGE                         = "message";
    public static final String PRIVATE_UNREAD_MESSAGE_COUNT                 = "count";
    public static final String PRIVATE_LAST_MESSAGE_IS_READ                 = "is_read";

    public static final String PROPOSAL_USER_ID                              = "user_id";
    public static final String PROPOSAL_USER_NAME                            = "user_name";
    public static final String PROPOSAL_USER_IMAGE                            = "user_image";
    public static final String PROPOSAL_FIRST_NAME                            = "first_name";
    public static final String PROPOSAL_LAST_NAME                            = "last_name";
    public static final String PROPOSAL_OFFER_TIME                           = "offer_time";
    public static final String PROPOSAL_DISTANCE                            = "distance";
    public static final String PROPOSAL_DESCRIPTION                            = "description";
    public static final String PROPOSAL_IS_READ                            = "is_read";
    /**
     * PROPOSAL_TYPE's "type" equals CHAT_TYPE, and PROPOSAL_MESSAGE's "message" equals
     * CHAT_MESSAGE and PRIVATE_LAST_MESSAGE.
     */
    public static final String PROPOSAL_PROPOSAL_ID                            = "proposal_id";
    public static final String PROPOSAL_TYPE                            = "type";
    public static final String PROPOSAL_MESSAGE                            = "message";

    public static final String CREATE_GROUP_USER_ID                              = "user_id";
    public static final String CREATE_GROUP_USER_NAME                              = "user_name";
    public static final String CREATE_GROUP_USER_IMAGE                              = "user_image";
    public static final String CREATE_GROUP_GROUP_ID                              = "group_id";
    /**
     * Unlike every other value in this class, "MEMBERS" is upper case, and Java string equality
     * and hash lookups are case-sensitive, so "members" would not match it.
     */
    public static final String CREATE_GROUP_MEMBERS                              = "MEMBERS";

    public static final String CREATE_PROPOSAL_USER_ID              = "user_id";
    public static final String CREATE_PROPOSAL_OTHER_USER_ID        = "other_user_id";
    /**
     * These values differ from the proposal group above: "proposal_message" is not
     * PROPOSAL_MESSAGE's "message", and the description value is not the "description" string used
     * by PUBLIC_DESCRIPTION and PROPOSAL_DESCRIPTION, so they cannot be swapped.
     */
    public static final String CREATE_PROPOSAL_MESSAGE              = "proposal_message";
    public static final String CREATE_PROPOSAL_DESCRIPTION          = "discription";

    /**
     * COUNTRY_ID and STATE_ID equal USER_COUNTRY_ID and USER_STATE_ID, whereas COUNTRY_NAME and
     * STATE_NAME differ from USER_COUNTRY's "country" and USER_STATE's "state".
     */
    public static final String COUNTRY_ID               = "country_id";
    public static final String COUNTRY_NAME             = "country_name";
    public static final String TELE_CODE                = "tele_code";
    public static final String STATE_ID                 = "state_id";
    public static final String STATE_NAME               = "state_name";

    /**
     * CATEGORY_STATUS and SUB_CATEGORY_STATUS both hold "status"; CATEGORY_ID and SUB_CATEGORY_ID
     * equal PUBLIC_CATEGORY_ID and PUBLIC_SUB_CATEGORY_ID.
     */
    public static final String CATEGORY_STATUS          = "status";
    public static final String CATEGORY_ID              = "category_id";
    public static final String CATEGORY_NAME            = "category_name";
    public static final String SUB_CATEGORY_STATUS      = "status";
    public static final String SUB_CATEGORY_ID          = "sub_category_id";
    public static final String SUB_CATEGORY_NAME        = "sub_category_name";

    public static final String CHAT_IS_READ             = "is_read";
    public static final String CHAT_IS_DELETED          = "is_deleted";
    public static final String CHAT_IS_DELEVERED        = "is_delevered";
    public static final String CHAT_DELEVERED_ON        = "delevered_on";
    public static final String CHAT_DELETED_ON          = "deleted_on";
    public static final String CHAT_MESSAGE             = "message";
    public static final String CHAT_HASHTAGS            = "hashtags";
    public static final String CHAT_TYPE                = "type";
    /**
     * The value is the singular "type_object", so a lookup with this constant matches that exact
     * key and not a plural one.
     */
    public static final String CHAT_TYPE_OBJECTS        = "type_object";
    public static final String CHAT_FILE_NAME           = "file_name";
    public static final String CHAT_TIME_STAMP          = "time_stamp";
    public static final String CHAT_BATCH_COUNT         = "batch_count";
    public static final String CHAT_IS_NOTIFICATION_SENT= "is_notification_sent";
    public static final String CHAT_MESSAGE_ID          = "message_id";
    public static final String CHAT_GROUP_ID            = "group_id";
    /**
     * CHAT_OTHER_USER_ID holds the same "other_user_id" as CREATE_PROPOSAL_OTHER_USER_ID.
     */
    public static final String CHAT_OTHER_USER_ID       = "other_user_id";
    /**
     * "thumbnail" equals movieByGenreThumbnail, while movieThumbnail below holds the longer
     * "movie_thumbnail".
     */
    public static final String CHAT_THUMBNAIL           = "thumbnail";
    public static final String CHAT_USER_NAME           = "user_name";
    public static final String CHAT_USER_IMAGE          = "user_image";
    public static final String CHAT_URL                 = "url";
    public static final String CHAT_BEHAVIOUR           = "behaviour";
    public static final String CHAT_READ_ON             = "read_on";

    /**
     * Names switch to lower camel case from here on, but the values stay lower case with
     * underscores; movieName equals movieByGenreMovieName.
     */
    public static final String movieThumbnail           = "movie_thumbnail";
    public static final String movieName                = "movie_name";
    public static final String isMovieSubscribed        = "ismovie_subscribed";
    public static final String isMovieAddedToCart       = "ismovie_added_to_cart";


    /**
     * Item fields here carry an "item_" prefix in their values even though the constant names
     * start with "order": orderName is "item_name" and orderItemID is "item_id".
     */
    public static final String orderID = "order_id";
    public static final String orderDate = "order_date";
    public static final String orderItemID = "item_id";
    public static final String orderName = "item_name";
    public static final String orderCustomerId = "customer_id";
    public static final String orderStatus = "order_status";
    public static final String orderPromoUrl = "item_promo_url";
    public static final String orderTeaserUrl = "item_teaser_url";
    public static final String orderVideoUrl = "item_video_url";
    public static final String orderImage = "item_image";

    /**
     * movieByGenreMovieId and movieByGenreRating equal getReviewsMovieID and getReviewsRating
     * ("movie_id", "rating").
     */
    public static final String movieByGenreMovieId = "movie_id";
    public static final String movieByGenreRating = "rating";
    public static final String movieByGenreDiscountType = "dicount_type";
    public static final String movieByGenreDiscount = "discount";
    public static final String movieByGenreDiscountOffered = "discount_offered";
    /**
     * "teaser_url" and "promo_url" below differ from orderTeaserUrl's "item_teaser_url" and
     * orderPromoUrl's "item_promo_url".
     */
    public static final String movieByGenreTeaserUrl = "teaser_url";
    public static final String movieByGenreMovieUrl = "movie_url";
    public static final String movieByGenreThumbnail = "thumbnail";
    public static final String movieByGenreMovieName = "movie_name";
    public static final String movieByGenreAbout = "about";
    public static final String movieByGenreMoviePrice = "movie_price";
    public static final String movieByGenreLikeStatus = "like_status";
    public static final String movieByGenreLikeCount = "like_count";
    public static final String movieByGenreCommentsCount = "comments_count";
    public static final String movieByGenreViewCount = "view_count";
    public static final String movieByGenreReleaseDate = "release_date";
    public static final String movieByGenreLength = "length";
    public static final String movieByGenrePromoURL = "promo_url";
    public static final String movieByGenreDirector = "director";

    public static final String genreID = "genre_id";
    public static final String genreName = "genre_name";
    public static final String genreImage = "genre_image";
    public static final String genreMovieCount = "movie_count";

    /**
     * These four values carry no group prefix, so isRead matches the same key as the other
     * "is_read" constants.
     */
    public static final String notificationId = "notification_id";
    public static final String isRead = "is_read";
    public static final String notiType = "noti_type";
    public static final String date = "date";

    /**
     * userDetailPhoneNumber equals USER_PHONE_NUMBER, and the user id, name and image keys repeat
     * those of the user group.
     */
    public static final String userDetailUserID                     = "user_id";
    public static final String userDetailUserName                   = "user_name";
    public static final String userDetailEmail                      = "email";
    public static final String userDetailLocation                   = "location";
    public static final String userDetailPhoneNumber                = "phone_number";
    public static final String userDetailIsNotificationOn           = "is_notification_on";
    public static final String userDetailUserImage                  = "user_image";

    //Get reviews
    public static final String getReviewsReviewID                     = "review_id";
    /**
     * "userid" and "username" have no underscore, so they are different strings from the "user_id"
     * and "user_name" held elsewhere; getReviewsUserImage still uses "user_image".
     */
    public static final String getReviewsUserID                       = "userid";
    public static final String getReviewsUserName                     = "username";
    public static final String getReviewsUserImage                    = "user_image";
    public static final String getReviewsMovieID                      = "movie_id";
    public static final String getReviewsReviews                      = "review";
    public static final String getReviewsRating                       = "rating";
    public static final String getReviewsGivenBy                      = "given_by";

    public static final String updateHistoryId                      = "update_history_id";
    public static final String castName                             = "cast_name";
    public static final String castThumbnail                        = "cast_thumbnail";
    /**
     * The value is a single lower-case word "isbadged", with no underscore, unlike most keys here.
     */
    public static final String isBadged                             = "isbadged";

}
