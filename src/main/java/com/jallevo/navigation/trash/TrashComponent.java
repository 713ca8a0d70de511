/*
 * Dagger subcomponent that provides the trash adapter and two trash folder presenters, one plain
 * and one @Crypto-qualified.
 */
package com.jallevo.navigation.trash;

import com.jallevo.graph.qualifiers.Crypto;
import com.jallevo.navigation.trash.adapter.TrashPCFileAdapter;

import dagger.Subcomponent;

@Subcomponent
public interface TrashComponent {


    TrashFolderPresenter getTrashFolderPresenter();

    TrashPCFileAdapter getTrashAdapter();

    @Crypto
    TrashFolderPresenter getCryptoTrashFolderPresenter();
}
