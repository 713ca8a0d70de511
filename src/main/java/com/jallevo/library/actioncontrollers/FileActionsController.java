/*
 * Groups the rename, copy, move, download and delete controllers behind one object and passes each
 * lifecycle call (bind, unbind, state save and restore, event listener registration) to all of
 * them in that fixed order. Activity results are offered to the controllers in the same order.
 * Each public action method calls exactly one controller; copy and move also pass the presenter
 * type and their own request code to the folder picker. The Builder puts a new default instance in
 * any controller slot left unset, so build never hands null to the constructor.
 */
package com.jallevo.library.actioncontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jallevo.library.ActivityCallback;
import com.jallevo.library.R;
import com.jallevo.library.constants.RequestCodes;
import com.jallevo.library.download.Downloadable;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.navigation.NavigationPresenterFactory;
import com.jallevo.library.utils.FileUtils;
import com.jallevo.library.widget.SupportInfoDialog;

import java.util.ArrayList;
import java.util.List;

public class FileActionsController extends ActivityBindableController {

    private static final String TAG = FileActionsController.class.getSimpleName();
    /**
     * Passed to the copy and move controllers when they open the folder picker; the Builder
     * defaults it to NavigationPresenterFactory.PRESENTER_PLAIN.
     */
    private int presenterType;
    private RenameController renameController;
    private CopyController copyController;
    private MoveController moveController;
    private DownloadController downloadController;
    private DeleteController deleteController;
    /**
     * Holds all the controllers that we must bind to the Activity*/
    protected List<ActivityBindableController> controllers;

    /**
     * Each controller is kept in its own field for direct calls and also in the controllers list
     * for the fan-out methods, so the list order decides which controller is offered an activity
     * result first.
     */
    protected FileActionsController(int presenterType, RenameController renameController, CopyController copyController, MoveController moveController, DownloadController downloadController, DeleteController deleteController)
    {
        this.presenterType = presenterType;
        this.renameController = renameController;
        this.copyController = copyController;
        this.moveController = moveController;
        this.downloadController = downloadController;
        this.deleteController = deleteController;
        controllers = new ArrayList<>();
        controllers.add(renameController);
        controllers.add(copyController);
        controllers.add(moveController);
        controllers.add(downloadController);
        controllers.add(deleteController);
    }


    @Override
    public void bind(FragmentActivity activity, ActivityCallback callback) {
        // The base class stores the activity and callback for this controller too, which
        // showFileInfo needs through getActivity. The same pair is then given to every child
        // controller.
        super.bind(activity, callback);
        bindControllers(activity, callback);
    }

    @Override
    public void unbind() {
        // Clears this controller's own binding first, then each child's.
        super.unbind();
        unbindControllers();
    }

    private void bindControllers(FragmentActivity activity, ActivityCallback callback)
    {
        for (ActivityBindableController controller: controllers){
            controller.bind(activity, callback);
        }
    }

    private void unbindControllers(){
        for(ActivityBindableController controller : controllers){
            controller.unbind();
        }
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        // Every child reads the same Bundle that saveInstanceState gave to all of them, so each
        // child must use its own keys. Bind must run before restore, because
        // RenameController.restoreInstanceState calls getActivity.
        for(ActivityBindableController controller : controllers){
            controller.restoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void saveInstanceState(Bundle state) {
        for(ActivityBindableController controller : controllers){
            controller.saveInstanceState(state);
        }
    }

    /**
     * Stops at the first controller that claims the request code, so later controllers never see
     * it. MoveController claims PICK_FOLDER_MOVE even when the result is not OK.
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityBindableController controller : controllers) {
            if(controller.handleActivityResult(requestCode, resultCode, data)){
                return true;
            }
        }
        // False only when no controller recognised the request code, which lets the caller handle
        // the result some other way.
        return false;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    public void startCopySequence()
    {
        // PICK_FOLDER_COPY and PICK_FOLDER_MOVE separate copy results from move results.
        // MoveController.handleActivityResult only claims PICK_FOLDER_MOVE, so changing one side
        // alone leaves the result unclaimed.
        copyController.startFileActionSequence(presenterType, RequestCodes.PICK_FOLDER_COPY);
    }
    public void startMoveSequence()
    {
        // MoveController shows a no-internet dialog instead of the picker when there is no
        // connection.
        moveController.startFileActionSequence(presenterType, RequestCodes.PICK_FOLDER_MOVE);
    }

    public void startSaveSequence()
    {
        // Saving is left entirely to the download controller; no file is passed, so it works from
        // whatever that controller already has.
        downloadController.saveFile();
    }

    public void registerEventListeners()
    {
        // Must be paired with unregisterEventListener. MoveController registers its listener with
        // registerSticky.
        for(ActivityBindableController controller : controllers){
            controller.registerEventListener();
        }
    }

    @Override
    public void unregisterEventListener()
    {
        for(ActivityBindableController controller : controllers){
            controller.unregisterEventListener();
        }
    }

    public void showRenameDialog(PCFile pcFile){
        // The dialog opens only when online and when no rename dialog is already showing.
        renameController.showRenameDialog(pcFile);
    }

    public void exportFile(PCFile file)
    {
        // Export downloads to the temporary path, while opening in another app uses the internal
        // path. EXPORT and OPEN_WITH are passed through to openFile unchanged.
        downloadController.openFile(file, FileUtils.getTempPathForFile(file), Downloadable.EXPORT);
    }

    public void openWithThirdParty(PCFile pcFile)
    {
        // Uses the same EXPORT/OPEN_WITH pattern as exportFile, but with the internal path, so the
        // local copy is kept in app storage rather than the temp area.
        downloadController.openFile(pcFile, FileUtils.getInternalPathForFile(pcFile), Downloadable.OPEN_WITH);
    }

    public void showFileInfo(PCFile file)
    {
        // Needs a bound activity for the dialog and the OK label; the file's name is passed along
        // with the info text.
        String info = FileUtils.getFileInfo(file);
        SupportInfoDialog.makeDialog(getActivity(), info, getActivity().getString(R.string.ok_label), file.name, null, true);
    }

    public void showDeleteDialog()
    {
        // Despite the method's name, this only calls deleteFiles; any confirmation is up to
        // DeleteController.
        deleteController.deleteFiles();
    }

    public DownloadController getDownloadController()
    {
        return downloadController;
    }

    /**
     * Each setter returns the builder so calls can be chained. There is no setter for the delete
     * controller, so build uses a new DeleteController unless a subclass sets the protected field.
     */
    public static class Builder{

        protected int presenterType = NavigationPresenterFactory.PRESENTER_PLAIN;
        protected RenameController renameController;
        protected CopyController copyController;
        protected MoveController moveController;
        protected DownloadController downloadController;
        protected DeleteController deleteController;

        public Builder presenterType(int presenterType)
        {
            this.presenterType = presenterType;
            return this;
        }

        public Builder renameController(RenameController renameController)
        {
            this.renameController = renameController;
            return this;
        }

        public Builder moveController(MoveController moveController)
        {
            this.moveController = moveController;
            return this;
        }

        public Builder copyController(CopyController copyController)
        {
            this.copyController = copyController;
            return this;
        }

        public Builder downloadController(DownloadController downloadController)
        {
            this.downloadController = downloadController;
            return this;
        }

        public FileActionsController build(){
            // Must run before the constructor so that every slot in the controllers list is
            // non-null.
            ensureAllControllersAreBuilt();
            return new FileActionsController(presenterType, renameController, copyController, moveController, downloadController, deleteController);
        }

        /**
         * Only null slots are filled; instances passed to the setters are kept. The method is
         * protected so that subclasses can change the defaults.
         */
        protected void ensureAllControllersAreBuilt(){
            if(renameController == null){
                renameController = new RenameController();
            }
            if(copyController == null){
                copyController = new CopyController();
            }
            if(moveController == null){
                moveController = new MoveController();
            }
            if(downloadController == null){
                downloadController = new DownloadController();
            }
            if(deleteController == null){
                deleteController = new DeleteController();
            }
        }
    }

}
