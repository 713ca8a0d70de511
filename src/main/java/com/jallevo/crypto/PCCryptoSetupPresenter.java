/*
 * Tracks where the user is in the encrypted-folder setup flow and tells a registered listener
 * which screen to show. The current State is computed from the cached user (setup done, expiry,
 * grace period) and from whether the activation service is running. Flow calls such as
 * startBuying, successfullPayment or cryptoActivated then change it, and each State's showScreen
 * picks the matching listener call. A user-info change event, registered in the constructor,
 * recomputes the state but does not redraw, so callers must call showScreen to update the UI.
 */
package com.jallevo.crypto;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import com.jallevo.R;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.clients.user.events.ChangeUserInfoEvent;
import com.jallevo.library.crypto.CryptoActivationService;
import com.jallevo.library.crypto.CryptoSetupPresenter;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.graph.qualifier.Global;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;

public class PCCryptoSetupPresenter extends CryptoSetupPresenter {

    private static final String TAG = PCCryptoSetupPresenter.class.getSimpleName();

    /**
     * Screen callbacks; this is null until registerListener and after unregisterListener, and
     * every State checks for null before using it, so screen calls without a listener do nothing.
     */
    private CryptoSetupFlowActionsListener cryptoFlowListener;
    public State state;
    private EventDriver eventDriver;
    private DBHelper dbHelper;

    public PCCryptoSetupPresenter(@Global Context context,
                                  EventDriver eventDriver,
                                  DBHelper dbHelper) {
        super(context);
        this.dbHelper = dbHelper;
        this.eventDriver = eventDriver;
        // determineState assigns state on every branch, so state is already set before the event
        // listener is registered and is never null once the constructor returns.
        determineState();
        eventDriver.register(changeUserInfoListener);
    }

    private PCUser getUser() {
        // Called on every check rather than kept in a field, so each check sees whatever user the
        // DBHelper currently caches.
        return dbHelper.getCachedUser();
    }

    private ChangeUserInfoEvent.Listener changeUserInfoListener = new ChangeUserInfoEvent.Listener() {
        @Override
        public void onEventMainThread(ChangeUserInfoEvent changeUserInfoEvent) {
            SLog.w(TAG, "changeUserInfoListener onEvent");
            // The event is consumed before the state is recomputed, and the new state is not
            // pushed to the listener here.
            eventDriver.consumeEvent(changeUserInfoEvent);
            determineState();
        }
    };

    public void registerListener(CryptoSetupFlowActionsListener cryptoFlowListener) {
        this.cryptoFlowListener = cryptoFlowListener;
        // Shows the current state's screen right away, so a newly attached listener is brought in
        // sync.
        showScreen();
    }

    public void showScreen() {
        state.showScreen(this);
    }

    public void unregisterListener() {
        this.cryptoFlowListener = null;

    }

    public boolean isCryptoSetup() {
        return getUser().isCryptoSetup;
    }

    public boolean isBusiness() {
        return getUser().isBusiness;
    }

    public boolean hasCryptoSubscription() {
        return getUser().isCryptoSubscribed;
    }

    public synchronized void determineState() {
        if (isCryptoSetup()) {
            // The state is Activated when the subscription has not expired, or has expired but the
            // grace period count is still zero or more. For example, an expired user with 0 days
            // left stays Activated, while one with -1 becomes Expired.
            if (!getUser().isCryptoExpired() || (getUser().isCryptoExpired() && getUser().gracePeriodInDays() >= 0)) {
                state = State.Activated;
            } else {
                state = State.Expired;
            }
        } else {
            // Without setup, a running activation service means activation is in progress, so that
            // state is chosen instead of Initial.
            if (CryptoActivationService.isRunning) {
                state = State.Activation;
            } else {
                state = State.Initial;
            }
        }
        SLog.e(TAG, "determineState " + state.name());
    }

    public SubscriptionType determineSubscriptionType() {
        // The order matters. An Expired state always yields Regular, even for business users.
        // Business users, or subscribed users who have not set up yet, get Subscribed. An expired
        // user still within the grace period gets Regular, and everyone else gets Trial.
        if (state == State.Expired) {
            return SubscriptionType.Regular;
        } else if (isBusiness() || (!isCryptoSetup() && hasCryptoSubscription())) {
            return SubscriptionType.Subscribed;
        } else if (getUser().isCryptoExpired() && getUser().gracePeriodInDays() >= 0) {
            return SubscriptionType.Regular;
        } else {
            return SubscriptionType.Trial;
        }
    }

    public void startSetUP() {
        state = State.SetUp;
        state.showScreen(this);
    }

    public void startActivation() {
        // Only records the state; no screen is shown until showScreen is called.
        state = State.Activation;
    }

    @Override
    public void cryptoActivated() {
        stopCryptoActivationService();
        // Resets the tutorial-shown flag whenever activation succeeds.
        SettingsUtils.setCryptoTutorialShown(false);
        state = State.Activated;
        state.showScreen(this);
    }

    @Override
    public void activationFailed() {
        stopCryptoActivationService();
        state = State.SetUp;
        state.showScreen(this);
        SLog.d(TAG, "activationFaild  state : " + state.name());
        SLog.d(TAG, "isRunning   : " + CryptoActivationService.isRunning);
    }

    public void startBuying() {
        state = State.Buying;
        state.showScreen(this);
    }

    /**
     * After payment, users who have never set up go to the setup steps, while users already set up
     * go straight to the folder screen.
     */
    public void successfullPayment() {
        if (!isCryptoSetup()) {
            startSetUP();
        } else {
            state = State.Activated;
            state.showScreen(this);
        }
    }

    public void failedPayment() {
        // Recomputes the state from the user without showing a screen; resetState does the same.
        determineState();
    }

    public void resetState() {
        determineState();
    }

    @Override
    protected Intent createServiceStartIntent(Context context, String password, String hint) {
        // Builds two PendingIntents for the activation service, both with request code 2 and
        // FLAG_UPDATE_CURRENT. One opens the intro activity; the other recreates a back stack of
        // the main activity with the crypto activity on top, whose class names come from string
        // resources.
        Intent introIntent = new Intent(context, CryptoIntroActivity.class);
        PendingIntent introPendingIntent = PendingIntent.getActivity(context, 2, introIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent folderIntent = new Intent().setClassName(context, context.getString(R.string.activity_crypto));
        Intent mainIntent = new Intent().setClassName(context, context.getString(R.string.activity_main));
        PendingIntent navigationPendingIntent = TaskStackBuilder.create(context)
                .addNextIntent(mainIntent)
                .addNextIntent(folderIntent)
                .getPendingIntent(2, PendingIntent.FLAG_UPDATE_CURRENT);
        return CryptoActivationService.getStartIntent(context, password, hint, introPendingIntent, navigationPendingIntent, R.drawable.ic_active_task_notif);
    }

    @Override
    public boolean isSetupComplete() {
        // True only while the flow is in the SetUp state.
        return state == State.SetUp;
    }


    /**
     * Initial and Expired both show the initial screen. For Expired, the subscription type is
     * always Regular, because determineSubscriptionType checks that state first.
     */
    public enum State {
        Initial {
            @Override
            public void showScreen(PCCryptoSetupPresenter presenter) {
                SubscriptionType subscriptionType = presenter.determineSubscriptionType();
                if (presenter.cryptoFlowListener != null) {
                    presenter.cryptoFlowListener.showInitialScreen(subscriptionType);
                }
            }
        },
        SetUp {
            @Override
            public void showScreen(PCCryptoSetupPresenter presenter) {
                if (presenter.cryptoFlowListener != null) {
                    presenter.cryptoFlowListener.showCryptoSetupSteps();
                }
            }
        },
        Activation {
            @Override
            public void showScreen(PCCryptoSetupPresenter presenter) {
                if (presenter.cryptoFlowListener != null) {
                    // Passes null for both arguments of showCryptoActivationFragment.
                    presenter.cryptoFlowListener.showCryptoActivationFragment(null, null);
                }
            }
        },
        Buying {
            @Override
            public void showScreen(PCCryptoSetupPresenter presenter) {
                if (presenter.cryptoFlowListener != null) {
                    presenter.cryptoFlowListener.showBuyScreens();
                }
            }
        },
        Activated {
            @Override
            public void showScreen(PCCryptoSetupPresenter presenter) {
                if (presenter.cryptoFlowListener != null) {
                    presenter.cryptoFlowListener.showCryptoFolder();
                }
            }
        },
        Expired {
            @Override
            public void showScreen(PCCryptoSetupPresenter presenter) {
                SubscriptionType subscriptionType = presenter.determineSubscriptionType();
                if (presenter.cryptoFlowListener != null) {
                    presenter.cryptoFlowListener.showInitialScreen(subscriptionType);
                }
            }
        };

        public abstract void showScreen(PCCryptoSetupPresenter presenter);
    }

    public enum SubscriptionType {
        Regular, Trial, Subscribed
    }

}
