/*
 * Loads one download link by id and shows it in the bound view, with a loading state.
 * getDownloadLink asks LinksManager for a one-item list of links on an I/O thread and handles the
 * result on the Android main thread. It then passes it through the presenter's deliver()
 * transformer. Success and failure are split into separate view callbacks.
 */
package com.jallevo.links.linkstats;

import com.elsalix.mvp.RxPresenter;
import com.jallevo.library.utils.CompositePresenterErrorHandler;
import com.jallevo.library.utils.DefaultErrorAdapter;
import com.jallevo.library.utils.ErrorAdapter;
import com.jallevo.links.LinksManager;

import java.util.Collections;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Class responsible for providing and displaying details for a link.
 */
public class LinkDetailsPresenter extends RxPresenter<LinkDetailsView> {

    private LinksManager linksManager;
    private ErrorAdapter<LinkDetailsView> errorAdapter;

    @Inject
    LinkDetailsPresenter(LinksManager linksManager) {
        this.linksManager = linksManager;
        // Errors go to a composite handler wrapping the default adapter; both are created here,
        // not injected.
        this.errorAdapter = new CompositePresenterErrorHandler<>(new DefaultErrorAdapter<>());
    }

    void getDownloadLink(long linkId) {
        // Loading is switched on before the request starts; both result branches below switch it
        // off again.
        doWhenViewBound(linkStatsView -> linkStatsView.setLoadingState(true));

        add(linksManager
                .getDownloadLinks(Collections.singletonList(linkId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliver())
                .subscribe(delivery -> delivery
                        .split((linkStatsView, downloadLinks) -> {
                            linkStatsView.setLoadingState(false);
                            // The manager returns a list even for one id, so only the first entry
                            // is used; an empty list makes the view receive null.
                            linkStatsView.displayDetails(!downloadLinks.isEmpty()
                                    ? downloadLinks.get(0)
                                    : null);
                        }, (linkStatsView, throwable) -> {
                            linkStatsView.setLoadingState(false);
                            // Failures go to the shared error adapter once the spinner is cleared.
                            errorAdapter.onError(linkStatsView, throwable);
                        })
        ));
    }
}
