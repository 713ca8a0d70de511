/*
 * Dagger subcomponent whose inject methods fill the @Inject fields of the four initial sync
 * fragments.
 */
package com.jallevo.initialsync;

import dagger.Subcomponent;

@Subcomponent()
public interface InitialSyncComponent {
    void inject(ApologyDialogFragment fragment);
    void inject(InitialSyncFailedDialogFragment fragment);
    void inject(InitialSyncFragment fragment);
    void inject(NoInternetDialogFragment fragment);
}
