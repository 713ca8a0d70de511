/*
 * Shows a browsable trash listing. It keeps a stack of the folder ids the user has opened and
 * loads the folder on top through the trash client on an IO thread, handing results to the view on
 * the main thread. Restore and clear requests use the same client and finish by reloading the
 * stack top, so the listing shows the change. Failures from every call go to one handler that
 * turns trash API codes into view error codes. The user stream is subscribed once in onCreate and
 * pushes each converted user to the attached view.
 */
package com.jallevo.navigation.trash;

import com.jallevo.account.UserInfo;
import com.jallevo.library.base.presenter.RxPresenter;
import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.graph.components.UserInfoStream;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.task.trash.TrashApiException;
import com.jallevo.library.utils.SLog;

import java.util.ArrayDeque;
import java.util.Arrays;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrashFolderPresenter extends RxPresenter<TrashFolderContainerView> {

    private static final String TAG = TrashFolderPresenter.class.getSimpleName();
    private TrashFolderClient trashClient;
    private PCFile currentFolder;
    /**
     * The head (peek) is the folder on screen and push adds at the head; the root listing uses id
     * 0, loaded when the stack is empty.
     */
    private ArrayDeque<Long> folderIdStack = new ArrayDeque<>();
    private Observable<UserInfo> userInfoStream;
    private Subscription listTrashSubscription;

    TrashFolderPresenter(TrashFolderClient trashClient, @UserInfoStream Observable<UserInfo> userInfoStream) {
        this.trashClient = trashClient;
        this.userInfoStream = userInfoStream;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        add(userInfoStream.map(userInfo -> new PCUser(userInfo))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .compose(deliverLatestCache())
                .subscribe(pcUser -> {
                            // A null view means none is attached, so the update is dropped rather
                            // than dereferenced.
                            if (getView() != null) {
                                getView().userDataChanged(pcUser);
                            }
                        }
                ));
    }

    void reloadTrash() {
        if (folderIdStack.isEmpty()) {
            folderIdStack.clear();
            loadTrashFolder(0);
        } else {
            loadTrashFolder(folderIdStack.peek());
        }
    }

    /**
     * ArrayDeque.pop throws on an empty stack. Example: stack [7, 0] pops 7, one id remains, so 0
     * is reloaded and true returned; stack [0] pops to empty, nothing is loaded and false is
     * returned.
     */
    boolean loadPreviousFolder() {
        folderIdStack.pop();
        if (folderIdStack.size() > 0) {
            reloadTrash();
            return true;
        }
        return false;
    }

    void loadTrashFolder(long folderId) {
        SLog.v(TAG, "loadingTrash " + folderId + ", stack is " + Arrays.toString(folderIdStack.toArray()));
        // Cancelling the earlier listing keeps a slower, older response from replacing the folder
        // just requested.
        if (listTrashSubscription != null) {
            listTrashSubscription.unsubscribe();
            listTrashSubscription = null;
        }
        addFolderIdToStackIfNeeded(folderId);

        if (getView() != null) {
            getView().setLoadingState(true);
        }

        listTrashSubscription = trashClient.listTrashFolder(folderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(deliverLatest())
                .subscribe(
                        pcFile -> onDataSetChanged(getView(), pcFile),
                        e -> onTrashError(getView(), e)
                );

        add(listTrashSubscription);
    }

    private void addFolderIdToStackIfNeeded(long folderId) {
        // An id already anywhere in the stack is not pushed again. Example: stack [5, 0] with a
        // load of 0 stays [5, 0], so peek still gives 5 while 0's listing is fetched.
        boolean canAdd = !folderIdStack.contains(folderId);
        if (canAdd) {
            folderIdStack.push(folderId);
        }
    }

    private void onDataSetChanged(TrashFolderContainerView view, PCFile pcFile) {
        view.setLoadingState(false);
        // Stored so getCurrentFolder returns the last listing shown; it stays null until the first
        // one arrives.
        currentFolder = pcFile;
        view.displayTrash(pcFile);
    }

    void restoreTrash(PCFile trash) {
        if (getView() != null) {
            getView().setLoadingState(true);
        }
        add(trashClient.trashRestore(trash)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(deliverLatest())
                .subscribe(
                        pcFile -> {
                            // An item whose folderId is 0 only triggers a reload; any other id
                            // first tells the view what was restored, then reloads.
                            if (trash.folderId == 0) {
                                reloadTrash();
                            } else {
                                onTrashRestored(getView(), pcFile);
                            }
                        },
                        e -> onTrashError(getView(), e)
                ));
    }

    void removeTrash(PCFile trash) {
        // No loading state is set here; the reload after success sets it.
        add(trashClient.trashClear(trash)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(deliverLatest())
                .subscribe(
                        ignore -> reloadTrash(),
                        e -> onTrashError(getView(), e)
                ));
    }

    private void onTrashRestored(TrashFolderContainerView view, PCFile pcFile) {
        view.trashRestored(pcFile);
        reloadTrash();
    }

    private void onTrashError(TrashFolderContainerView view, Throwable throwable) {
        view.setLoadingState(false);
        // Maps trash API error codes to the view's error codes
        int errorCode = TrashFolderContainerView.ERROR_GENERAL;
        if (throwable instanceof TrashApiException) {
            TrashApiException apiException = (TrashApiException) throwable;
            switch (apiException.getErrorCode()) {
                case ErrorCodes.RESTORE_RESTRICTED:
                    // More than one failed item gives the multiple-item code; zero or one gives
                    // the single-item code.
                    errorCode = apiException.failedItems.size() > 1
                            ? TrashFolderContainerView.ERROR_RESTRICTED_MULTIPLE
                            : TrashFolderContainerView.ERROR_RESTRICTED_SINGLE;
                    break;
                case ErrorCodes.USER_OVER_QUOTA:
                    errorCode = TrashFolderContainerView.ERROR_USER_OVER_QUOTA;
                    break;
            }
        }
        // Any other throwable or unmatched code keeps the general error.
        view.displayError(errorCode);
    }

    PCFile getCurrentFolder() {
        return currentFolder;
    }
}
