/*
 * Bridges BitmapTask results to ImageLoader.cacheAndDeliver, which stores the bitmap in memory and
 * hands it on to the request.
 */
package unnamed;

import android.graphics.Bitmap;

final class CacheCallback implements BitmapCallback {

    final ImageLoader loader;

    CacheCallback(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, ImageRequest request) {
        this.loader.cacheAndDeliver(bitmap, request);
    }
}
