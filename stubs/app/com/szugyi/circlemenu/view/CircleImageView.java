// Stand-in for the circle-menu library (com.szugyi.circlemenu), written from the app's calls.
package com.szugyi.circlemenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A named item of a {@link CircleLayout} with a plain and a selected icon.
 */
public class CircleImageView extends ImageView {
    private String name;
    private int icon;
    private int selectedIcon;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the item's name. */
    public void a(String name) {
        this.name = name;
    }

    /** Returns the item's name. */
    public String c() {
        return name;
    }

    /** Sets the resource ids of the plain and the selected icon. */
    public void a(int icon, int selectedIcon) {
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }

    /** Shows the plain icon. */
    public void d() {
        if (icon != 0) {
            setImageResource(icon);
        }
    }

    /** Shows the selected icon. */
    public void e() {
        if (selectedIcon != 0) {
            setImageResource(selectedIcon);
        }
    }
}
