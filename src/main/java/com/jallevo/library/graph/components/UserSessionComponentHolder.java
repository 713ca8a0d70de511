/*
 * Builds the per-user session component on top of the application component taken from another
 * holder. It drops that session component as soon as the account state leaves AUTHORIZED, so the
 * next component call starts a fresh session. Creation fetches the app component first, which may
 * build it, then subscribes to its account-state stream, and only then asks the subclass to build
 * the session component.
 */
package com.jallevo.library.graph.components;

import android.support.annotation.NonNull;

import com.jallevo.account.AccountState;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.graph.UserSessionComponent;
import com.jallevo.utils.Pair;

import rx.Subscription;
import rx.functions.Action1;

public abstract class UserSessionComponentHolder<T extends UserSessionComponent,
								V extends BaseApplicationComponent> extends ComponentInstanceHolder<T> {

	private ComponentHolder<? extends V> appComponentHolder;

	private Subscription accountStateSubscription;

	protected UserSessionComponentHolder(ComponentHolder<? extends V> appComponentHolder){
		this.appComponentHolder = appComponentHolder;
	}

	@Override
	protected T createComponent() {
		V appComponent = appComponentHolder.component();

		accountStateSubscription = appComponent.accountStateProvider().getAccountStateObservable()
				.subscribe(new Action1<Pair<AccountState, AccountState>>() {
					@Override
					public void call(Pair<AccountState, AccountState> accountStatePair) {
						onAccountStateChanged(accountStatePair);
					}
				});
		return createUserSessionComponent(appComponent);
	}

	void onAccountStateChanged(Pair<AccountState, AccountState> accountStatePair){
		// Any new state other than AUTHORIZED ends the session; unsubscribing first stops further
		// events from reaching a cleared holder.
		if(accountStatePair.second != AccountState.AUTHORIZED){
			accountStateSubscription.unsubscribe();
			clear();
		}
	}

	@NonNull
	protected abstract T createUserSessionComponent(V appComponent);
}
