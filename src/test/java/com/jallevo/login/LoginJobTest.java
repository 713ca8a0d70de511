package com.jallevo.login;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;

import com.jallevo.JobTestSupport;
import com.jallevo.R;
import com.jallevo.account.AccountState;
import com.jallevo.appnavigation.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2, 3 and 5 from the sign-in screen: sign in (wrong password, empty field), create an
 * account (an e-mail that exists), ask for a lost password's reset mail.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    /**
     * A new LoginActivity for each test, launched in setUp after the account exists.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        jobs.createAccount("anna@mail.example", JobTestSupport.PASSWORD);
        login = jobs.launch(LoginActivity.class);
    }

    /**
     * setText replaces the whole field, so typing again overwrites rather than appends.
     */
    private void type(int layout, String text) {
        ((TextInputLayout) login.findViewById(layout)).getEditText().setText(text);
    }

    private CharSequence error(int layout) {
        return ((TextInputLayout) login.findViewById(layout)).getError();
    }

    /**
     * Idles after the click so any result the click posts has been handled before the test reads
     * the screen.
     */
    private void click(int view) {
        login.findViewById(view).performClick();
        jobs.idle();
    }

    /**
     * The fragment of the form now shown; its dialogs are looked up in this fragment's child
     * manager.
     */
    private Fragment shown() {
        return login.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void assertOpensTheFilesScreen(String email) throws Exception {
        jobs.waitFor("the sign-in screen closes", login::isFinishing);
        assertEquals(AccountState.AUTHORIZED, jobs.accountState());
        Activity files = jobs.follow(login);
        assertEquals(MainActivity.class, files.getClass());
        assertFalse(files.isFinishing());
        assertEquals(email, jobs.application().getApplicationComponent().getUser().email);
    }

    @Test
    public void signIn_opensTheFilesScreen() throws Exception {
        type(R.id.email_layout, "anna@mail.example");
        type(R.id.password_layout, JobTestSupport.PASSWORD);
        click(R.id.login_button);

        assertOpensTheFilesScreen("anna@mail.example");
    }

    @Test
    public void wrongPasswordOrEmptyField_showsItsErrorAndStaysSignedOut() {
        // With both fields empty the e-mail error is shown.
        click(R.id.login_button);
        assertEquals(login.getString(R.string.invalid_email), String.valueOf(error(R.id.email_layout)));

        type(R.id.email_layout, "anna@mail.example");
        // A valid e-mail with an empty password gives the password error.
        click(R.id.login_button);
        assertEquals(login.getString(R.string.invalid_password), String.valueOf(error(R.id.password_layout)));

        // A well-formed but wrong password reaches the server, and its answer opens the dialog
        // tagged invalid_credentials.
        type(R.id.password_layout, "not-the-password");
        click(R.id.login_button);
        jobs.waitFor("the wrong-password dialog", () ->
                shown().getChildFragmentManager().findFragmentByTag("invalid_credentials") != null);
        assertFalse(login.isFinishing());
        assertEquals(AccountState.NO_ACCOUNT, jobs.accountState());
    }

    @Test
    public void createAccount_signsInAsTheNewAccount() throws Exception {
        click(R.id.create_account_button);
        jobs.idle();
        // An e-mail that has an account already.
        type(R.id.layout_email, "anna@mail.example");
        type(R.id.layout_password, "other-pass-2");
        type(R.id.layout_confirm_password, "other-pass-2");
        // register_button stays disabled until the terms box is checked.
        assertFalse(login.findViewById(R.id.register_button).isEnabled());   // until the terms are accepted
        click(R.id.cb_terms_of_service);
        click(R.id.register_button);
        // An e-mail that already has an account gives error_2038 on the e-mail field; the form
        // keeps its passwords and accepted terms, so only the e-mail is changed next.
        jobs.waitFor("the e-mail exists error", () ->
                login.getString(R.string.error_2038).equals(String.valueOf(error(R.id.layout_email))));

        type(R.id.layout_email, "bob@mail.example");
        click(R.id.register_button);

        assertOpensTheFilesScreen("bob@mail.example");
    }

    @Test
    public void lostPassword_mailsAResetLink() {
        click(R.id.forgot_password);
        jobs.idle();
        type(R.id.layout_email, "anna@mail.example");
        click(R.id.reset_password);

        jobs.waitFor("the mail-sent dialog", () ->
                shown().getChildFragmentManager().findFragmentByTag("email_send") != null);
        // Sent mails are kept as strings that start with the recipient and a '|'.
        assertTrue(jobs.server().state().sentMails().stream().anyMatch(mail -> mail.startsWith("anna@mail.example|")));
        // Asking for a reset does not sign anyone in.
        assertEquals(AccountState.NO_ACCOUNT, jobs.accountState());
    }
}
