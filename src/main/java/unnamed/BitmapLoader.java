/*
 * Strategy that produces a bitmap for a request; ImageDownloader implements it.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapLoader {

    Bitmap loadBitmap(ImageRequest request);
}
