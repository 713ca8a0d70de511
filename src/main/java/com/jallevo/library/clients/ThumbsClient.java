/*
 * Resolves thumbnail links for files by checking an in-memory LRU cache keyed by file hash and
 * thumb type, then the database, then the thumbs API. Each result or error reaches a
 * ThumbLinkCallback on the main thread. Lookups run on a two-thread pool owned by a single lazily
 * created instance. The cache is shared by the worker threads and the network callbacks. Batch
 * generation cancels pending work, requests links for files with thumbs that lack a stored link or
 * have an expired one, and then reloads the cache from the database.
 */
package com.jallevo.library.clients;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.support.v4.util.Pair;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.constants.ErrorCodes;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.LinkRequestData;
import com.jallevo.library.model.PCFile;
import com.jallevo.library.model.PCThumbLink;
import com.jallevo.library.model.ThumbType;
import com.jallevo.library.model.thumb.ThumbResponse;
import com.jallevo.library.networking.Callback;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.task.getthumbmultiple.GetThumbLinkTask;
import com.jallevo.library.networking.task.getthumbmultiple.GetThumbsLinksResponseHandlerTask;
import com.jallevo.library.networking.task.getthumbmultiple.ThumbsApi;
import com.jallevo.library.networking.task.getthumbmultiple.ThumbsBinaryApi;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.library.utils.SLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbsClient {

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares one
     * executor and one cache.
     */
    private static ThumbsClient instance;
    /**
     * Replaced by cancelAllTasks, so code should read this field when submitting rather than keep
     * its own reference.
     */
    private ExecutorService executorService;
    private Handler mainThreadHandler;
    private DBHelper DB_link;
    /**
     * Maps generateKey strings to link paths. LruCache's default sizeOf counts each entry as 1, so
     * the limit is 1000 links; the least recently used entry is dropped first.
     */
    private LruCache<String, String> linksCache;
    private static final int LINKS_CACHE_SIZE = 1000;
    private static final String TAG = ThumbsClient.class.getSimpleName();

    private ThumbsClient() {
        super();
        executorService = Executors.newFixedThreadPool(2);
        mainThreadHandler = new Handler(Looper.getMainLooper());
        DB_link = DBHelper.getInstance();
        linksCache = new LruCache<String, String>(LINKS_CACHE_SIZE);
    }

    public static ThumbsClient getInstance() {
        if (instance == null) {
            instance = new ThumbsClient();
        }
        return instance;
    }

    public interface ThumbLinkCallback {
        void onLink(String link);
        void onLinkError(int errorCode);
    }

    /**
     * Posts to the main looper so callers can touch UI in onLink; a null callback is checked
     * inside the posted runnable and the result is dropped.
     */
    private void onLink(final ThumbLinkCallback callback, final String link) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLink(link);
                }
            }
        });
    }

    private void onLinkError(final ThumbLinkCallback callback,final int errorCode) {
       mainThreadHandler.post(new Runnable() {
           @Override
           public void run() {
               if (callback != null) {
                   callback.onLinkError(errorCode);
               }
           }
       });
    }

    /**
     * Builds the cache key from the hash, an underscore and the type value, so hash 12345 with
     * type value t gives "12345_t". The same hash gets separate entries per thumb type.
     */
    private String generateKey(long hash, ThumbType type) {
        StringBuilder key = new StringBuilder();
        key.append(hash);
        key.append("_");
        key.append(type.getType());
        return key.toString();
    }

    /**
     * shutdownNow interrupts running lookups and discards queued ones. A shut-down executor
     * rejects new submissions, so a fresh pool is created. Removing all main-thread messages also
     * stops results that were already posted but not yet delivered.
     */
    public void cancelAllTasks() {
        executorService.shutdownNow();
        executorService = Executors.newFixedThreadPool(2);
        mainThreadHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Checks only the in-memory cache, not the database, so false can still mean a stored link
     * exists.
     */
    public boolean hasCachedLink(final PCFile file, final ThumbType thumbType) {
        return linksCache.get(generateKey(file.hash, thumbType)) != null;
    }
    /**
     * Tries the cache first, then the database, and only goes to the API when neither has a link.
     * All three steps run on the pool thread.
     */
    public void getLink(final PCFile file,@Nullable final ThumbLinkCallback callback, final ThumbType thumbType) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                String cacheKey = generateKey(file.hash, thumbType);
                SLog.d("GalleryFragmentGetLink", "cache key for " + file.name + " is " + cacheKey);
                String cachedLink = linksCache.get(cacheKey);
                if (cachedLink != null) {
                    onLink(callback, cachedLink);
                } else {
                    Pair<Long, String> dbLinkPair = DB_link.getThumbLinkForHash(thumbType, file.hash);
                    if (dbLinkPair != null) {
                        // The database result is cached under the hash it returns, so later
                        // lookups can skip the database.
                        String key = generateKey(dbLinkPair.first, thumbType);
                        linksCache.put(key, dbLinkPair.second);
                        onLink(callback, dbLinkPair.second);
                    }else {
                        getLinkFromApi(file, callback, thumbType);
                    }
                }
            }
        });
    }

    /**
     * Called from pool threads. It runs the task on the current thread instead of submitting it.
     * With no connection it reports NO_INTERNET_CONNECTION at once.
     */
    private void getLinkFromApi(final PCFile file, @Nullable final ThumbLinkCallback callback, final ThumbType thumbType) {
        if (MobileinnoNetworking.haveInternet()) {
            Callback<ThumbResponse> thumbsResponseCallback = new Callback<ThumbResponse>() {
                @Override
                public void onResponse(ThumbResponse response) {
                    // With a null callback the response is ignored, so nothing is cached in that
                    // case.
                    if (callback != null) {
                        if (response.isSuccessful()) {
                            String key = generateKey(file.hash, thumbType);
                            String thumbLink = response.getThumbLink();
                            linksCache.put(key, thumbLink);
                            onLink(callback, thumbLink);
                            SLog.i(TAG, "cache key for " + file.hash + " is " + key);
                        } else {
                            onLinkError(callback, response.getResult());
                        }
                    }
                }
            };
            ThumbsApi api = new ThumbsBinaryApi(BaseApplication.getInstance().getDefaultApiFactory());

            // The thumb size is passed as both width and height, so requested thumbs are square.
            GetThumbLinkTask task = new GetThumbLinkTask(thumbsResponseCallback, DB_link.getAccessToken(), file, thumbType.getSize(), thumbType.getSize(), api);
            task.run();
        } else {
            onLinkError(callback, ErrorCodes.NO_INTERNET_CONNECTION);
        }
    }

    /**
     * Skips the cache and database, forcing a fresh API request, for example when a cached link no
     * longer works.
     */
    public void getNewLink(final PCFile file, @Nullable final ThumbLinkCallback callback, final ThumbType thumbType) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                getLinkFromApi(file, callback, thumbType);
            }
        });
    }

    public void generateLinks(final List<PCFile> dataSet, final ThumbType thumbType) {
        // Cancels any earlier batch and pending single lookups, so only the newest batch keeps
        // running.
        cancelAllTasks();
        executorService.submit(new Runnable() {
            @Override
            public void run() {

                ArrayList<LinkRequestData> filesWithThumbs = generateRequestDataForFilesWithThumbsList(dataSet);
                ArrayList<LinkRequestData> existingLinksIdSet = getIdsWithExistingLinks(thumbType);
                // removeAll compares with LinkRequestData.equals to drop files that already have a
                // stored link for this type.
                filesWithThumbs.removeAll(existingLinksIdSet);
                ArrayList<LinkRequestData> filesWithExpiredLinks = DB_link.getExpiredLinksRequestData(thumbType);
                // Files whose stored links are expired are added back so they are requested again.
                filesWithThumbs.addAll(filesWithExpiredLinks);

                if (!filesWithThumbs.isEmpty()) {
                    fetchThumbLinks(filesWithThumbs, thumbType, null, thumbType.getSize());
                }
            }
        });
    }

    private ArrayList<LinkRequestData> getIdsWithExistingLinks(ThumbType thumbType) {
       return DB_link.getIdsWithExistingLinks(thumbType);
    }

    /**
     * Keeps only files flagged as having a thumb. An empty or all-false list gives an empty
     * result, and generateLinks then makes no request.
     */
    public ArrayList<LinkRequestData> generateRequestDataForFilesWithThumbsList(final List<PCFile> dataSet) {
        ArrayList<LinkRequestData> files = new ArrayList<>();
        for (PCFile file : dataSet) {
            if (file.thumb) {
                LinkRequestData requestData = new LinkRequestData(file.hash, file.fileId, file.name);
                files.add(requestData);
            }
        }
        return files;
    }


    /**
     * With no connection this does nothing, and the callback gets neither a link nor an error.
     * Width and height are both sizeInDP.
     */
    private void fetchThumbLinks(@NonNull final ArrayList<LinkRequestData> dataSet, final ThumbType type, @Nullable final ThumbLinkCallback callback, int sizeInDP) {
        if (MobileinnoNetworking.haveInternet()) {
            ResultHandler handler = new ResultHandler() {
                @Override
                public void onSuccess(Object data) {
                    // A single-file request delivers and caches only the first returned link. A
                    // batch with no callback instead refreshes the whole cache from the database.
                    if (callback != null) {
                        ArrayList<PCThumbLink> links = (ArrayList<PCThumbLink>) data;
                        if (!links.isEmpty()) {
                            onLink(callback, links.get(0).getLinkPath());
                            String key = generateKey(links.get(0).getHash(), type);
                            linksCache.put(key, links.get(0).getLinkPath());
                            SLog.i("GalleryFragmentGetLink", "cache key for " + links.get(0).getHash() + " is " + key);
                        } else {
                            onLinkError(callback, 8002);
                        }
                    } else {
                        updateLinksCache(type);
                    }
                }

                @Override
                public void onFailure(Object data) {
                   // Error 8002 is sent even for batch calls, but onLinkError drops it because the
                   // callback is null there.
                   onLinkError(callback, 8002);
                }
            };
            GetThumbsLinksResponseHandlerTask task = new GetThumbsLinksResponseHandlerTask(handler, DB_link.getAccessToken(), dataSet, sizeInDP, sizeInDP, type);
            task.run();
        }
    }

    /**
     * Reads every stored link for the type from the database and keys each by hash.
     */
    private void updateLinksCache(ThumbType type) {
        HashMap<Long, String> links = DBHelper.getInstance().getThumbLinks(type);
        Set<Map.Entry<Long, String>> entrySet = links.entrySet();
        // Load at most as many links as the cache can hold
        if (entrySet.size() > LINKS_CACHE_SIZE) {
            // HashMap iteration order is unspecified, so which 1000 entries are loaded is
            // arbitrary. The loop is bounded so next() never runs past the end.
            Iterator<Map.Entry<Long, String>> setIterator = entrySet.iterator();
            for (int i = 0; i < LINKS_CACHE_SIZE; i++) {
                Map.Entry<Long, String> entry = setIterator.next();
                String key = generateKey(entry.getKey(), type);
                linksCache.put(key, entry.getValue());
            }
        } else {
            for (Map.Entry<Long, String> entry : entrySet) {
                String key = generateKey(entry.getKey(), type);
                linksCache.put(key, entry.getValue());
            }
        }
    }

}
