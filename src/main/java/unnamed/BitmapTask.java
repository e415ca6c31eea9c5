package unnamed;

import android.graphics.Bitmap;

/**
 * Runs a single load on the executor and hands the result to the callback.
 */
public final class BitmapTask implements Runnable {

    private ImageRequest request;

    private BitmapCallback callback;

    public BitmapTask(ImageRequest request, BitmapCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    public final ImageRequest getRequest() {
        return this.request;
    }

    /**
     * Cancels the request and drops references so run() delivers nothing.
     */
    public final void cancel() {
        if (this.request != null && !this.request.isCancelled()) {
            this.request.cancel();
        }

        this.request = null;
        this.callback = null;
    }

    @Override
    public final void run() {
        // request may already be null after cancel; ImageManager returns null for it.
        Bitmap result = ImageManager.loadBitmap(request);
        ImageRequest refRequest = request;
        BitmapCallback refCallback = callback;

        // Deliver only if this task is still the one attached to the request
        if (refRequest != null && ImageLoader.getTask(refRequest) == this && refCallback != null) {
            refCallback.onBitmapLoaded(result, refRequest);
        }

        callback = null;
        request = null;
    }
}
