/*
 * Robolectric tests for a location's details screen and the screens reached from it: contacts, all
 * comments, products and product details, plus the comments adapter driven on its own. Helpers at
 * the bottom open a location by id and wait for its list to fill. They also follow the last
 * started intent into a freshly built activity, lay a RecyclerView out on a tall fixed canvas to
 * fetch a row, and read texts and the ratings count from the header. Tests that need a user sign
 * in through TestBackend before building any activity.
 */
package co.renrinex.genie.android.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.renrinex.genie.android.R;
import co.renrinex.genie.android.TestBackend;
import co.renrinex.genie.android.adapters.AdapterComments;
import co.renrinex.genie.android.models.ItemComment;
import co.renrinex.genie.android.home.signin.ActivitySignIn;

/** Location 1 (read; user 2 reports a comment), 3 (products), 7 (user 3's review). */
@RunWith(RobolectricTestRunner.class)
public class ActivityLocationDetailsTest {

    @Before
    public void setUp() {
        TestBackend.reset();
    }

    @Test
    public void detailsShowLocationAndOpenMapReadMoreSignInAndContacts() {
        // Location 1's list is checked by position: 0 is the header, 1 to 3 are comments, 4 is the
        // more button, then section headers follow at 5, 7 and 9. Any change in how many items a
        // section shows shifts these indexes.
        ActivityLocationDetails activity = open(1);
        View header = row(activity, 0);
        assertEquals("Restoran Pod Lipom", text(header, R.id.textTitle));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPagerPhotos)).getAdapter().getCount());
        // ratings() returns 0 when the ratings block is hidden, so a value of at least 4 also
        // proves the block is visible.
        assertTrue(ratings(header) >= 4);
        for (int i = 1; i <= 3; i++) assertNotNull(row(activity, i).findViewById(R.id.textComment));
        assertNotNull(row(activity, 4).findViewById(R.id.btnMore));
        assertEquals(activity.getString(R.string.home__events), text(row(activity, 5), R.id.textHeaderTitle));
        assertEquals(activity.getString(R.string.product__title), text(row(activity, 7), R.id.textHeaderTitle));
        assertEquals(activity.getString(R.string.location_details__similary), text(row(activity, 9), R.id.textHeaderTitle));

        header.findViewById(R.id.button_show_map).performClick();
        // The map button starts an implicit intent with a geo URI rather than one of the app's
        // activities.
        assertEquals("geo", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        header.findViewById(R.id.buttonReadMore).performClick();
        // Read more opens a dialog. Its body is found through the standard android.R.id.message
        // view in the latest dialog's decor view.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message).contains("pastrmka iz Plive"));
        // No user is signed in here, so the not-signed view is the one that leads to sign-in.
        header.findViewById(R.id.viewNoSigned).performClick();
        assertEquals(ActivitySignIn.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ArrayList<View> contactsAction = new ArrayList<>(); // the action shows its word, not an image alone
        // findViewsWithText searches the toolbar for a view carrying the contacts word. An
        // icon-only action would leave the list empty, and get(0) would throw.
        activity.findViewById(R.id.toolbar).findViewsWithText(contactsAction, activity.getString(R.string.location_details__contacts), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(contactsAction.get(0).isShown());
        shadowOf(activity).clickMenuItem(R.id.action_contacts);
        // follow checks the started class and builds that activity from the very same intent, so
        // the contacts screen receives the extras the details screen put there.
        Activity contacts = follow(activity, ActivityLocationContacts.class);
        row(contacts, 0).performClick();
        // Row 0 must start a dial intent and row 1 a mailto URI, each checked by its action or
        // scheme.
        assertEquals(Intent.ACTION_DIAL, shadowOf(contacts).getNextStartedActivity().getAction());
        row(contacts, 1).performClick();
        assertEquals("mailto", shadowOf(contacts).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void signedInUserRatesEditsAndDeletesReview() {
        // User 3 has no review on location 7 at the start. The count read next is the baseline for
        // each later step: plus one after rating and after editing, back to the baseline after
        // deleting.
        TestBackend.signIn(3);
        ActivityLocationDetails activity = open(7);
        int ratings = ratings(row(activity, 0));
        RatingBar stars = (RatingBar) row(activity, 0).findViewById(R.id.ratingBarComment);
        // The listener is invoked directly with fromUser true, as a touch would. submit then
        // expects the dialog this opens.
        stars.setRating(4);
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4, true);
        submit("Lijepa zbirka", DialogInterface.BUTTON_POSITIVE);
        awaitHeader(activity, "Lijepa zbirka", ratings + 1);

        row(activity, 0).findViewById(R.id.buttonEditRating).performClick();
        submit("Vrijedi posjetiti", DialogInterface.BUTTON_POSITIVE);
        awaitHeader(activity, "Vrijedi posjetiti", ratings + 1);

        row(activity, 0).findViewById(R.id.buttonEditRating).performClick();
        // With null text the field is left alone, and the neutral button is pressed. Afterwards
        // the header must show no own review and the original count.
        submit(null, DialogInterface.BUTTON_NEUTRAL);
        awaitHeader(activity, null, ratings);
    }

    @Test
    public void allCommentsListedAndReportMappedToCommentRating() {
        TestBackend.signIn(2);
        ActivityLocationDetails details = open(1);
        row(details, 4).findViewById(R.id.btnMore).performClick();
        Activity comments = follow(details, ActivityLocationComments.class);
        // Waits for at least four comments before using row 0.
        await(comments, 4);
        // The rate-comment button opens a list dialog, and item 2 is clicked, passing 2 as both
        // position and id. The confirmation toast arrives asynchronously, so it is awaited rather
        // than read at once.
        row(comments, 0).findViewById(R.id.buttonRateComment).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2); // "Report"
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return "Comment reported.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void productsGridOpensProductDetails() {
        ActivityLocationDetails details = open(3);
        // The products header is searched from row 1 onward instead of a fixed index, because
        // location 3's sections differ from location 1's. If the header is never found, row()
        // eventually gets a null holder and the test fails with an exception.
        int header = 1;
        while (!details.getString(R.string.product__title).equals(text(row(details, header), R.id.textHeaderTitle))) header++;
        row(details, header).performClick();
        Activity products = follow(details, ActivityLocationProducts.class);
        // await returns the list, so its layout manager can be checked to be a grid.
        assertTrue(await(products, 2).getLayoutManager() instanceof GridLayoutManager);
        assertEquals("Pizza Čardak", text(row(products, 0), R.id.textName));
        row(products, 0).performClick();
        ActivityProductDetails product = (ActivityProductDetails) follow(products, ActivityProductDetails.class);
        await(product, 4); // features header, feature, description header, description
        assertEquals("Pizza Čardak", product.getSupportActionBar().getTitle());
        // Price and label are outside the list, so they are read from the whole window.
        assertEquals("12.00 KM", text(product.getWindow().getDecorView(), R.id.textPrice));
        assertEquals("Novo", text(product.getWindow().getDecorView(), R.id.textLabel));
        // Row 1 is the first feature under the features header.
        assertEquals("32 cm", text(row(product, 1), R.id.textValue));
    }

    @Test
    public void productDetailsLeftWhileLoadingLoadOnReturn() {
        // Product 4 is opened directly and handed to TestBackend.leaveWhileLoadingAndReturn. The
        // activity returned must still load all four rows and the title.
        Intent intent = new Intent().putExtra(ActivityProductDetails.EXTRAS_PRODUCT_ID, 4L);
        ActivityProductDetails product = TestBackend.leaveWhileLoadingAndReturn(ActivityProductDetails.class, intent);
        await(product, 4);
        assertEquals("Pizza Čardak", product.getSupportActionBar().getTitle());
    }

    @Test
    public void recycledCommentRowEditsOnlyTheUsersOwnComment() {
        TestBackend.signIn(3);
        // A one-element array lets the anonymous listener hand the selected comment back to the
        // test.
        final ItemComment[] selected = new ItemComment[1];
        AdapterComments adapter = new AdapterComments(R.layout.item_location_comment);
        adapter.setListener(new AdapterComments.AdapterCommentsListener() {
            public void onCommentSelected(int position, ItemComment itemComment) {
                selected[0] = itemComment;
            }

            public void onCommentRated(int position, ItemComment itemComment, int rate) {
            }
        });
        // Gson parses lenient JSON here, with unquoted keys and single quotes. Comment 1 belongs
        // to user 3, who is signed in; comment 2 belongs to user 1.
        adapter.setList(new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{id: 1, text: 'Moj', user: {id: 3}}, {id: 2, text: 'Tudji', user: {id: 1}}]", ItemComment[].class))));
        // A bare FrameLayout serves as the parent for inflating the row, with view type 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.performClick();
        assertEquals("Moj", selected[0].getText());
        // Cleared so that a click which calls no listener leaves null. Rebinding the same holder
        // for comment 2 must replace the click behaviour set by the first bind.
        selected[0] = null;
        adapter.bindViewHolder(holder, 1); // the row recycled for another user's comment
        holder.itemView.performClick();
        assertNull(selected[0]);
    }

    /**
     * Builds the details screen for the given id and waits for at least two list items, so callers
     * can read the header and the first rows.
     */
    private static ActivityLocationDetails open(long locationId) {
        Intent intent = new Intent().putExtra(ActivityLocationDetails.EXTRAS_LOCATION_ID, locationId);
        ActivityLocationDetails activity = Robolectric.buildActivity(ActivityLocationDetails.class, intent).setup().get();
        await(activity, 2);
        return activity;
    }

    /**
     * Takes the next started intent, checks its target class and builds that activity with it. The
     * queue is consumed, so each started activity can be followed only once.
     */
    private static Activity follow(Activity from, Class<? extends Activity> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(to, intent).setup().get();
    }

    /**
     * Returns the list once an adapter is attached and holds at least the given number of items.
     * The null check covers an adapter set only after loading.
     */
    private static RecyclerView await(Activity activity, final int items) {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= items;
            }
        });
        return list;
    }

    /**
     * Every screen tested here uses the same recyclerView id for its main list.
     */
    private static View row(Activity activity, int position) {
        return row((RecyclerView) activity.findViewById(R.id.recyclerView), position);
    }

    // the list's row at the position, laid out on a tall screen
    static View row(RecyclerView list, int position) {
        // The list is measured exactly at 1080 by 20000 pixels so that enough rows are laid out to
        // have view holders. A row that is not laid out gives a null holder, and reading itemView
        // then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // fills the shown rating or comment dialog and presses the button
    static void submit(String text, int button) {
        // Idling the main looper first lets a dialog posted by the click actually show before it
        // is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Null leaves the comment field as it is, as the delete step does.
        if (text != null) ((EditText) dialog.findViewById(R.id.editTextComments)).setText(text);
        dialog.getButton(button).performClick();
    }

    // the header shows the user's review text (null: none) and the number of ratings
    private static void awaitHeader(final Activity activity, final String review, final int ratings) {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                View header = row(activity, 0);
                boolean own = header.findViewById(R.id.viewUserCommentInfo).getVisibility() == View.VISIBLE;
                // For a null review, the user's own-review block must be hidden. Otherwise it must
                // be visible and show exactly that text. Both cases also require the expected
                // rating count, so a stale count keeps the wait going.
                return (review == null ? !own : own && review.equals(text(header, R.id.textRatingComment))) && ratings(header) == ratings;
            }
        });
    }

    private static int ratings(View header) {
        // A hidden ratings block counts as 0. Otherwise the shown number is parsed, and a
        // non-numeric text would throw NumberFormatException.
        return header.findViewById(R.id.viewRatings).getVisibility() == View.VISIBLE ? Integer.parseInt(text(header, R.id.textUsersNumbers)) : 0;
    }

    private static String text(View parent, int id) {
        TextView view = (TextView) parent.findViewById(id);
        // Returns null when the id is absent under parent, so callers can compare against a
        // missing view without a crash.
        return view == null ? null : view.getText().toString();
    }
}
