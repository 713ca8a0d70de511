/*
 * Exercises the rows of the settings screen for a signed-in account. setUp signs in and launches
 * SettingsActivity before each test. click performs a row's click and then idles, so the fragment,
 * dialog or activity the click produces exists when the next line looks for it. Tests check views
 * directly, confirm dialogs, follow started activities with jobs.follow, or check the account
 * state. They use waitFor wherever the result depends on an answer from the server.
 */
package com.jallevo.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.jallevo.JobTestSupport;
import com.jallevo.R;
import com.jallevo.library.database.DBHelper;
import com.jallevo.account.AccountState;
import com.jallevo.autoupload.settings.AutoUploadSettingsActivity;
import com.jallevo.constants.PCConstants;
import com.jallevo.login.LoginActivity;
import com.jallevo.navigation.FilesOnServer;
import com.jallevo.payments.ui.WebPaymentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6, 7, 30 and 31 from the settings screen (the drawer's Settings entry): account and quota,
 * cache, about/terms/feedback pages, change password, sign out, and the plans page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    /**
     * A new instance for each test, created in setUp.
     */
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        jobs.signedIn("anna@mail.example");
        settings = jobs.launch(SettingsActivity.class);
    }

    /**
     * The idle after the click lets posted fragment transactions and dialogs settle before the
     * caller inspects the screen.
     */
    private void click(Activity screen, int view) {
        screen.findViewById(view).performClick();
        jobs.idle();
    }

    /**
     * Pages opened from the settings rows replace the fragment in content_frame, so this returns
     * whichever page is showing at the time.
     */
    private Fragment settingsFragment() {
        return settings.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private AccountState accountState() {
        return jobs.accountState();
    }

    @Test
    public void showsTheAccountAndItsQuota() {
        assertEquals("anna@mail.example", ((TextView) settings.findViewById(R.id.tvVerifyEmail)).getText().toString());
        // A new account shows no usage against its 10.00 GB quota.
        assertEquals("0 B / 10.00 GB", ((TextView) settings.findViewById(R.id.used_space_info)).getText().toString());
    }

    @Test
    public void afterAnUpload_settingsOpensWithTheServersQuota() throws Exception {
        // 300 × 1024 = 307,200 bytes, which the screen below must show as "300.00 KB", so sizes
        // here use 1024-byte units.
        new FilesOnServer(jobs, "anna@mail.example").upload(0, "notes.bin", new byte[300 * 1024]);
        // A fresh launch reads the quota from the server, and that value arrives later, so the
        // test waits for the text to change.
        SettingsActivity again = jobs.launch(SettingsActivity.class);
        TextView used = again.findViewById(R.id.used_space_info);
        jobs.waitFor("the used quota of the server", () -> "300.00 KB / 10.00 GB".equals(used.getText().toString()));
    }

    @Test
    public void clearCache_deletesTheCachedFiles() throws Exception {
        // The file is placed in the activity's cache directory, and clearing the cache must remove
        // it.
        File cached = new File(settings.getCacheDir(), "thumb.jpg");
        assertTrue(cached.createNewFile());

        click(settings, R.id.rlCache);
        // The confirmation dialog is a child fragment of the settings fragment, found by its tag.
        DialogFragment confirm = (DialogFragment) settingsFragment().getChildFragmentManager()
                .findFragmentByTag("ClearCacheDialogFragment");
        jobs.clickDialogButton(confirm, DialogInterface.BUTTON_POSITIVE);

        assertFalse(cached.exists());
    }

    @Test
    public void aboutTermsFeedbackAndAutoUpload_openTheirPages() {
        // rows and pages are parallel arrays: row i must load the URL held in string resource
        // pages[i].
        int[] rows = {R.id.rlAbout, R.id.rlTermsOfService, R.id.rlFeedBack};
        int[] pages = {R.string.about_uri, R.string.terms_uri, R.string.contact_uri};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            WebView page = (WebView) settingsFragment().getView().findViewById(R.id.webView);
            assertEquals(settings.getString(pages[i]), shadowOf(page).getLastLoadedUrl());
            // Popping back returns to the settings list, so the next row's click finds its view
            // again.
            settings.getSupportFragmentManager().popBackStackImmediate();
        }
        // The auto-upload row starts a separate activity instead of showing a page.
        click(settings, R.id.instantUpload);
        assertEquals(AutoUploadSettingsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePassword_wrongCurrentPasswordThenTheRightOne() throws Exception {
        click(settings, R.id.rlPass);
        PasswordChangeActivity change = (PasswordChangeActivity) jobs.follow(settings);
        TextInputLayout current = (TextInputLayout) change.findViewById(R.id.layout_current_password);
        ((TextInputLayout) change.findViewById(R.id.layout_password)).getEditText().setText("new-pass-77");
        ((TextInputLayout) change.findViewById(R.id.layout_confirm_password)).getEditText().setText("new-pass-77");
        // Both new-password fields agree, so the current password is the only thing that is wrong.
        current.getEditText().setText("not-the-password");
        click(change, R.id.change_password);
        // The server's refusal shows up as the error_2031 text on the current-password field.
        jobs.waitFor("the wrong current password error", () ->
                change.getString(R.string.error_2031).equals(String.valueOf(current.getError())));

        // With the right current password the change goes through, and the screen finishes.
        current.getEditText().setText(JobTestSupport.PASSWORD);
        click(change, R.id.change_password);
        jobs.waitFor("the screen closes", change::isFinishing);

        // The session stays authorized after the change. Logging out and then signing in with the
        // new password checks that the server took the change.
        assertEquals(AccountState.AUTHORIZED, accountState());
        jobs.accountManager().logout().toBlocking().single();
        jobs.signIn("anna@mail.example", "new-pass-77");
    }

    @Test
    public void signOut_endsTheSessionAndShowsTheSignInScreen() throws Exception {
        click(settings, R.id.rlUnlinkAccount);
        DialogFragment confirm = (DialogFragment) settingsFragment().getChildFragmentManager()
                .findFragmentByTag("UnlinkDialogFragment");
        jobs.clickDialogButton(confirm, DialogInterface.BUTTON_POSITIVE);

        // Signing out must both clear the account and finish the settings screen.
        jobs.waitFor("signed out", () -> accountState() == AccountState.NO_ACCOUNT && settings.isFinishing());
        // The activity started next is the sign-in screen.
        assertEquals(LoginActivity.class, jobs.follow(settings).getClass());
    }

    @Test
    public void moreSpace_opensThePlansPageUnpaid() throws Exception {
        click(settings, R.id.moreSpaceSett);
        Activity payment = jobs.follow(settings);

        assertEquals(WebPaymentActivity.class, payment.getClass());
        WebView page = (WebView) payment.findViewById(R.id.wvBuySpace);
        // The page loads under the payments URL built with a null argument.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(PCConstants.buildPaymentsUrl(null)));
        // The cookie set for the page's URL must carry the stored access token.
        String cookies = android.webkit.CookieManager.getInstance().getCookie(shadowOf(page).getLastLoadedUrl());
        assertTrue(cookies, String.valueOf(cookies).contains("pcauth=" + DBHelper.getInstance().getAccessToken()));   // signed in on the page
        // Opening the plans page leaves the user without premium.
        assertFalse(jobs.application().getApplicationComponent().getUser().premium);
    }

    @Test
    public void verifyButton_showsItsWord() {
        assertEquals("Verify", ((TextView) settings.findViewById(R.id.verify_btn)).getText().toString());
    }
}
