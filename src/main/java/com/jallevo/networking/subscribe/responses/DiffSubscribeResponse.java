/*
 * Holds a diff subscription reply: the last diff id and the list of PCDiffEntry items. These come
 * from the "diffid" and "entries" keys, or from the constructor, which tags the reply with
 * TYPE_DIFF.
 */
package com.jallevo.networking.subscribe.responses;

import android.support.annotation.Nullable;

import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.networking.serialization.ParameterValue;

import java.util.List;
import java.util.Locale;

public class DiffSubscribeResponse extends SubscribeResponse {

    /**
     * Starts at -1 rather than 0 when the value is never assigned.
     */
    @ParameterValue("diffid")
    private long lastDiffId = -1;

    @ParameterValue("entries")
    private List<PCDiffEntry> entries;

    private DiffSubscribeResponse() {
    }

    public DiffSubscribeResponse(long resultCode, @Nullable String message,
                                 long lastDiffId, List<PCDiffEntry> entries) {
        super(resultCode, message, TYPE_DIFF);
        this.lastDiffId = lastDiffId;
        this.entries = entries;
    }

    public long lastDiffId() {
        return lastDiffId;
    }

    public List<PCDiffEntry> entries() {
        return entries;
    }

    @Override
    public String toString() {
        // For example, id 17 with three entries prints "Last diff Id:17 | Entry count:3".
        return String.format(Locale.US, "Last diff Id:%d | Entry count:%d", lastDiffId, entries.size());
    }
}
