/*
 * Per-recipient callback pair that share tasks use to report results.
 */
package com.jallevo.abstraction.networking.tasks.sharefolder;

public interface ShareResponseListener {
    void onSuccess(String mail);
    void onFailure(String mail);
}
