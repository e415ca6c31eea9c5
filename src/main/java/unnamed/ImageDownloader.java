/*
 * Produces a bitmap for an ImageRequest from a file cache, downloading the URL into that file when
 * no cached copy decodes. loadBitmap drives the work: decodeFromCache tries the file, and on a
 * miss downloadToCache fetches the body with openStream and writes it with saveStream.
 * decodeFromCache then runs again. buildCachePath gives both steps the same file name, and the
 * download and decode steps stop once the request is cancelled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public final class ImageDownloader implements BitmapLoader {

    /**
     * buildCachePath appends names directly, so this value needs a trailing separator.
     */
    private String cacheDir = "/sdcard/";

    public ImageDownloader(String path) {
        this.cacheDir = path;
    }

    /**
     * Writes to path + ".tmp" and renames to the final path only when not cancelled, so the final
     * name never holds a partial body. Returns that path, or null on cancel or on any exception.
     */
    private String saveStream(ImageRequest request, InputStream inputStream) {
        String path = this.buildCachePath(request.url);

        try {
            File cacheFile = new File(path);
            cacheFile.getParentFile().mkdirs();
            String tmpPath = path + ".tmp";

            FileOutputStream outputStream = new FileOutputStream(tmpPath);
            byte[] buffer = new byte[512];
            long total = 0L;

            int len;
            // Stops early on cancel. A cancelled partial file stays under the temp name, and null
            // is returned.
            try {
                // The read comes before the cancel check, so a chunk read after cancelling is
                // never written. Progress is the running total: three full 512-byte reads report
                // 512, 1024 and 1536.
                while ((len = inputStream.read(buffer)) > 0 && !request.isCancelled()) {
                    total += len;
                    request.updateProgress(total);
                    outputStream.write(buffer, 0, len);
                }
            } finally {
                outputStream.close();
            }
            File tmpFile = new File(tmpPath);
            if (request.isCancelled()) {
                path = null;
            } else {
                tmpFile.renameTo(cacheFile);
            }
        } catch (Exception ex) {
            Logger.error(ex.toString());
            path = null;
        }

        return path;
    }

    /**
     * Example: a URL that BitmapUtils.isGif accepts maps to cacheDir + HashUtils.hash(url) +
     * ".gif"; other URLs end in ".cache".
     */
    private String buildCachePath(String url) {
        String fileName = HashUtils.hash(url);
        boolean isGif = BitmapUtils.isGif(url);
        return this.cacheDir + fileName + (isGif ? ".gif" : ".cache");
    }

    /**
     * True only when the request is not cancelled, the stream opened and saveStream returned a
     * path; the stream is closed after saving either way.
     */
    private boolean downloadToCache(ImageRequest request) {
        boolean result = false;
        String savePath;
        if (!request.isCancelled()) {
            InputStream inputStream = openStream(request);
            if (inputStream != null) {
                savePath = this.saveStream(request, inputStream);

                try {
                    inputStream.close();
                } catch (IOException ex) {
                    Logger.error("inputStream.close():" + ex.toString());
                }

                result = savePath != null;
            }
        }

        return result;
    }

    /**
     * Returns null unless FirstLaunchChecker.isReady() is true and the server answers 200;
     * exceptions are printed and swallowed. On success the content length becomes the request's
     * total byte count.
     */
    private static InputStream openStream(ImageRequest request) {
        InputStream is = null;
        if (FirstLaunchChecker.isReady()) {
            try {
                String url = request.url.replaceAll(" ", "%20");
                HttpGet httpGet = new HttpGet(url);
                HttpResponse response = HttpClientFactory.newHttpClient().execute(httpGet);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    is = response.getEntity().getContent();
                    request.setTotalBytes(response.getEntity().getContentLength());
                }
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return is;
    }

    /**
     * Null on cancel, on a missing or unopenable file, or on OutOfMemoryError, which lets
     * loadBitmap fall back to downloading.
     */
    private Bitmap decodeFromCache(ImageRequest request) {
        Bitmap bitmap = null;

        try {
            if (!request.isCancelled()) {
                String cachePath = this.buildCachePath(request.url);
                if (FileUtils.exists(cachePath)) {
                    FileInputStream inputStream = FileUtils.openInputStream(cachePath);
                    if (inputStream != null) {
                        // computeOptions gets the first stream, which is then closed, so decoding
                        // reopens the file from its start.
                        BitmapFactory.Options options = BitmapUtils.computeOptions(inputStream, request);
                        IoUtils.closeQuietly(inputStream);
                        FileInputStream reopenedStream = FileUtils.openInputStream(cachePath);
                        if (reopenedStream != null) {
                            // A sampleSize of zero or more decodes through the file descriptor,
                            // retrying with decodeStream if that throws; the default -1 goes
                            // through BitmapUtils.decodeScaled.
                            if (request.sampleSize >= 0) {
                                try {
                                    bitmap = BitmapFactory.decodeFileDescriptor(reopenedStream.getFD(), new Rect(), options);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    bitmap = BitmapFactory.decodeStream(reopenedStream, new Rect(), options);
                                }
                                IoUtils.closeQuietly(reopenedStream);
                            } else {
                                bitmap = BitmapUtils.decodeScaled(reopenedStream, request, options);

                                try {
                                    reopenedStream.close();
                                } catch (IOException ex) {
                                    Logger.error("inputStream.close():" + ex.toString());
                                }

                                if (bitmap == null) {
                                    Logger.error("Error resultBitmap is null :" + request.url);
                                }
                            }
                        }
                    }
                }
            }
        } catch (OutOfMemoryError ex) {
        }

        return bitmap;
    }

    /**
     * Returns null if the download or the second decode fails.
     */
    @Override
    public final Bitmap loadBitmap(ImageRequest request) {
        Bitmap bitmap = this.decodeFromCache(request);
        if (bitmap == null) {
            if (!this.downloadToCache(request)) {
                bitmap = null;
            } else {
                bitmap = this.decodeFromCache(request);
            }
        }

        return bitmap;
    }
}
