/*
 * Draws a circular progress ring with a text label centered inside it. onMeasure sizes the ring
 * from the smaller side and places its center by gravity, and onSizeChanged sets the text
 * baseline. onDraw then translates to that center and draws a background arc, a progress arc from
 * the top, and the text. Progress and max are saved and restored in a Bundle that wraps the
 * parent's state.
 */
package kf156.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class CircularProgressBar extends View {
    private final RectF oval;
    private final Paint bgPaint;
    private final Paint fillPaint;
    private final Paint progressPaint;
    private long progress;
    private long max;
    private float centerX;
    private float centerY;
    private int leftOffset;
    private int topOffset;
    private float radius;
    private float indicatorX;
    private float indicatorY;
    private boolean complete;
    private int progressColor;
    private int bgColor;
    private int textColor;
    private int strokeWidth;
    private float textSize;
    private String text;
    private float textX;
    private float textY;
    private final Paint textPaint;
    private final int gravity;
    /**
     * Set true and back to false inside the constructor and not changed elsewhere, so after
     * construction setProgress and setText always invalidate.
     */
    private boolean initialized;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.oval = new RectF();
        this.progress = 0L;
        this.max = 10L;
        this.leftOffset = 0;
        this.topOffset = 0;
        this.complete = false;
        this.progressColor = -3381760;
        this.textColor = Color.BLACK;
        this.bgColor = -3749686;
        this.strokeWidth = 5;
        // 7 sp turned into pixels through the scaled density.
        this.textSize = this.getContext().getResources().getDisplayMetrics().scaledDensity * 7.0F;
        this.text = "下载";
        this.gravity = Gravity.CENTER;
        this.initialized = true;
        this.bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bgPaint.setColor(this.bgColor);
        this.bgPaint.setStyle(Paint.Style.STROKE);
        this.bgPaint.setStrokeWidth(this.strokeWidth);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setFakeBoldText(true);
        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressPaint.setColor(this.progressColor);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(this.strokeWidth);
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setColor(this.progressColor);
        this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.fillPaint.setStrokeWidth(this.strokeWidth);
        this.initialized = false;
    }

    public final long getMax() {
        return this.max;
    }

    /**
     * complete is recomputed only here, so setMax must come before setProgress for the flag to
     * match a new max.
     */
    public final void setProgress(long progress) {
        this.progress = progress;
        if (progress >= this.max) {
            this.complete = true;
        } else {
            this.complete = false;
        }

        if (!this.initialized) {
            this.invalidate();
        }

    }

    public final void setText(String text) {
        this.text = text;
        if (!this.initialized) {
            this.invalidate();
        }

    }

    public final String getText() {
        return this.text;
    }

    public final void setMax(long max) {
        this.max = max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(this.centerX, this.centerY);
        // Fraction of the full circle, e.g. progress 3 of max 10 gives 0.3 and a 108-degree sweep.
        float ratio = 1.0F * this.progress / this.max;
        float sweep = 360.0F * ratio;
        if (!this.complete) {
            // The unfilled part runs counterclockwise from the top, so with a 108-degree sweep it
            // covers the other 252 degrees.
            canvas.drawArc(this.oval, -90.0F, -(360.0F - sweep), false, this.bgPaint);
        }

        // A complete ring is drawn whole, even when progress exceeds max.
        sweep = this.complete?360.0F:sweep;
        canvas.drawArc(this.oval, -90.0F, sweep, false, this.progressPaint);
        // Centers the text horizontally on the translated origin; textY from onSizeChanged centers
        // it vertically.
        this.textX = -this.textPaint.measureText(this.text) / 2.0F;
        canvas.drawText(this.text, this.textX, this.textY, this.textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = this.getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
        int defaultWidth = this.getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
        // The ring fits the smaller side, e.g. 200x100 gives a half size of 50 and, after
        // subtracting twice the stroke width, a radius of 40.
        int minSize = Math.min(defaultWidth, defaultHeight);
        this.setMeasuredDimension(defaultWidth, defaultHeight);
        float actualRadius = minSize * 0.5F;
        this.radius = actualRadius - this.strokeWidth * 2;
        this.oval.set(-this.radius, -this.radius, this.radius, this.radius);
        // Point on the ring at angle zero, which is (radius, 0).
        this.indicatorX = (float)(this.radius * Math.cos(0.0));
        this.indicatorY = (float)(this.radius * Math.sin(0.0));
        int horizontalRemains = defaultWidth - minSize;
        int verticalRemains = defaultHeight - minSize;
        int gravity = this.gravity;
        // From Jelly Bean on, relative gravity is resolved to left or right using the layout
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int layoutDirection = this.getLayoutDirection();
            gravity = Gravity.getAbsoluteGravity(this.gravity, layoutDirection);
        }

        // 3 and 5 are Gravity.LEFT and RIGHT, 48 and 80 are TOP and BOTTOM; the default CENTER
        // falls into the default branches, which split the spare space evenly.
        switch(gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case 3:
                this.leftOffset = 0;
                break;
            case 4:
            default:
                this.leftOffset = horizontalRemains / 2;
                break;
            case 5:
                this.leftOffset = horizontalRemains;
        }

        switch(gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case 48:
                this.topOffset = 0;
                break;
            case 80:
                this.topOffset = verticalRemains;
                break;
            default:
                this.topOffset = verticalRemains / 2;
        }

        // The center is the offset plus the full half size, e.g. 200x100 centered gives leftOffset
        // 50, so centerX is 100 and centerY is 50.
        this.centerX = this.leftOffset + actualRadius;
        this.centerY = this.topOffset + actualRadius;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            // max is restored before setProgress so that complete is computed against the restored
            // max.
            this.max = bundle.getLong("max_progress");
            this.setProgress(bundle.getLong("progress"));
            super.onRestoreInstanceState(bundle.getParcelable("saved_state"));
        } else {
            super.onRestoreInstanceState(state);
        }

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("saved_state", super.onSaveInstanceState());
        bundle.putLong("max_progress", this.max);
        bundle.putLong("progress", this.progress);
        return bundle;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Paint.FontMetrics fm = this.textPaint.getFontMetrics();
        // Places the baseline so the font box is centered on y 0, which onDraw's translation moves
        // to the ring center.
        this.textY = (-fm.top - fm.bottom) / 2.0F;
    }
}
