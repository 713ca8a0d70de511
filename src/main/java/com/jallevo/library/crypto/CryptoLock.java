/*
 * Exposes CryptoManager's lock, unlock and hint operations to a caller and turns the resulting
 * events into CryptoLockCallback calls. The operation methods only forward to CryptoManager, and
 * results arrive later as events on four listeners. registerListeners must therefore run before
 * the operations, and unregisterListeners when the caller is done. Each listener ignores its event
 * while no callback is set; otherwise it consumes the event through CryptoManager and then reports
 * it.
 */
package com.jallevo.library.crypto;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.constants.CryptoConstants;
import com.jallevo.library.events.CryptoLockEvent;
import com.jallevo.library.events.GetHintEvent;
import com.jallevo.library.events.RemoveDialogInstanceEvent;
import com.jallevo.library.events.SendHintEmailEvent;

public class CryptoLock{

    private CryptoManager cryptoManager;
    private CryptoLockCallback lockCallback;

    /**
     * The callback passed here is replaced by whatever registerListeners receives.
     */
    public CryptoLock(CryptoManager cryptoManager,
                      CryptoLockCallback lockCallback) {
        this.cryptoManager = cryptoManager;
        this.lockCallback = lockCallback;
    }

    public void unlockCrypto(String token, String passphrase){
        cryptoManager.unlockCrypto(token, passphrase);
    }

    public void lockCrypto(){
        cryptoManager.lockCrypto();
    }

    public void getHint(String token){
        cryptoManager.getHint(token);
    }

    public void sendHintEmail(String email){
        cryptoManager.sendHintEmail(email);
    }

    public void registerListeners(CryptoLockCallback callback){
        this.lockCallback = callback;
        // All four listeners are registered with the same second argument, 0.
        cryptoManager.register(removeHintEventListener,0);
        cryptoManager.register(unlockListener,0);
        cryptoManager.register(hintEventListener,0);
        cryptoManager.register(sendHintEmailListener,0);
    }

    public void unregisterListeners(){
        // The callback is cleared first, so an event delivered while unregistering is ignored
        // rather than reported.
        this.lockCallback = null;
        cryptoManager.unregister(removeHintEventListener);
        cryptoManager.unregister(unlockListener);
        cryptoManager.unregister(hintEventListener);
        cryptoManager.unregister(sendHintEmailListener);
    }

    private CryptoLockEvent.Listener unlockListener = new CryptoLockEvent.Listener() {
        @Override
        public void onEventMainThread(CryptoLockEvent event){
            if (lockCallback != null){
                // The event is consumed before the callback runs; with no callback set, it is left
                // unconsumed.
                cryptoManager.consumeEvent(event);
                int status = event.getStatus();
                // 512 and 9 are the statuses treated as a successful unlock
                if(status == CryptoConstants.PMOBILE_SUCCESS || status == CryptoConstants.PMOBILE_ERROR_CRYPTO_ALREADY_LOGGED) {
                    lockCallback.onUnlock();
                }else{
                    // Any other status is reported twice: to the application-wide error handler
                    // with its message, then to the callback as the raw status.
                    BaseApplication.getInstance().getErrorHandler().onError(status, CryptoConstants.getErrorMessage(status));
                    lockCallback.onError(status);
                }
            }
        }
    };

    EventDriver.EventMainThreadListener<GetHintEvent>
            hintEventListener = new EventDriver.EventMainThreadListener<GetHintEvent>() {
        @Override
        public void onEventMainThread(GetHintEvent event) {
            if (lockCallback != null) {
                cryptoManager.consumeEvent(event);
                if(event.isSuccess()){
                    lockCallback.onHintReceived(event.getHint(), true);
                }else{
                    // On failure the error message is passed in the hint slot with success false,
                    // so the callback must check the flag before showing the text.
                    lockCallback.onHintReceived(event.getErrorMessage(), false);
                }
            }
        }
    };

    EventDriver.EventListener<RemoveDialogInstanceEvent> removeHintEventListener
            = new EventDriver.EventListener<RemoveDialogInstanceEvent>() {
        // Unlike the other three listeners, this one implements onEvent rather than
        // onEventMainThread.
        @Override
        public void onEvent(RemoveDialogInstanceEvent event) {
            if (lockCallback != null){
                cryptoManager.consumeEvent(event);
                lockCallback.onHintRemoved();
            }
        }
    };

    EventDriver.EventMainThreadListener<SendHintEmailEvent>
            sendHintEmailListener = new EventDriver.EventMainThreadListener<SendHintEmailEvent>() {
        @Override
        public void onEventMainThread(SendHintEmailEvent event) {
            if (lockCallback != null) {
                cryptoManager.consumeEvent(event);
                // The result of sending the hint email reuses onHintReceived, with the event's
                // message as the text.
                lockCallback.onHintReceived(event.getMessage(), event.isSuccess());
            }
        }
    };



    /**
     * Receives the outcome of CryptoLock's operations. Its methods are called only from the
     * listeners, and only while lockCallback is non-null.
     */
    public interface CryptoLockCallback{
        void onError(int statusCode);
        void onUnlock();
        void onHintReceived(String hint, boolean success);
        void onHintRemoved();
    }
}
