/*
 * Per-file decision hook for DiskCache.cleanCache, with a completion call after the scan.
 */
package unnamed;

import java.io.File;

public interface FileProcessor {

    boolean shouldDelete(File file);

    void onComplete();
}
