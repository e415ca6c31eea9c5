/*
 * An access-ordered map that keeps at most 30 bitmaps, moving each evicted one into the owning
 * loader's soft-reference cache.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class LruBitmapMap extends LinkedHashMap<String, Bitmap> {

    final ImageLoader owner;

    LruBitmapMap(ImageLoader owner) {
        super(15, 0.75F, true);
        this.owner = owner;
    }

    // Evicted entries move to the loader's soft-reference cache
    @Override
    protected final boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
        boolean shouldEvict = false;
        // Checked after each insert, so the 31st entry pushes out the least recently accessed one.
        if (this.size() > 30) {
            shouldEvict = true;
            String key = eldest.getKey();
            this.owner.softCache.put(key, new SoftReference<>(eldest.getValue()));
        }

        return shouldEvict;
    }
}
