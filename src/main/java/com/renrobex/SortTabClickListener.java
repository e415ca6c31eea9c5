/*
 * Switches SortActivity's pager to the page whose index is stored as an Integer tag on the clicked
 * tab; nothing happens before the pager exists.
 */
package com.renrobex;

import android.view.View;

final class SortTabClickListener implements View.OnClickListener {
    final SortActivity owner;

    SortTabClickListener(SortActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        if (owner.viewPager != null) {
            Integer tag = (Integer) view.getTag();
            owner.viewPager.setCurrentItem(tag);
        }
    }
}
