/*
 * Implements LinksManager over LinksApi and DBHelper. Each method returns an Observable that turns
 * an unsuccessful API response into an ApiException error. shareDownloadLink and copyPublicLink
 * wrap blocking calls in fromCallable, so nothing runs until subscription, on the subscriber's
 * scheduler. The stats and listing methods instead chain on observables returned by the API.
 * copyPublicLink is the only method that writes to the database.
 */
package com.jallevo.links;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.file.RemoteFolder;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.Metadata;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.links.linkstats.model.DownloadLink;
import com.jallevo.links.linkstats.model.LinkStats;
import com.jallevo.links.linkstats.model.LinkViewer;
import com.jallevo.links.linkstats.model.UploadLink;
import com.jallevo.networking.LinksApi;
import com.jallevo.networking.api.ApiResponse;
import com.jallevo.networking.request.ShareDownloadLinkRequest;
import com.jallevo.networking.response.FileApiResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Observable;

class DefaultLinksManager implements LinksManager {

    private DBHelper dbHelper;

    /**
     * Resolved on every call. The fromCallable methods resolve it at subscription time; the others
     * resolve it as soon as the method is called.
     */
    private Provider<LinksApi> apiProvider;

    @Inject
    public DefaultLinksManager(DBHelper dbHelper, Provider<LinksApi> apiProvider) {
        this.dbHelper = dbHelper;
        this.apiProvider = apiProvider;
    }

    @Override
    public Observable<Void> shareDownloadLink(@NonNull String linkCode, @NonNull Collection<String> emails, @Nullable String message) {
        return Observable.fromCallable(() -> {
            // Recipients are always sent as the email recipient type.
            ApiResponse response = apiProvider.get().shareDownloadLink(new ShareDownloadLinkRequest(linkCode, emails, message, ShareDownloadLinkRequest.RecipientType.EMAIL));
            if(!response.isSuccessful()){
                throw ApiException.fromResponse(response);
            }
            // The single emitted item is null, so subscribers should rely on completion or error.
            return null;
        });
    }

    @Override
    public Observable<RemoteFolder> copyPublicLink(@NonNull String code, long destinationFolderId) {
        return Observable.fromCallable(() -> {
            FileApiResponse copyResponse = apiProvider.get().copyDownloadLink(code, destinationFolderId);
            if(!copyResponse.isSuccessful()){
                throw ApiException.fromResponse(copyResponse);
            }

            Metadata destinationFolder = copyResponse.metadata();
            // A file response fails with IllegalStateException before anything is written to the
            // database.
            if(!destinationFolder.isFolder()){
                throw new IllegalStateException("Expected a folder for a download link copy destination, " + "" +
                        "but received a file.");
            }
            // The entry is stored before the folder is emitted, so a subscriber that reads
            // DBHelper in onNext finds it.
            dbHelper.insertOrReplaceFileEntry(destinationFolder);
            return destinationFolder.asFolder();
        });
    }

    @Override
    public Observable<List<LinkStats>> getLinkStats(Date beginDate, Date endDate, long linkId) {
        // Dates are sent as epoch seconds, with the fraction dropped (for example,
        // 1,500,000,000,123 ms becomes 1,500,000,000), and stats are grouped by date.
        return apiProvider.get().getLinkStats(TimeUnit.MILLISECONDS.toSeconds(beginDate.getTime()), TimeUnit.MILLISECONDS.toSeconds(endDate.getTime()), LinksApi.GroupBy.DATE, linkId)
                .flatMap(response -> response.isSuccessful() ? Observable.just((List<LinkStats>) response.linkStats()) : Observable.error(ApiException.fromResponse(response)));
    }

    @Override
    public Observable<List<LinkViewer>> getLinkViews(long linkId) {
        return apiProvider.get().getLinkOpens(linkId)
                .flatMap(response -> response.isSuccessful() ? Observable.just((List<LinkViewer>) response.linkViewers()): Observable.error(ApiException.fromResponse(response)));
    }

    @Override
    public Observable<List<UploadLink>> listUploadLinks() {
        return apiProvider.get().listUploadLinks()
                .flatMap(response -> response.isSuccessful() ? Observable.just((List<UploadLink>) response.uploadLinks()): Observable.error(ApiException.fromResponse(response)));
    }

    @Override
    public Observable<List<DownloadLink>> listDownloadLinks() {
        return apiProvider.get().listDownloadLinks()
                .flatMap(response -> response.isSuccessful() ? Observable.just((List<DownloadLink>) response.downloadLinks()): Observable.error(ApiException.fromResponse(response)));
    }

    @Override
    public Observable<List<DownloadLink>> getDownloadLinks(@NonNull Collection<Long> linkIds) {
        // The API lists every link of the account; only the requested ones are passed on.
        return apiProvider.get().listDownloadLinks()
                .flatMap(response -> response.isSuccessful() ? Observable.just((List<DownloadLink>) response.downloadLinks()): Observable.error(ApiException.fromResponse(response)))
                .map(links -> {
                    List<DownloadLink> requested = new ArrayList<>();
                    for (DownloadLink link : links) {
                        // Keeps the API's order. Ids the API does not return are simply absent,
                        // and an empty linkIds gives an empty list.
                        if (linkIds.contains(link.linkId())) {
                            requested.add(link);
                        }
                    }
                    return requested;
                });
    }
}
