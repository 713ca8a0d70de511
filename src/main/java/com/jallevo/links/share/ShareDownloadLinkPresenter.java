/*
 * Sends a download link to a set of email addresses through LinksManager, running the request on
 * the IO scheduler and handling the result on the main thread. The result goes through deliver(),
 * and each delivery is split between a success branch and an error branch. The success branch
 * hides the loading state and shows the success message. The error branch hides the loading state
 * and passes the error to a composite handler. That handler is built from the screen-specific
 * ShareDownloadLinkErrorHandler and a DefaultErrorAdapter.
 */
package com.jallevo.links.share;

import android.support.annotation.NonNull;

import com.elsalix.mvp.RxPresenter;
import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.utils.ApiExceptionErrorAdapter;
import com.jallevo.library.utils.CompositePresenterErrorHandler;
import com.jallevo.library.utils.DefaultErrorAdapter;
import com.jallevo.library.utils.ErrorAdapter;
import com.jallevo.links.LinksManager;

import java.util.Collection;
import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareDownloadLinkPresenter extends RxPresenter<ShareDownloadLinkView> {
    private LinksManager linksManager;
    private ErrorAdapter<ShareDownloadLinkView> errorHandler;

    @Inject
    ShareDownloadLinkPresenter(LinksManager linksManager) {
        this.linksManager = linksManager;
        this.errorHandler = new CompositePresenterErrorHandler<>(new ShareDownloadLinkErrorHandler(), new DefaultErrorAdapter<>());
    }

    void sendDownloadLinkAsEmail(Collection<String> emails, String message, String link) {
        doWhenViewBound(shareDownloadLinkView -> shareDownloadLinkView.setLoadingState(true));
        add(linksManager.shareDownloadLink(link, emails, message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliver())
                .subscribe(shareDownloadLinkViewDelivery -> {
                    shareDownloadLinkViewDelivery
                            .split((shareView, response) -> {
                                        shareView.setLoadingState(false);
                                        shareView.displaySuccessMessage();
                                    },
                                    (shareView, error) -> {
                                        shareView.setLoadingState(false);
                                        errorHandler.onError(shareView, error);
                                    });
                }));
    }

    /**
     * Handles six share-related API error codes by forwarding the exception's own code and args to
     * view.displayError and returning true. Any other code returns false, so this handler leaves
     * it unhandled.
     */
    private static class ShareDownloadLinkErrorHandler extends ApiExceptionErrorAdapter<ShareDownloadLinkView> {

        @Override
        protected boolean onHandleApiError(@NonNull ShareDownloadLinkView view, @NonNull ApiException error, int errorCode, @NonNull Map<String, Object> args) {
            switch (error.getErrorCode()) {
                case ErrorCodes.MESSAGE_CANT_CONTAIN_URL:
                case ErrorCodes.TOO_MANY_SHARE_REQUESTS_ERROR:
                case ErrorCodes.NOT_YOUR_CONTENT_ERROR:
                case ErrorCodes.MAXIMUM_EMAIL_COUNT_EXCEEDED_ERROR:
                case ErrorCodes.INVALID_EMAIL_LIST_ERROR:
                case ErrorCodes.MESSAGE_LENGTH_EXCEEDED:
                    view.displayError(error.getErrorCode(), args);
                    return true;
                default:
                    return false;
            }
        }
    }
}
