package com.renrobex;

import static com.renrobex.TestXbdApplication.idleUntil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import unnamed.BannerAd;

/**
 * Starts the app as the phone would (SplashActivity, under Robolectric, against the catalogue
 * server on 127.0.0.1) and prints the screens it reaches: the intro dialog of the first launch,
 * its confirm, then on the next launch the splash banners and the update prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // The first launch is expected to show the intro dialog, so the latest dialog right after
        // setup is taken to be it.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog intro = ShadowDialog.getLatestDialog();
        System.out.println("== first launch: intro dialog shown=" + intro.isShowing() + ", button \""
                + ((TextView) intro.findViewById(R.id.dialog_btn)).getText() + "\"");
        intro.findViewById(R.id.dialog_btn).performClick();
        // The second launch is built only after the first splash is finishing, so it starts after
        // the intro was confirmed.
        idleUntil(first::isFinishing);
        System.out.println("== confirmed: splash closed=" + first.isFinishing());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Banners and the update prompt may arrive in either order; the wait covers both.
        idleUntil(() -> !splash.pages.isEmpty() && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // pages holds only banners; the loading page is pager index 0 and not in the list.
        System.out.println("== next launch: splash pager with " + splash.pages.size() + " banners after the loading page");
        for (BannerAd ad : splash.pages) {
            System.out.println("   banner " + ad.imgUrl + " -> action " + ad.action + " " + ad.targetUrl);
        }
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("== update prompt: " + org.robolectric.Shadows.shadowOf(update).getTitle() + " / "
                + org.robolectric.Shadows.shadowOf(update).getMessage());
    }
}
