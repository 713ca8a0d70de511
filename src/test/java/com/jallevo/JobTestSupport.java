package com.jallevo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;

import com.jallevo.account.AccountState;
import com.jallevo.account.PCloudAccountManager;
import com.jallevo.account.User;
import com.jallevo.library.clients.DefaultEventDriver;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.networking.api.PCloudAPI;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import rx.Subscription;
import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared support for job tests: a JUnit rule that starts the stand-in API server in-process, points the
 * program at it, and signs the program in through its own account code. Screens are then launched with
 * Robolectric from the real application.
 */
public class JobTestSupport extends ExternalResource {

    public static final String PASSWORD = "secret-pass-1";

    private final TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    /** Services the program started that runIfStarted has not run yet. */
    private final List<Intent> startedServices = new ArrayList<>();

    @Override
    public Statement apply(Statement base, Description description) {
        return folder.apply(super.apply(base, description), description);
    }

    @Override
    protected void before() throws IOException {
        // In the program's (instrumented) code System.currentTimeMillis() reads Robolectric's clock, which
        // starts near 0; set it to the wall clock, as on a device (Instant.now() is not redirected).
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        forgetEarlierTests();
        // The API port and the one above it (the HTTP side, where the program sends its HTTP API calls).
        IOException failure = null;
        for (int attempt = 0; attempt < 20 && server == null; attempt++) {
            int port;
            try (ServerSocket probe = new ServerSocket(0)) {
                port = probe.getLocalPort();
            }
            try {
                server = StubServer.start(port, folder.newFolder());
            } catch (IOException e) {
                failure = e;
            }
        }
        if (server == null) {
            throw failure;
        }
        // Read on every new connection, so setting it after the application object was made is enough.
        System.setProperty("jallevo.api.endpoint", "plain://localhost:" + server.port());
    }

    /**
     * A test JVM runs many tests, each with a new application object, but the program's process-wide
     * singletons (the DBHelper instance, the default event bus) live on: empty the database and the
     * sticky events, so that each test starts as a fresh installation. So do the folders that the program
     * computes once per process from the application (Constants, the FileProvider's roots), while each test's
     * application has folders of its own: compute them again from this test's application.
     */
    private static void forgetEarlierTests() {
        // The program's own reset of a session (every table but the task list, and the cached user,
        // token and passcode), then the task list.
        DBHelper.getInstance().emptyDB();
        DBHelper.getInstance().getWritableDatabase().delete("HFTasks", null, null);
        DefaultEventDriver.withDefaultBus().clearAllStickyEvents();
        // A post for the main thread queued as the last test ended lost its message when Robolectric emptied
        // the main looper: the bus's poster would wait for that message for ever and hold every later post.
        // Drop what was queued for the earlier test's screens and let the poster send again.
        Object poster = ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster");
        synchronized (poster) {
            Object queue = ReflectionHelpers.getField(poster, "queue");
            ReflectionHelpers.setField(queue, "head", null);
            ReflectionHelpers.setField(queue, "tail", null);
            ReflectionHelpers.setField(poster, "handlerActive", false);
        }
        // Robolectric keeps a class's static initializer under this name (and its fields not final).
        ReflectionHelpers.callStaticMethod(Constants.class, "__staticInitializer__");
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Override
    protected void after() {
        // Sign out while the server still runs, so that the program's background work (the diff
        // subscription) stops instead of calling the next test's server with this test's token. It stops
        // on another thread and leaves its open call waiting, so the session stays on the server (the
        // sign-out's call is not made): ended there, it would answer that call "invalid token", on which the
        // program signs out whichever application is current then, maybe the next test's. Stopping the
        // server fails the call instead.
        if (accountState() == AccountState.AUTHORIZED) {
            Subscription states = ReflectionHelpers.getField(application().getSubscriptionManager(), "stateSubscription");
            accountManager().logout();
            waitFor("the diff subscription to stop", states::isUnsubscribed);
            idle();
        }
        if (server != null) {
            server.stop();
        }
        System.clearProperty("jallevo.api.endpoint");
    }

    public StubServer server() {
        return server;
    }

    public PCloudApplication application() {
        return (PCloudApplication) RuntimeEnvironment.getApplication();
    }

    public AccountState accountState() {
        return application().getApplicationComponent().accountStateProvider().getAccountState();
    }

    public PCloudAccountManager accountManager() {
        return application().getApplicationComponent().getAccountManager();
    }

    /**
     * Creates an account on the server with the server's register method, over the program's own
     * connection; the program stays signed out.
     */
    public void createAccount(String email, String password) throws IOException {
        call("register", "mail", email, "password", password, "termsaccepted", "yes");
    }

    /**
     * Calls a method of the server over the program's own connection, as the signed-in account (its
     * stored access token goes as "auth") when there is one, e.g. to put folders and files on the
     * server before a screen shows them: call("createfolder", "folderid", 0L, "name", "Photos").
     * Fails on an error result; returns the answer.
     */
    public Map<String, Object> call(String method, Object... namesAndValues) throws IOException {
        Hashtable<String, Object> params = new Hashtable<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        String token = accountState() == AccountState.AUTHORIZED ? DBHelper.getInstance().getAccessToken() : null;
        if (token != null && !params.containsKey("auth")) {
            params.put("auth", token);
        }
        PCloudAPI api = application().getApplicationComponent().getPcloudApiFactory().createConnection();
        try {
            Map<String, Object> result = api.sendCommand(method, params);
            Object code = result.get("result");
            if (!Long.valueOf(0).equals(code)) {
                throw new IOException(method + ": " + code + " " + result.get("error"));
            }
            return result;
        } finally {
            api.close();
        }
    }

    /**
     * Signs the program in as the account, through the program's account manager (as the sign-in screen
     * does). Returns the signed-in user.
     */
    public User signIn(String email, String password) {
        return accountManager().login(email, password).toBlocking().single();
    }

    /** Creates the account (password {@link #PASSWORD}) and signs the program in as it. */
    public User signedIn(String email) throws IOException {
        createAccount(email, PASSWORD);
        return signIn(email, PASSWORD);
    }

    /** Starts the manifest's launcher screen, as the home screen would. */
    public Activity launchStart() throws ClassNotFoundException {
        Intent launcher = application().getPackageManager()
                .getLaunchIntentForPackage(application().getPackageName());
        return launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
    }

    /** Creates, starts and resumes the screen. */
    public <A extends Activity> A launch(Class<A> screen) {
        return launch(screen, new Intent(application(), screen));
    }

    public <A extends Activity> A launch(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).create();
        // As the system does, a screen that finishes itself in onCreate is not started.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /**
     * The Robolectric controller of a screen that {@link #launch} started, e.g. to pause and resume it as
     * the system does when another app's screen (the Facebook sign-in) covers it, or to stop it.
     */
    @SuppressWarnings("unchecked")
    public <A extends Activity> ActivityController<A> controller(A screen) {
        return (ActivityController<A>) controllers.get(screen);
    }

    /** Opens the screen that this one started last, as the system would. */
    public Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        Class<? extends Activity> screen =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return launch(screen, next);
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog that the dialog fragment shows. */
    public void clickDialogButton(DialogFragment fragment, int which) {
        Dialog dialog = fragment.getDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    /** Runs the service of that class that the program started (the earliest not yet run), as the system would. */
    public boolean runIfStarted(Class<? extends Service> service) {
        for (Intent next; (next = shadowOf(application()).getNextStartedService()) != null; ) {
            startedServices.add(next);
        }
        for (Intent intent : startedServices) {
            if (service.getName().equals(intent.getComponent().getClassName())) {
                startedServices.remove(intent);
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
                return true;
            }
        }
        return false;
    }

    /** runIfStarted, failing when the program started no such service. */
    public void runStarted(Class<? extends Service> service) {
        if (!runIfStarted(service)) {
            throw new AssertionError(service.getSimpleName() + " was not started");
        }
    }

    /** The device's task list with the screen on top, as the system reports it (the host keeps none). */
    public static void onTop(Activity screen) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = screen.getComponentName();
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(top));
    }

    /** The first view of the type in the tree (the view itself first, then its children in order), or null. */
    public static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs what is due on the main thread. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until the condition holds: network calls run on background threads and hand
     * their results to the main thread. Fails after 15 seconds.
     */
    public void waitFor(String what, BooleanSupplier condition) {
        // Counted, not timed: in instrumented code System.currentTimeMillis() is the test clock.
        for (int round = 0; ; round++) {
            // Lets the test clock move on with the real one, running what was posted for later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (round == 750) {
                throw new AssertionError("Timed out waiting for: " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
