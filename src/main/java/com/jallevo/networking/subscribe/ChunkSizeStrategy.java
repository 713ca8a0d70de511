package com.jallevo.networking.subscribe;

public interface ChunkSizeStrategy {

    /**
     * HeapSizeChunkSizeStrategy clamps its computed chunk size to these bounds.
     */
    int ABSOLUTE_DIFF_CHUNK_LOWER_LIMIT = 30_000;
    int ABSOLUTE_DIFF_CHUNK_UPPER_LIMIT = 300_000;

    /**
     * @return The number of file operations to request for the next diff api call
     */
    int nextSubsciptionEventChunkSize();


}
