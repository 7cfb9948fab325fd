/*
 * Calls the app's REST handlers directly and collects their callbacks in Answer. Answer's await
 * waits until either a value or an error code has arrived. The helpers locations, details and ids
 * wrap the calls that several tests repeat. The tests cover filtered and paged locations, and
 * posting then deleting one's own location review. They also cover the Facebook sign-in the screen
 * performs followed by an authorised call, a rejected token signing the user out, a Volley
 * timeout, and news served from cache when the network is shadowed as disconnected.
 */
package co.renrinex.genie.android.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.base.library.rest.HandlerBase;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.TimeoutError;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.helpers.LoginTypes;
import co.renrinex.genie.android.models.EventDetails;
import co.renrinex.genie.android.models.HomeDetails;
import co.renrinex.genie.android.models.ItemComment;
import co.renrinex.genie.android.models.ItemLocation;
import co.renrinex.genie.android.models.ItemNews;
import co.renrinex.genie.android.models.ItemNotification;
import co.renrinex.genie.android.models.LocationDetails;
import co.renrinex.genie.android.models.LocationFilter;
import co.renrinex.genie.android.models.SignInInfo;
import co.renrinex.genie.android.models.UserInfo;
import co.renrinex.genie.android.utils.StoreUtils;

/** The app's handlers against the backend stand-in: lists, details with one's review, sign-in, 401, offline. */
@RunWith(RobolectricTestRunner.class)
public class HandlerRestTest {

    /**
     * The Robolectric application context, shared by every handler a test creates.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void locationsFilteredNearestFirstAndPaged() {
        LocationFilter food = new LocationFilter();
        food.addType("1");
        // The type 1 filter returns ids ordered nearest first from the best location: 1, 3, 2.
        // Starting at offset 2 returns only the third of them, id 2, so from is an offset into
        // that same order.
        assertEquals("[1, 3, 2]", ids(locations(food, 0)));
        assertEquals("[2]", ids(locations(food, 2)));

        LocationFilter named = new LocationFilter();
        named.addCity("2");
        // The name is given in upper case and without diacritics, yet it still narrows city 2 down
        // to location 3.
        named.addName("CARDAK");
        assertEquals("[3]", ids(locations(named, 0)));
    }

    @Test
    public void detailsShowTheUsersPostedReviewApartFromTheOthers() {
        // Seed user 4 is signed in, so details can carry a userComment. There is none before
        // posting.
        TestBackend.signIn(4);
        LocationDetails before = details(6);
        assertNull(before.getUserComment());

        Answer posted = new Answer();
        // Answer stores the returned ItemComment here, because onCommentRequestSuccess keeps the
        // comment whenever it is not null.
        new HandlerCommentRequests(context, posted).postLocationRating(6, 2, "Strme stepenice.");
        assertEquals("Strme stepenice.", posted.<ItemComment>await().getText());

        LocationDetails after = details(6);
        assertEquals(2, after.getUserComment().getRating());
        assertEquals("Strme stepenice.", after.getUserComment().getText());
        // The new 2-star review raises both the total count and the 2-star count by one. The
        // preview comment list keeps its size, because one's own review is returned apart from the
        // others.
        assertEquals(before.getRating().getRatingsNumber() + 1, after.getRating().getRatingsNumber());
        assertEquals(before.getRating().getRating_2() + 1, after.getRating().getRating_2());
        assertEquals(before.getComments().size(), after.getComments().size());

        Answer deleted = new Answer();
        new HandlerCommentRequests(context, deleted).deleteLocationRating(6);
        // The delete answer is awaited only to know the request is done. The next details call
        // shows that the review is gone.
        deleted.await();
        assertNull(details(6).getUserComment());
    }

    @Test
    public void signInAsTheScreenDoesThenAnAuthorisedCall() {
        // Fills the fields the sign-in screen sends for a Facebook account. The social id is one
        // that no test above uses.
        UserInfo account = new UserInfo();
        account.setLoginType(LoginTypes.FACEBOOK);
        account.setSocialId("f-h-rest");
        account.setAccessToken("fb-token");
        account.setName("Lejla Rest");
        account.setEmail("lejla@mail.example");
        account.setImgUrl("https://img.example/lejla.jpg");
        Answer signIn = new Answer();
        new HandlerSignIn(context, signIn).signIn(account);
        // The server's user, with its fresh access token, becomes the current user, and
        // storeCurrentUserInfo persists it for the StoreUtils read below.
        ApplicationConfig.setUserInfo(signIn.<SignInInfo>await().getUserInfo());
        ApplicationConfig.storeCurrentUserInfo();

        UserInfo stored = StoreUtils.getUserInfo(context);
        assertTrue(stored.isLogged());
        assertEquals("Lejla Rest", stored.getName());
        Answer inbox = new Answer();
        new HandlerNotifications(context, inbox).getNotifications(0);
        List<ItemNotification> notifications = inbox.await();
        // The notifications call succeeds only with the token from sign-in and returns 2 items for
        // this account.
        assertEquals(2, notifications.size());
    }

    @Test
    public void unknownTokenSignsTheStoredUserOut() {
        // User 2 is signed in, then signed out at the server. The sign-out answer's content is not
        // checked; the next call is expected to be rejected as unauthorised.
        TestBackend.signIn(2);
        Answer signOut = new Answer();
        new HandlerSignIn(context, signOut).signOut();
        signOut.await();

        Answer inbox = new Answer();
        new HandlerNotifications(context, inbox).getNotifications(0);
        inbox.await();
        // error is an Integer, so the expected code is boxed and compared as an object. error
        // stays null if onError never came.
        assertEquals(Integer.valueOf(HandlerApplication.ERROR_LOGIN_FAILED), inbox.error);
        // Rejection with ERROR_LOGIN_FAILED also clears both the stored user and the current
        // user's access token.
        assertFalse(StoreUtils.getUserInfo(context).isLogged());
        assertNull(ApplicationConfig.getUserInfo().getAccessToken());
    }

    @Test
    public void failureWithoutAnAnswerReachesTheListener() {
        Answer timedOut = new Answer();
        // Feeds Volley's error callback directly with a TimeoutError that has no network response.
        // There is no await, so the error must reach the listener synchronously.
        new HandlerEventDetails(context, timedOut).onErrorResponse(new TimeoutError()); // as Volley reports a timeout
        assertEquals(Integer.valueOf(HandlerBase.ERROR_CONNECTION), timedOut.error);
    }

    @Test
    public void offlineNewsComeFromTheCacheAndLocationsFail() {
        Answer online = new Answer();
        new HandlerNews(context, online).getNews(ApplicationConfig.getBestLocation(), 0);
        List<ItemNews> news = online.await();
        // The first fetch runs while online and must return items. The offline call below is
        // compared with these items.
        assertFalse(news.isEmpty());

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the shadow's active network as disconnected Wi-Fi, which the handlers below must
        // treat as offline.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        Answer offline = new Answer();
        new HandlerNews(context, offline).getNews(ApplicationConfig.getBestLocation(), 0);
        List<ItemNews> cached = offline.await();
        // The offline answer matches the online one in count and first title.
        assertEquals(news.size(), cached.size());
        assertEquals(news.get(0).getTitle(), cached.get(0).getTitle());

        Answer locations = new Answer();
        new HandlerLocations(context, locations).getLocations(new LatLng(44.12, 17.12), new LocationFilter(), 0);
        // There is no await here either, so offline locations must fail with ERROR_CONNECTION
        // synchronously.
        assertEquals(Integer.valueOf(HandlerBase.ERROR_CONNECTION), locations.error);
    }

    private List<ItemLocation> locations(LocationFilter filter, int from) {
        Answer answer = new Answer();
        // The search centre is the best location, which is the default point when nothing is
        // stored, as StoreUtilsTest checks.
        LatLng center = new LatLng(ApplicationConfig.getBestLocation().getLatitude(), ApplicationConfig.getBestLocation().getLongitude());
        new HandlerLocations(context, answer).getLocations(center, filter, from);
        return answer.await();
    }

    private LocationDetails details(long locationId) {
        Answer answer = new Answer();
        new HandlerLocationDetails(context, answer).getLocationDetails(locationId);
        return answer.await();
    }

    private static String ids(List<ItemLocation> locations) {
        // Collecting into a List<Long> gives toString output such as "[1, 3, 2]", which the tests
        // compare as text.
        List<Long> ids = new ArrayList<>();
        for (ItemLocation location : locations) ids.add(location.getId());
        return ids.toString();
    }

    /** Keeps what a handler answers: its result, or the error code. */
    public static class Answer implements HandlerLocations.HandlerLocationsListener, HandlerLocationDetails.HandlerLocationDetailsListener,
            HandlerCommentRequests.HandlerLocationCommentListener, HandlerSignIn.HandlerSignInListener,
            HandlerNotifications.HandlerNotificationsListener, HandlerNews.HandlerNewsListener,
            HandlerEventDetails.HandlerEventDetailsListener, HandlerHome.HandlerHomeListener {
        /**
         * value stays null until a success callback, and error stays null until onError. await
         * uses the two together as its done condition.
         */
        Object value;
        Integer error;

        @SuppressWarnings("unchecked")
        public <T> T await() {
            // await returns value, which is null when only an error arrived. The cast is
            // unchecked, so a caller expecting the wrong type fails with ClassCastException at its
            // own assignment.
            TestBackend.await(() -> value != null || error != null);
            return (T) value;
        }

        public void onLocationsGet(ArrayList<ItemLocation> locations) { value = locations; }
        public void onLocationDetailsGet(LocationDetails details) { value = details; }
        /**
         * A null comment, as in a delete, stores the server message instead, so await still ends.
         */
        public void onCommentRequestSuccess(String message, ItemComment comment) { value = comment == null ? message : comment; }
        public void onSignInOutSuccess(SignInInfo info) { value = info; }
        public void onNotificationsGet(ArrayList<ItemNotification> notifications) { value = notifications; }
        public void onNewsGet(ArrayList<ItemNews> news) { value = news; }
        public void onEventDetailsGet(EventDetails details) { value = details; }
        public void onHomeGet(HomeDetails details) { value = details; }
        public void onError(int errorCode, String message) { error = errorCode; }
    }
}
