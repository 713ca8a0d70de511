/*
 * Runs the link features through real screens, signed in as one account. Files are uploaded and
 * given public links by direct server calls. LinksActivity then lists, copies, shares by mail and
 * deletes those links. SavePublicLinkActivity and CopyLinkService copy a linked file into a chosen
 * folder. Results are checked on the server through FilesOnServer calls, and on the device through
 * the clipboard, started intents and posted notifications. The JobTestSupport rule and the
 * FilesOnServer made in setUp serve every test.
 */
package com.jallevo.links;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.jallevo.JobTestSupport;
import com.jallevo.R;
import com.jallevo.library.folderpicker.FolderPickerActivity;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.links.share.ShareDownloadLinkActivity;
import com.jallevo.navigation.FilesOnServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 22-24 signed in to the stand-in server: the links screen lists the account's download links,
 * copies and deletes them, e-mails one (to nobody first), and a public link is saved to a folder.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksJobTest {

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    /**
     * Made fresh for each test in setUp, after sign-in.
     */
    private FilesOnServer server;

    @Before
    public void setUp() throws Exception {
        jobs.signedIn("anna@mail.example");
        // Built for the same address that was just signed in, so its uploads and links belong to
        // the account the screens show.
        server = new FilesOnServer(jobs, "anna@mail.example");
    }

    @Test
    public void myLinks_listCopyShareByMailAndDelete() throws Exception {
        // Both links exist before the screen opens, so its first load should list two.
        server.call("getfilepublink", "fileid", server.upload(0, "report.txt"));
        server.call("getfilepublink", "fileid", server.upload(0, "photo.jpg"));
        LinksActivity screen = jobs.launch(LinksActivity.class);
        // The download links list is the first child fragment of the fragment in the content
        // frame.
        MyLinksFragment downloads = (MyLinksFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getChildFragmentManager().getFragments().get(0);
        RecyclerView list = downloads.getView().findViewById(R.id.contentList);
        // The adapter is null until the list is loaded, so the condition checks for it before
        // counting.
        jobs.waitFor("both links listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        LinksAdapter links = (LinksAdapter) list.getAdapter();

        // Copy: one link selected.
        links.setSelectionEnabled(true);
        // Selection is switched on first; the selection it leaves is reused by the delete step
        // below.
        links.setSelected(0, true);
        // The menu item only carries the id; no action mode is passed.
        downloads.onActionItemClicked(null, new RoboMenuItem(R.id.action_copy_link));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The clipboard must hold exactly the selected row's link text.
        assertEquals(links.getItem(0).link, copied);

        // Share by e-mail: the chooser offers the in-app screen.
        downloads.onShareDownloadLinkClick(1);
        // Sharing row 1 starts a chooser; the first of its initial intents opens the in-app mail
        // screen, which is launched here by hand.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent inApp = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        ShareDownloadLinkActivity share = jobs.launch(ShareDownloadLinkActivity.class, inApp);
        EditText recipients = share.findViewById(R.id.searchView);
        Toolbar toolbar = share.findViewById(R.id.tool_bar);
        // Sending with no recipient puts error_empty_email on the input layout instead of sending.
        toolbar.getMenu().performIdentifierAction(R.id.action_send, 0);
        assertEquals(share.getString(R.string.error_empty_email),
                String.valueOf(((TextInputLayout) share.findViewById(R.id.search_text_input_layout)).getError()));
        // The count is read before sending, so the check below is relative to mails sent earlier
        // in the test.
        int mails = jobs.server().state().sentMails().size();
        // Two addresses separated by a comma.
        recipients.append("bob@mail.example");
        recipients.append(",");
        recipients.append("carl@mail.example");
        toolbar.getMenu().performIdentifierAction(R.id.action_send, 0);
        jobs.waitFor("the screen closes after sending", share::isFinishing);
        // One mail per recipient; the second new mail names carl, the second address typed.
        assertEquals(mails + 2, jobs.server().state().sentMails().size());
        assertTrue(jobs.server().state().sentMails().get(mails + 1).contains("carl@mail.example"));

        // Delete both.
        links.setSelected(0, true);
        links.setSelected(1, true);
        // Both rows were selected after the copy, so one delete action removes the two links.
        downloads.onActionItemClicked(null, new RoboMenuItem(R.id.action_delete_link));
        jobs.waitFor("the list empties", () -> links.getItemCount() == 0);
        // The server listing must be empty too, so the delete reached the server and did not only
        // clear the list.
        assertEquals(0, ((Object[]) server.call("listpublinks").get("publinks")).length);
    }

    @Test
    public void savePublicLink_copiesItsFileIntoThePickedFolder() throws Exception {
        // A folder named Saved under the root receives the copy.
        long folder = server.folder(0, "Saved");
        String link = (String) server.call("getfilepublink", "fileid", server.upload(0, "report.txt")).get("link");
        // The code is the text after the last '/', so ".../abc" gives "abc".
        String code = link.substring(link.lastIndexOf('/') + 1);
        SavePublicLinkActivity save = jobs.launch(SavePublicLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://my.storage.example/publink/show?code=" + code)));
        // Opening the link first starts the folder picker.
        Intent picker = shadowOf(save).getNextStartedActivity();
        assertEquals(FolderPickerActivity.class.getName(), picker.getComponent().getClassName());
        // Hands back the folder id and name the picker would return.
        shadowOf(save).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(FolderPickerActivity.RESULT_FOLDER_ID, folder)
                .putExtra(FolderPickerActivity.RESULT_FOLDER_NAME, "Saved"));
        // Robolectric only records a started service, so the test builds CopyLinkService from that
        // intent and calls onStartCommand itself.
        Intent copy = shadowOf(jobs.application()).getNextStartedService();
        CopyLinkService service = org.robolectric.Robolectric.buildService(CopyLinkService.class, copy).create().get();
        service.onStartCommand(copy, 0, 1);
        jobs.waitFor("the file is in the folder", () -> names(folder).contains("report.txt"));
        android.app.NotificationManager bar = (android.app.NotificationManager) service.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Passes once a notification's text equals label_link_saved.
        jobs.waitFor("\"the link was saved\" is notified", () -> shadowOf(bar).getAllNotifications().stream().anyMatch(n ->
                service.getString(R.string.label_link_saved).equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))));
    }

    @Test
    public void savePublicLink_twoCopiesAtOnceEachGetTheirOwnResult() throws Exception {
        long folder = server.folder(0, "Saved");
        // One service instance receives both starts.
        CopyLinkService service = org.robolectric.Robolectric.buildService(CopyLinkService.class).create().get();
        // Each start gets its own id, 1 then 2.
        int startId = 1;
        for (String name : new String[]{"report.txt", "photo.jpg"}) {
            String link = (String) server.call("getfilepublink", "fileid", server.upload(0, name)).get("link");
            // The second copy is started without waiting for the first to finish.
            service.onStartCommand(new Intent(CopyLinkService.ACTION_SAVE_LINK)
                    .putExtra(CopyLinkService.EXTRA_PUBLINK_CODE, link.substring(link.lastIndexOf('/') + 1))
                    .putExtra(CopyLinkService.EXTRA_DESTINATION_FOLDER_ID, folder)
                    .putExtra(CopyLinkService.EXTRA_DESTINATION_FOLDER_NAME, "Saved"), 0, startId++);
        }
        jobs.waitFor("both files are in the folder", () -> names(folder).contains("report.txt") && names(folder).contains("photo.jpg"));
        android.app.NotificationManager bar = (android.app.NotificationManager) service.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Exactly two saved notifications, one per copy.
        jobs.waitFor("\"the link was saved\" is notified for each copy", () -> shadowOf(bar).getAllNotifications().stream().filter(n ->
                service.getString(R.string.label_link_saved).equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))).count() == 2);
    }

    /**
     * Lists a folder's entry names, one per line. Any failure of the server call becomes an
     * AssertionError, so callers need no throws clause and a failed call fails the test.
     */
    private String names(long folder) {
        try {
            StringBuilder names = new StringBuilder();
            for (Object entry : PCloudAPI.resultOptArray(server.call("listfolder", "folderid", folder).get("metadata"), "contents")) {
                names.append(PCloudAPI.resultOptString(entry, "name")).append('\n');
            }
            return names.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
