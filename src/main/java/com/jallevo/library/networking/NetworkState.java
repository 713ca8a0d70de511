/*
 * Immutable record of one connection change, pairing the previous and current ConnectionState
 * codes. Equality and hashing use both codes, and toString prints readable names for them.
 */
package com.jallevo.library.networking;

public class NetworkState {

    @NetworkStateObserver.ConnectionState
    private final int oldState;
    @NetworkStateObserver.ConnectionState
    private final int newState;

    public NetworkState(@NetworkStateObserver.ConnectionState int oldState, @NetworkStateObserver.ConnectionState int newState) {
        this.oldState = oldState;
        this.newState = newState;
    }

    public int oldState() {
        return oldState;
    }

    public int newState() {
        return newState;
    }

    // 1 - Wi-Fi, 2 - cellular
    public boolean isConnected(){
        // Only the new state matters here, whatever the old state was.
        return newState == NetworkStateObserver.WIFI
                || newState == NetworkStateObserver.MOBILE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NetworkState that = (NetworkState) o;

        if (oldState != that.oldState) return false;
        return newState == that.newState;

    }

    @Override
    public int hashCode() {
        // Order matters here: codes 1 then 2 hash to 31*1+2 = 33, while 2 then 1 give 63. So a
        // change and its reverse hash apart.
        int result = oldState;
        result = 31 * result + newState;
        return result;
    }

    @Override
    public String toString() {
        return "NetworkState{" +
                "oldState=" + stateName(oldState) +
                ", newState=" + stateName(newState) +
                '}';
    }

    private static String stateName(@NetworkStateObserver.ConnectionState int connectionState) {
        String state;

        switch (connectionState) {
            case NetworkStateObserver.MOBILE:
                state = "Cellular Connection";
                break;
            case NetworkStateObserver.NONE:
                state = "Not Connected";
                break;
            case NetworkStateObserver.WIFI:
                state = "Wi-Fi Connection";
                break;
            default:
                // Any code outside the three constants prints as unknown rather than failing.
                state = "(unknown state)";
                break;

        }
        return state;
    }
}
