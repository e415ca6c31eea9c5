package com.renrobex;

import android.widget.TextView;

import kf156.widget.FullGridView;

/**
 * Holds the views of one section for a SortGridAdapter: its title, its more link and its grid.
 */
final class SectionHolder {
    TextView titleView;
    TextView moreView;
    FullGridView gridView;
    final SortGridAdapter owner;

    SectionHolder(SortGridAdapter owner) {
        this.owner = owner;
    }
}
