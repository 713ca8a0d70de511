/*
 * Contract for links operations, each returned as an rx Observable. It covers listing download and
 * upload links, copying a public link into a folder, fetching download links by id, reading stats
 * over a date range and viewers for one link, and sharing a download link by email with an
 * optional message.
 */
package com.jallevo.links;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.file.RemoteFolder;
import com.jallevo.links.linkstats.model.DownloadLink;
import com.jallevo.links.linkstats.model.LinkStats;
import com.jallevo.links.linkstats.model.LinkViewer;
import com.jallevo.links.linkstats.model.UploadLink;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import rx.Observable;

public interface LinksManager {

    Observable<List<DownloadLink>> listDownloadLinks();

    Observable<List<UploadLink>> listUploadLinks();

    /**
     * Emits the RemoteFolder produced by copying the link with the given code into the destination
     * folder.
     */
    Observable<RemoteFolder> copyPublicLink(@NonNull String linkCode, long destinationFolderId);

    Observable<List<DownloadLink>> getDownloadLinks(@NonNull Collection<Long> linkId);

    Observable<List<LinkStats>> getLinkStats(Date startDate, Date endDate, long linkId);

    Observable<List<LinkViewer>> getLinkViews(long linkId);

    Observable<Void> shareDownloadLink(@NonNull String code, @NonNull Collection<String> emails, @Nullable String message);

}
