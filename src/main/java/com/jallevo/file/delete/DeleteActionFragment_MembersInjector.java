/*
 * Sets DeleteActionFragment's provider field to a Provider of presenters. The instance injector
 * rejects a null fragment with a NullPointerException, while the static injectProvider writes the
 * field with no such check; create only wraps the constructor.
 */
package com.jallevo.file.delete;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeleteActionFragment_MembersInjector implements MembersInjector<DeleteActionFragment> {
	private final Provider<DeleteActionPresenter> providerProvider;

	public DeleteActionFragment_MembersInjector(Provider<DeleteActionPresenter> providerProvider) {
		// Java assertions run only when the runtime enables them, so this null check usually does
		// nothing.
		assert providerProvider != null;
		this.providerProvider = providerProvider;
	}

	@Override
	public void injectMembers(DeleteActionFragment instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.provider = providerProvider;
	}

	public static MembersInjector<DeleteActionFragment> create(Provider<DeleteActionPresenter> providerProvider) {
		return new DeleteActionFragment_MembersInjector(providerProvider);
	}

	public static void injectProvider(DeleteActionFragment instance, Provider<DeleteActionPresenter> providerProvider) {
		instance.provider = providerProvider;
	}
}
