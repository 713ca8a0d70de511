/*
 * Shows the user's notifications in a swipe-to-refresh list under a toolbar, and runs each
 * notification's action when it is tapped. The notification manager supplies the list three ways:
 * once when the adapter is built, again on every swipe, and through fetched-notification events
 * while the fragment is started. Tapping an item swaps in an unread=false copy and then either
 * opens a share-request dialog, asks the host activity to show a folder, or opens a URL. The share
 * dialog reference is recovered by fragment tag after recreation and cleared by its dismiss
 * listener, so at most one is tracked at a time.
 */
package com.jallevo.notifications;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.appnavigation.OnDisplayFolderRequestListener;
import com.jallevo.base.views.ToolbarFragmentDelegate;
import com.jallevo.base.views.ViewWithToolbar;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.library.base.adapter.MutableRecyclerAdapter;
import com.jallevo.library.clients.ErrorEvent;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.model.PCNotification;
import com.jallevo.library.model.PCShareRequest;
import com.jallevo.library.navigation.ListFragment;
import com.jallevo.library.utils.AttachHelper;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.networking.subscribe.PCNotificationManager;
import com.jallevo.utils.ThemeUtils;
import com.jallevo.utils.TrackingUtils;
import com.jallevo.widget.IncomingShareDialogFragment;

import java.util.List;

import javax.inject.Inject;

public class NotificationsFragment extends ListFragment<MutableRecyclerAdapter<PCNotification, ? extends RecyclerView.ViewHolder>>
        implements ViewWithToolbar {

    /**
     * Host activity cast by AttachHelper in onAttach and reset to null in onDetach; goToFolder
     * calls it unchecked, so folder navigation only works while attached.
     */
    private OnDisplayFolderRequestListener listener;

    @Inject
    PCNotificationManager notificationManager;
    @Inject
    DBHelper dbHelper;
    @Inject
    EventDriver eventDriver;
    @Inject
    ImageLoader imageLoader;

    /**
     * Share dialog currently tracked, or null; set by initShareRequestDialog or
     * onViewStateRestored and cleared by shareDialogDismissListener.
     */
    private IncomingShareDialogFragment dialogDecideShare;

    /**
     * Receives the fragment's attach, view and start/stop lifecycle calls so toolbar handling
     * stays in step with this fragment.
     */
    private ToolbarFragmentDelegate toolbarFragmentDelegate = new ToolbarFragmentDelegate(this);

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = AttachHelper.parentActivityAsListener(this, OnDisplayFolderRequestListener.class);
        toolbarFragmentDelegate.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        toolbarFragmentDelegate.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the @Inject fields are already set while the
        // base class does its own onCreate work; a new notifications subcomponent is built from
        // the session component on each call.
        new ComponentDelegate<>(getContext(), MainUserSessionComponent.class).component()
                .createNotificationsComponent()
                .inject(this);

        super.onCreate(savedInstanceState);

        TrackingUtils.sendScreen("Notifications", savedInstanceState);
    }

    @NonNull
    @Override
    protected NotificationsAdapter onCreateAdapter(@Nullable Bundle savedInstanceState) {
        // The adapter starts from the manager's current list; later contents come only from fetch
        // events or a swipe, each of which replaces the whole list.
        NotificationsAdapter adapter = new NotificationsAdapter(imageLoader);
        adapter.setItems(notificationManager.getNotifications());
        adapter.setOnItemClickListener(position -> {
            PCNotification notification = adapter.getItem(position);
            // The row is replaced by a builder copy with unread set to false, and the list is
            // redrawn; the original notification is passed on, since only its action fields matter
            // there.
            adapter.swapItem(position, notification.newBuilder().setIsUnread(false).build());
            adapter.notifyDataSetChanged();
            runActionFromCode(notification);
        });

        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView onConfigureItemView(@NonNull View rootView, @Nullable Bundle savedState) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL));

        return recyclerView;
    }

    @Nullable
    @Override
    protected View onConfigureEmptyStateView(@NonNull View rootView, @Nullable Bundle savedState) {
        return rootView.findViewById(R.id.tv_empty);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // The FragmentManager restores the dialog itself, but neither this field nor the
            // dismiss listener survives, so both are reattached by tag; then
            // initShareRequestDialog sees the restored dialog and dismissing it clears the field
            // again.
            dialogDecideShare = (IncomingShareDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(IncomingShareDialogFragment.TAG);
            if (dialogDecideShare != null) {
                dialogDecideShare.setShareDialogDismissListener(shareDialogDismissListener);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbarFragmentDelegate.onViewCreated(view);

        final SwipeRefreshLayout swipeRefreshLayout
                = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        swipeRefreshLayout.setColorSchemeResources(ThemeUtils.getThemeAttribute(getContext(),
                R.attr.colorPrimary));
        // A swipe rereads the manager's list instead of waiting for a fetch event, marks the first
        // entry read, stops the spinner and recomputes the empty state.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            List<PCNotification> notifications = notificationManager.getNotifications();
            getAdapter().setItems(notifications);
            markAsRead(notifications);
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
            setEmptyState(getAdapter().isEmpty());
        });

        // Notifications are marked read only on first creation, so recreating the fragment does
        // not send the mark again.
        if (savedInstanceState == null) {
            markAsRead(getAdapter().getItems());
        }
        // Runs on every view creation because the empty view must match whatever list the adapter
        // already holds.
        setEmptyState(getAdapter().isEmpty());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        toolbarFragmentDelegate.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        toolbarFragmentDelegate.onStart();
        // Registered in onStart and unregistered in onStop, so fetch events only reach the adapter
        // while the view exists and the fragment is started.
        notificationManager.register(notificationsLoadedListener);
    }

    @Override
    public void onStop() {
        notificationManager.unregister(notificationsLoadedListener);
        toolbarFragmentDelegate.onStop();
        super.onStop();
    }

    /**
     * Each fetched event goes back to the manager via consumeEvent, then its notifications replace
     * the adapter contents and the empty state is recomputed.
     */
    private final PCNotificationManager.NotificationsFetchedEvent.Listener notificationsLoadedListener
            = new PCNotificationManager.NotificationsFetchedEvent.Listener() {
        @Override
        public void onEventMainThread(PCNotificationManager.NotificationsFetchedEvent event) {
            notificationManager.consumeEvent(event);
            getAdapter().setItems(event.getNotifications());
            setEmptyState(getAdapter().isEmpty());
        }
    };

    /**
     * Only the id of the list's first entry is sent; for entries with ids 42, 41, 40 in that order
     * the manager receives 42, and an empty list sends nothing.
     */
    private void markAsRead(List<PCNotification> notifications) {
        if (!notifications.isEmpty()) {
            notificationManager.markAsRead(notifications.get(0).id());
        }
    }

    private void runActionFromCode(PCNotification notification) {
        // A string switch throws NullPointerException when action() is null; an action that
        // matches none of the three cases does nothing.
        switch (notification.action()) {
            case "opensharerequest":
                openShareRequest(notification.shareRequestId());
                break;
            case "gotofolder":
                goToFolder(notification.folderId());
                break;
            case "openurl":
                openUrl(notification.url());
                break;
            default:
                // Do nothing
        }
    }

    //region events
    private void openShareRequest(long shareRequestId) {
        // Only pending requests in the local database are shown; when none matches, error 2021 is
        // posted through the event driver with a Runnable that shows its toast.
        PCShareRequest req = dbHelper.getPendingRequestById(shareRequestId);
        if (req != null) {
            initShareRequestDialog(req);
        } else { //if no pending share request is found
            Runnable runThisOnUI = () -> Toast.makeText(getActivity(), getString(R.string.error_2021), Toast.LENGTH_LONG).show();
            eventDriver.post(new ErrorEvent(runThisOnUI, 2021));
        }
    }

    private void initShareRequestDialog(PCShareRequest req) {
        // A dialog is shown only when none is already showing; the dismiss listener is set before
        // every show so closing it resets dialogDecideShare to null.
        if (!DialogUtils.isShowing(dialogDecideShare) && req != null) {
            if (dialogDecideShare == null)
                dialogDecideShare = IncomingShareDialogFragment.newInstance(req);

            dialogDecideShare.setShareDialogDismissListener(shareDialogDismissListener);

            dialogDecideShare.show(getActivity().getSupportFragmentManager(), IncomingShareDialogFragment.TAG);
        }
    }

    private void goToFolder(long folderId) {
        // The folder must exist locally before the host is asked to display it; a missing folder
        // shows the error_2005 toast directly rather than posting an ErrorEvent.
        if (dbHelper.getFolderById(folderId) != null)
            listener.onDisplayFolderRequest(folderId);
        else //if folder is missing
            Toast.makeText(getActivity(), getString(R.string.error_2005), Toast.LENGTH_LONG).show();
    }

    private void openUrl(String url) {
        // startActivity throws ActivityNotFoundException when no installed app handles the parsed
        // URI.
        Intent openUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(openUrl);
    }
    //endregion

    private final IncomingShareDialogFragment.ShareDialogDismissListener shareDialogDismissListener = () -> dialogDecideShare = null;

    /**
     * Part of the ViewWithToolbar contract: supplies the layout's toolbar view, which
     * onConfigureToolbar then titles.
     */
    @NonNull
    @Override
    public Toolbar onCreateToolbar(View view) {
        return (Toolbar) view.findViewById(R.id.toolbar);
    }

    @Override
    public void onConfigureToolbar(@NonNull Toolbar toolbar) {
        toolbar.setTitle(R.string.label_notifications);
    }

    /**
     * Forwarded to the delegate, which owns the toolbar's home/up state.
     */
    @Override
    public void setHomeAsUpEnabled(boolean enabled) {
        toolbarFragmentDelegate.setHomeAsUpEnabled(enabled);
    }
}
