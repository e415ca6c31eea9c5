/*
 * Accepts only names starting with um, which covers every cache file DiskCache writes.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class CacheFileFilter implements FilenameFilter {

    final DiskCache owner;

    CacheFileFilter(DiskCache owner) {
        this.owner = owner;
    }

    @Override
    public final boolean accept(File file, String filename) {
        return filename.startsWith("um");
    }
}
