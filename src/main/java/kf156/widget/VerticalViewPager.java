/*
 * Stacks adapter pages in a column, each one client height tall, and moves between them by drag,
 * fling or setCurrentItem. populate keeps the items list in step with the adapter around
 * currentItem, and calculatePageOffsets gives each page a top offset in page-height units;
 * onLayout places children at those offsets and scrollToItem turns an offset into a scroll Y.
 * While dragging, touch input moves scrollY directly; on release a target page is chosen and the
 * Scroller animates there, driven by computeScroll, with completeScroll and endScrollRunnable
 * ending it. While populatePending is set, pages are neither created nor destroyed. Decor children
 * are re-laid out on every scroll change so they stay fixed on screen.
 */
package kf156.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 竖直方向翻页的ViewPager, 页面由ViewPagerAdapter提供.
 * 当前页的上下各保留一页, 其余页面销毁; 手指拖动或快速滑动切换到上一页/下一页.
 */
public class VerticalViewPager extends ViewGroup {
    // 当前页两侧保留的页数
    private static final int OFFSCREEN_PAGES = 1;
    // 每页占可用高度的比例
    private static final float PAGE_FACTOR = 1.0f;
    /**
     * Upper bound in milliseconds for every settle duration computed in smoothScrollTo.
     */
    private static final int MAX_SETTLE_DURATION = 600; // ms
    /**
     * Minimum total finger travel for a release to count as a fling; initPager scales it to
     * pixels.
     */
    private static final int MIN_DISTANCE_FOR_FLING = 25; // dp
    /**
     * Minimum release speed for a fling; initPager converts it to pixels per second with the
     * screen density.
     */
    private static final int MIN_FLING_VELOCITY = 400; // dp/s
    /**
     * A touch during a settle with less than this distance left finishes the scroll instead of
     * catching it.
     */
    private static final int CLOSE_ENOUGH = 2; // dp
    /**
     * Marks that no pointer is being tracked for the drag.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * Written only through setScrollState; SETTLING tells completeScroll that the Scroller must be
     * forced to its end.
     */
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Only layout_gravity is read from XML, as index 0 of this array.
     */
    private static final int[] LAYOUT_ATTRS = new int[]{android.R.attr.layout_gravity};
    /**
     * Applied after populate appends new pages, so items are back in position order before offsets
     * are computed.
     */
    private static final ItemIndexComparator ITEM_COMPARATOR = new ItemIndexComparator();
    /**
     * Used by sortChildDrawingOrder to reorder the children for drawing.
     */
    private static final ChildOrderComparator ORDER_COMPARATOR = new ChildOrderComparator();

    // 已创建的页面, 按position排序
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    /**
     * Posted to end a scroll; removed whenever a new drag, scroll, detach or adapter change
     * begins, so an old posting cannot cut the new motion short.
     */
    private final Runnable endScrollRunnable = new ScrollEndRunnable(this);
    /**
     * Scratch rectangles reused by layoutDecorViews on every pass instead of allocating new ones.
     */
    private final Rect containerRect = new Rect();
    private final Rect childRect = new Rect();
    /**
     * Children in drawing order, rebuilt when a drawing pass starts or the child count changes.
     */
    private ArrayList<View> drawingOrderedChildren;

    ViewPagerAdapter adapter;
    /**
     * Index of the selected page; populate(int) overwrites it before any of its early returns.
     */
    int currentItem;
    /**
     * Page read from saved state before an adapter was set; -1 means none, and setAdapter consumes
     * it.
     */
    private int restoredCurItem = -1;
    /**
     * Created on the first setAdapter and reused for later adapters.
     */
    private AdapterObserver observer;
    /**
     * Animates settles; computeScroll reads its position on each frame.
     */
    private Scroller scroller;

    // 可滚动范围(以页高为单位)
    private float firstOffset = 0.f;
    /**
     * Highest scroll offset allowed, in page heights; with 5 pages of factor 1 it is 4, while
     * firstOffset stays 0.
     */
    private float lastOffset = 0.f;

    /**
     * Exact page width computed in onMeasure from the measured width minus horizontal padding.
     */
    private int childWidthMeasureSpec;
    /**
     * True only while onMeasure runs populate, so addView and removeView take the in-layout paths
     * that do not request another layout.
     */
    private boolean inLayout;
    /**
     * True until the first onLayout after attach or adapter change; meanwhile
     * setCurrentItemInternal only records the page, and onLayout jumps there without animation.
     */
    private boolean firstLayout = true;
    // 手指抬起后正在滑向目标页, 此时推迟页面的创建和销毁
    private boolean populatePending;
    private int scrollState = SCROLL_STATE_IDLE;

    // 触摸相关
    private boolean isBeingDragged;
    /**
     * Set once a gesture moves sideways past the slop, so the rest of that gesture is left to the
     * children.
     */
    private boolean isUnableToDrag;
    /**
     * Paging touch slop in pixels from ViewConfiguration.
     */
    private int touchSlop;
    /**
     * The initial positions give the drag direction and the total gesture distance; the last
     * positions advance with each drag step.
     */
    private float initialMotionX;
    private float initialMotionY;
    private float lastMotionX;
    private float lastMotionY;
    /**
     * Pointer whose Y drives the drag; replaced in onSecondaryPointerUp when that finger lifts.
     */
    private int activePointerId = INVALID_POINTER;
    private VelocityTracker velocityTracker;
    /**
     * Fling limits in pixels: minimum speed, maximum speed, minimum travel and the catch
     * threshold.
     */
    private int minimumVelocity;
    private int maximumVelocity;
    private int flingDistance;
    private int closeEnough;

    public VerticalViewPager(Context context) {
        super(context);
        this.initPager();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPager();
    }

    /**
     * Converts the dp constants to pixels, creates the Scroller and sets up focus, drawing order
     * and accessibility; both constructors call it.
     */
    private void initPager() {
        // Children get focus first; the pager takes it only when no descendant wants it.
        this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        this.setFocusable(true);
        // 装饰View绘制在页面之上
        this.setChildrenDrawingOrderEnabled(true);
        final Context context = this.getContext();
        this.scroller = new Scroller(context, new QuinticEaseOutInterpolator());
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final float density = context.getResources().getDisplayMetrics().density;
        this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        // With density 2.0 the minimum fling speed is 800 px/s, the fling distance 50 px and
        // closeEnough 4 px.
        this.minimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        this.maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        this.flingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
        this.closeEnough = (int) (CLOSE_ENOUGH * density);
        ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
        // Importance is raised only when left at auto, so a value set explicitly is kept.
        if (ViewCompat.getImportantForAccessibility(this) == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching counts as a first layout, so the next onLayout snaps the scroll to
        // currentItem.
        this.firstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending scroll end so it cannot run after the view has left the window.
        this.removeCallbacks(this.endScrollRunnable);
        super.onDetachedFromWindow();
    }

    private void setScrollState(final int newState) {
        this.scrollState = newState;
    }

    /**
     * 设置数据源, 旧数据源的页面全部销毁
     */
    public final void setAdapter(final ViewPagerAdapter adapter) {
        // The old adapter's observer is removed, each tracked page is returned through removeItem,
        // non-decor children are removed, any scroll stops and the view resets to page 0 at scroll
        // 0.
        if (this.adapter != null) {
            this.adapter.removeObserver(this.observer);
            for (int i = 0; i < this.items.size(); i++) {
                final ItemInfo ii = this.items.get(i);
                this.adapter.removeItem(this, ii.position, ii.object);
            }
            this.items.clear();
            this.removeNonDecorViews();
            this.scroller.abortAnimation();
            this.removeCallbacks(this.endScrollRunnable);
            this.setScrollState(SCROLL_STATE_IDLE);
            this.currentItem = 0;
            this.scrollTo(0, 0);
        }
        this.adapter = adapter;
        if (adapter != null) {
            if (this.observer == null) {
                this.observer = new AdapterObserver(this);
            }
            adapter.addObserver(this.observer);
            this.populatePending = false;
            // wasFirstLayout keeps the value from before it is forced true; a restored page is
            // then only recorded for the next layout, an already laid-out pager populates at once,
            // and otherwise the request for layout leads onMeasure to populate.
            final boolean wasFirstLayout = this.firstLayout;
            this.firstLayout = true;
            if (this.restoredCurItem >= 0) {
                // 恢复保存的页码
                this.setCurrentItemInternal(this.restoredCurItem, false, true, 0);
                this.restoredCurItem = -1;
            } else if (!wasFirstLayout) {
                this.populate();
            } else {
                this.requestLayout();
            }
        }
    }

    public final ViewPagerAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Decrementing i after a removal re-checks the child that shifted into that index.
     */
    private void removeNonDecorViews() {
        for (int i = 0; i < this.getChildCount(); i++) {
            final LayoutParams lp = (LayoutParams) this.getChildAt(i).getLayoutParams();
            if (!lp.isDecor) {
                this.removeViewAt(i);
                i--;
            }
        }
    }

    /**
     * 平滑滚动到指定页; currentItem立即更新
     */
    public final void setCurrentItem(final int item) {
        // Clearing populatePending lets populate run even during a settle; the move is animated
        // only after the first layout.
        this.populatePending = false;
        this.setCurrentItemInternal(item, !this.firstLayout, false, 0);
    }

    public final int getCurrentItem() {
        return this.currentItem;
    }

    /**
     * always forces the work even when item equals currentItem. The item is clamped to the
     * adapter, so with 5 pages 7 becomes 4 and -2 becomes 0; an empty adapter does nothing.
     */
    private void setCurrentItemInternal(int item, final boolean smoothScroll, final boolean always, final int velocity) {
        if (this.adapter == null || this.adapter.getCount() <= 0) {
            return;
        }
        if (!always && this.currentItem == item && !this.items.isEmpty()) {
            return;
        }
        if (item < 0) {
            item = 0;
        } else if (item >= this.adapter.getCount()) {
            item = this.adapter.getCount() - 1;
        }
        // For example, a jump from page 0 to page 3 flags every existing page as scrolling, and
        // populate keeps flagged pages until completeScroll clears the flag.
        if (item > this.currentItem + OFFSCREEN_PAGES || item < this.currentItem - OFFSCREEN_PAGES) {
            // 一次跨越多页: 滚动结束前保留现有页面, 避免滚动中出现空白
            for (int i = 0; i < this.items.size(); i++) {
                this.items.get(i).scrolling = true;
            }
        }
        if (this.firstLayout) {
            // 还没布局过, 等onLayout时再滚动到该页
            this.currentItem = item;
            this.requestLayout();
        } else {
            // populate sets currentItem and builds the new window first, so scrollToItem can use
            // the target page's computed offset.
            this.populate(item);
            this.scrollToItem(item, smoothScroll, velocity);
        }
    }

    /**
     * Offset in page heights times client height, clamped to [firstOffset, lastOffset]; page 2
     * with client height 800 gives destY 1600.
     */
    private void scrollToItem(final int item, final boolean smoothScroll, final int velocity) {
        // 页面还没创建时(如滑动中推迟了populate), 按默认页高计算偏移
        final ItemInfo curInfo = this.infoForPosition(item);
        final float offset = curInfo != null ? curInfo.offset : item * PAGE_FACTOR;
        final int destY = (int) (this.getClientHeight() * Math.max(this.firstOffset, Math.min(offset, this.lastOffset)));
        if (smoothScroll) {
            this.smoothScrollTo(destY, velocity);
        } else {
            // An instant jump first finishes any running scroll so the Scroller cannot move the
            // view back afterwards.
            this.completeScroll(false);
            this.scrollTo(this.getScrollX(), destY);
        }
    }

    // 离目标越远, 滚动时间越长, 但增长逐渐变慢
    private static float distanceInfluenceForSnapDuration(float f) {
        f -= 0.5f;
        f *= 0.3f * Math.PI / 2.0f;
        return (float) Math.sin(f);
    }

    private void smoothScrollTo(final int y, int velocity) {
        this.removeCallbacks(this.endScrollRunnable);
        // Without children there is nothing to animate.
        if (this.getChildCount() == 0) {
            return;
        }
        final int sx = this.getScrollX();
        final int sy = this.getScrollY();
        final int dy = y - sy;
        final int height = this.getClientHeight();
        // With no distance or no measured height, jump directly, refresh the pages and go idle
        // without starting the Scroller.
        if (dy == 0 || height <= 0) {
            this.completeScroll(false);
            this.scrollTo(sx, y);
            this.populate();
            this.setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        this.setScrollState(SCROLL_STATE_SETTLING);
        final int halfHeight = height / 2;
        final float distanceRatio = Math.min(1f, 1.0f * Math.abs(dy) / height);
        final float distance = halfHeight + halfHeight * distanceInfluenceForSnapDuration(distanceRatio);
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // A fling lasts four times the time needed to cover the eased distance at release
            // speed; height 1000, dy 1000 and 2000 px/s give distance about 617, 4 × 308 = 1232
            // ms, capped to 600.
            duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
        } else {
            final float pageDelta = (float) Math.abs(dy) / (height * PAGE_FACTOR);
            // Without velocity it is 100 ms plus 100 ms per page moved; one page takes 200 ms.
            duration = (int) ((pageDelta + 1) * 100);
        }
        duration = Math.min(duration, MAX_SETTLE_DURATION);
        this.scroller.startScroll(sx, sy, 0, dy, duration);
        // Schedules computeScroll on the next frame, which advances the Scroller.
        ViewCompat.postInvalidateOnAnimation(this);
        // 没有绘制(computeScroll不执行)时, 到时间后也能结束滚动
        this.postDelayed(this.endScrollRunnable, duration + 16);
    }

    /**
     * The adapter creates the page; the item is appended unsorted, and populate sorts the list
     * afterwards.
     */
    private ItemInfo addNewItem(final int position) {
        final ItemInfo ii = new ItemInfo();
        ii.position = position;
        ii.object = this.adapter.createItem(this, position);
        ii.heightFactor = PAGE_FACTOR;
        this.items.add(ii);
        return ii;
    }

    /**
     * 数据源变化(AdapterObserver调用): 去掉已不存在的页面, 补充新出现的页面
     */
    final void dataSetChanged() {
        if (this.adapter == null) {
            return;
        }
        final int count = this.adapter.getCount();
        // Pages are also missing if fewer than the three-page window exist while the adapter has
        // more, e.g. after growing from 1 page to 4.
        boolean needPopulate = this.items.size() < OFFSCREEN_PAGES * 2 + 1 && this.items.size() < count;
        // Runs backwards so removing an entry does not skip the next one.
        for (int i = this.items.size() - 1; i >= 0; i--) {
            final ItemInfo ii = this.items.get(i);
            if (ii.position >= count) {
                this.items.remove(i);
                this.adapter.removeItem(this, ii.position, ii.object);
                needPopulate = true;
            }
        }
        // With no pages left, the pager resets to the top.
        if (count == 0) {
            this.currentItem = 0;
            this.scrollTo(0, 0);
            this.requestLayout();
            return;
        }
        // For example, current page 5 when the count drops to 3 jumps to page 2 without animation.
        if (this.currentItem >= count) {
            // 当前页已不存在, 直接跳到最后一页
            this.setCurrentItemInternal(count - 1, false, true, 0);
            this.requestLayout();
        } else if (needPopulate) {
            // 当前页不变, 只补充页面(滑动中会推迟到滚动结束)
            this.populate();
            this.requestLayout();
        }
    }

    /**
     * 按当前页更新页面(ScrollEndRunnable调用)
     */
    final void updatePages() {
        this.populate(this.currentItem);
    }

    private void populate() {
        this.populate(this.currentItem);
    }

    @SuppressWarnings("unchecked")
    private void populate(final int newCurrentItem) {
        // currentItem is assigned before the early return, so a deferred populate still records
        // the new page.
        this.currentItem = newCurrentItem;
        // Does nothing while a settle has populate deferred, without an adapter, or before the
        // view is attached to a window.
        if (this.adapter == null || this.populatePending || this.getWindowToken() == null) {
            return;
        }
        final int count = this.adapter.getCount();
        // The window is currentItem ± 1 clamped to the adapter: item 0 of 5 gives 0..1, item 2
        // gives 1..3.
        final int startPos = Math.max(0, this.currentItem - OFFSCREEN_PAGES);
        final int endPos = Math.min(count - 1, this.currentItem + OFFSCREEN_PAGES);

        // 销毁范围之外的页面; 滚动中的页面保留到滚动结束
        for (int i = this.items.size() - 1; i >= 0; i--) {
            final ItemInfo ii = this.items.get(i);
            final boolean outOfRange = ii.position < startPos || ii.position > endPos;
            // Pages at or beyond the count are removed even while flagged as scrolling; other
            // pages outside the window stay until their flag clears.
            if (ii.position >= count || (outOfRange && !ii.scrolling)) {
                this.items.remove(i);
                this.adapter.removeItem(this, ii.position, ii.object);
            }
        }
        // 创建范围之内缺少的页面
        for (int pos = startPos; pos <= endPos; pos++) {
            if (this.infoForPosition(pos) == null) {
                this.addNewItem(pos);
            }
        }
        // New pages were appended at the end, so items must be re-sorted by position before
        // offsets are computed.
        Collections.sort(this.items, ITEM_COMPARATOR);
        this.calculatePageOffsets(count);

        // 把页面信息记到LayoutParams里
        for (int i = 0; i < this.getChildCount(); i++) {
            final View child = this.getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (!lp.isDecor) {
                final ItemInfo ii = this.infoForChild(child);
                if (ii != null) {
                    lp.heightFactor = ii.heightFactor;
                    lp.position = ii.position;
                }
            }
        }
    }

    // 各页从上到下依次排列, 偏移量为前面各页高度比例之和
    private void calculatePageOffsets(final int count) {
        // Items at positions 3 and 5 with factor 1 get offsets 3 and 3 + 1 + 1 × 1 = 5, leaving
        // room for the untracked page 4.
        for (int i = 0; i < this.items.size(); i++) {
            final ItemInfo ii = this.items.get(i);
            if (i == 0) {
                ii.offset = ii.position * PAGE_FACTOR;
            } else {
                final ItemInfo prev = this.items.get(i - 1);
                // 中间缺少的页面按默认高度计算
                ii.offset = prev.offset + prev.heightFactor + (ii.position - prev.position - 1) * PAGE_FACTOR;
            }
        }
        this.firstOffset = 0.f;
        // Assumes every page is one factor tall, so 5 pages give 4; when the last adapter page is
        // tracked, its real offset plus height minus 1 replaces that.
        this.lastOffset = Math.max(0, count - 1) * PAGE_FACTOR;
        if (!this.items.isEmpty()) {
            final ItemInfo last = this.items.get(this.items.size() - 1);
            if (last.position == count - 1) {
                this.lastOffset = last.offset + last.heightFactor - 1;
            }
        }
    }

    /**
     * Linear search asking the adapter which tracked item owns the view; null when none matches.
     */
    private ItemInfo infoForChild(final View child) {
        for (int i = 0; i < this.items.size(); i++) {
            final ItemInfo ii = this.items.get(i);
            if (this.adapter.isViewForItem(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForPosition(final int position) {
        for (int i = 0; i < this.items.size(); i++) {
            final ItemInfo ii = this.items.get(i);
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    // 当前滚动位置所在的页: 顶边不低于滚动位置的最后一页
    private ItemInfo infoForCurrentScrollPosition() {
        // With offsets 1, 2 and 3 and a scroll of 1.4 page heights this returns the page at offset
        // 1; a scroll above the first page still returns the first page.
        final int height = this.getClientHeight();
        final float scrollOffset = height > 0 ? (float) this.getScrollY() / height : 0.f;
        ItemInfo result = null;
        for (int i = 0; i < this.items.size(); i++) {
            final ItemInfo ii = this.items.get(i);
            if (result != null && scrollOffset < ii.offset) {
                break;
            }
            result = ii;
        }
        return result;
    }

    /**
     * Measured height minus vertical padding; zero before measurement, which several callers check
     * before dividing by it.
     */
    private int getClientHeight() {
        return this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom();
    }

    // ---------------------------------------------------------------- 子View

    @Override
    public void addView(final View child, final int index, ViewGroup.LayoutParams params) {
        // Foreign params are replaced by this class's defaults, MATCH_PARENT and not decor,
        // whatever the incoming values were.
        if (!this.checkLayoutParams(params)) {
            params = this.generateLayoutParams(params);
        }
        final LayoutParams lp = (LayoutParams) params;
        // A decor view may not be added during onMeasure's populate, because the decor measuring
        // step for that pass has already run.
        if (this.inLayout) {
            if (lp.isDecor) {
                throw new IllegalStateException("Cannot add pager decor view during layout");
            }
            // 在onMeasure的populate中加入的页面, 稍后统一测量
            lp.needsMeasure = true;
            this.addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public void removeView(final View view) {
        // During onMeasure's populate the child is removed without requesting another layout.
        if (this.inLayout) {
            this.removeViewInLayout(view);
        } else {
            super.removeView(view);
        }
    }

    // 绘制顺序: 页面在前, 装饰View在后(即画在上面)
    @SuppressWarnings("unchecked")
    private void sortChildDrawingOrder() {
        // Reuses one list across passes and records each child's current index in its params
        // before sorting.
        if (this.drawingOrderedChildren == null) {
            this.drawingOrderedChildren = new ArrayList<View>();
        } else {
            this.drawingOrderedChildren.clear();
        }
        final int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = this.getChildAt(i);
            ((LayoutParams) child.getLayoutParams()).childIndex = i;
            this.drawingOrderedChildren.add(child);
        }
        Collections.sort(this.drawingOrderedChildren, ORDER_COMPARATOR);
    }

    @Override
    protected int getChildDrawingOrder(final int childCount, final int i) {
        // The order is rebuilt at the start of each drawing pass, when i is 0, or when the child
        // count no longer matches.
        if (i == 0 || this.drawingOrderedChildren == null || this.drawingOrderedChildren.size() != childCount) {
            this.sortChildDrawingOrder();
        }
        // Falls back to natural order when the sorted list is too short or the child is no longer
        // attached.
        if (i >= this.drawingOrderedChildren.size()) {
            return i;
        }
        final int index = this.indexOfChild(this.drawingOrderedChildren.get(i));
        return index >= 0 ? index : i;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    /**
     * Whatever params are passed in, the result is MATCH_PARENT in both directions.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
        return this.generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs) {
        return new LayoutParams(this.getContext(), attrs);
    }

    // ---------------------------------------------------------------- 测量与布局

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Takes whatever size the parent offers, or 0 when the spec is unspecified.
        this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        final int childWidthSize = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
        final int childHeightSize = this.getClientHeight();

        // 装饰View浮在页面之上, 不占用页面的空间
        final int size = this.getChildCount();
        for (int i = 0; i < size; i++) {
            final View child = this.getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE && lp.isDecor) {
                child.measure(decorMeasureSpec(lp.width, childWidthSize), decorMeasureSpec(lp.height, childHeightSize));
            }
        }

        this.childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // 先创建需要的页面, 再测量
        this.inLayout = true;
        this.populate();
        this.inLayout = false;

        final int count = this.getChildCount();
        // Only pages are measured here: exact width and a height of client height times
        // heightFactor.
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (!lp.isDecor) {
                    child.measure(this.childWidthMeasureSpec, this.pageHeightSpec(childHeightSize, lp));
                    lp.needsMeasure = false;
                }
            }
        }
    }

    private int pageHeightSpec(final int clientHeight, final LayoutParams lp) {
        // A factor of 0 means populate has not filled the params yet, so the default applies;
        // client height 800 and factor 1 give exactly 800.
        final float factor = lp.heightFactor > 0.f ? lp.heightFactor : PAGE_FACTOR;
        return MeasureSpec.makeMeasureSpec((int) (clientHeight * factor), MeasureSpec.EXACTLY);
    }

    private static int decorMeasureSpec(final int size, final int available) {
        // MATCH_PARENT takes all available space, a fixed size is capped at it, and a negative
        // wrap size is at most the available space; 300 in 200 gives exactly 200.
        if (size == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
        } else if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(Math.min(size, available), MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a height change can move the pages relative to the scroll position.
        if (h != oldh) {
            this.recomputeScrollPosition(h, oldh);
        }
    }

    // 高度变化后按比例调整滚动位置, 保持停在同一页
    private void recomputeScrollPosition(final int height, final int oldHeight) {
        final int padding = this.getPaddingTop() + this.getPaddingBottom();
        final int clientHeight = height - padding;
        final int oldClientHeight = oldHeight - padding;
        final ItemInfo ii = this.infoForPosition(this.currentItem);
        // With a previous height and tracked pages, scrollY is scaled in proportion: 1600 at old
        // client height 800 becomes 2000 at 1000.
        if (oldClientHeight > 0 && !this.items.isEmpty()) {
            final int newScrollY = (int) ((float) this.getScrollY() / oldClientHeight * clientHeight);
            this.scrollTo(this.getScrollX(), newScrollY);
            // A running animation is restarted from the scaled position toward the current page's
            // new pixel offset, for the time it had left.
            if (!this.scroller.isFinished() && ii != null) {
                final int remaining = Math.max(0, this.scroller.getDuration() - this.scroller.timePassed());
                this.scroller.startScroll(0, newScrollY, 0, (int) (ii.offset * clientHeight) - newScrollY, remaining);
            }
        } else {
            // On the first sizing, jump straight to the current page's offset clamped to
            // lastOffset.
            final float offset = ii != null ? Math.min(ii.offset, this.lastOffset) : 0.f;
            final int scrollPos = (int) (offset * clientHeight);
            if (scrollPos != this.getScrollY()) {
                this.completeScroll(false);
                this.scrollTo(this.getScrollX(), scrollPos);
            }
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int width = r - l;
        final int paddingLeft = this.getPaddingLeft();
        final int clientHeight = this.getClientHeight();
        final int count = this.getChildCount();
        // Each page's top is padding top plus offset times client height; offset 2 with client
        // height 800 and no padding puts it at 1600.
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.isDecor) {
                continue;
            }
            // Children that match no tracked item are not laid out here.
            final ItemInfo ii = this.infoForChild(child);
            if (ii == null) {
                continue;
            }
            if (lp.needsMeasure) {
                // 布局过程中才加入的页面, 这里补测一次
                lp.needsMeasure = false;
                child.measure(MeasureSpec.makeMeasureSpec(width - paddingLeft - this.getPaddingRight(), MeasureSpec.EXACTLY),
                        this.pageHeightSpec(clientHeight, lp));
            }
            final int childTop = this.getPaddingTop() + (int) (clientHeight * ii.offset);
            child.layout(paddingLeft, childTop, paddingLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
        this.layoutDecorViews();
        // On the first layout, offsets and heights are now known, so the scroll jumps to
        // currentItem without animation.
        if (this.firstLayout) {
            this.scrollToItem(this.currentItem, false, 0);
        }
        this.firstLayout = false;
    }

    // 按gravity摆放装饰View, 并随滚动位置固定在可见区域内
    private void layoutDecorViews() {
        // The container is the padded viewport; adding scrollY keeps decor views still on screen,
        // because children are positioned in scrolled content coordinates.
        this.containerRect.set(this.getPaddingLeft(), this.getPaddingTop(),
                this.getWidth() - this.getPaddingRight(), this.getHeight() - this.getPaddingBottom());
        final int scrollY = this.getScrollY();
        final int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE || !lp.isDecor) {
                continue;
            }
            // 没有指定方向时靠左上
            int gravity = lp.gravity;
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.LEFT;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }
            Gravity.apply(gravity, child.getMeasuredWidth(), child.getMeasuredHeight(), this.containerRect, this.childRect);
            child.layout(this.childRect.left, this.childRect.top + scrollY, this.childRect.right, this.childRect.bottom + scrollY);
        }
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Decor views are re-laid out on every vertical scroll change so they stay pinned.
        if (t != oldt) {
            this.layoutDecorViews();
        }
    }

    // ---------------------------------------------------------------- 滚动

    @Override
    public void computeScroll() {
        // While the Scroller has frames left, move to its position and ask for another frame; once
        // it is done, completeScroll(true) handles the end, which does nothing further when idle
        // and no page is flagged.
        if (!this.scroller.isFinished() && this.scroller.computeScrollOffset()) {
            final int oldX = this.getScrollX();
            final int oldY = this.getScrollY();
            final int x = this.scroller.getCurrX();
            final int y = this.scroller.getCurrY();
            if (oldX != x || oldY != y) {
                this.scrollTo(x, y);
            }
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        this.completeScroll(true);
    }

    private void completeScroll(final boolean postEvents) {
        // Only a settle needs the Scroller forced to its end; pages still flagged as scrolling
        // also trigger the end handling.
        boolean needPopulate = this.scrollState == SCROLL_STATE_SETTLING;
        if (needPopulate) {
            this.finishScroller();
        }
        // Cleared in every case so the next populate is no longer deferred.
        this.populatePending = false;
        for (int i = 0; i < this.items.size(); i++) {
            final ItemInfo ii = this.items.get(i);
            if (ii.scrolling) {
                needPopulate = true;
                ii.scrolling = false;
            }
        }
        if (needPopulate) {
            // From computeScroll the end runnable is posted to the next animation frame; otherwise
            // any queued copy is removed and it runs at once.
            if (postEvents) {
                ViewCompat.postOnAnimation(this, this.endScrollRunnable);
            } else {
                this.removeCallbacks(this.endScrollRunnable);
                this.endScrollRunnable.run();
            }
        }
    }

    // 让Scroller直接到达终点
    private void finishScroller() {
        // abortAnimation leaves currX and currY at the final position, so the view is snapped to
        // the end.
        this.scroller.abortAnimation();
        final int x = this.scroller.getCurrX();
        final int y = this.scroller.getCurrY();
        if (this.getScrollX() != x || this.getScrollY() != y) {
            this.scrollTo(x, y);
        }
    }

    /**
     * 结束滚动: 停在终点并回到空闲状态(随后由ScrollEndRunnable更新页面)
     */
    static void endScroll(final VerticalViewPager pager) {
        // A drag that has started meanwhile now owns the scroll, so ending is skipped.
        if (pager.isBeingDragged) {
            return;
        }
        if (!pager.scroller.isFinished()) {
            pager.finishScroller();
        }
        // Leaves populatePending false and every page unflagged, so the next populate may create
        // and destroy pages freely.
        pager.populatePending = false;
        for (int i = 0; i < pager.items.size(); i++) {
            pager.items.get(i).scrolling = false;
        }
        pager.setScrollState(SCROLL_STATE_IDLE);
    }

    // ---------------------------------------------------------------- 触摸

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Up or cancel ends the gesture, resets all drag state and never intercepts.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            this.isBeingDragged = false;
            this.isUnableToDrag = false;
            this.activePointerId = INVALID_POINTER;
            this.recycleVelocityTracker();
            return false;
        }
        // After the down, the decision sticks: once dragging every event is intercepted, once
        // ruled out none are.
        if (action != MotionEvent.ACTION_DOWN) {
            if (this.isBeingDragged) {
                return true;
            }
            if (this.isUnableToDrag) {
                return false;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (this.activePointerId == INVALID_POINTER) {
                    break;
                }
                final int pointerIndex = ev.findPointerIndex(this.activePointerId);
                if (pointerIndex < 0) {
                    break;
                }
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);
                final float dy = y - this.lastMotionY;
                final float yDiff = Math.abs(dy);
                final float xDiff = Math.abs(x - this.initialMotionX);
                // Interception needs vertical travel past the slop and more than twice the
                // horizontal travel; with slop 16, dy 30 and dx 10 start a drag, while dy 30 and
                // dx 20 hand the gesture to the children.
                if (yDiff > this.touchSlop && yDiff * 0.5f > xDiff) {
                    // 竖直方向移动超过阈值, 开始拖动
                    this.startDrag(dy > 0 ? this.initialMotionY + this.touchSlop : this.initialMotionY - this.touchSlop, x);
                } else if (xDiff > this.touchSlop) {
                    // 横向移动, 交给子View处理
                    this.isUnableToDrag = true;
                }
                if (this.isBeingDragged) {
                    this.performDrag(y);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                this.lastMotionX = this.initialMotionX = ev.getX();
                this.lastMotionY = this.initialMotionY = ev.getY();
                this.activePointerId = ev.getPointerId(0);
                this.isUnableToDrag = false;
                // Brings the Scroller up to the present frame so currY can be compared with its
                // end.
                this.scroller.computeScrollOffset();
                // A touch during a settle with more than closeEnough left catches the page and
                // starts dragging at once; otherwise the scroll is finished and the touch is left
                // to the children for now.
                if (this.scrollState == SCROLL_STATE_SETTLING
                        && Math.abs(this.scroller.getFinalY() - this.scroller.getCurrY()) > this.closeEnough) {
                    // 接住正在进行的滚动
                    this.scroller.abortAnimation();
                    this.removeCallbacks(this.endScrollRunnable);
                    this.populatePending = false;
                    this.populate();
                    this.startDrag(this.lastMotionY, this.lastMotionX);
                } else {
                    this.completeScroll(false);
                    this.isBeingDragged = false;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                this.onSecondaryPointerUp(ev);
                break;
            default:
                break;
        }
        // Every event that is not an up or cancel feeds the tracker, so a release velocity exists
        // once a drag starts.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(ev);
        return this.isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Down events touching a screen edge are declined.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            return false;
        }
        // With no pages there is nothing to scroll, so the event is declined.
        if (this.adapter == null || this.adapter.getCount() == 0) {
            return false;
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(ev);

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // A down reaching here stops any settle, cancels the pending end and populates the
                // window immediately.
                this.scroller.abortAnimation();
                this.removeCallbacks(this.endScrollRunnable);
                this.populatePending = false;
                this.populate();
                this.lastMotionX = this.initialMotionX = ev.getX();
                this.lastMotionY = this.initialMotionY = ev.getY();
                this.activePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(this.activePointerId);
                if (pointerIndex < 0) {
                    break;
                }
                final float y = ev.getY(pointerIndex);
                if (!this.isBeingDragged) {
                    final float x = ev.getX(pointerIndex);
                    final float yDiff = Math.abs(y - this.initialMotionY);
                    final float xDiff = Math.abs(x - this.initialMotionX);
                    // Here vertical travel only has to exceed horizontal, a looser test than in
                    // onInterceptTouchEvent.
                    if (yDiff > this.touchSlop && yDiff > xDiff) {
                        this.startDrag(y - this.initialMotionY > 0
                                ? this.initialMotionY + this.touchSlop : this.initialMotionY - this.touchSlop, x);
                    }
                }
                if (this.isBeingDragged) {
                    this.performDrag(y);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (this.isBeingDragged) {
                    // Pixels per second capped at maximumVelocity; positive means the finger moved
                    // down.
                    this.velocityTracker.computeCurrentVelocity(1000, this.maximumVelocity);
                    final int initialVelocity = (int) this.velocityTracker.getYVelocity(this.activePointerId);
                    final int pointerIndex = ev.findPointerIndex(this.activePointerId);
                    final float y = pointerIndex >= 0 ? ev.getY(pointerIndex) : this.lastMotionY;
                    final ItemInfo ii = this.infoForCurrentScrollPosition();
                    final int height = this.getClientHeight();
                    if (ii != null && height > 0) {
                        // 页面在手指抬起后滑向目标页, 期间推迟populate
                        this.populatePending = true;
                        // How far the view sits into the page under the scroll position, as a
                        // fraction of that page; scrollY 1280 at height 800 over a page at offset
                        // 1 gives 0.6.
                        final float pageOffset = ((float) this.getScrollY() / height - ii.offset) / ii.heightFactor;
                        // Travel of the whole gesture from the down position, used for the fling
                        // distance test.
                        final int totalDelta = (int) (y - this.initialMotionY);
                        final int nextPage = this.determineTargetPage(ii.position, pageOffset, initialVelocity, totalDelta);
                        // Passing the release velocity makes the settle duration follow the fling
                        // speed.
                        this.setCurrentItemInternal(nextPage, true, true, initialVelocity);
                    } else {
                        // Without a page or height to work from, snap back to the current page.
                        this.scrollToItem(this.currentItem, true, 0);
                    }
                    this.activePointerId = INVALID_POINTER;
                    this.endDrag();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (this.isBeingDragged) {
                    // A cancelled drag settles back on the current page.
                    this.scrollToItem(this.currentItem, true, 0);
                    this.activePointerId = INVALID_POINTER;
                    this.endDrag();
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new finger takes over the drag from its own Y position.
                final int index = ev.getActionIndex();
                this.lastMotionY = ev.getY(index);
                this.activePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                this.onSecondaryPointerUp(ev);
                // After any swap, the last Y comes from whichever pointer is now active.
                final int index = ev.findPointerIndex(this.activePointerId);
                if (index >= 0) {
                    this.lastMotionY = ev.getY(index);
                }
                break;
            }
            default:
                break;
        }
        // Every event is consumed while the adapter has pages.
        return true;
    }

    /**
     * Called with a reference Y moved by the slop toward the finger, so the first performDrag
     * scrolls only the travel beyond the slop; it also stops ancestors from intercepting the rest
     * of the gesture.
     */
    private void startDrag(final float lastMotionY, final float lastMotionX) {
        this.removeCallbacks(this.endScrollRunnable);
        this.isBeingDragged = true;
        final ViewParent parent = this.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        this.lastMotionY = lastMotionY;
        this.lastMotionX = lastMotionX;
        this.setScrollState(SCROLL_STATE_DRAGGING);
    }

    // 跟随手指滚动, 不超出第一页和最后一页
    private void performDrag(final float y) {
        // A finger moving up gives a positive delta, which scrolls toward later pages.
        final float deltaY = this.lastMotionY - y;
        this.lastMotionY = y;
        if (this.items.isEmpty()) {
            return;
        }
        float scrollY = this.getScrollY() + deltaY;
        final int height = this.getClientHeight();
        final ItemInfo firstItem = this.items.get(0);
        final ItemInfo lastItem = this.items.get(this.items.size() - 1);
        // Bounds are the true ends when the first or last adapter page is tracked, otherwise the
        // outermost tracked page, so a drag never scrolls into untracked space.
        final float topBound = height * (firstItem.position == 0 ? this.firstOffset : firstItem.offset);
        final float bottomBound = height * (lastItem.position == this.adapter.getCount() - 1 ? this.lastOffset : lastItem.offset);
        if (scrollY < topBound) {
            scrollY = topBound;
        } else if (scrollY > bottomBound) {
            scrollY = bottomBound;
        }
        // 保留小数部分, 下次移动时累加
        this.lastMotionY += scrollY - (int) scrollY;
        this.scrollTo(this.getScrollX(), (int) scrollY);
    }

    private int determineTargetPage(final int currentPage, final float pageOffset, final int velocity, final int deltaY) {
        int targetPage;
        // A fling needs both enough total travel and enough speed; at density 2 that is over 50 px
        // and over 800 px/s. currentPage is the page whose top is at or above the scroll position,
        // so a downward fling settles on it.
        if (Math.abs(deltaY) > this.flingDistance && Math.abs(velocity) > this.minimumVelocity) {
            // 快速滑动: 向上滑到下一页, 向下滑回到上一页
            targetPage = velocity > 0 ? currentPage : currentPage + 1;
        } else {
            // 慢慢拖动: 超过一定比例才翻页
            final float truncator = currentPage >= this.currentItem ? 0.4f : 0.6f;
            // Dragging forward from currentItem advances only past 0.6 of a page: 2 + 0.65 + 0.4
            // gives 3, while 2 + 0.55 + 0.4 stays 2. Dragging back from page 2 lands on page 1
            // only once the offset drops under 0.4.
            targetPage = (int) (currentPage + pageOffset + truncator);
        }
        // The result is clamped to the positions of the tracked pages.
        if (!this.items.isEmpty()) {
            final ItemInfo firstItem = this.items.get(0);
            final ItemInfo lastItem = this.items.get(this.items.size() - 1);
            targetPage = Math.max(firstItem.position, Math.min(targetPage, lastItem.position));
        }
        return targetPage;
    }

    /**
     * Only lifting the active pointer matters; its replacement is index 1 if index 0 lifted,
     * otherwise index 0.
     */
    private void onSecondaryPointerUp(final MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == this.activePointerId) {
            // 抬起的是当前手指, 换用另一根手指
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            this.lastMotionY = ev.getY(newPointerIndex);
            this.activePointerId = ev.getPointerId(newPointerIndex);
            if (this.velocityTracker != null) {
                // Velocity history from the old finger is discarded.
                this.velocityTracker.clear();
            }
        }
    }

    /**
     * Clears drag state; callers choose the settle target before calling it.
     */
    private void endDrag() {
        this.isBeingDragged = false;
        this.isUnableToDrag = false;
        this.recycleVelocityTracker();
    }

    /**
     * Returns the tracker to the pool; the next event obtains a new one.
     */
    private void recycleVelocityTracker() {
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    // ---------------------------------------------------------------- 状态保存

    @Override
    public Parcelable onSaveInstanceState() {
        final SavedState ss = new SavedState(super.onSaveInstanceState());
        // Only the page index is saved; the pages themselves are rebuilt from the adapter.
        ss.position = this.currentItem;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // With an adapter present the page is applied at once without animation.
        if (this.adapter != null) {
            this.setCurrentItemInternal(ss.position, false, true, 0);
        } else {
            // 等setAdapter时再恢复
            this.restoredCurItem = ss.position;
        }
    }

    /**
     * VerticalViewPager的布局参数; 页面由populate填写, 装饰View需自行设置isDecor和gravity
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        // 为true时是装饰View: 不随页面滚动, 按gravity固定在可见区域
        public boolean isDecor;
        /**
         * Set from layout_gravity with TOP as default when inflated, or 0 when built in code;
         * layoutDecorViews fills in any axis left unset.
         */
        public int gravity;
        // 页面高度占可用高度的比例
        float heightFactor = 0.f;
        // 在布局过程中加入, 还未测量
        boolean needsMeasure;
        // 页面的位置
        int position;
        // 在子View数组中的下标, 用于绘制排序
        int childIndex;

        /**
         * Pages created in code fill the pager in both directions.
         */
        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            final TypedArray a = context.obtainStyledAttributes(attrs, LAYOUT_ATTRS);
            this.gravity = a.getInteger(0, Gravity.TOP);
            a.recycle();
        }
    }

    /**
     * 保存的状态: 当前页码
     */
    public static class SavedState extends View.BaseSavedState {
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

        int position;
        ClassLoader loader;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // Falls back to this class's loader when none is supplied.
            if (loader == null) {
                loader = this.getClass().getClassLoader();
            }
            this.position = in.readInt();
            this.loader = loader;
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            // Writes position after the superclass state, the same order the Parcel constructor
            // reads it in.
            out.writeInt(this.position);
        }
    }
}
