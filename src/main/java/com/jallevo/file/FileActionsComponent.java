/*
 * Dagger subcomponent that injects the delete, download and share action fragments, with one
 * inject overload for each fragment type.
 */
package com.jallevo.file;

import com.jallevo.file.delete.DeleteActionFragment;
import com.jallevo.file.download.DownloadActionFragment;
import com.jallevo.file.download.ShareActionFragment;

import dagger.Subcomponent;

@Subcomponent
public interface FileActionsComponent {

    void inject(DeleteActionFragment fragment);

    void inject(DownloadActionFragment downloadActionFragment);

    void inject(ShareActionFragment shareActionFragment);

}
