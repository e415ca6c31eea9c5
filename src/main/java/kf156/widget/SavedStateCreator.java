/*
 * Rebuilds VerticalViewPager.SavedState from a Parcel, handing the supplied class loader to its
 * constructor. It also allocates typed SavedState arrays of the requested size.
 */
package kf156.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
    @Override
    public final Object createFromParcel(final Parcel parcel, final ClassLoader loader) {
        return new VerticalViewPager.SavedState(parcel, loader);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new VerticalViewPager.SavedState[size];
    }
}
