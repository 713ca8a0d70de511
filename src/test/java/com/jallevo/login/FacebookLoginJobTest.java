/*
 * Drives the sign-in screen's facebook_login button, with the system property stubs.facebook.login
 * choosing the outcome: "success:" followed by an address, or "cancel". facebookLogin sets the
 * property, launches LoginActivity, clicks the button and runs the activity through pause and
 * resume so the result is handed back. clearSetting removes the property after each test so it
 * does not carry into the next.
 */
package com.jallevo.login;

import android.support.v4.app.Fragment;

import com.jallevo.JobTestSupport;
import com.jallevo.R;
import com.jallevo.account.AccountState;
import com.jallevo.appnavigation.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 4: Facebook sign-in through the Facebook SDK's stand-in (stubs/sdk; setting
 * stubs.facebook.login): a new Facebook user confirms the e-mail and gets an account; a user
 * whose account exists is signed in at once; a cancelled Facebook login stays on the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginJobTest {

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    @After
    public void clearSetting() {
        System.clearProperty("stubs.facebook.login");
    }

    private LoginActivity facebookLogin(String outcome) {
        // Set before the screen is launched, so the outcome is in place when the button is
        // clicked.
        System.setProperty("stubs.facebook.login", outcome);
        LoginActivity login = jobs.launch(LoginActivity.class);
        login.findViewById(R.id.facebook_login).performClick();
        jobs.idle();
        // The Facebook sign-in screen covers the app and hands its result back.
        jobs.controller(login).pause().resume();
        jobs.idle();
        return login;
    }

    private AccountState accountState() {
        return jobs.accountState();
    }

    @Test
    public void newFacebookUser_confirmsTheEmailAndIsSignedIn() throws Exception {
        LoginActivity login = facebookLogin("success:carl@mail.example");
        // An address with no account leads to AccountConfirmationFragment in the container.
        jobs.waitFor("the account confirmation", () -> login.getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof AccountConfirmationFragment);
        Fragment confirmation = login.getSupportFragmentManager().findFragmentById(R.id.container);
        // Confirming creates the account; signing in then finishes LoginActivity.
        confirmation.getView().findViewById(R.id.create_account_button).performClick();

        jobs.waitFor("signed in", login::isFinishing);
        assertEquals(AccountState.AUTHORIZED, accountState());
        assertEquals("carl@mail.example", jobs.application().getApplicationComponent().getUser().email);
        // The screen that follows the sign-in must be MainActivity.
        assertEquals(MainActivity.class, jobs.follow(login).getClass());
    }

    @Test
    public void existingAccount_isSignedInAtOnce_cancelStaysSignedOut() throws Exception {
        // Cancelled while no account exists: the screen stays open and nothing is signed in.
        LoginActivity cancelled = facebookLogin("cancel");
        assertFalse(cancelled.isFinishing());
        assertEquals(AccountState.NO_ACCOUNT, accountState());

        // With an account for the same address on the server, success signs in without the
        // confirmation step.
        jobs.createAccount("anna@mail.example", JobTestSupport.PASSWORD);
        LoginActivity login = facebookLogin("success:anna@mail.example");
        jobs.waitFor("signed in", login::isFinishing);
        assertTrue(jobs.application().getApplicationComponent().getUser().email.equals("anna@mail.example"));
    }
}
