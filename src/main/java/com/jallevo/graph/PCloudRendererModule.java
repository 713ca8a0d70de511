/*
 * Dagger module whose single unscoped binding builds a new PCloudPCFileRowRenderer from the
 * graph's ImageLoader and AutoUploadFolderStore each time one is requested.
 */
package com.jallevo.graph;

import com.jallevo.autoupload.folderidentification.AutoUploadFolderStore;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.navigation.selection.PCloudPCFileRowRenderer;

import dagger.Provides;

/**
 * Provides a PCloudPCFileRowRenderer
 */
@dagger.Module
public class PCloudRendererModule {

    @Provides
    public PCloudPCFileRowRenderer providePcFileRowRenderer(ImageLoader imageLoader, AutoUploadFolderStore autoUploadFolderStore) {
        return new PCloudPCFileRowRenderer(imageLoader, autoUploadFolderStore);
    }
}
