package com.jallevo.library.model;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * The key/value texts that the account keeps for its client apps (the automatic upload folders,
 * for one), as the subscription delivers them. Read-only.
 */
public class ClientData {

    private final Map<String, String> data;

    public ClientData(@NonNull Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new TreeMap<>(data));
    }

    @NonNull
    public Map<String, String> asMap() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ClientData && data.equals(((ClientData) o).data));
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return "ClientData" + data;
    }
}
