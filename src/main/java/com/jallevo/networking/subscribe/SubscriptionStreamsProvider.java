/*
 * Declares one rx Observable per kind of subscription payload, so callers can observe
 * notifications, client data, account, file, regular-share and business-share diffs, and EXIF data
 * as separate typed streams.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.library.model.AccountDiffEntry;
import com.jallevo.library.model.BusinessShareDiffEntry;
import com.jallevo.library.model.ClientData;
import com.jallevo.library.model.FileOperationDiffEntry;
import com.jallevo.library.model.PCNotification;
import com.jallevo.library.model.ShareDiffEntry;
import com.jallevo.model.ExifData;

import rx.Observable;

/**
 * An interface to provide type specific Observable streams of subscription response objects.
 */
public interface SubscriptionStreamsProvider {
    Observable<PCNotification> notifications();

    Observable<ClientData> clientData();

    /**
     * Feeds the singleton UserInfo stream that SubscriptionsModule builds by mapping each entry to
     * its userInfo.
     */
    Observable<AccountDiffEntry> accountOperations();

    Observable<FileOperationDiffEntry> fileOperations();

    Observable<ShareDiffEntry> shareOperations();

    Observable<BusinessShareDiffEntry> businessShareOperations();

    Observable<ExifData> exif();
}
