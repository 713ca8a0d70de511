package com.jallevo.networking.subscribe;

import com.jallevo.networking.api.Call;
import com.jallevo.networking.subscribe.responses.DiffSubscribeResponse;
import com.jallevo.networking.subscribe.responses.SubscribeResponse;

import rx.Observable;

/**
 * Builds calls and streams of subscription responses; chunkSize is the number of diff entries asked
 * for at a time.
 */
interface SubscriptionCallsFactory {
    Call<? extends SubscribeResponse> nextSubscriptionCall(int chunkSize);

    Call<DiffSubscribeResponse> latestDiffEntriesCall(int lastCount);


    Observable<Long> latestDiffId();

    Observable<? extends SubscribeResponse> subscriptionResponseStream(int chunkSize);

}
