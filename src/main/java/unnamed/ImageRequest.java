/*
 * Describes one image load and carries the result back to an ImageView. Its task tag lives on the
 * view when there is one, so requests for one view share a slot. deliver and onLoadFailed post to
 * a Handler of the creating thread when that thread has a Looper, or act at once otherwise; cancel
 * stops later delivery.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.renrobex.R;

public final class ImageRequest {

    // Load mode in which the request runs on the loader's thread pool
    static final int LOAD_MODE_ASYNC = 100;

    /**
     * ImageLoader loads any value other than LOAD_MODE_ASYNC on the calling thread.
     */
    public int loadMode;

    /**
     * The default -1 routes decoding through BitmapUtils.decodeScaled; zero or more decodes the
     * file directly.
     */
    public int sampleSize;

    public int width, height;

    public int targetWidth;

    public int targetHeight;

    /**
     * Null when the constructing thread has no Looper; results are then applied on the delivering
     * thread.
     */
    private Handler handler;

    private boolean enabled;

    protected final String url;

    private ImageView imageView;

    private String cacheKey;

    private boolean cancelled;

    protected Object tag;

    private boolean tagSet;

    long totalBytes;

    public ImageRequest() {
        this(null, null);
    }

    public ImageRequest(String imageUrl, ImageView imageView) {
        this(imageUrl, imageView, (char) 0);
    }

    private ImageRequest(String imageUrl, ImageView imageView, short tag) {
        this(imageUrl, imageView, 0);
    }

    /**
     * Every other constructor ends here through the char and short overloads.
     */
    private ImageRequest(String imageUrl, ImageView imageView, int tag) {
        this.sampleSize = -1;
        this.loadMode = LOAD_MODE_ASYNC;
        this.enabled = true;
        this.tagSet = false;
        this.url = imageUrl;
        this.imageView = imageView;
        this.enabled = true;
        this.sampleSize = -1;
        this.width = 0;
        this.height = 0;

        if (Looper.myLooper() != null) {
            this.handler = new Handler();
        }
    }

    private ImageRequest(String imageUrl, ImageView imageView, char tag) {
        this(imageUrl, imageView, (short) 0);
    }

    public ImageRequest(String imageUrl, ImageView imageView, byte tag) {
        this(imageUrl, imageView, (char) 0);
        this.tagSet = true;
        if (imageView != null) {
            imageView.setTag(imageUrl);
        }
    }

    public final void setTotalBytes(long bytes) {
        this.totalBytes = bytes;
    }

    public final void showBitmap(Bitmap bitmap) {
        // The URL check compares references: it passes while the view's plain tag is the same
        // String the byte constructor stored.
        if (bitmap != null && this.imageView != null && (!this.tagSet || this.url == this.imageView.getTag())) {
            this.imageView.setImageBitmap(bitmap);
        }
    }

    protected final void deliver(Bitmap bitmap, boolean immediate) {
        if (!this.cancelled) {
            if (!immediate && this.handler != null) {
                this.handler.post(new BitmapRunnable(this, bitmap));
            } else {
                this.showBitmap(bitmap);
                this.setTag(null);
            }
        }
    }

    protected final void setTag(Object tag) {
        if (this.imageView != null) {
            this.imageView.setTag(R.string.pull_to_refresh_from_bottom_release_label, tag);
        } else {
            this.tag = tag;
        }
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Memoized, so later changes to size or sampleSize leave it unchanged. Example: width 0,
     * height 0, sampleSize -1 and url a.png give 0_0_-1_a.png.
     */
    public final String getCacheKey() {
        if (this.cacheKey == null) {
            this.cacheKey = String.valueOf(this.width) + "_" + this.height + "_" + this.sampleSize + "_" + this.url;
        }

        return this.cacheKey;
    }

    protected final void updateProgress(long loaded) {
        if (!this.cancelled) {
            if (this.handler == null) {
                long total = this.totalBytes;
            } else {
                this.handler.post(new ProgressRunnable(this, loaded));
            }

        }
    }

    /**
     * Clearing the tag detaches the task, so ImageLoader.getTask stops finding it.
     */
    protected final void cancel() {
        if (!this.cancelled) {
            this.cancelled = true;
            this.setTag(null);
        }
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    protected final void onLoadFailed() {
        if (this.handler == null) {
            this.setTag(null);
        } else {
            this.handler.post(new FailRunnable(this));
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality by cache key lets ImageLoader treat a new request as a duplicate of the running
        // one.
        return obj != null && obj instanceof ImageRequest ? this.getCacheKey().equals(((ImageRequest) obj).getCacheKey()) : false;
    }

    protected final Object getTag() {
        return this.imageView != null ? this.imageView.getTag(R.string.pull_to_refresh_from_bottom_release_label) : this.tag;
    }
}
