/*
 * Posted to a request's handler so the bitmap is shown on that handler's thread, after which the
 * request's task tag is cleared.
 */
package unnamed;

import android.graphics.Bitmap;

final class BitmapRunnable implements Runnable {

    final ImageRequest request;
    private final Bitmap bitmap;

    BitmapRunnable(ImageRequest request, Bitmap bitmap) {
        this.request = request;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.request.showBitmap(this.bitmap);
        this.request.setTag(null);
    }
}
