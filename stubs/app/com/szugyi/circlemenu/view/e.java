// Stand-in for the circle-menu library (com.szugyi.circlemenu), written from the app's calls.
package com.szugyi.circlemenu.view;

import android.view.View;

/**
 * Told when an item of a {@link CircleLayout} is tapped; position -1 means the tap hit no item.
 */
public interface e {
    void a(View view, int position, long id, String name);
}
