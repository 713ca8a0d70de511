/*
 * Runs the whole passcode job on the real settings screen after signing in through JobTestSupport.
 * It opens the set-up dialog, fails once with a mismatched repeat, then sets the passcode. It
 * sends the screen to the background and back so that the lock screen is started. On the lock
 * screen it checks the reset hint and a wrong and then the right passcode, and finally removes the
 * lock from the same settings row. Each step works on the state that the step before it left.
 */
package com.jallevo.appnavigation.passcode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.jallevo.JobTestSupport;
import com.jallevo.R;
import com.jallevo.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 29: the passcode lock is set in the settings, locks the app when it goes to the background,
 * unlocks with the passcode (not with a wrong one), shows the reset hint, and is removed again.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeJobTest {

    /**
     * Used both to set and to unlock; the repeat "4712" at the first attempt differs so the dialog
     * reports a mismatch.
     */
    private static final String PASSCODE = "4711";

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        jobs.signedIn("anna@mail.example");
        settings = jobs.launch(SettingsActivity.class);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // Searches only the settings screen's top-level fragments and returns the first of the
        // type.
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private void setPasscode(String passcode, String repeated) {
        DialogFragment setUp = shown(SetDevicePasswordDialogFragment.class);
        // Cast to the support AlertDialog to reach its fields; clickDialogButton accepts either
        // kind.
        AlertDialog dialog = (AlertDialog) setUp.getDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText(passcode);
        ((EditText) dialog.findViewById(R.id.repeatPassword)).setText(repeated);
        jobs.clickDialogButton(setUp, DialogInterface.BUTTON_POSITIVE);
    }

    private static void enter(Activity screen, String passcode) {
        ((TextInputLayout) screen.findViewById(R.id.password_layout)).getEditText().setText(passcode);
        screen.findViewById(R.id.unlockButton).performClick();
    }

    @Test
    public void setLockUnlockAndRemove() throws Exception {
        settings.findViewById(R.id.rlProtectDevice).performClick();
        // Runs the work posted by the click, so the dialog fragment is added before shown looks
        // for it.
        jobs.idle();
        setPasscode(PASSCODE, "4712");
        TextInputLayout repeat = (TextInputLayout) shown(SetDevicePasswordDialogFragment.class)
                .getDialog().findViewById(R.id.repeatPasswordLayout);
        // The dialog stays up after a mismatch, so the second setPasscode finds the same fragment.
        assertEquals(settings.getString(R.string.error_passwords_not_match), String.valueOf(repeat.getError()));
        setPasscode(PASSCODE, PASSCODE);
        jobs.idle();
        assertTrue(((CompoundButton) settings.findViewById(R.id.cbProtectDevice)).isChecked());

        // The app goes to the background and comes back: the lock screen shows.
        ActivityController<SettingsActivity> controller = jobs.controller(settings);
        // Pause and stop, as the system does when the app goes to the background.
        controller.pause().stop();
        // The application state follows the screens after a second.
        Thread.sleep(1500);
        jobs.idle();
        controller.start().resume();
        // The lock screen is started asynchronously; peek leaves the intent in place for
        // getNextStartedActivity below.
        jobs.waitFor("the lock screen", () -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent lockIntent = shadowOf(settings).getNextStartedActivity();
        // The string resource holds the lock screen's class name.
        assertEquals(settings.getString(R.string.activity_passcode), lockIntent.getComponent().getClassName());
        // Launched with the very intent the settings screen started, as the system would.
        MainPassCodeUnlockActivity lock = jobs.launch(MainPassCodeUnlockActivity.class, lockIntent);

        // The reset hint points at the system's app settings.
        lock.findViewById(R.id.forgotPasscodeButton).performClick();
        jobs.idle();
        // The hint is the first child fragment of the fragment in the container.
        DialogFragment hint = (DialogFragment) lock.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().getFragments().get(0);
        jobs.clickDialogButton(hint, DialogInterface.BUTTON_POSITIVE);
        // The hint's positive button opens the system's details page for this app.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(lock).getNextStartedActivity().getAction());

        // A wrong passcode shows the error and leaves the lock screen open.
        enter(lock, "0000");
        jobs.idle();
        assertEquals(lock.getString(R.string.error_wrong_unlock),
                String.valueOf(((TextInputLayout) lock.findViewById(R.id.password_layout)).getError()));
        assertFalse(lock.isFinishing());
        enter(lock, PASSCODE);
        jobs.idle();
        // The right passcode finishes the lock screen with RESULT_OK.
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());

        // Removal: the settings row asks for the passcode.
        settings.findViewById(R.id.rlProtectDevice).performClick();
        jobs.idle();
        enter(settings, PASSCODE);
        jobs.idle();
        assertFalse(((CompoundButton) settings.findViewById(R.id.cbProtectDevice)).isChecked());
    }
}
