/*
 * Builds DeleteActionPresenter instances for Dagger: each get constructs a new presenter with a
 * FileOperationsManager from managerProvider and then applies the members injector. create is a
 * static shortcut for the constructor, and the asserts take effect only when assertions are
 * enabled.
 */
package com.jallevo.file.delete;

import com.jallevo.file.FileOperationsManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DeleteActionPresenter_Factory implements Factory<DeleteActionPresenter> {
	private final MembersInjector<DeleteActionPresenter> deleteActionPresenterMembersInjector;
	private final Provider<FileOperationsManager> managerProvider;

	public DeleteActionPresenter_Factory(MembersInjector<DeleteActionPresenter> deleteActionPresenterMembersInjector, Provider<FileOperationsManager> managerProvider) {
		assert deleteActionPresenterMembersInjector != null;
		this.deleteActionPresenterMembersInjector = deleteActionPresenterMembersInjector;
		assert managerProvider != null;
		this.managerProvider = managerProvider;
	}

	@Override
	public DeleteActionPresenter get() {
		// MembersInjectors.injectMembers runs the injector on the new presenter and returns that
		// same instance, so callers receive the presenter after injection.
		return MembersInjectors.injectMembers(deleteActionPresenterMembersInjector, new DeleteActionPresenter(managerProvider.get()));
	}

	public static Factory<DeleteActionPresenter> create(MembersInjector<DeleteActionPresenter> deleteActionPresenterMembersInjector, Provider<FileOperationsManager> managerProvider) {
		return new DeleteActionPresenter_Factory(deleteActionPresenterMembersInjector, managerProvider);
	}
}
