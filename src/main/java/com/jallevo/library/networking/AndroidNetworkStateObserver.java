/*
 * Tracks the device's connection type from Android connectivity broadcasts and passes it to
 * setCurrentState in the base observer. The constructor seeds the state from the active network,
 * then subscribes to a broadcast-backed Observable that maps each NetworkInfo to NONE, WIFI or
 * MOBILE. Listening ends the first time the account state leaves AUTHORIZED, and unsubscribing
 * unregisters the receiver. startListening and stopListening are synchronized, so the shared
 * subscription field is swapped under one lock.
 */
package com.jallevo.library.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;

import com.jallevo.account.AccountState;
import com.jallevo.account.AccountStateProvider;
import com.jallevo.library.graph.qualifier.Global;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class AndroidNetworkStateObserver extends NetworkStateObserver {
    private Context applicationContext;
    private ConnectivityManager connectivityManager;
    private Subscription streamSubscription;

    @Inject
    public AndroidNetworkStateObserver(@Global Context applicationContext, AccountStateProvider accountStateProvider){
        this.applicationContext = applicationContext;
        connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reading the active network here sets the state before any broadcast arrives.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        setCurrentState(resolveNetworkState(info));
        startListening();
        // distinctUntilChanged drops repeated account values, and takeFirst completes after the
        // first non-authorized one. So stopListening runs at most once from this subscription.
        accountStateProvider.getAccountStateObservable()
                .distinctUntilChanged()
                .takeFirst(accountStatePair -> accountStatePair.second != AccountState.AUTHORIZED)
                .forEach(pair -> stopListening());
    }

    private synchronized void startListening(){
        // onBackpressureBuffer queues broadcasts that arrive faster than the subscriber handles
        // them, instead of failing with a backpressure error.
        streamSubscription = Observable.create(new NetworkStateOnSubscribe(applicationContext))
                .onBackpressureBuffer()
                .subscribe(
                        netInfo -> {
                            setCurrentState(resolveNetworkState(netInfo));
                        }
        );
    }

    private synchronized void stopListening(){
        // Nulling the field after unsubscribing makes any later call do nothing.
        Subscription subscription = this.streamSubscription;
        if(subscription != null) {
            subscription.unsubscribe();
            streamSubscription = null;
        }
    }

    // 0 - not connected, 1 - Wi-Fi, 2 - cellular
    @ConnectionState
    private static int resolveNetworkState(@Nullable NetworkInfo netInfo){
        int state = NetworkStateObserver.NONE;
        // A missing network, a disconnected one, or a connected one of any type other than Wi-Fi
        // or mobile all map to NONE.
        if(netInfo != null && netInfo.isConnected()){
            if(netInfo.getType() == ConnectivityManager.TYPE_WIFI){
                state = NetworkStateObserver.WIFI;
            }else if(netInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                state =  NetworkStateObserver.MOBILE;
            }
        }
        return state;
    }

    static class NetworkStateOnSubscribe implements Observable.OnSubscribe<NetworkInfo> {
        private Context context;
        private ConnectivityManager connectivityManager;

        public NetworkStateOnSubscribe(Context context){
            this.context = context.getApplicationContext();
            connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        @Override
        public void call(Subscriber<? super NetworkInfo> subscriber) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(!subscriber.isUnsubscribed()) {
                        // The receiver queries the active network again rather than reading the
                        // intent, so a null emission means there is no active network.
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        subscriber.onNext(activeNetworkInfo);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, intentFilter);

            // Unsubscribing runs this action, which unregisters the receiver created for this
            // subscriber.
            subscriber.add(Subscriptions.create(
                    () -> context.unregisterReceiver(receiver)));
        }
    }
}
