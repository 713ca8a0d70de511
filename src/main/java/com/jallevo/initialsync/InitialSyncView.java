/*
 * Lets the presenter push each DiffSyncState, including error states, to the screen showing
 * initial sync.
 */
package com.jallevo.initialsync;

import com.jallevo.networking.subscribe.DiffSyncState;

interface InitialSyncView {
    void displaySyncState(DiffSyncState syncState);
}
