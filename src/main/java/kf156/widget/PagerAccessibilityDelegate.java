/*
 * Presents VerticalViewPager to accessibility services as a scrollable container. Events and node
 * info report the pager's class name, and the node is scrollable when the adapter has more than
 * one page. Forward and backward scroll actions are offered and performed by moving currentItem
 * one page. The same bounds checks decide both which actions are advertised and whether a
 * requested action runs.
 */
package kf156.widget;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

final class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {
    final VerticalViewPager pager;

    PagerAccessibilityDelegate(final VerticalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onInitializeAccessibilityEvent(final View v, final AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(v, event);
        event.setClassName(VerticalViewPager.class.getName());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(VerticalViewPager.class.getName());
        // A null adapter, or one with zero or one page, is reported as not scrollable.
        info.setScrollable(this.pager.adapter != null && this.pager.adapter.getCount() > 1);
        // Forward is offered only when a next page exists, e.g. with 3 pages currentItem 0 or 1
        // qualifies but 2 does not.
        if (this.pager.adapter != null && this.pager.currentItem >= 0 && this.pager.currentItem < this.pager.adapter.getCount() - 1) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        }
        // Backward needs a previous page; the upper bound also excludes a currentItem at or past
        // getCount().
        if (this.pager.adapter != null && this.pager.currentItem > 0 && this.pager.currentItem < this.pager.adapter.getCount()) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public final boolean performAccessibilityAction(final View v, final int action, final Bundle args) {
        // An action the base delegate handles takes precedence; only unhandled actions fall
        // through to paging.
        if (super.performAccessibilityAction(v, action, args)) {
            return true;
        }
        switch (action) {
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:
                if (this.pager.adapter != null && this.pager.currentItem >= 0 && this.pager.currentItem < this.pager.adapter.getCount() - 1) {
                    this.pager.setCurrentItem(this.pager.currentItem + 1);
                    // break reaches the final return true, which reports the page change as
                    // performed; failing the bounds check returns false instead.
                    break;
                }
                return false;
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:
                if (this.pager.adapter != null && this.pager.currentItem > 0 && this.pager.currentItem < this.pager.adapter.getCount()) {
                    this.pager.setCurrentItem(this.pager.currentItem - 1);
                    break;
                }
                return false;
            default:
                // Actions other than the two scrolls are reported as not handled.
                return false;
        }
        return true;
    }
}
