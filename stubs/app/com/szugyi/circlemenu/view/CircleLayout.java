// Stand-in for the circle-menu library (com.szugyi.circlemenu), written from the app's calls.
package com.szugyi.circlemenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out evenly on a circle, first child at the top, going clockwise.
 * Taps on a child are reported to the {@link e} listener with the child's index; a tap
 * that hits no child is reported with position -1.
 */
public class CircleLayout extends ViewGroup {
    private e clickListener;
    private d selectedListener;

    private final OnClickListener childClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            reportClick(view);
        }
    };

    public CircleLayout(Context context) {
        super(context);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the item-click listener. */
    public void a(e listener) {
        clickListener = listener;
    }

    /** Sets the item-selected listener. */
    public void a(d listener) {
        selectedListener = listener;
    }

    /** Called once the children are added: reports the first child as selected, if any. */
    public void a() {
        if (getChildCount() > 0 && selectedListener != null) {
            View child = getChildAt(0);
            selectedListener.a(child, 0, child.getId(), nameOf(child));
        }
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        child.setClickable(true);
        child.setOnClickListener(childClick);
        super.addView(child, index, params);
    }

    private int childSize() {
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, Math.min(width, height) / 4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int size = MeasureSpec.makeMeasureSpec(childSize(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(size, size);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int size = childSize();
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        float radius = (Math.min(width, height) - size) / 2f;
        double step = 2 * Math.PI / count;
        for (int i = 0; i < count; i++) {
            double angle = -Math.PI / 2 + i * step;
            int left = Math.round(centerX + (float) (radius * Math.cos(angle)) - size / 2f);
            int top = Math.round(centerY + (float) (radius * Math.sin(angle)) - size / 2f);
            getChildAt(i).layout(left, top, left + size, top + size);
        }
    }

    /**
     * This stub handles taps only, reporting the tapped child on release. The circle-menu
     * library's layout can also be turned by dragging and flinging, but no drag here moves the
     * items.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                reportClick(childAt(event.getX(), event.getY()));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private View childAt(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private void reportClick(View child) {
        if (clickListener == null) {
            return;
        }
        int position = child == null ? -1 : indexOfChild(child);
        if (position == -1) {
            clickListener.a(null, -1, -1, null);
        } else {
            clickListener.a(child, position, child.getId(), nameOf(child));
        }
    }

    private static String nameOf(View child) {
        return child instanceof CircleImageView ? ((CircleImageView) child).c() : null;
    }
}
