/*
 * Dagger module that includes ImagingModule's bindings and binds ImageLoader to a
 * PCloudImageLoader built from the injected Picasso.
 */
package com.jallevo.utils.imageloading;

import com.jallevo.library.networking.imaging.ImagingModule;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(includes = {ImagingModule.class})
public class PCloudImagingModule {

    // Singleton scope means the component shares one loader across all its injection points.
    @Provides
    @Singleton
    public ImageLoader provideImageLoader(Picasso picasso) {
        return new PCloudImageLoader(picasso);
    }

}
