/*
 * A plain mutable holder for diff entries, the last diff id and the parent file.
 */
package com.jallevo.abstraction.networking.tasks.diff.blocking;

import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.model.PCFile;

import java.util.ArrayList;

public class DiffResultHolder {

    public ArrayList<PCDiffEntry> diffs;
    public int lastdiffId;
    public PCFile parent;

}
