/*
 * The notification list is loaded in pages through HandlerNotifications; a pull-to-refresh
 * replaces the list and load-more appends to it. HandlerNotificationRequests sends single actions:
 * marking an item read on tap, and deleting one after a swipe. A swiped item leaves the adapter at
 * once, but the delete request is sent only when the snackbar closes without its undo action. The
 * refresh spinner decides whether a loaded page replaces or extends the list.
 */
package co.renrinex.genie.android.home;

import android.base.library.ActivityRecyclerViewBase;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Toast;

import co.renrinex.genie.android.ApplicationConfig;
import co.renrinex.genie.android.R;
import co.renrinex.genie.android.adapters.AdapterNotifications;
import co.renrinex.genie.android.adapters.holders.ViewHolderNotification;
import co.renrinex.genie.android.models.ItemNotification;
import co.renrinex.genie.android.rest.HandlerApplication;
import co.renrinex.genie.android.rest.HandlerNotificationRequests;
import co.renrinex.genie.android.rest.HandlerNotifications;
import co.renrinex.genie.android.rest.UrlBuilder;

import java.util.ArrayList;

/**
 * The user's notifications: tap marks one read, swipe deletes it (undo while the snackbar shows).
 */
public class ActivityNotifications extends ActivityRecyclerViewBase implements
        HandlerNotifications.HandlerNotificationsListener, HandlerNotificationRequests.HandlerNotificationListener,
        AdapterNotifications.AdapterNotificationsListener {

    /**
     * Kept from getAdapter so the callbacks can change the list the RecyclerView shows.
     */
    private AdapterNotifications adapter;
    private HandlerNotifications handlerNotifications;
    private HandlerNotificationRequests handlerNotificationRequests;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * The base class calls this to get the RecyclerView adapter, and the same instance is kept for
     * later use.
     */
    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        adapter = new AdapterNotifications(this);
        return adapter;
    }

    @Override
    protected int getEmptyViewIcon() {
        return R.drawable.ic_message_notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(R.string.account__notifications);

        //region empty layout
        textEmptyTitle.setText(R.string.notifications__empty);
        textEmptyMessage.setText(R.string.notifications__empty_info);
        //endregion

        //region init handlers
        handlerNotifications = new HandlerNotifications(this, this);
        handlerNotificationRequests = new HandlerNotificationRequests(this, this);
        //endregion

        //region swipe to delete
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                deleteNotification(viewHolder.getAdapterPosition());
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Only the holder's swipeView follows the finger, so the rest of the row stays in
                // place during the swipe.
                getDefaultUIUtil().onDraw(c, recyclerView, ((ViewHolderNotification) viewHolder).swipeView, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Resets the same inner view that onChildDraw moved, so recycled rows start
                // unshifted.
                getDefaultUIUtil().clearView(((ViewHolderNotification) viewHolder).swipeView);
            }
        }).attachToRecyclerView(recyclerView);
        //endregion

        //region get initial data
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                // Offset 0 asks for the first page.
                handlerNotifications.getNotifications(0);
            }
        });
        //endregion
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending load so its callback does not reach a destroyed activity.
        handlerNotifications.cancelRequest();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Reloads from offset 0; the base class is expected to leave the spinner on, so the answer
        // replaces the list.
        handlerNotifications.getNotifications(0);
    }

    @Override
    protected void onLoadMore(int currentPage, int totalItemCount) {
        // The item count is used as the next offset. A list shorter than one full page means the
        // last answer was short, so no further page is asked for.
        if (totalItemCount >= UrlBuilder.BASE_PAGE_COUNT)
            handlerNotifications.getNotifications(totalItemCount);
    }

    @Override
    public void onNotificationsGet(ArrayList<ItemNotification> notifications) {
        // Any successful load counts as the user having seen the new notifications.
        ApplicationConfig.setHasNewNotification(false);
        // Refreshing means a first page or a reload, so the list is replaced; otherwise the page
        // came from load-more and is appended.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            adapter.setList(notifications);
        } else {
            adapter.addList(notifications);
        }
    }

    @Override
    public void onNotificationSelected(View view, ItemNotification item, int position) {
        // Only the server is told; the item's look in the list is left to the adapter.
        handlerNotificationRequests.updateReadStatus(item.getId());
    }

    private void deleteNotification(final int position) {
        // The item leaves the list at once; undo puts the same object back at its old position.
        final ItemNotification item = adapter.removeItem(position);
        Snackbar.make(recyclerView, R.string.notifications__deleted, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.addItem(item, position);
                    }
                })
                .addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        // Dismissal by timeout, swipe or a newer snackbar sends the delete; only
                        // the undo action cancels it.
                        if (event != DISMISS_EVENT_ACTION) {
                            handlerNotificationRequests.deleteNotification(item.getId());
                        }
                    }
                })
                .show();
    }

    /**
     * Successful read or delete requests need no change on screen.
     */
    @Override
    public void onNotificationRequestSuccess(String message) {
    }

    @Override
    public void onError(int errorCode, String message) {
        // The base class handles the error first; a failed login then also closes this screen, and
        // error code 3 shows the message as a toast.
        super.onError(errorCode, message);
        if (errorCode == HandlerApplication.ERROR_LOGIN_FAILED) {
            finish();
        } else if (errorCode == 3) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
