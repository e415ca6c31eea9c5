/*
 * Serves bitmaps to ImageViews. Before loading, it checks an LRU map of strong references and then
 * a soft-reference map fed by LRU evictions. Misses run as a BitmapTask on a cached thread pool in
 * async mode, or on the calling thread otherwise, and loaded results pass through cacheAndDeliver.
 * The task serving a view is kept in a TaskHolder in that view's tag, which lets a new request
 * cancel an older one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class ImageLoader {

    private static ImageLoader instance;

    /**
     * Set this with setCacheDir before the first getInstance, since the constructor creates this
     * directory and ImageManager builds its downloader from it.
     */
    private static String cacheDir;

    private final int memoryCacheSize = 30;

    private HashMap<String, Bitmap> memoryCache;

    /**
     * Entries whose bitmap was collected or recycled are removed when looked up.
     */
    ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<>(15);

    private ThreadPoolExecutor executor;

    private ImageLoader() {
        this.memoryCache = new LruBitmapMap(this);
        this.executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        FileUtils.createDir(cacheDir);
        instance = this;
    }

    /**
     * Null when the tag is no TaskHolder or when its weakly held task was collected.
     */
    protected static BitmapTask getTask(ImageRequest imageRequest) {
        Object tag = imageRequest.getTag();
        if (tag != null && tag instanceof TaskHolder) {
            TaskHolder taskHolder = (TaskHolder) tag;
            return taskHolder.getTask();
        } else {
            return null;
        }
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    /**
     * Remove then put makes the key the newest entry. Null bitmaps and disabled requests skip
     * caching but are still delivered, so a null reaches onLoadFailed.
     */
    void cacheAndDeliver(Bitmap bitmap, ImageRequest request) {
        if (bitmap != null && request.isEnabled()) {
            synchronized (this.memoryCache) {
                String cacheKey = request.getCacheKey();
                this.memoryCache.remove(cacheKey);
                this.memoryCache.put(cacheKey, bitmap);
            }
        }

        deliver(bitmap, request, false);
    }

    /**
     * immediate is true only for memory hits, which are shown on the calling thread; loaded
     * results pass false so they are posted to the request's handler.
     */
    private static void deliver(Bitmap bitmap, ImageRequest request, boolean immediate) {
        if (bitmap == null) {
            request.onLoadFailed();
        } else {
            request.deliver(bitmap, immediate);
        }

    }

    public static void setCacheDir(String cacheDirPath) {
        cacheDir = cacheDirPath;
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }

        return instance;
    }

    private void loadImage(ImageRequest request) {
        Object holder = null;
        if (request != null && request.url != null) {
            if (request.isEnabled()) {
                Bitmap localBitmap = this.getFromMemory(request);
                if (localBitmap != null) {
                    deliver(localBitmap, request, true);
                    return;
                }

                String cacheKey = request.getCacheKey();
                SoftReference<Bitmap> softRef = this.softCache.get(cacheKey);
                if (softRef != null) {
                    localBitmap = softRef.get();
                    if (localBitmap == null || localBitmap.isRecycled()) {
                        this.softCache.remove(request.getCacheKey());
                        localBitmap = null;
                    }
                } else {
                    localBitmap = null;
                }

                if (localBitmap != null) {
                    deliver(localBitmap, request, true);
                    return;
                }
            }

            // If an equal request (same cache key) is already in flight on this view, it is left
            // to finish; otherwise the old task is cancelled and a new one started.
            if (request.loadMode == ImageRequest.LOAD_MODE_ASYNC) {
                BitmapTask runningTask = getTask(request);
                boolean startTask = false;
                if (runningTask != null) {
                    if (request.equals(runningTask.getRequest())) {
                        startTask = false;
                    } else {
                        // The old task is cancelled before the new holder is set, because its
                        // cancel can clear this same view's tag slot. BitmapTask.run then drops
                        // the old result, since getTask no longer returns that task.
                        request.setTag(null);
                        runningTask.cancel();
                        startTask = true;
                    }
                } else {
                    startTask = true;
                }

                if (startTask) {
                    BitmapTask task = new BitmapTask(request, new CacheCallback(this));
                    holder = new TaskHolder(task);
                    request.setTag(holder);
                    this.executor.execute(task);
                }
            } else {
                Bitmap bitmap = ImageManager.loadBitmap(request);
                this.cacheAndDeliver(bitmap, request);
            }
        }
    }

    /**
     * Returns null on a miss and drops entries whose bitmap is null or recycled; hits are
     * reinserted as the most recently used.
     */
    private Bitmap getFromMemory(ImageRequest request) {
        Bitmap resultBitmap = null;
        boolean isImageCached = false;
        synchronized (this.memoryCache) {
            String cacheKey = request.getCacheKey();
            if (this.memoryCache.containsKey(cacheKey)) {
                resultBitmap = this.memoryCache.get(cacheKey);
                isImageCached = true;
                if (resultBitmap == null || resultBitmap.isRecycled()) {
                    isImageCached = false;
                    resultBitmap = null;
                }

                if (isImageCached) {
                    this.memoryCache.remove(cacheKey);
                    this.memoryCache.put(cacheKey, resultBitmap);
                } else {
                    this.memoryCache.remove(cacheKey);
                }
            }

            return resultBitmap;
        }
    }

    public final void displayImage(String url, ImageView view) {
        this.loadImage(new ImageRequest(url, view));
    }

    /**
     * Stamps the view's plain tag with the URL, so ImageRequest.showBitmap skips the bitmap once
     * the view has been stamped with another URL.
     */
    public final void displayImageTagged(String url, ImageView view) {
        this.loadImage(new ImageRequest(url, view, (byte) 0));
    }
}
