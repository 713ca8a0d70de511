package com.jallevo.autoupload.cache;

/**
 * Interface responsible for managing a caching mechanism for applying the deduplication algorithm for
 * Auto upload.
 * <p>
 * The returned results for the collections returned care considered according to whether they apply to
 * the following criteria
 * <ul>
 * <li>id</li>
 * <li>size</li>
 * <li>modified</li>
 * <li>file path</li>
 * </ul>
 * <p>
 * Where all parameters must be the same to guarantee an equals to the collection result
 */
public interface AutoUploadCache {

    /**
     * Adds a {@link FileTarget} object to the cache implemented
     *
     * @param target the {@link FileTarget} to cache
     */
    void add(FileTarget target);

    /**
     * Should be called with a valid {@link FileTarget} object
     * Checks whether that target is already cached.
     *
     * @param target the {@link FileTarget} to check whether is cached
     * @return true if cached, false otherwise
     */
    boolean contains(FileTarget target);


    /**
     * Should be called with a valid {@link FileTarget} object.
     * Removes the cached entry for this target.
     *
     * @param target the target object to remove from the cache
     * @return true if the cached target was removed, false otherwise
     */
    boolean remove(FileTarget target);

    /**
     * Clear the stored data from this cache
     */
    void clear();



}
