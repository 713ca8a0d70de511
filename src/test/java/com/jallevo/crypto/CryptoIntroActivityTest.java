/*
 * Each test registers an account against a local StubServer so the program holds a cached user,
 * and may then edit that user in the database. It opens CryptoIntroActivity by the class name kept
 * in a string resource, and checks which of the intro screen's views show, and what they say, for
 * that account.
 */
package com.jallevo.crypto;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jallevo.PCloudApplication;
import com.jallevo.R;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's encrypted folder entry (activity_crypto) for accounts the subscription check keeps
 * out of the folder.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoIntroActivityTest {

    /**
     * Gives the server a data directory that JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder serverData = new TemporaryFolder();

    @Test
    public void unpaidAccount_seesTheOffer_andSetUpOpensThePassphraseForm() throws Exception {
        // The stand-in server answers every account unpaid: nothing set up, no subscription.
        signInOnServer();
        // Opened only after the sign-in, so the screen reads the user cached by the register call.
        CryptoIntroActivity activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.crypto_intro_offer).getVisibility());
        assertEquals(activity.getString(R.string.crypto_intro_trial_text), text(activity, R.id.crypto_intro_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.crypto_intro_buy_button).getVisibility());

        // The click's fragment change is posted to the main looper; idling it runs that change
        // before the assertions.
        activity.findViewById(R.id.crypto_intro_setup_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The setup form is expected to take the intro's container, with the offer view gone.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_crypto_intro)
                instanceof CryptoSetupFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.crypto_intro_offer).getVisibility());
    }

    @Test
    public void subscriptionExpiredBeyondGracePeriod_offersOnlyTheRenewal() throws Exception {
        signInOnServer();
        // The account as userinfo describes one whose subscription ended 40 days ago.
        DBHelper db = PCloudApplication.getInstance().getApplicationComponent().getDatabase();
        PCUser user = db.getCachedUser();
        user.isCryptoSetup = true;
        user.cryptoExpires = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.DAYS.toSeconds(40);
        db.IOReplaceCachedUser(user);
        CryptoIntroActivity activity = open();

        assertEquals(activity.getString(R.string.expired_crypto_title), text(activity, R.id.crypto_intro_title));
        assertEquals(View.GONE, activity.findViewById(R.id.crypto_intro_setup_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.crypto_intro_buy_button).getVisibility());
    }

    private static CryptoIntroActivity open() {
        Context application = RuntimeEnvironment.getApplication();
        // Builds the intent from the string resource, as the drawer entry does; the next line
        // fails if that resource no longer names this activity.
        Intent intent = new Intent().setClassName(application, application.getString(R.string.activity_crypto));
        assertEquals(CryptoIntroActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume and makes it visible before
        // it is returned.
        return Robolectric.buildActivity(CryptoIntroActivity.class, intent).setup().get();
    }

    private static String text(CryptoIntroActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Registers (and so signs in) an account on the stand-in server through the program's account
     * manager.
     */
    private void signInOnServer() throws Exception {
        StubServer server = StubServer.start(0, serverData.getRoot());
        // The endpoint is built from the port the started server reports and is set only around
        // the register call.
        System.setProperty("jallevo.api.endpoint", "plain://localhost:" + server.port());
        try {
            PCloudApplication.getInstance().getApplicationComponent().getAccountManager()
                    .register("anna@mail.example", "secret-123", "").toBlocking().single();
        } finally {
            System.clearProperty("jallevo.api.endpoint");
            server.stop();
        }
    }
}
