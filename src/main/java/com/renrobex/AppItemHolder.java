/*
 * Holds the views of one app item row for an AppListAdapter: its container, an icon and four text
 * views.
 */
package com.renrobex;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class AppItemHolder {
    RelativeLayout container;
    ImageView imageView;
    TextView titleView;
    TextView summaryView;
    TextView dateView;
    TextView countView;
    final AppListAdapter owner;

    AppItemHolder(AppListAdapter owner) {
        this.owner = owner;
    }
}
