/*
 * Source of the current application state and a stream of its changes.
 */
package com.jallevo.library;

import rx.Observable;

public interface ApplicationStateProvider {
    ApplicationState getState();
    Observable<ApplicationState> getStateStream();
}
