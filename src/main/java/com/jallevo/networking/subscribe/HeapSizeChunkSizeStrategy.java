/*
 * Derives a fixed chunk size, the number of diff entries to request per call, from the app's heap
 * class, assuming about 1,000 bytes per entry and spending a fraction of the heap on them. The
 * size is computed once in the constructor and clamped to the interface's range of 30,000 to
 * 300,000.
 */
package com.jallevo.networking.subscribe;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.jallevo.library.graph.qualifier.Global;

public class HeapSizeChunkSizeStrategy implements ChunkSizeStrategy {

    private static final float DEFAULT_HEAP_OCCUPATION_RATE = 0.4f;
    private static final long AVERAGE_DIFF_ENTRY_SIZE_BYTES = 1_000;

    private final int chunkSize;

    public HeapSizeChunkSizeStrategy(@Global Context context) {
        this(context, DEFAULT_HEAP_OCCUPATION_RATE);
    }

    public HeapSizeChunkSizeStrategy(@Global Context context, float occupationRate) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }

        // Rates are rejected unless they are strictly between 0 and 1.
        if (occupationRate <= 0.0f || occupationRate >= 1.0f) {
            throw new IllegalArgumentException("Occupation rate must be a number in the range [0.0f, 1.0f].");
        }

        // A 16 MB heap class computes 6,000 and is raised to 30,000 by the lower clamp.
        chunkSize = Math.max(
                Math.min(calculateEventChunkSize(context, occupationRate), ABSOLUTE_DIFF_CHUNK_UPPER_LIMIT),
                ABSOLUTE_DIFF_CHUNK_LOWER_LIMIT);
    }

    @Override
    public int nextSubsciptionEventChunkSize() {
        return chunkSize;
    }

    private static int calculateEventChunkSize(Context context, double chunkOccupationRate) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final boolean isLargeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        final int memoryClass = isLargeHeap ? am.getLargeMemoryClass() : am.getMemoryClass();

        // Example: a 192 MB class gives 201,326,592 / 1,000 = 201,326 entries, times 0.4 = 80,530,
        // which is rounded down below to 80,000.
        int eventChunkSize = (int) (((memoryClass * 1024L * 1024L) / AVERAGE_DIFF_ENTRY_SIZE_BYTES) * chunkOccupationRate);

        // Round down to a whole thousand
        eventChunkSize -= eventChunkSize % 1_000;
        return eventChunkSize;
    }
}
