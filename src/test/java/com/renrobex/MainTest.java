package com.renrobex;

import static com.renrobex.TestXbdApplication.idleUntil;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import catalogue.CatalogueServer;
import com.szugyi.circlemenu.view.CircleImageView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Each call takes a new MainActivity through its whole lifecycle, so a second call in one test
     * stands for a restart that reads the saved channel choices.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ViewGroup circle(MainActivity a) {
        return a.findViewById(R.id.main_circle_layout);
    }

    /** Taps the circle item of that channel name. */
    private static void choose(MainActivity a, String name) {
        ViewGroup circle = circle(a);
        for (int i = 0; i < circle.getChildCount(); i++) {
            // Matches on the name rather than on the position, since switching a channel off
            // removes its item and shifts the rest.
            if (name.equals(((CircleImageView) circle.getChildAt(i)).c())) {
                circle.getChildAt(i).performClick();
                return;
            }
        }
        fail(name + " not in the circle menu");
    }

    /** The settings page: the 霸道秘书 channel's page, as MainActivity builds it. */
    private static View settings(MainActivity a) {
        choose(a, "霸道秘书");
        // A page slot is filled only once its channel has been chosen; this channel's page lands
        // in slot 3.
        assertTrue(a.pages[3] instanceof MainTabView);
        return a.pages[3];
    }

    @Test
    public void opensOnFirstChannelAndSwitchesToAnother() {
        MainActivity a = start();
        assertEquals(4, circle(a).getChildCount());
        assertEquals(0, a.currentPosition);
        TabPageView first = a.pages[0];
        assertTrue(first instanceof TabContainerView);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.VISIBLE, first.getTabLayout().getVisibility());
        assertSame(first, ((ViewGroup) a.findViewById(R.id.contentLayout)).getChildAt(0));

        circle(a).getChildAt(2).performClick();
        assertEquals(2, a.currentPosition);
        assertTrue(a.pages[2] instanceof TabContainerView);
        // Pages are built only when first chosen: jumping from 0 to 2 leaves slot 1 null.
        assertNull(a.pages[1]);
        assertEquals(View.VISIBLE, a.pages[2].getVisibility());
        assertEquals(View.VISIBLE, a.pages[2].getTabLayout().getVisibility());
        assertNotEquals(View.VISIBLE, first.getVisibility());
        assertNotEquals(View.VISIBLE, first.getTabLayout().getVisibility());

        circle(a).getChildAt(0).performClick();
        assertSame(first, a.pages[0]);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertNotEquals(View.VISIBLE, a.pages[2].getVisibility());
        // Going back reuses the first page, so only two pages were ever added: two content
        // children and two tab bars, not three.
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.contentLayout)).getChildCount());
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.tabLayout)).getChildCount());
    }

    @Test
    public void channelSwitchedOffStaysOffAfterRestart() {
        MainActivity a = start();
        View page = settings(a);
        CheckedTextView app = page.findViewById(R.id.app);
        assertTrue(app.isChecked());
        app.performClick();
        assertFalse(app.isChecked());
        assertEquals(3, circle(a).getChildCount());
        for (int i = 0; i < 3; i++) {
            assertNotEquals("应用中心", ((CircleImageView) circle(a).getChildAt(i)).c());
        }

        CheckedTextView help = page.findViewById(R.id.help);
        help.performClick();
        // The refusal comes as a toast on the main thread, so the test idles until it appears; the
        // channel stays checked and the circle keeps three items.
        idleUntil(() -> "霸道秘书必须显示".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(help.isChecked());
        assertEquals(3, circle(a).getChildCount());

        MainActivity again = start();
        assertEquals(3, circle(again).getChildCount());
        for (int i = 0; i < 3; i++) {
            assertNotEquals("应用中心", ((CircleImageView) circle(again).getChildAt(i)).c());
        }
        CheckedTextView appAgain = settings(again).findViewById(R.id.app);
        assertFalse(appAgain.isChecked());
        assertTrue(((CheckedTextView) again.pages[3].findViewById(R.id.pcGame)).isChecked());

        appAgain.performClick();
        assertEquals(4, circle(again).getChildCount());
        // Switching the channel back on is saved too: yet another start shows all four items.
        assertEquals(4, circle(start()).getChildCount());
    }

    @Test
    public void feedbackSentAndFailedSendKeepsDialog() {
        MainActivity a = start();
        settings(a).findViewById(R.id.feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText edit = dialog.findViewById(R.id.edit);
        String server = System.getProperty("renrobex.server");

        edit.setText("下载太慢");
        System.setProperty("renrobex.server", "http://127.0.0.1:1/gc/home.ashx");
        try {
            dialog.findViewById(R.id.send).performClick();
            idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("statusCode="));
        } finally {
            System.setProperty("renrobex.server", server);
        }
        // A failed send keeps the dialog open with the typed text, so the user can send it again.
        assertTrue(dialog.isShowing());
        assertEquals("下载太慢", edit.getText().toString());

        dialog.findViewById(R.id.send).performClick();
        idleUntil(() -> !dialog.isShowing());
        assertEquals("反馈已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("下载太慢"), CatalogueServer.shared().feedback());
    }
}
