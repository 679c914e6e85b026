/*
 * Front end that schedules RemoteJob downloads on a shared thread pool obtained with MAX_THREADS,
 * with results arriving through RemoteResourceLoadedListener. The constructor points the
 * CacheManager singleton at the given path and starts the pool if it is closed. loadRemoteResource
 * answers from an in-memory URL-to-file map when the URL is present; otherwise it queues a job and
 * returns null. loadRemoteImage always queues a job, and the caller gets the file only through the
 * listener.
 */
package com.quabedor.android.common.jobs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.quabedor.android.common.cache.CacheManager;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * @brief Manages loading of remote resources and marshalling of the processed results to callbacks.
 */
public class RemoteResourceThreadLoader {

    private static final String TAG = RemoteResourceThreadLoader.class.getSimpleName();

    public static final int MAX_THREADS = 3;

    private final HashMap<String, File> remoteResourcesCache = new HashMap<String, File>();

    ThreadPoolManager threadPoolManager = null;
    private final Handler handler = new Handler();

    Context mContext;
    CacheManager mCacheManager;

    public RemoteResourceThreadLoader(Context context, String cache_path) {
        this.mContext = context;
        mCacheManager = CacheManager.getInstance(this.mContext);
        mCacheManager.setCachePath(cache_path);
        threadPoolManager = ThreadPoolManager.getInstance(MAX_THREADS);
        if (threadPoolManager.isClosed()) {
            threadPoolManager.start();
        }
    }

    public File loadRemoteResource(String url, RemoteResourceLoadedListener listener) throws MalformedURLException {

        // The null check on url comes after the map lookup, so a null key reaches containsKey
        // first, which HashMap permits.
        if (remoteResourcesCache.containsKey(url)) {
            return remoteResourcesCache.get(url);
        } else {
            if (url != null) {
                RemoteJob imagePreLoader = new RemoteJob(mContext, new URL(url), listener);
                threadPoolManager.execute(imagePreLoader);
            }
        }
        return null;
    }

    public Bitmap loadRemoteImage(String url, RemoteResourceLoadedListener listener) throws MalformedURLException {

        if (url != null) {
            RemoteJob imagePreLoader = new RemoteJob(mContext, new URL(url), listener);
            threadPoolManager.execute(imagePreLoader);
        }
        return null;
    }

    /**
     * Called on the thread that created the job's Handler; the file passed in may be null.
     */
    public interface RemoteResourceLoadedListener {
        public void remoteResourceLoaded(File remoteResource);
    }
}
