package com.jallevo.networking.subscribe;

import com.jallevo.networking.api.Call;
import com.jallevo.networking.subscribe.responses.DiffSubscribeResponse;
import com.jallevo.networking.subscribe.responses.SubscribeResponse;

import rx.Observable;

/**
 * Builds calls and streams keyed by diff id. subscriptionResponseStream starts from initialDiffId.
 */
interface SubscriptionCallsFactory {
    Call<? extends SubscribeResponse> nextSubscriptionCall(int lastDiffId);

    Call<DiffSubscribeResponse> latestDiffEntriesCall(int lastDiffId);


    Observable<Long> latestDiffId();

    Observable<? extends SubscribeResponse> subscriptionResponseStream(int initialDiffId);

}
