/*
 * Image loader backed by Picasso. For a favourite file whose icon value is 1 and which has a
 * favPath, it loads that local path instead of making the parent's PCFile request.
 */
package com.jallevo.utils.imageloading;

import android.support.annotation.NonNull;

import com.jallevo.library.model.PCFile;
import com.jallevo.library.utils.imageloading.ImageLoader;
import com.jallevo.library.utils.imageloading.PicassoImageLoader;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PCloudImageLoader extends PicassoImageLoader {

    public PCloudImageLoader(Picasso picasso) {
        super(picasso);
    }

    @Override
    public ImageLoader.RequestCreator load(@NonNull PCFile file) {
        // All three conditions must hold. A favourite with a null favPath still goes through the
        // parent's loading.
        if (file.isFavourite && file.icon == 1L && file.favPath != null) {
            return load(new File(file.favPath));
        }
        return super.load(file);
    }
}
