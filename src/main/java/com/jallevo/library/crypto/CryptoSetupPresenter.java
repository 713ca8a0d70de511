/*
 * Starts, binds, unbinds and stops the crypto activation service. Subclasses supply the concrete
 * start intent, which carries the password and hint, and the setup-state callbacks. Starting and
 * binding are separate calls, so the service can be started and also bound from a screen. Stopping
 * unbinds first when a binding is recorded, then stops the service.
 */
package com.jallevo.library.crypto;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jallevo.library.utils.SLog;

public abstract class CryptoSetupPresenter {

    private static final String TAG = CryptoSetupPresenter.class.getSimpleName();


    protected abstract Intent createServiceStartIntent(Context context, String password, String hint);

    /**
     * The connection only logs whether the activation service reports itself running; disconnects
     * are ignored.
     */
    private final ServiceConnection cryptoActivationConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            SLog.w(TAG, "onServiceConnected : isActivationServiceRunning " + CryptoActivationService.isRunning);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };
    private Context context;
    private boolean activationServiceBound;

    protected CryptoSetupPresenter(Context context) {
        // Keeps the application context, so the binding is not tied to the lifetime of a single
        // Activity context.
        this.context = context.getApplicationContext();
    }

    public void bindActivationService(String password, String hint) {
        // Establish a connection with the service
        Intent startCryptoService = createServiceStartIntent(context, password, hint);
        // BIND_ABOVE_CLIENT tells the system to treat the service as more important than the
        // binding app when deciding what to kill.
        context.bindService(startCryptoService, cryptoActivationConnection, Context.BIND_ABOVE_CLIENT);
        activationServiceBound = true;
    }

    public void stopCryptoActivationService() {
        // The stop intent targets CryptoActivationService directly rather than going through
        // createServiceStartIntent, so it carries no password or hint.
        Intent bindCryptoActivationService = new Intent(context, CryptoActivationService.class);
        // Unbinding only when a bind was recorded avoids the IllegalArgumentException that Android
        // throws for a connection that is not registered.
        if (activationServiceBound) {
            context.unbindService(cryptoActivationConnection);
            activationServiceBound = false;
        }
        context.stopService(bindCryptoActivationService);
    }

    public void startActivationService(String password, String hint) {
        Intent startCryptoService = createServiceStartIntent(context, password, hint);
        context.startService(startCryptoService);
    }

    /**
     * @return true if crypto is set up and is ready to use.
     */
    public abstract boolean isSetupComplete();

    public abstract void cryptoActivated();

    public abstract void activationFailed();
}
