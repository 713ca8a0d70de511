/*
 * Starts the program from the package's launch intent, with and without a signed-in account, and
 * checks which screen ends up showing. The JobTestSupport rule supplies the server, the reset
 * between tests and the launching of screens.
 */
package com.jallevo;

import android.app.Activity;
import android.widget.TextView;

import com.jallevo.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The program starts through the manifest's application class and launcher screen: the sign-in
 * screen when no account is signed in, the files screen with the drawer when one is.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    @Test
    public void signedOut_showsTheSignInScreen() throws Exception {
        // Resolves the launcher activity through the package manager, as the home screen would.
        Activity launcher = jobs.launchStart();

        // Signed out, the launcher finishes itself in onCreate, so launch never starts it and
        // follow opens the intent it started.
        assertTrue(launcher.isFinishing());
        Activity login = jobs.follow(launcher);
        assertEquals(LoginActivity.class, login.getClass());
        assertNotNull(login.findViewById(R.id.email_layout));
        assertNotNull(login.findViewById(R.id.login_button));
    }

    @Test
    public void signedIn_showsTheFilesWithTheAccountInTheDrawer() throws Exception {
        // Creates the account and signs in before launch, so the launcher already sees the
        // signed-in state.
        jobs.signedIn("anna@mail.example");

        Activity launcher = jobs.launchStart();

        // Signed in, the launcher does not hand off to another screen but shows the files itself.
        assertFalse(launcher.isFinishing());
        assertNotNull(launcher.findViewById(R.id.drawer_layout));
        assertNotNull(launcher.findViewById(R.id.content_frame));
        TextView account = (TextView) launcher.findViewById(R.id.drawer_user_name);
        assertEquals("anna@mail.example", account.getText().toString());
    }
}
