/*
 * Comment list for one event. It opens with a reveal animation from the point in
 * EXTRAS_DRAWING_POINT and closes by reversing it. HandlerComments loads comments a page at a time
 * into AdapterComments, while HandlerCommentRequests posts, edits and deletes them. listPosition
 * carries the row an edit or delete targets from the dialog callback to onCommentRequestSuccess;
 * NO_POSITION there means a new post. Signed-out users see the list without the input bar.
 */
package co.renrinex.genie.android.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.base.library.ActivityRecyclerViewBase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.AdapterComments;
import co.renrinex.genie.android.models.ItemComment;
import co.renrinex.genie.android.models.ItemUser;
import co.renrinex.genie.android.rest.HandlerCommentRequests;
import co.renrinex.genie.android.rest.HandlerComments;
import co.renrinex.genie.android.rest.UrlBuilder;
import co.renrinex.genie.android.utils.ItemAnimatorFactory;
import co.renrinex.genie.android.widgets.ButtonSendComment;
import co.renrinex.genie.android.widgets.RevealBackgroundView;

import java.util.ArrayList;

public class ActivityEventComments extends ActivityRecyclerViewBase implements
        HandlerComments.HandlerLocationCommentsListener,
        RevealBackgroundView.OnStateChangeListener,
        ButtonSendComment.OnSendClickListener,
        HandlerCommentRequests.HandlerLocationCommentListener, AdapterComments.AdapterCommentsListener, DialogEventComment.NoticeDialogListener {

    public static final String EXTRAS_EVENT_ID = "extrasLocationId";
    public static final String EXTRAS_SUB_TITLE = "extrasSubTitle";
    public static final String EXTRAS_TITLE = "extrasTitle";
    public static final String EXTRAS_DRAWING_POINT = "extrasDrawingPoint";

    private RevealBackgroundView vRevealBackground;
    private EditText etComment;
    private ButtonSendComment buttonSendComment;

    private View layoutAddComment;

    private AdapterComments adapter;

    private HandlerComments handler;
    private HandlerCommentRequests handlerCommentRequests;

    private static final int NO_POSITION = -1;
    private long eventId;
    /**
     * The row targeted by the pending edit or delete, or NO_POSITION when the pending request is a
     * new post; it is saved across recreation.
     */
    private int listPosition = NO_POSITION;
    /**
     * Set on back press so that the finished reveal state closes the activity instead of sliding
     * the input bar in.
     */
    private boolean isFinishing = false;
    private static final String KEY_LIST_POSITION = "keyListPosition";


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_event_comments;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected RecyclerView.ItemAnimator getItemAnimator() {
        return ItemAnimatorFactory.slideInFaster();
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        adapter = new AdapterComments(R.layout.item_event_comment);
        adapter.setListener(this);
        return adapter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //region parameters
        if (savedInstanceState == null) {
            listPosition = NO_POSITION;
        } else {
            listPosition = savedInstanceState.getInt(KEY_LIST_POSITION);
        }

        Bundle extras = getIntent().getExtras();
        eventId = extras.getLong(EXTRAS_EVENT_ID);
        //endregion

        //region init toolbar
        getSupportActionBar().setTitle(extras.getString(EXTRAS_TITLE));
        getSupportActionBar().setSubtitle(extras.getString(EXTRAS_SUB_TITLE));
        //endregion

        //region empty layout
        textEmptyTitle.setText(R.string.location__no_comments);
        textEmptyTitle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_comments_large, 0, 0);
        textEmptyMessage.setText(R.string.location__no_comments_info);
        //endregion

        //region bind widgets
        vRevealBackground = (RevealBackgroundView) findViewById(R.id.revealBackground);
        vRevealBackground.setFillPaintColor(ContextCompat.getColor(this, R.color.windowBackground));
        layoutAddComment = findViewById(R.id.layoutAddComment);
        etComment = (EditText) findViewById(R.id.etComment);
        buttonSendComment = (ButtonSendComment) findViewById(R.id.buttonSendComment);
        //endregion

        //region register listeners
        buttonSendComment.setOnSendClickListener(this);
        //endregion

        //region init handlers
        handler = new HandlerComments(this, this);
        handlerCommentRequests = new HandlerCommentRequests(this, this);
        //endregion

        //region set visibilities
        if (!ApplicationConfig.getUserInfo().isLogged())
            layoutAddComment.setVisibility(View.GONE);
        //endregion

        //region get initial data
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // The spinner must be turned on first, because onCommentsGet treats the refreshing
                // state as a full reload and replaces the list instead of appending.
                refreshLayout.setRefreshing(true);
                handler.getEventComments(eventId, 0);
            }
        });
        //endregion

        setupRevealBackground(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // Offset 0 reloads from the start, and the refreshing state set by the pull gesture makes
        // the result replace the list.
        handler.getEventComments(eventId, 0);
    }

    @Override
    protected void onLoadMore(int currentPage, int totalItemCount) {
        // The item count is the next offset. With N = BASE_PAGE_COUNT, a load shorter than N means
        // there is no further page to ask for, while exactly N items request offset N.
        if (totalItemCount >= UrlBuilder.BASE_PAGE_COUNT)
            handler.getEventComments(eventId, totalItemCount);
    }

    @Override
    public void onCommentsGet(ArrayList<ItemComment> list) {
        // Refreshing means a first load or a pull-to-refresh, so the list is replaced and the
        // empty view rechecked. Otherwise the result is a further page appended at the end.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            adapter.setList(list);
            checkEmptyView();
        } else {
            adapter.addList(list);
        }
    }

    @Override
    public void onCommentRequestSuccess(String message, ItemComment itemComment) {
        // The returned comment gets the current user attached locally, so the row can show the
        // author's name and picture. A null comment, as after a delete, skips this step.
        if (itemComment != null)
            itemComment.setUser(new ItemUser(ApplicationConfig.getUserInfo().getId(), ApplicationConfig.getUserInfo().getName(), ApplicationConfig.getUserInfo().getImgUrl()));

        if (listPosition == NO_POSITION) {
            adapter.addItem(itemComment);

            // Sums the visible row heights and stops once they exceed the list height, to tell
            // whether the list already fills the screen.
            int itemsHeight = 0;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                itemsHeight += recyclerView.getChildAt(i).getHeight();
                if (itemsHeight > recyclerView.getHeight())
                    break;
            }

            // Only a full list needs scrolling. The distance is the first row's height times the
            // item count; for example, 100 px rows and 8 items scroll 800 px.
            if (recyclerView.getChildCount() > 0 && itemsHeight > recyclerView.getHeight())
                recyclerView.smoothScrollBy(0, recyclerView.getChildAt(0).getHeight() * adapter.getItemCount());

            // The field is cleared and the button set to done only after the server has confirmed
            // the post.
            etComment.setText(null);
            buttonSendComment.setCurrentState(ButtonSendComment.STATE_DONE);
        } else {
            // For a targeted row, a null comment means it was deleted; otherwise the returned
            // comment replaces the row.
            if (itemComment == null) {
                adapter.deleteItem(listPosition);
            } else {
                adapter.editItem(listPosition, itemComment);
            }
        }
    }

    @Override
    public void onSendClickListener(View v) {
        if (validateComment()) {
            // Reset so the result is handled as a new post even if an earlier edit left a row
            // index behind.
            listPosition = NO_POSITION;
            handlerCommentRequests.postEventComment(eventId, etComment.getText().toString());
        }
    }

    @Override
    public void onCommentSelected(int listPosition, ItemComment comment) {
        DialogEventComment.newInstance(comment.getId(), comment.getText(), listPosition).show(fragmentManager, "DialogRateLocation");
    }

    @Override
    public void onCommentRated(int position, ItemComment comment, int rating) {

    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog, String id, String text, int listPosition) {
        // The row index is stored first so that onCommentRequestSuccess knows which row to update.
        // A null text from the dialog means delete; otherwise it is the edited text.
        this.listPosition = listPosition;
        if (text == null) {
            handlerCommentRequests.deleteEventComment(id);
        } else {
            handlerCommentRequests.editEventComment(id, text);
        }
    }

    private boolean validateComment() {
        if (TextUtils.isEmpty(etComment.getText())) {
            buttonSendComment.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
            return false;
        }
        return true;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_LIST_POSITION, listPosition);
        super.onSaveInstanceState(outState);
    }

    private void setupRevealBackground(Bundle savedInstanceState) {
        vRevealBackground.setOnStateChangeListener(this);
        // Only a first launch plays the reveal; after recreation the background jumps straight to
        // its finished frame.
        if (savedInstanceState == null) {
            // The input bar starts 200 px down so that animateContent can slide it back to 0 when
            // the reveal finishes.
            if (layoutAddComment.isShown())
                layoutAddComment.setTranslationY(200);
            final int[] startingLocation = getIntent().getIntArrayExtra(EXTRAS_DRAWING_POINT);
            vRevealBackground.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes the reveal start only once, on the first
                    // frame, when the view has its size.
                    vRevealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                    vRevealBackground.startFromLocation(startingLocation);
                    return true;
                }
            });
        } else {
            vRevealBackground.setToFinishedFrame();
        }
    }

    private void animateContent() {
        if (layoutAddComment.isShown())
            layoutAddComment.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();
    }

    @Override
    public void onStateChange(int state) {
        // A finished state means one of two things. Either the opening reveal ended, so the input
        // bar slides in, or the closing reveal started by onBackPressed ended, so the activity
        // finishes with no window transition.
        if (RevealBackgroundView.STATE_FINISHED == state) {
            if (isFinishing) {
                finish();
                overridePendingTransition(0, 0);
            } else {
                animateContent();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Instead of finishing now, the list and toolbar fade out and the background then reverses
        // to the starting point. onStateChange finishes the activity when the background reports
        // its finished state.
        isFinishing = true;
        recyclerView.animate().alpha(0).setDuration(200).start();
        toolbar.animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                vRevealBackground.endToLocation(getIntent().getIntArrayExtra(EXTRAS_DRAWING_POINT));
            }
        }).start();

    }
}
