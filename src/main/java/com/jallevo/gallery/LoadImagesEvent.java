/*
 * Wraps the image list that LoadImagesRunnable posts as a sticky event, and listeners implementing
 * the nested interface receive it through onEventMainThread.
 */
package com.jallevo.gallery;

import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.model.PCFile;

import java.util.List;

public class LoadImagesEvent {

    private List<PCFile> images;

    public LoadImagesEvent(List<PCFile> images) {
        this.images = images;
    }

    public List<PCFile> getImages() {
        return images;
    }

    public interface LoadImagesEventListener extends EventDriver.EventMainThreadListener<LoadImagesEvent> {
        public void onEventMainThread(LoadImagesEvent event);
    }
}
