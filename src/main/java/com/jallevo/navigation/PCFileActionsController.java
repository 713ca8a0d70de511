/*
 * Extends the shared file action controller with favourites and link sharing. Instances come only
 * from the nested Builder, which passes the inherited controllers to the constructor together with
 * a favourite controller and a links controller. The constructor adds both to the inherited
 * controller list. Single-file methods wrap the file in a one-element list and reuse the list
 * versions.
 */
package com.jallevo.navigation;

import com.jallevo.FavouritesManager;
import com.jallevo.actioncontrollers.LinksController;
import com.jallevo.library.actioncontrollers.CopyController;
import com.jallevo.library.actioncontrollers.DeleteController;
import com.jallevo.library.actioncontrollers.DownloadController;
import com.jallevo.library.actioncontrollers.FileActionsController;
import com.jallevo.library.actioncontrollers.MoveController;
import com.jallevo.library.actioncontrollers.RenameController;
import com.jallevo.library.model.PCFile;
import com.jallevo.navigation.favorites.FavoriteController;
import com.jallevo.rate.RateTheAppController;

import java.util.Collections;
import java.util.List;

public class PCFileActionsController extends FileActionsController {

    private FavoriteController favoriteController;
    private LinksController linksController;



    /**
     * Private, so construction always goes through Builder.build.
     */
    private PCFileActionsController(int presenterType,
                                    RenameController renameController,
                                    CopyController copyController,
                                    MoveController moveController,
                                    DownloadController downloadController,
                                    DeleteController deleteController,
                                    FavoriteController favoriteController,
                                    LinksController linksController) {
        super(presenterType,renameController, copyController, moveController, downloadController, deleteController);

        this.favoriteController = favoriteController;
        this.linksController = linksController;

        controllers.add(linksController);
        controllers.add(favoriteController);
    }

    @Override
    public void registerEventListeners() {
        super.registerEventListeners();
        // Link listeners are registered after the inherited ones, and unregisterEventListener
        // removes them after the inherited ones too.
        linksController.registerLinkListeners();
    }

    @Override
    public void unregisterEventListener() {
        super.unregisterEventListener();
        linksController.unregisterLinkListeners();
    }

    public void toggleFavorite(List<PCFile> files){
        favoriteController.toggleFavorite(files);
    }

    public void toggleFavorite(PCFile pcFile){
        toggleFavorite(Collections.singletonList(pcFile));
    }

    public void shareDownloadLink(PCFile pcFile){
        shareDownloadLink(Collections.singletonList(pcFile));
    }

    /**
     * Hands the whole list to the links controller in one call.
     */
    public void shareDownloadLink(List<PCFile> files){
        linksController.prepareSendTreePubLink(files);
    }

    public void shareUploadLink(PCFile pcFile){
        linksController.prepareUploadLink(pcFile);
    }

    public void openVideo(PCFile pcFile){
        linksController.openVideo(pcFile);
    }

    public void shareFile(PCFile pcFile){
        // Sharing a file goes through the inherited export path, not a link.
        exportFile(pcFile);
    }

    public LinksController getLinksController() {
        return linksController;
    }

    public static class Builder extends FileActionsController.Builder{
        private FavoriteController favoriteController;
        private LinksController linksController;

        public Builder(FavoriteController favoriteController) {
            this.favoriteController = favoriteController;
        }

        /**
         * Builds a gallery favourite controller from the favourites manager and the rate
         * controller instead of taking one ready-made.
         */
        public Builder(FavouritesManager favouritesManager, RateTheAppController rateTheAppController) {
            this.favoriteController = new FavoriteController.GalleryFavoriteController(favouritesManager,
                    rateTheAppController);
        }

        /**
         * Must be called before build for event registration to work, since registerEventListeners
         * and unregisterEventListener call the links controller directly.
         */
        public Builder linksController(LinksController linksController){
            this.linksController = linksController;
            return this;
        }

        @Override
        public FileActionsController build() {
            ensureAllControllersAreBuilt();
            return new PCFileActionsController(presenterType, renameController, copyController, moveController, downloadController, deleteController,
                    favoriteController, linksController);
        }
    }
}
