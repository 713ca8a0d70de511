/*
 * Declares the Dagger subcomponent whose inject methods fill the @Inject fields of the five share
 * screens, using bindings reachable from its parent graph.
 */
package com.jallevo.shares;

import dagger.Subcomponent;

@Subcomponent(modules = {})
public interface SharesComponent {
    void inject(SharesPagerHolderFragment fragment);

    void inject(MySharesFragment fragment);

    void inject(ManageSharesActivity activity);

    void inject(InviteToFolderActivity activity);

    void inject(ManageIncomingShareActivity activity);
}
