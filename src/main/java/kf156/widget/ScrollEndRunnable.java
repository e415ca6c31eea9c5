/*
 * Runnable that first ends a pager scroll through VerticalViewPager.endScroll and then refreshes
 * the pages with updatePages, in that order.
 */
package kf156.widget;

final class ScrollEndRunnable implements Runnable {
    final VerticalViewPager pager;

    ScrollEndRunnable(final VerticalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        VerticalViewPager.endScroll(this.pager);
        this.pager.updatePages();
    }
}
