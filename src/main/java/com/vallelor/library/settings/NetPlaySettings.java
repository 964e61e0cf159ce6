package com.vallelor.library.settings;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.vallelor.library.common.DownloadRegistry;

/**
 * Whether downloads may run on mobile data (net play). Off until the user turns it on, so
 * downloads wait for an unmetered network by default. DownloadRegistry.init sets application and
 * instance.
 */
public class NetPlaySettings {
    public static Application application;
    public static NetPlaySettings instance;

    private final SharedPreferences prefs;

    public NetPlaySettings(Context context) {
        prefs = context.getSharedPreferences("net_play_settings", Context.MODE_PRIVATE);
    }

    /**
     * The shared instance, created on first use from application.
     */
    public static synchronized NetPlaySettings getInstance() {
        if (instance == null) {
            instance = new NetPlaySettings(application);
        }
        return instance;
    }

    public boolean isNetPlay() {
        return prefs.getBoolean("is_net_play", false);
    }

    /**
     * Also applies the choice to the download manager's network requirement.
     */
    public void setNetPlay(boolean netPlay) {
        prefs.edit().putBoolean("is_net_play", netPlay).apply();
        if (netPlay) DownloadRegistry.INSTANCE.allowMeteredNetwork();
        else DownloadRegistry.INSTANCE.requireUnmeteredNetwork();
    }
}
