/*
 * Declares the two remote methods for subscriptions: one fetches the latest diff entries for a
 * given count, and one sends a subscription request body. Each returns a call for the caller to
 * run.
 */
package com.jallevo.networking.subscribe;

import com.jallevo.networking.api.Call;
import com.jallevo.networking.api.Method;
import com.jallevo.networking.api.Parameter;
import com.jallevo.networking.api.RequestBody;
import com.jallevo.networking.subscribe.responses.DiffSubscribeResponse;
import com.jallevo.networking.subscribe.responses.SubscribeResponse;

public interface SubscriptionApi {
    @Method("diff")
    Call<DiffSubscribeResponse> getLatestDiffEntries(@Parameter("last") int lastCount);

    @Method("subscribe")
    Call<? extends SubscribeResponse> subscribe(@RequestBody SubscriptionRequest request);

}
