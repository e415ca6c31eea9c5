/*
 * Keeps a small set of byte dumps in a ".um" directory under the app's files directory. Files get
 * timestamped names and are trimmed by count after each write. cleanCache lets a FileProcessor
 * decide, file by file, what to delete.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Locale;

public final class DiskCache {

    private final int maxFiles = 10;
    private FilenameFilter filter;
    private File dir;

    public DiskCache(Context context) {
        this(context, ".um");
    }

    private DiskCache(Context context, String dirName) {
        this.filter = new CacheFileFilter(this);
        this.dir = new File(context.getFilesDir(), dirName);

        if (!this.dir.exists() || !this.dir.isDirectory()) {
            this.dir.mkdir();
        }
    }

    /**
     * A file is deleted when the processor approves it or throws on it; onComplete runs only if
     * matching files existed.
     */
    public final void cleanCache(FileProcessor proc) {
        File[] files = this.dir.listFiles(this.filter);
        if (files != null && files.length > 0) {
            int count = files.length;

            for (int i = 0; i < count; i++) {
                File f = files[i];

                try {
                    if (!proc.shouldDelete(f)) {
                        continue;
                    }
                } catch (Throwable e) {
                    f.delete();
                    continue;
                }

                f.delete();
            }

            proc.onComplete();
        }
    }

    public final void writeToCache(byte[] data) {
        if (data != null && data.length != 0) {
            // Names embed the millisecond timestamp, so names of equal width sort oldest first.
            String name = String.format(Locale.US, "um_cache_%d.env", System.currentTimeMillis());
            File file = new File(this.dir, name);

            try {
                IoUtils.writeBytes(file, data);
            } catch (Exception ex) {
            }

            // Keep only the newest cache files; names sort by timestamp
            File[] files = this.dir.listFiles(this.filter);
            // Example: with 12 files after the write, the 2 oldest are deleted; with exactly 10,
            // none are.
            if (files != null && files.length >= this.maxFiles) {
                Arrays.sort(files);
                int count = files.length - this.maxFiles;

                for (int i = 0; i < count; i++) {
                    files[i].delete();
                }

            }
        }
    }

    /**
     * Lists without the filter, so any file in the directory counts.
     */
    public final boolean hasCachedFiles() {
        File[] files = this.dir.listFiles();
        return files != null && files.length > 0;
    }
}
