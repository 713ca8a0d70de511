/*
 * Drives sharing between two accounts through the real screens, and checks the outcome by calling
 * the server directly through FilesOnServer. The owner tests invite people from the files list,
 * stop a share, and watch a collaborator's permission change on the folder settings screen. The
 * invited test lists notifications, marks them read, and answers two requests. The view helpers
 * return null or 0 while a list has no adapter or no matching item, so waitFor can poll them until
 * the screens catch up. requests and unread query the server and turn any failure into an
 * AssertionError.
 */
package com.jallevo.shares;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevo.JobTestSupport;
import com.jallevo.R;
import com.jallevo.appnavigation.MainActivity;
import com.jallevo.library.base.adapter.MutableRecyclerAdapter;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCNotification;
import com.jallevo.navigation.FilesOnServer;
import com.jallevo.navigation.PCFileFolderFragment;
import com.jallevo.navigation.PCNavigationControllerFragment;
import com.jallevo.notifications.NotificationsActivity;
import com.jallevo.notifications.NotificationsFragment;
import com.jallevo.widget.IncomingShareDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 25 and 26 between accounts on the stand-in server: the owner invites two people to a folder (an
 * empty field first) and stops the share; the invited account lists its notifications, which marks them
 * read, and accepts one request and declines the other from them.
 */
@RunWith(RobolectricTestRunner.class)
public class SharesJobTest {

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    @Test
    public void owner_invitesTwoPeople_listsAndStopsTheShare() throws Exception {
        // The second account exists on the server before the owner signs in.
        jobs.createAccount("bob@mail.example", JobTestSupport.PASSWORD);
        jobs.signedIn("anna@mail.example");
        FilesOnServer anna = new FilesOnServer(jobs, "anna@mail.example");
        anna.folder(0, "Team");
        MainActivity main = (MainActivity) jobs.launchStart();
        // The files screen shows the folder only after loading it from the server, so the test
        // polls listed until it appears.
        jobs.waitFor("the folder is listed", () -> listed((PCNavigationControllerFragment) main.getCurrentFragment(), "Team") != null);
        PCNavigationControllerFragment files = (PCNavigationControllerFragment) main.getCurrentFragment();
        PCFile team = listed(files, "Team");

        // Opens the invite screen for the folder; jobs.follow returns the activity it started.
        files.inviteToFolder(team);
        InviteToFolderActivity invite = (InviteToFolderActivity) jobs.follow(main);
        // Inviting with an empty field must show the invalid-address message and leave no fragment
        // open.
        invite.findViewById(R.id.invite).performClick();
        jobs.idle();
        assertEquals(View.VISIBLE, invite.findViewById(R.id.invalid_email).getVisibility());
        assertTrue(invite.getSupportFragmentManager().getFragments().isEmpty());   // no progress left open

        EditText people = invite.findViewById(R.id.searchView);
        // The two addresses go in one after another with a space between them. The invite splits
        // them into two people, so the server records two outgoing requests.
        for (String typed : new String[]{"bob@mail.example", " ", "carl@mail.example"}) people.append(typed);
        invite.findViewById(R.id.invite).performClick();
        jobs.waitFor("the invitations are sent", invite::isFinishing);
        assertEquals(2, requests(anna, "outgoing"));

        SharedFoldersActivity shares = jobs.launch(SharedFoldersActivity.class);
        // Selects the list in MY_SHARES mode among the fragments nested in the activity.
        MySharesFragment mine = findShares(shares, MySharesFragment.MY_SHARES);
        ListView list = mine.getView().findViewById(R.id.lv_folder_list);
        jobs.waitFor("the share is listed", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        // Multiple-choice mode lets the last row be checked, so the stop action has a checked
        // share to act on.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setItemChecked(list.getAdapter().getCount() - 1, true);
        mine.onActionItemClicked(null, new RoboMenuItem(R.id.action_stop_folder_share));
        // Stopping the share must cancel its pending requests, so the outgoing count falls to 0.
        jobs.waitFor("the requests are cancelled", () -> requests(anna, "outgoing") == 0);
    }

    @Test
    public void owner_seesTheAcceptedInvitationAndItsNewPermission() throws Exception {
        jobs.createAccount("bob@mail.example", JobTestSupport.PASSWORD);
        jobs.signedIn("anna@mail.example");
        FilesOnServer anna = new FilesOnServer(jobs, "anna@mail.example");
        long team = anna.folder(0, "Team");
        // The share is made on the server with permissions 0 before the program launches.
        anna.call("sharefolder", "folderid", team, "mail", "bob@mail.example", "permissions", 0L);
        MainActivity main = (MainActivity) jobs.launchStart();
        jobs.waitFor("the folder is listed", () -> listed((PCNavigationControllerFragment) main.getCurrentFragment(), "Team") != null);
        // The folder settings screen opens for the folder id returned above.
        ManageOutgoingShareActivity folderSettings = jobs.launch(ManageOutgoingShareActivity.class,
                new Intent(main, ManageOutgoingShareActivity.class).putExtra(ManageSharesActivity.EXTRA_FOLDER_ID, team));
        // Until the share is accepted, the row reads "Pending".
        jobs.waitFor("bob is pending", () -> collaborators(folderSettings).equals(List.of("bob@mail.example Pending")));

        // The server's first request; the share keeps its id.
        new FilesOnServer(jobs, "bob@mail.example").call("acceptshare", "sharerequestid", 1L);
        // After acceptance the open screen reloads and shows the share made with permissions 0 as
        // "Can view". After changeshare with 7 it shows "Can edit".
        jobs.waitFor("bob can view", () -> collaborators(folderSettings).equals(List.of("bob@mail.example Can view")));
        anna.call("changeshare", "shareid", 1L, "permissions", 7L);
        jobs.waitFor("bob can edit", () -> collaborators(folderSettings).equals(List.of("bob@mail.example Can edit")));
    }

    @Test
    public void owner_sendsASecondInvitationInTheSameSession_andItsScreenClosesToo() throws Exception {
        jobs.signedIn("anna@mail.example");
        FilesOnServer anna = new FilesOnServer(jobs, "anna@mail.example");
        anna.folder(0, "Team");
        anna.folder(0, "Trips");
        MainActivity main = (MainActivity) jobs.launchStart();
        jobs.waitFor("the folders are listed", () -> listed((PCNavigationControllerFragment) main.getCurrentFragment(), "Trips") != null);
        PCNavigationControllerFragment files = (PCNavigationControllerFragment) main.getCurrentFragment();

        // Each pair is a folder name and the address to invite to it.
        String[][] invitations = {{"Team", "bob@mail.example"}, {"Trips", "carl@mail.example"}};
        for (String[] folderAndPerson : invitations) {
            files.inviteToFolder(listed(files, folderAndPerson[0]));
            // Each pass follows a newly started invite screen, and that screen must finish. A
            // second invitation in the same session therefore has to close its screen just as the
            // first did.
            InviteToFolderActivity invite = (InviteToFolderActivity) jobs.follow(main);
            ((EditText) invite.findViewById(R.id.searchView)).append(folderAndPerson[1]);
            invite.findViewById(R.id.invite).performClick();
            jobs.waitFor("the invitation to " + folderAndPerson[0] + " closes its screen", invite::isFinishing);
        }
        // Both invitations reached the server as outgoing requests.
        assertEquals(2, requests(anna, "outgoing"));
    }

    @Test
    public void invited_listsNotifications_acceptsOneRequestAndDeclinesTheOther() throws Exception {
        // Both accounts and both share requests exist before the invited account signs in and the
        // program launches.
        jobs.createAccount("anna@mail.example", JobTestSupport.PASSWORD);
        jobs.createAccount("bob@mail.example", JobTestSupport.PASSWORD);
        FilesOnServer anna = new FilesOnServer(jobs, "anna@mail.example");
        anna.call("sharefolder", "folderid", anna.folder(0, "Team"), "mail", "bob@mail.example", "permissions", 0L);
        anna.call("sharefolder", "folderid", anna.folder(0, "Trips"), "mail", "bob@mail.example", "permissions", 0L);
        jobs.signIn("bob@mail.example", JobTestSupport.PASSWORD);
        FilesOnServer bob = new FilesOnServer(jobs, "bob@mail.example");
        jobs.launchStart();

        NotificationsActivity screen = jobs.launch(NotificationsActivity.class);
        NotificationsFragment notifications = (NotificationsFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        // shareNotifications counts only when exactly two items are listed, so this waits until
        // both items are share requests.
        jobs.waitFor("both requests' notifications listed", () -> shareNotifications(notifications) == 2);
        pullToRefresh(notifications.getView().findViewById(R.id.refreshLayout));   // shows them again, marks them read
        // Read state is checked on the server, not on the screen.
        jobs.waitFor("they are marked read", () -> unread(bob) == 0);

        // The notification at position i gets buttons[i]: the first request is accepted and the
        // second declined.
        int[] buttons = {R.id.btn_accept, R.id.btn_decline};
        for (int i = 0; i < buttons.length; i++) {
            // Copies the loop values into locals that the lambda below can capture.
            int button = buttons[i], position = i;
            // The request itself comes with the account's diff; until then a tap says it is not found.
            jobs.waitFor("the request opens", () -> {
                // The click is repeated on every poll, until a click opens the dialog.
                clickNotification(notifications, position);
                jobs.idle();
                return screen.getSupportFragmentManager().findFragmentByTag(IncomingShareDialogFragment.TAG) != null;
            });
            IncomingShareDialogFragment dialog = (IncomingShareDialogFragment) screen.getSupportFragmentManager()
                    .findFragmentByTag(IncomingShareDialogFragment.TAG);
            dialog.getDialog().findViewById(button).performClick();
            // The request counts as answered once the dialog is gone or no longer showing.
            jobs.waitFor("the request is answered", () -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
        }
        // With one request accepted and one declined, no incoming requests are left.
        jobs.waitFor("one share accepted, none pending", () -> requests(bob, "incoming") == 0);
        // Only the accepted request became an incoming share.
        assertEquals(1, count(bob.call("listshares").get("shares"), "incoming"));
    }

    /** The folder settings' rows, "name permission", as the open screen shows them (it reloads on each share diff). */
    private List<String> collaborators(ManageOutgoingShareActivity screen) {
        // Each row is built fresh from the adapter with getView, so rows are read even when they
        // are not laid out.
        ListView list = screen.findViewById(R.id.lvUsers);
        List<String> rows = new ArrayList<>();
        // A missing adapter gives an empty list, which the callers' comparisons treat as not yet
        // loaded.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_permissions)).getText());
        }
        return rows;
    }

    /**
     * Counts items whose action is "opensharerequest", but reports 0 unless the list holds exactly
     * two items. For example, three items give 0, and two share requests give 2.
     */
    private static int shareNotifications(NotificationsFragment notifications) {
        MutableRecyclerAdapter<?, ?> list = adapter(notifications.getView());
        int count = 0;
        for (int i = 0; list != null && i < list.getItemCount(); i++) {
            if ("opensharerequest".equals(((PCNotification) list.getItem(i)).action())) count++;
        }
        return list != null && list.getItemCount() == 2 ? count : 0;
    }

    /** What the user's pull on the list does (the layout hands the gesture to its listener). */
    private static void pullToRefresh(View layout) throws Exception {
        // Reaches the layout's private mListener field by reflection and calls its onRefresh
        // directly. This depends on that field's name in the support library.
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static void clickNotification(NotificationsFragment notifications, int position) {
        // Clicks the item view at the given adapter position in the notifications' RecyclerView.
        JobTestSupport.find(notifications.getView(), RecyclerView.class).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Returns the first listed item with that name, or null while no folder list is showing.
     */
    private static PCFile listed(PCNavigationControllerFragment files, String name) {
        MutableRecyclerAdapter<?, ?> list = folderList(files);
        for (int i = 0; list != null && i < list.getItemCount(); i++) {
            if (name.equals(((PCFile) list.getItem(i)).name)) return (PCFile) list.getItem(i);
        }
        return null;
    }

    private static MutableRecyclerAdapter<?, ?> folderList(PCNavigationControllerFragment files) {
        // Yields null when there is no navigation fragment, or when its current child is not a
        // folder listing.
        Fragment current = files == null ? null : files.getCurrentFragment();
        return current instanceof PCFileFolderFragment ? adapter(current.getView()) : null;
    }

    private static MutableRecyclerAdapter<?, ?> adapter(View view) {
        // Yields null when no RecyclerView is found or it has no adapter yet.
        RecyclerView list = JobTestSupport.find(view, RecyclerView.class);
        return list == null ? null : (MutableRecyclerAdapter<?, ?>) list.getAdapter();
    }

    /**
     * Searches the children of each top-level fragment for a MySharesFragment whose "mode"
     * argument matches, and fails the test if there is none.
     */
    private static MySharesFragment findShares(Activity screen, int mode) {
        for (Fragment holder : ((SharedFoldersActivity) screen).getSupportFragmentManager().getFragments()) {
            for (Fragment child : holder.getChildFragmentManager().getFragments()) {
                if (child instanceof MySharesFragment && child.getArguments().getInt("mode") == mode) {
                    return (MySharesFragment) child;
                }
            }
        }
        throw new AssertionError("no shares list " + mode);
    }

    private static int unread(FilesOnServer account) {
        try {
            int unread = 0;
            // Asks the server for the account's notifications and counts those flagged "isnew".
            for (Object notification : (Object[]) account.call("subscribe", "subscribefor", "notifications",
                    "notificationid", 0L, "timeout", 0L).get("notifications")) {
                if (Boolean.TRUE.equals(((Map<?, ?>) notification).get("isnew"))) unread++;
            }
            return unread;
        } catch (Exception e) {
            // Any failure of the call becomes an AssertionError, so callers need not handle
            // checked exceptions.
            throw new AssertionError(e);
        }
    }

    private static int requests(FilesOnServer account, String direction) {
        try {
            return count(account.call("listshares").get("requests"), direction);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int count(Object listsByDirection, String direction) {
        // direction is the key "incoming" or "outgoing". A missing list counts as 0; for example,
        // two outgoing entries give 2.
        Object list = ((Map<?, ?>) listsByDirection).get(direction);
        return list == null ? 0 : ((Object[]) list).length;
    }
}
