/*
 * Receives the outcome of an operation: success data of type S or failure data of type F.
 */
package com.jallevo.library.networking;

public interface ResultCallback<S, F> {

    void onSuccess(S data);

    void onFailure(F error);
}
