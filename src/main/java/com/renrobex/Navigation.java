/*
 * Holds app-wide shared state and navigation helpers. The four menu arrays are parallel: index i
 * gives one menu's name, view id, icon and selected icon. The static block runs when the class is
 * first initialized, reading the channel from app metadata and opening the preferences store. The
 * dismissed menu list is kept in that store under one key.
 */
package com.renrobex;

import android.content.Context;
import android.content.Intent;

import unnamed.AppUtils;
import unnamed.PrefsStore;
import unnamed.TagItem;

public final class Navigation {
    public static final String[] menuNames = new String[]{"单机游戏", "应用中心", "网络游戏", "霸道秘书"};
    public static final int[] menuIds = new int[]{R.id.pcGame, R.id.app, R.id.netGame, R.id.help};
    public static final int[] menuIcons = new int[]{R.drawable.menu_pcgame, R.drawable.menu_app, R.drawable.menu_netgame, R.drawable.menu_help};
    public static final int[] menuIconsSelected = new int[]{R.drawable.menu_pcgame_selected, R.drawable.menu_app_selected, R.drawable.menu_netgame_selected, R.drawable.menu_help_selected};
    public static TagItem[] hotwords;
    public static String channel;
    public static PrefsStore preferences;

    static {
        channel = AppUtils.getMetaData(XbdApplication.getAppContext(), "channel");
        preferences = new PrefsStore(XbdApplication.getAppContext(), "xbd");
    }

    /**
     * Returns the dismissed menu names as one comma-separated string.
     */
    public static String getDismissedMenus() {
        return preferences.getText("dismiss_menu");
    }

    /**
     * Both open helpers pass the URL as the "url" extra, and openWebPage also adds a "title"
     * extra.
     */
    public static void openAppInfo(Context context, String url) {
        Intent intent = new Intent(context, AppInfoActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Replaces the whole stored value that getDismissedMenus reads back.
     */
    public static void setDismissedMenus(String value) {
        preferences.putString("dismiss_menu", value);
    }
}
