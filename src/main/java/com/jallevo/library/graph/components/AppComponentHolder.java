/*
 * Builds the application component on first use and points the default PCloudApiFactory at it. It
 * then watches account state, so the cached component is dropped whenever the account stops being
 * authorized and the next component call builds a new one. Subclasses supply only
 * createAppComponent.
 */
package com.jallevo.library.graph.components;

import android.app.Application;
import android.support.annotation.NonNull;

import com.jallevo.account.AccountState;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.networking.api.PCloudApiFactory;
import com.jallevo.utils.Pair;

import rx.Subscription;
import rx.functions.Action1;

public abstract class AppComponentHolder<T extends BaseApplicationComponent> extends ComponentInstanceHolder<T> {

	private Application application;

	private Subscription accountStateSubscription;

	protected AppComponentHolder(Application application){
		this.application = application;
	}

	@Override
	@NonNull
	protected T createComponent() {
		T component = createAppComponent(application);
		// The subscription is kept so onAccountStateChanged can stop listening before clearing;
		// each rebuild subscribes anew.
		accountStateSubscription = component.accountStateProvider().getAccountStateObservable()
				.subscribe(new Action1<Pair<AccountState, AccountState>>() {
					@Override
					public void call(Pair<AccountState, AccountState> accountStatePair) {
						onAccountStateChanged(accountStatePair);
					}
				});

		PCloudApiFactory.setDefaultInstance(component.getPcloudApiFactory());
		return component;
	}

	void onAccountStateChanged(Pair<AccountState, AccountState> accountStatePair){
		// Only the new state in the pair's second slot is checked, so any transition into
		// AUTHORIZED keeps the component.
		if(accountStatePair.second != AccountState.AUTHORIZED){
			accountStateSubscription.unsubscribe();
			clear();
		}
	}

	protected abstract @NonNull T createAppComponent(Application application);

}
