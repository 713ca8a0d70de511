/*
 * Checks which screen the crypto setup presenter asks its listener for, given the user record
 * cached in a test database. Each test writes a PCUser through presenterFor, builds the presenter
 * over that database, then registers the recording listener. The listener appends one short tag
 * per callback to the shared list shown, so the asserts check both the first screen chosen on
 * registration and the order of later screens. The user helper turns a day count into an absolute
 * expiry in epoch seconds; NEVER gives zero.
 */
package com.jallevo.crypto;

import android.app.Application;

import com.jallevo.library.clients.DefaultEventDriver;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The encrypted folder's subscription and expiry checks: which screen the entry screen shows for
 * the signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PCCryptoSetupPresenterTest {

    /**
     * Day count that user() maps to an expiry of 0 instead of now plus days; Long.MIN_VALUE cannot
     * collide with the small offsets the tests pass.
     */
    private static final long NEVER = Long.MIN_VALUE;

    private DBHelper db;
    /**
     * Filled by every callback of screens in call order; JUnit builds a new instance per test, and
     * screenFor clears it, so each check starts from an empty list.
     */
    private final List<String> shown = new ArrayList<>();
    private final CryptoSetupFlowActionsListener screens = new CryptoSetupFlowActionsListener() {
        @Override
        public void showInitialScreen(PCCryptoSetupPresenter.SubscriptionType subscriptionType) {
            // Tags the offer with the enum's toString, e.g. offer:Trial, so the asserted strings
            // follow SubscriptionType's constant names.
            shown.add("offer:" + subscriptionType);
        }

        @Override
        public void showCryptoSetupSteps() {
            shown.add("setup");
        }

        @Override
        public void showCryptoFolder() {
            shown.add("folder");
        }

        @Override
        public void showBuyScreens() {
            shown.add("buy");
        }

        @Override
        public void showCryptoActivationFragment(String passphrase, String hint) {
            shown.add("activation");
        }
    };

    @Before
    public void setUp() {
        // Each test gets this database; presenterFor replaces the cached user in it before every
        // presenter is built.
        db = DBHelper.create(RuntimeEnvironment.getApplication(), "crypto-setup-test.db");
    }

    @Test
    public void unpaidAccount_seesTheOffer_andARefusedSetUpLeadsBackToTheForm() {
        // What the stand-in server answers for every account: no subscription, nothing set up.
        PCCryptoSetupPresenter presenter = presenterFor(user(false, false, false, NEVER));

        presenter.registerListener(screens);
        // Of these three calls after registration, two add setup and none adds activation, and the
        // presenter ends in State.SetUp.
        presenter.startSetUP();
        presenter.startActivation();
        presenter.activationFailed();   // the server refused the set-up (2124)

        assertFalse(presenter.hasCryptoSubscription());
        assertEquals(Arrays.asList("offer:Trial", "setup", "setup"), shown);
        assertEquals(PCCryptoSetupPresenter.State.SetUp, presenter.state);
    }

    @Test
    public void screenForAccount_byExpiryGracePeriodAndSubscription() {
        // Offsets are days from now: the presenter still shows the folder at 10 days past expiry
        // but the Regular offer at 40, so the grace period lies between them.
        assertEquals("offer:Regular", screenFor(user(true, true, false, -40)));   // expired, grace over
        assertEquals("folder", screenFor(user(true, true, false, -10)));          // expired, in grace
        assertEquals("folder", screenFor(user(true, false, false, 20)));          // running
        // Without setup, the subscribed flag or the business flag gives the Subscribed offer even
        // with no expiry; with neither the offer is Trial, as in the first test.
        assertEquals("offer:Subscribed", screenFor(user(false, true, false, 300)));
        assertEquals("offer:Subscribed", screenFor(user(false, false, true, NEVER)));
    }

    @Test
    public void payment_failedShowsNothingNew_paidLeadsToTheForm() {
        PCCryptoSetupPresenter presenter = presenterFor(user(false, false, false, NEVER));
        presenter.registerListener(screens);

        presenter.startBuying();
        presenter.failedPayment();
        // The failed payment leaves the state at Initial and adds no screen, as the final list
        // confirms.
        assertEquals(PCCryptoSetupPresenter.State.Initial, presenter.state);
        presenter.successfullPayment();

        assertEquals(Arrays.asList("offer:Trial", "buy", "setup"), shown);
    }

    private String screenFor(PCUser user) {
        shown.clear();
        presenterFor(user).registerListener(screens);
        // Registration alone must produce exactly one screen, which is the one returned for that
        // account.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    private PCCryptoSetupPresenter presenterFor(PCUser user) {
        db.IOReplaceCachedUser(user);
        return new PCCryptoSetupPresenter(RuntimeEnvironment.getApplication(),
                DefaultEventDriver.withBus(new EventBus()), db);
    }

    private static PCUser user(boolean setUp, boolean subscribed, boolean business, long expiresInDays) {
        PCUser user = new PCUser();
        user.userid = 1;
        user.email = "crypto@example.com";
        user.usedQuota = 1;
        user.isCryptoSetup = setUp;
        user.isCryptoSubscribed = subscribed;
        user.isBusiness = business;
        // Expiry is in epoch seconds: now in seconds plus days times 86400, so -10 days gives now
        // minus 864000.
        user.cryptoExpires = expiresInDays == NEVER ? 0
                : TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + TimeUnit.DAYS.toSeconds(expiresInDays);
        return user;
    }
}
