/*
 * Builds REST endpoint URLs by appending a path, plus any id or paging values, to a base URL. It
 * also holds the parameter names used in request bodies. Paged endpoints place the offset and then
 * the count in the path; the others take an id or nothing. Every method is static and reads only
 * BASE_URL and its arguments.
 */
package co.renrinex.genie.android.rest;

import android.location.Location;

@SuppressWarnings("unused")
public class UrlBuilder {
    /**
     * Page size used by the paged handlers, and appended directly by the comment and
     * location-product URL builders.
     */
    public static final int BASE_PAGE_COUNT = 30;

    /**
     * Read from the genie.baseUrl system property when the class loads, with a built-in default.
     * The default ends with a slash and every builder appends a path without a leading one. A
     * value set through the property therefore also needs a trailing slash, or the paths run
     * together.
     */
    protected  static final String BASE_URL = System.getProperty("genie.baseUrl", "https://mobile.backend.example/v2/");

    /**
     * Field names for request parameters. For example, the news request sends fromGlobal, fromCity
     * and fromLocation alongside from and count.
     */
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_BIRTHDAY = "birthday";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_COUNT = "count";
    public static final String KEY_COVER_URL = "cover_url";
    public static final String KEY_EMAIL = "email";
    /**
     * KEY_ERROR and KEY_MESSAGE are protected, unlike the other keys, so only this package and
     * subclasses can reach them.
     */
    protected static final String KEY_ERROR = "error";
    public static final String KEY_EVENT_ID = "event_id";
    public static final String KEY_FILTER = "filter";
    public static final String KEY_FROM = "from";
    public static final String KEY_FROM_CITY = "fromCity";
    public static final String KEY_FROM_GLOBAL = "fromGlobal";
    public static final String KEY_FROM_LOCATION = "fromLocation";
    public static final String KEY_GCM_TOKEN = "gcm_regid";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_IMG_URL = "img_url";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    protected static final String KEY_MESSAGE = "message";
    public static final String KEY_NAME = "name";
    public static final String KEY_PERSON_URL = "person_url";
    public static final String KEY_PK = "pk";
    public static final String KEY_RADIUS = "radius";
    public static final String KEY_RATING = "rating";
    public static final String KEY_SIGNIN_TYPE = "signin_type";
    public static final String KEY_TAG = "tag";
    public static final String KEY_TEXT = "text";
    public static final String KEY_USER_ID = "user_id";

    //region Home Screen
    public static String getHomeDetails(Location location) {
        // Latitude and longitude are appended using Java's default double-to-text conversion. For
        // example, 52.5 and 13.4 give home/52.5/13.4 after the base URL.
        StringBuilder urlBuilder = new StringBuilder(BASE_URL).
                append("home/").
                append(location.getLatitude()).
                append("/").
                append(location.getLongitude());
        return urlBuilder.toString();
    }
    //endregion

    //region Locations
    public static String getCategories() {
        return new StringBuilder(BASE_URL).append("locationCategories").toString();
    }

    public static String getFilterTags() {
        return new StringBuilder(BASE_URL).append("filter").toString();
    }

    public static String getNews() {
        return new StringBuilder(BASE_URL).append("news").toString();
    }

    /**
     * Same path as getNews() with the id added. The news handler uses GET for this URL and POST
     * for the list.
     */
    public static String getNews(long pk) {
        return new StringBuilder(BASE_URL).append("news/").append(pk).toString();
    }

    public static String getLocations() {
        return new StringBuilder(BASE_URL).append("locations").toString();
    }

    public static String getMapLocations() {
        return new StringBuilder(BASE_URL).append("locationsMap").toString();
    }

    public static String getLocationDetails(long pk) {
        return new StringBuilder(BASE_URL).append("location/").append(pk).toString();
    }

    public static String getLocationComments(long pk, int from) {
        // Example: pk 5 and from 60 give locationComments/5/60/30. The page size is fixed here
        // rather than passed in.
        return new StringBuilder(BASE_URL).append("locationComments/").append(pk).append("/").append(from).append("/").
                append(UrlBuilder.BASE_PAGE_COUNT).toString();
    }
    //endregion

    //region Events
    public static String getEvents() {
        return new StringBuilder(BASE_URL).append("events").toString();
    }

    public static String getEventDetails(long pk) {
        return new StringBuilder(BASE_URL).append("event/").append(pk).toString();
    }

    public static String getEventComments(long pk, int from) {
        // Same shape as the location comments URL: id, offset, then the fixed page size.
        return new StringBuilder(BASE_URL).append("eventComments/").append(pk).append("/").append(from).append("/").
                append(UrlBuilder.BASE_PAGE_COUNT).toString();
    }

    public static String registerForEvent() {
        return new StringBuilder(BASE_URL).append("eventRegister").toString();
    }

    public static String eventCancellation(long pk) {
        return new StringBuilder(BASE_URL).append("eventCancellation/").append(pk).toString();
    }
    //endregion

    //region Products
    public static String getLocationProducts(long pk, int from) {
        // Unlike the other paged builders, this path uses a hyphen: location-products/id/from/30.
        return new StringBuilder(BASE_URL).append("location-products/").append(pk).append("/").append(from).
                append("/").append(UrlBuilder.BASE_PAGE_COUNT).toString();
    }

    public static String getProductDetails(long pk) {
        return new StringBuilder(BASE_URL).append("product/").append(pk).toString();
    }
    //endregion

    //region Tickets
    public static String getTickets(int from, int count) {
        // Unlike the comment builders, the caller supplies the count here.
        return new StringBuilder(BASE_URL).append("tickets/").append(from).append("/").append(count).toString();
    }
    //endregion

    //region Notifications
    public static String postGcmToken() {
        return new StringBuilder(BASE_URL).append("notificationRegister").toString();
    }

    public static String getNotifications(int from, int count) {
        return new StringBuilder(BASE_URL).append("notifications/").append(from).append("/").append(count).toString();
    }

    public static String updateNotificationStatus(String pk) {
        // This gives the same URL as deleteNotification; the PUT or DELETE method chosen by the
        // caller decides the action.
        return new StringBuilder(BASE_URL).append("notification/").append(pk).toString();
    }

    public static String deleteNotification(String pk) {
        return new StringBuilder(BASE_URL).append("notification/").append(pk).toString();
    }
    //endregion

    //region Comments
    public static String postLocationComment() {
        return new StringBuilder(BASE_URL).append("locationComment").toString();
    }

    public static String editLocationComment(long locationId) {
        return new StringBuilder(BASE_URL).append("locationComment/").append(locationId).toString();
    }

    public static String postEventComment() {
        return new StringBuilder(BASE_URL).append("eventComment").toString();
    }

    /**
     * The id is a String here, while the location comment variant takes a long.
     */
    public static String editEventComment(String pk) {
        return new StringBuilder(BASE_URL).append("eventComment/").append(pk).toString();
    }

    public static String postCommentRating() {
        return new StringBuilder(BASE_URL).append("rateLocationComment").toString();
    }
    //endregion

    //region Authentication
    public static String getSignIn() {
        return new StringBuilder(BASE_URL).append("signin").toString();
    }

    public static String updateUserInfo() {
        // The user info handler sends a PUT to this URL with gender and birthday.
        return new StringBuilder(BASE_URL).append("user").toString();
    }

    public static String getSignOut() {
        // Sign-out is requested with a GET to this URL and authorization headers.
        return new StringBuilder(BASE_URL).append("signout").toString();
    }
    //endregion

}
