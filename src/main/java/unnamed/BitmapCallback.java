/*
 * Callback that receives a loaded bitmap, which may be null, together with its request.
 */
package unnamed;

import android.graphics.Bitmap;

interface BitmapCallback {

    void onBitmapLoaded(Bitmap bitmap, ImageRequest request);
}
