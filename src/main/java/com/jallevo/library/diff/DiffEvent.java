/*
 * Base type for diff events. forType maps a diff type code to the matching subclass and attaches
 * the list of diff entries to it.
 */
package com.jallevo.library.diff;

import android.support.annotation.LongDef;

import com.jallevo.library.model.PCDiffEntry;

import java.util.ArrayList;

public abstract class DiffEvent {
    public static final long FILE = 1;
    public static final long SHARE = 2;
    public static final long USER_INFO = 3;
    public static final long BUSINESS_SHARE = 4;

    @LongDef({FILE, SHARE, USER_INFO, BUSINESS_SHARE})
    public @interface DiffType {
    }

    private ArrayList<PCDiffEntry> entries;

    /**
     * Package-private, so only classes in this package can create subclasses.
     */
    DiffEvent() {
    }

    /**
     * For example, type 2 (SHARE) yields a DiffShareEvent holding the given entries. Any code
     * outside the four constants leaves event null, and the setEntries call then throws a
     * NullPointerException.
     */
    public static DiffEvent forType(@DiffType long type, ArrayList<PCDiffEntry> entries) {
        DiffEvent event = null;
        if (type == FILE) {
            event = new DiffFileOperationsEvent();
        } else if (type == SHARE) {
            event = new DiffShareEvent();
        } else if (type == BUSINESS_SHARE) {
            event = new DiffBusinessShareEvent();
        } else if (type == USER_INFO) {
            event = new DiffUserEvent();
        }

        event.setEntries(entries);
        return event;
    }

    private void setEntries(ArrayList<PCDiffEntry> entries) {
        this.entries = entries;
    }

    public ArrayList<PCDiffEntry> getEntries() {
        return entries;
    }
}
