// Stand-in for the circle-menu library (com.szugyi.circlemenu), written from the app's calls.
package com.szugyi.circlemenu.view;

import android.view.View;

/**
 * Told which item of a {@link CircleLayout} is selected.
 */
public interface d {
    void a(View view, int position, long id, String name);
}
