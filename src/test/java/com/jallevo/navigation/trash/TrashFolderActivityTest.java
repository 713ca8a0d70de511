package com.jallevo.navigation.trash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.jallevo.PCloudApplication;
import com.jallevo.R;
import com.jallevo.library.networking.api.PCloudAPI;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.networking.client.EndpointOverride;
import com.jallevo.networking.client.PCloudAPIClient;
import com.jallevo.navigation.trash.adapter.TrashPCFileAdapter;
import com.jallevo.networking.endpoint.StaticEndpointProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trash screen as the files screen opens it, signed in to the stand-in server: it lists what
 * was deleted, restores an entry to its folder and empties the trash.
 */
@RunWith(RobolectricTestRunner.class)
public class TrashFolderActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StubServer server;
    private PCloudAPI api;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, temp.newFolder());
        System.setProperty(EndpointOverride.PROPERTY, "plain://localhost:" + server.port());
        api = PCloudApiFactory.create()
                .apiClient(PCloudAPIClient.newClient().create())
                .endpointProvider(new StaticEndpointProvider("binapi.storage.example"))
                .create().createConnection();
        Map<String, Object> account = api.sendCommand("register", params("mail", "trash@mail.example",
                "password", "secret123", "termsaccepted", "yes", "getauth", 1));
        token = (String) account.get("auth");
        // Signed in through the program, as the sign-in screen does.
        PCloudApplication.getInstance().getApplicationComponent().getAccountManager()
                .login("trash@mail.example", "secret123").toBlocking().single();
    }

    @After
    public void tearDown() {
        System.clearProperty(EndpointOverride.PROPERTY);
        server.stop();
    }

    @Test
    public void listsTheTrash_restoresAnEntry_andEmptiesTheTrash() throws Exception {
        long report = upload("report.txt");
        upload("notes.txt");
        long photo = upload("photo.jpg");
        api.sendCommand("deletefile", params("auth", token, "fileid", report));
        api.sendCommand("deletefile", params("auth", token, "fileid", photo));

        // The files screen holds the diff subscription (its presenter takes the subscription
        // manager), which tells the trash that a restored entry is back; then it opens the trash
        // with this intent (PCNavigationControllerFragment.openTrashFolder).
        PCloudApplication.getInstance().getApplicationComponent().getSubscriptionManager();
        Intent trash = new Intent(PCloudApplication.getInstance(), TrashFolderActivity.class)
                .putExtra(TrashFolderActivity.ENCRYPTED, false);
        TrashFolderActivity activity = Robolectric.buildActivity(TrashFolderActivity.class, trash).setup().get();
        // The list the screen shows (one adapter for the application, as the graph holds it).
        TrashPCFileAdapter list = PCloudApplication.getInstance().getApplicationComponent()
                .getTrashComponent().getTrashAdapter();
        TrashFolderFragment fragment = (TrashFolderFragment) activity.getCurrentFragment();
        waitFor(() -> list.getItemCount() == 2);

        // Restoring the first entry puts it back in its folder and leaves one entry in the trash.
        String restored = list.getItem(0).name;
        fragment.onRestoreClicked(0);
        clickPositive(activity, "RestoreTrashDialog");
        waitFor(() -> list.getItemCount() == 1);
        assertTrue(rootNames().contains(restored));

        // Emptying the trash deletes the rest for good.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_empty_trash));
        clickPositive(activity, "EmptyTrashDialog");
        waitFor(() -> list.getItemCount() == 0);
        assertEquals(0, contents(PCloudAPI.resultOptMap(
                api.sendCommand("trash_list", params("auth", token, "folderid", 0)), "metadata")).length);
        assertEquals(2, rootNames().split("\n").length);
    }

    private void clickPositive(TrashFolderActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String rootNames() throws Exception {
        StringBuilder names = new StringBuilder();
        for (Object entry : contents(PCloudAPI.resultOptMap(
                api.sendCommand("listfolder", params("auth", token, "folderid", 0)), "metadata"))) {
            names.append(PCloudAPI.resultOptString(entry, "name")).append('\n');
        }
        return names.toString().trim();
    }

    private static Object[] contents(Object folder) {
        return PCloudAPI.resultOptArray(folder, "contents");
    }

    private long upload(String name) throws Exception {
        String link = (String) api.sendCommand("createuploadlink", params("auth", token, "folderid", 0)).get("link");
        HttpURLConnection upload = (HttpURLConnection) new URL(link + "?name=" + name).openConnection();
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(name.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, upload.getResponseCode());
        for (Object entry : contents(PCloudAPI.resultOptMap(
                api.sendCommand("listfolder", params("auth", token, "folderid", 0)), "metadata"))) {
            if (name.equals(PCloudAPI.resultOptString(entry, "name"))) {
                return PCloudAPI.resultOptLong(entry, "fileid");
            }
        }
        throw new AssertionError(name + " was not uploaded");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static Hashtable<String, Object> params(Object... keysAndValues) {
        Hashtable<String, Object> params = new Hashtable<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
