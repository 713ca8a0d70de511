/*
 * Fans out subscription responses pushed into one shared subject into typed streams. Code in this
 * package obtains the subject through diffResponseSubject() and calls onNext with each
 * SubscribeResponse. Every public stream method builds a fresh chain over that subject: it keeps
 * responses whose type() equals a fixed string, casts them to the matching response class and
 * flattens their entries. The four diff streams all read type "diff" and differ only in the entry
 * predicate and the target class.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.library.model.AccountDiffEntry;
import com.jallevo.library.model.BusinessShareDiffEntry;
import com.jallevo.library.model.ClientData;
import com.jallevo.library.model.FileOperationDiffEntry;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.model.PCNotification;
import com.jallevo.library.model.ShareDiffEntry;
import com.jallevo.model.ExifData;
import com.jallevo.networking.subscribe.responses.ClientDataSubscribeResponse;
import com.jallevo.networking.subscribe.responses.DiffSubscribeResponse;
import com.jallevo.networking.subscribe.responses.ExifSubscribeResponse;
import com.jallevo.networking.subscribe.responses.NotificationsSubscribeResponse;
import com.jallevo.networking.subscribe.responses.SubscribeResponse;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

class RealSubscriptionStreamProvider implements SubscriptionStreamsProvider {

    /**
     * PublishSubject gives subscribers only the responses pushed after they subscribe, with no
     * replay; toSerialized lets several threads call onNext without interleaving emissions.
     */
    private final Subject<SubscribeResponse, SubscribeResponse> diffResponseSubject = PublishSubject.<SubscribeResponse>create().toSerialized();

    Subject<SubscribeResponse, SubscribeResponse> diffResponseSubject() {
        return diffResponseSubject;
    }

    @Override
    public Observable<AccountDiffEntry> accountOperations() {
        // Example: one "diff" response with three entries, one of them an account state change,
        // yields one AccountDiffEntry here; the other two entries can still appear on the other
        // diff streams if their predicates match.
        return getResponseObservable("diff", DiffSubscribeResponse.class)
                .flatMap((DiffSubscribeResponse diffSubscribeResponse) -> Observable.from(diffSubscribeResponse.entries())
                        .filter((PCDiffEntry entry) -> entry.isAccountStateChange())
                        .cast(AccountDiffEntry.class));
    }

    @Override
    public Observable<FileOperationDiffEntry> fileOperations() {
        return getResponseObservable("diff", DiffSubscribeResponse.class)
                .flatMap((DiffSubscribeResponse diffSubscribeResponse) -> Observable.from(diffSubscribeResponse.entries())
                        .filter((PCDiffEntry entry) -> entry.isFileOperation())
                        .cast(FileOperationDiffEntry.class));
    }

    @Override
    public Observable<ShareDiffEntry> shareOperations() {
        return getResponseObservable("diff", DiffSubscribeResponse.class)
                .flatMap((DiffSubscribeResponse diffSubscribeResponse) -> Observable.from(diffSubscribeResponse.entries())
                        .filter((PCDiffEntry entry) -> entry.isRegularShareOperation())
                        .cast(ShareDiffEntry.class));
    }

    @Override
    public Observable<BusinessShareDiffEntry> businessShareOperations() {
        return getResponseObservable("diff", DiffSubscribeResponse.class)
                .flatMap((DiffSubscribeResponse diffSubscribeResponse) -> Observable.from(diffSubscribeResponse.entries())
                        .filter((PCDiffEntry entry) -> entry.isBusinessShareOperation())
                        .cast(BusinessShareDiffEntry.class));
    }

    @Override
    public Observable<ClientData> clientData() {
        // Emits exactly one item per "clientdata" response, the response's clientData(), rather
        // than a sequence of entries.
        return getResponseObservable("clientdata", ClientDataSubscribeResponse.class)
                .flatMap((ClientDataSubscribeResponse clientDataSubscribeResponse) -> Observable.just(clientDataSubscribeResponse.clientData()));
    }

    @Override
    public Observable<PCNotification> notifications() {
        return getResponseObservable("notifications", NotificationsSubscribeResponse.class)
                .flatMap((NotificationsSubscribeResponse response) -> Observable.from(response.entries()));
    }

    @Override
    public Observable<ExifData> exif() {
        return getResponseObservable("exif", ExifSubscribeResponse.class)
                .flatMap((ExifSubscribeResponse response) -> Observable.from(response.entries()));
    }

    /**
     * onBackpressureBuffer holds responses in an unbounded buffer when a subscriber requests them
     * more slowly than they arrive; subscribeOn makes the subscription step run on the io
     * scheduler.
     */
    private Observable<SubscribeResponse> subscribeResponseObservable() {
        return diffResponseSubject
                .asObservable()
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io());
    }

    /**
     * A response whose type matches but whose class is not responseType ends the stream with a
     * ClassCastException from cast; a null type() just fails the filter.
     */
    protected final <T extends SubscribeResponse> Observable<T> getResponseObservable(String type, Class<T> responseType) {
        return subscribeResponseObservable()
                .filter((SubscribeResponse it) -> type.equals(it.type()))
                .cast(responseType);
    }
}
