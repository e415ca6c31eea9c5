/*
 * Maps progress x in [0,1] to 1+(x-1)^5: it moves fast at the start and eases into 1, e.g. 0.5
 * gives 0.96875.
 */
package kf156.widget;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(final float input) {
        final float t = input - 1.0f;
        return t * (t * t * t * t) + 1.0f;
    }
}
