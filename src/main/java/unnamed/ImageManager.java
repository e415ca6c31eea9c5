/*
 * Loads a bitmap for a request through one shared ImageDownloader, built lazily from ImageLoader's
 * cache directory. Null requests and any Exception from loading give null.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ImageManager {

    private static BitmapLoader downloader;

    public static Bitmap loadBitmap(ImageRequest request) {
        Bitmap bitmap = null;
        if (request != null) {
            try {
                if (downloader == null) {
                    downloader = new ImageDownloader(ImageLoader.getCacheDir());
                }

                BitmapLoader loader = downloader;
                if (loader != null) {
                    bitmap = loader.loadBitmap(request);
                }
            } catch (Exception e) {
            }
        }

        return bitmap;
    }
}
