/*
 * Extends EndpointProvider with registration of listeners, whose onEndpointChanged receives the
 * new Endpoint.
 */
package com.jallevo.networking.endpoint;

import com.jallevo.networking.api.EndpointProvider;
import com.jallevo.networking.client.Endpoint;

public interface DynamicEndpointProvider extends EndpointProvider {
    public interface OnEndpointChangedListener{
        public void onEndpointChanged(Endpoint newEndpoint);
    }

    public void addOnEndpointChangedListener(OnEndpointChangedListener listener);
    public void removeOnEndpointChangedListener(OnEndpointChangedListener listener);
}
