/*
 * Persists one last client data id and can wipe it.
 */
package com.jallevo.library.clientdata;

public interface ClientDataIdStore {

    void setLastClientDataId(long lastClientDataId);

    long getLastClientDataId();

    void clearData();
}
