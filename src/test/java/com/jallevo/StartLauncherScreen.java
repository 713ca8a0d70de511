package com.jallevo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not one of the tests: surefire runs it only when named with -Dtest):
 * starts the stand-in API server, then the program's launcher screen under Robolectric, follows it
 * to the screen it opens, and prints what that screen shows. With -Djallevo.start.account=EMAIL it
 * first creates that account and signs in, so the files screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncherScreen {

    @Rule
    public final JobTestSupport jobs = new JobTestSupport();

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in API server: plain://localhost:" + jobs.server().port()
                + " (HTTP port " + jobs.server().httpPort() + ")");
        String account = System.getProperty("jallevo.start.account");
        if (account != null && !account.isEmpty()) {
            jobs.signedIn(account);
            System.out.println("Signed in as " + account);
        }
        Activity screen = jobs.launchStart();
        System.out.println("Launcher screen: " + screen.getClass().getName()
                + (screen.isFinishing() ? " (finished)" : ""));
        if (screen.isFinishing()) {
            screen = jobs.follow(screen);
            System.out.println("It opened: " + screen.getClass().getName());
        }
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // Ids made in code have no name.
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String hint = view instanceof TextView && ((TextView) view).getHint() != null
                ? " hint \"" + ((TextView) view).getHint() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + hint);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
