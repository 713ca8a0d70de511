/*
 * Runs crypto setup as a foreground service with a progress notification. On the first start of a
 * run, onStartCommand registers a listener with CryptoManager and starts a worker thread. That
 * thread posts STARTED, runs setup, refreshes account details, unlocks, creates the crypto root
 * folder, and posts FAILED or SUCCESS through the EventDriver. The listener reacts on the main
 * thread. STARTED launches a three-minute ValueAnimator whose ticks drive the PROGRESS and
 * NEXT_STEP events and the notification bar. FAILED or SUCCESS ends the animation, posts a result
 * notification carrying one of the start intent's PendingIntents, informs CryptoSetupPresenter and
 * stops the service.
 */
package com.jallevo.library.crypto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.jallevo.account.AccountManager;
import com.jallevo.library.R;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.constants.CryptoConstants;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.utils.SLog;

import java.io.IOException;

import javax.inject.Inject;

import rx.Subscription;

public class CryptoActivationService extends Service {

    /**
     * getStartIntent writes these extra keys, and onStartCommand and the intent helpers read them
     * back.
     */
    private static final String EXTRA_PASSPHRASE = "passphrase";

    private static final String EXTRA_HINT = "hint";

    private static final String EXTRA_INTRO_INTENT = "intro_intent";

    private static final String EXTRA_NAVIGATION_INTENT = "navigation_intent";

    private static final String EXTRA_SMALL_ICON_ID = "small_icon_id";

    /**
     * The result notification has its own id, so it stays visible after stopForeground removes the
     * progress notification posted under NOTIFICATION_ID.
     */
    public static final int NOTIFICATION_RESULT_ID = 2;

    public static final int NOTIFICATION_ID = 1;

    private static final String TAG = "CryptoActivationService";

    private final IBinder cryptoBinder = new CryptoBinder();

    @Inject
    DBHelper DB_link;

    @Inject
    CryptoManager cryptoManager;

    @Inject
    EventDriver eventDriver;

    @Inject
    CryptoSetupPresenter cryptoSetupPresenter;

    @Inject
    ErrorHandler errorHandler;

    @Inject
    AccountManager accountManager;

    private ActivationListener activationListener;

    private ValueAnimator valueAnimator;

    private Notification.Builder builder;

    private NotificationManager manager;

    private Notification notification;

    private Subscription accountDetailsSubscription;

    /**
     * Static, so one value is shared by the whole process. It blocks a second start while setup
     * runs, and it is cleared when activation ends or the service is destroyed.
     */
    public static boolean isRunning = false;

    /**
     * The intent that started the current run. The icon and PendingIntent getters read from it, so
     * they only work after onStartCommand has stored it.
     */
    private Intent extrasIntent;

    /**
     * Maps animator ticks to a step and a percentage within that step; every 100 ticks make one
     * step.
     */
    ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        // The highest percentage posted in the current step. It lives in this single listener
        // object, so it carries over when successAnimation swaps in a new animator.
        private int previous = 0;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            final int ticks = (int) animation.getAnimatedValue();

            final int percentage = ticks % 100;

            // Integer division happens before Math.round, so 250 ticks gives step 2 at 50 percent.
            final int step = Math.round(ticks / 100);

            // Progress is posted only when it grows, so frames that repeat a value post nothing.
            if (previous < percentage) {
                previous = percentage;
                postProgressEvent(percentage);
            }
            // A drop means the ticks crossed a multiple of 100. At 199 ticks previous is 99, and
            // at 200 ticks percentage is 0, so previous resets and step 2 is posted.
            if (previous > percentage){
                SLog.i(TAG, "previous" + previous + " , percentage " + percentage);
                previous = 0;
                postNextStep(step);
            }
        }
    };

    @NonNull
    private ActivationListener initActivationListener() {
        return new ActivationListener(eventDriver){
            @Override
            public void onActivationStarted() {
                // Three minutes spread over 280 ticks: steps 0 and 1 fill completely, and step 2
                // stops at 80 percent unless setup finishes first.
                int fullSetupDuration = 3 * 60 * 1000;
                int delta = 280;
                initValueAnimator(0, delta, fullSetupDuration);
                valueAnimator.start();
                CryptoActivationEvent cryptoActivationEvent = new CryptoActivationEvent(CryptoActivationEvent.CryptoSetupState.NEXT_STEP);
                eventDriver.post(cryptoActivationEvent);
            }

            @Override
            public void onActivationNextStep(String stepText) {
                // Each new step resets the bar to 0 of 100 and shows the step text as the title of
                // the foreground notification.
                builder.setProgress(100, 0, false);
                builder.setContentTitle(stepText);
                manager.notify(NOTIFICATION_ID, builder.getNotification());
            }

            // postProgressEvent already updates the notification bar, so this callback has nothing
            // to draw.
            @Override
            public void onActivationProgress(int progress) {

            }

            @Override
            public void onActivationFailed(CryptoActivationEvent cryptoActivationEvent) {
                onActivationEnded();
                // isCryptoSetUp is false only when setup itself failed; unlock and folder failures
                // set it to true.
                if(cryptoActivationEvent.isCryptoSetUp()){
                    //should redirect to crypto navigation to continue with automatic unlock and create folder
                    buildResultNotification(getString(R.string.success_generic), startCryptoNavigationIntent());
                }else{
                    buildResultNotification(cryptoActivationEvent.getError(), startCryptoIntroIntent());
                }
                cryptoSetupPresenter.activationFailed();
            }

            @Override
            public void onActivationSuccess(CryptoActivationEvent cryptoActivationEvent) {
                SLog.i(TAG, "onActivationSuccess");
                // The animation and the service are ended before the result notification is built,
                // so only the result notification remains.
                onActivationEnded();
                buildResultNotification(getString(R.string.success_generic), startCryptoNavigationIntent());
                cryptoSetupPresenter.cryptoActivated();
            }

        };
    }

    private void onActivationEnded() {
        // end() jumps the animator to its final value, which fires one last update through the
        // tick listener.
        valueAnimator.end();
        // Passing true removes the progress notification. stopSelf leads to onDestroy, which
        // unregisters the listener.
        stopForeground(true);
        stopSelf();
        isRunning = false;
    }

    /**
     * The started intent when the crypto activation service finish its task with error
     */
    private PendingIntent startCryptoIntroIntent() {
       return extrasIntent.getParcelableExtra(EXTRA_INTRO_INTENT);
    }
    /**
     * The started intent when the crypto activation service finish its task with success
     */
    private PendingIntent startCryptoNavigationIntent() {
        return extrasIntent.getParcelableExtra(EXTRA_NAVIGATION_INTENT);
    }

    private int getSmallIconResId() {
        // Falls back to 0 when the caller supplied no icon extra.
        return extrasIntent.getIntExtra(EXTRA_SMALL_ICON_ID, 0);
    }

    private void buildResultNotification(String text, PendingIntent startIntent) {
        // A fresh builder keeps the progress bar and step title of the running notification out of
        // the result notification.
        builder = new Notification.Builder(this);
        String contentTitle = getString(R.string.title_crypto_setup_progress);
        notification = builder.setContentTitle(contentTitle)
                .setContentText(text)
                .setSmallIcon(getSmallIconResId())
                .setContentIntent(startIntent)
                .setAutoCancel(true)
                .getNotification();
        manager.notify(NOTIFICATION_RESULT_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        SLog.i(TAG, "onBind");
        return cryptoBinder;
    }

    @Override
    public void onCreate() {
        // Injection has to finish before initActivationListener, which hands the injected
        // eventDriver to the new listener.
        BaseApplicationComponent appComponent = new ComponentDelegate<>(this, BaseApplicationComponent.class).component();
        appComponent.inject(this);
        activationListener = initActivationListener();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        // Releases the listener registration taken in onStartCommand and the account refresh
        // subscription taken in setupCrypto.
        cryptoManager.unregister(activationListener);
        if(accountDetailsSubscription != null){
            accountDetailsSubscription.unsubscribe();
            accountDetailsSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SLog.i(TAG, "onStartCommand isRunning: " + isRunning);

        // The exception is created only to log the call stack of each start and is never thrown.
        Log.w(TAG, "Activation service onStartCommand : ", new RuntimeException("Activation service trace"));

        // Only the first start of a run does any work. Later starts while isRunning is true just
        // return, keeping the first intent's extras.
        if (isRunning == false) {
            extrasIntent = intent;
            isRunning = true;
            // Registered before the worker thread starts, so the STARTED event that the thread
            // posts can reach this listener.
            cryptoManager.register(activationListener, 1);

            String passPhrase = intent.getStringExtra(EXTRA_PASSPHRASE);
            String hint = intent.getStringExtra(EXTRA_HINT);
            String token = DB_link.getAccessToken();
            // The worker thread starts here, before prepareNotification creates builder and
            // manager, which the step and progress handlers use.
            setupCrypto(token, passPhrase, hint);
            prepareNotification();
        }
        // Asks the system to restart the service with the same intent if the process is killed
        // while the service is started. A new process starts with isRunning false.
        return START_REDELIVER_INTENT;
    }

    private void prepareNotification() {
        SLog.i(TAG, "prepareNotification");
        builder = new Notification.Builder(this);
        PendingIntent pendingIntent = startCryptoIntroIntent();
        notification = builder.setContentTitle(getString(R.string.crypto_setup_progress1))
                .setSmallIcon(getSmallIconResId())
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setProgress(100, 1, false)
                .getNotification();
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        startForeground(NOTIFICATION_ID, notification);
    }

    private void setupCrypto(String token, String passphrase, String hint) {
        // Setup, unlock and folder creation block, so they run off the main thread, and each
        // result reaches the UI as a posted event.
        Thread thread = new Thread(()->{
            eventDriver.post(new CryptoActivationEvent(CryptoActivationEvent.CryptoSetupState.STARTED));
            postNextStep(0);
            int setup = cryptoManager.setupCrypto(token, passphrase, hint);
            SLog.d(TAG, "setupResult " + setup);
            // CRYPTO_ALREADY_SETUP counts as success, so a repeated setup still goes on to unlock
            // and folder creation.
            if(setup != CryptoConstants.PMOBILE_SUCCESS && setup != CryptoConstants.CRYPTO_ALREADY_SETUP){
                String errorMessage = CryptoConstants.getErrorMessage(setup);
                errorHandler.onError(setup, errorMessage);
                CryptoActivationEvent cryptoActivationEvent = new CryptoActivationEvent(CryptoActivationEvent.CryptoSetupState.FAILED);
                cryptoActivationEvent.setErrorMessage(errorMessage);
                cryptoActivationEvent.setIsCryptoSetUp(false);
                eventDriver.post(cryptoActivationEvent);
            }else{
                // Unlock runs whether the refresh emits or fails, so a failed refresh never stops
                // activation. The subscription is kept so that onDestroy can drop it.
                accountDetailsSubscription = accountManager.refreshAccountDetails()
                        .subscribe(user -> {
                            goToUnlock(token, passphrase);
                        }, throwable -> {
                            goToUnlock(token, passphrase);
                        });
            }
        });
        thread.start();
    }

    private void goToUnlock(String token, String passphrase) {
        if(cryptoManager.isCryptoUnlocked()){
            goToCreateFolder();
        }else{
            // Unlock is attempted only when crypto is still locked. A non-success code becomes the
            // error text of a FAILED event with isCryptoSetUp set to true.
            int unlock = cryptoManager.unlockSync(token, passphrase);
            if(unlock == CryptoConstants.PMOBILE_SUCCESS){
                goToCreateFolder();
            }else{
                CryptoActivationEvent cryptoActivationEvent = new CryptoActivationEvent(CryptoActivationEvent.CryptoSetupState.FAILED);
                cryptoActivationEvent.setErrorMessage(CryptoConstants.getErrorMessage(unlock));
                cryptoActivationEvent.setIsCryptoSetUp(true);
                eventDriver.post(cryptoActivationEvent);
            }
        }
    }

    private void goToCreateFolder(){
        try {
            /* creates the crypto root folder. */
            cryptoManager.createCryptoRootFolder();
            // The success animation is queued on the main looper before SUCCESS is posted.
            successAnimation();
            CryptoActivationEvent cryptoActivationEvent = new CryptoActivationEvent(CryptoActivationEvent.CryptoSetupState.SUCCESS);
            cryptoActivationEvent.setIsCryptoSetUp(true);
            eventDriver.post(cryptoActivationEvent);
        } catch (IOException e) {
            // When folder creation fails, crypto is locked again, and the FAILED event still
            // reports setup as done, so the result notification opens the navigation intent.
            cryptoManager.lockCrypto();
            CryptoActivationEvent cryptoActivationEvent = new CryptoActivationEvent(CryptoActivationEvent.CryptoSetupState.FAILED);
            cryptoActivationEvent.setErrorMessage(e.getMessage());
            cryptoActivationEvent.setIsCryptoSetUp(true);
            eventDriver.post(cryptoActivationEvent);
            e.printStackTrace();
        }
    }

    private String determineText(int step) {
        // Steps 0 and 1 each get their own text; every step from 2 up shares the third text.
        String stepText = step == 0? getString(R.string.crypto_setup_progress1) : 1 == step? getString(R.string.crypto_setup_progress2) : getString(R.string.crypto_setup_progress3);
        return stepText;
    }

    private void postNextStep(int step) {
        CryptoActivationEvent cryptoActivationEvent = new CryptoActivationEvent(CryptoActivationEvent.CryptoSetupState.NEXT_STEP);
        String stepText = determineText(step);
        SLog.i(TAG, "Step" + step + " , text " + stepText);
        cryptoActivationEvent.setStep(stepText);
        eventDriver.post(cryptoActivationEvent);
    }

    private void postProgressEvent(int percentage) {
        CryptoActivationEvent cryptoActivationEvent = new CryptoActivationEvent(CryptoActivationEvent.CryptoSetupState.PROGRESS);
        cryptoActivationEvent.setProgress(percentage);
        eventDriver.post(cryptoActivationEvent);
        // Runs on the main thread from the animator and moves the foreground notification bar to
        // the same percentage.
        builder.setProgress(100, percentage, false);
        manager.notify(NOTIFICATION_ID, builder.getNotification());
    }

    private void successAnimation() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reads where the long animation currently is before it is replaced.
                int previousValue = (int) valueAnimator.getAnimatedValue();
                // Detaches the shared tick listener from the old animator; initValueAnimator then
                // attaches it to the new one.
                valueAnimator.removeUpdateListener(animatorUpdateListener);
                int fullSetupDuration = 200;
                // Rounds up to the next multiple of 100. At 137 ticks the target is 200, so the
                // crossing at 200 posts NEXT_STEP for step 2 before the animation ends.
                int delta = (previousValue / 100 + 1) * 100;
                // Animates from the current tick value to the end of its step over 200 ms.
                initValueAnimator(previousValue, delta, fullSetupDuration);
                valueAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener is unregistered only once this short animation ends, so it
                        // keeps receiving events until then.
                        cryptoManager.unregister(activationListener);
                        valueAnimator.removeUpdateListener(animatorUpdateListener);
                    }
                });

                valueAnimator.start();
            }
        });
    }

    private void initValueAnimator(int start, int end, int duration) {
        // Each call builds a new animator and stores it in valueAnimator, so later end() calls act
        // on the newest one.
        valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animatorUpdateListener);
    }

    /**
     * Bundles everything one run needs. The access token is not passed in the intent;
     * onStartCommand reads it from DB_link.
     */
    public static Intent getStartIntent(Context context, String passPhrase, String hint, PendingIntent introIntent, PendingIntent navigationIntent, int smallIconId) {
        Intent intent = new Intent(context, CryptoActivationService.class);
        intent.putExtra(EXTRA_PASSPHRASE, passPhrase);
        intent.putExtra(EXTRA_HINT, hint);
        intent.putExtra(EXTRA_INTRO_INTENT, introIntent);
        intent.putExtra(EXTRA_NAVIGATION_INTENT, navigationIntent);
        intent.putExtra(EXTRA_SMALL_ICON_ID, smallIconId);
        return intent;
    }

    /**
     * Lets a client bound in the same process reach this service instance directly.
     */
    public class CryptoBinder extends Binder {
        public CryptoActivationService getService() {
            return CryptoActivationService.this;
        }
    }
}
