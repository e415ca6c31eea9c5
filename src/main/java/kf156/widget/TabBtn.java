/*
 * A tab button that inflates its own layout and switches icon, label color and background between
 * the selected and unselected states. setup supplies the label, icons, id and click listener, and
 * applyTextColors optionally turns on color changes. select and deselect then swap between the two
 * states.
 */
package kf156.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrobex.R;

public class TabBtn extends RelativeLayout {
    private View container;
    private TextView labelView;
    private ImageView iconView;
    private TextView countView;
    private int tabId;
    private int normalIconRes = -1;
    /**
     * -1 means there is no selected icon, and select and deselect then leave the icon as setup set
     * it.
     */
    private int selectedIconRes = -1;
    private int normalTextColor;
    private int selectedTextColor;
    private boolean useTextColors;
    private boolean selected;
    private int normalBackground;
    private boolean configured;

    public TabBtn(Context context) {
        super(context);
        this.init(context);
    }

    public TabBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    private void init(Context context) {
        this.normalTextColor = -1;
        this.configured = false;
        this.selected = false;
        this.normalBackground = 0;
        // Inflated with attachToRoot set to true, so the child views are found inside this button.
        LayoutInflater.from(context).inflate(R.layout.tab_btn, this, true);
        this.container = this.findViewById(R.id.tab_btn);
        this.labelView = (TextView)this.findViewById(R.id.tab_btn_text);
        this.iconView = (ImageView)this.findViewById(R.id.tab_btn_icon);
        this.countView = (TextView)this.findViewById(R.id.tab_btn_count);
    }

    public final int getTabId() {
        return this.tabId;
    }

    public final void setup(int tabId, int textRes, int iconRes, int selectedIconRes, OnClickListener listener) {
        this.configured = true;
        this.setOnClickListener(listener);
        // A textRes of -1 hides the label instead of setting its text.
        if(textRes == -1) {
            this.labelView.setVisibility(GONE);
        } else {
            this.labelView.setText(textRes);
        }

        this.iconView.setImageResource(iconRes);
        this.tabId = tabId;
        this.normalIconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
    }

    /**
     * Until this is called, select and deselect leave the label color unchanged.
     */
    public final void applyTextColors() {
        this.normalTextColor = -5658199;
        this.labelView.setTextColor(this.normalTextColor);
        this.selectedTextColor = -15104519;
        this.useTextColors = true;
    }

    public final void setSmallTextSize() {
        // The size is in scaled pixels, since TextView.setTextSize(float) uses sp.
        this.labelView.setTextSize(8.0F);
    }

    public final void select() {
        // The click animation plays only on a change from unselected, not on repeated select
        // calls.
        if(!this.selected) {
            Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.tab_btn_click);
            this.container.startAnimation(animation);
        }

        this.selected = true;
        // normalBackground stays 0, and setBackgroundResource(0) removes the background.
        this.setBackgroundResource(this.normalBackground);
        if(this.selectedIconRes != -1) {
            this.iconView.setImageResource(this.selectedIconRes);
        }

        if(this.useTextColors) {
            this.labelView.setTextColor(this.selectedTextColor);
        }

    }

    public final void deselect() {
        this.selected = false;
        this.setBackgroundColor(Color.parseColor("#00000000"));
        if(this.selectedIconRes != -1) {
            this.iconView.setImageResource(this.normalIconRes);
        }

        if(this.useTextColors) {
            this.labelView.setTextColor(this.normalTextColor);
        }

    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
}
