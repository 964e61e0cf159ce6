// Stand-in for the Unity Ads SDK (com.unity3d.ads, not served by any registry). There is no ad
// service behind it: initialising succeeds, no placement ever becomes ready, and showing reports
// an error to the listeners.
package com.unity3d.ads;

import android.app.Activity;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class UnityAds {

    public enum UnityAdsError {
        NOT_INITIALIZED,
        SHOW_ERROR
    }

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    private static final Set<IUnityAdsListener> listeners = new CopyOnWriteArraySet<>();
    private static boolean initialized;

    private UnityAds() {
    }

    public static void addListener(IUnityAdsListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    /** No ads are ever loaded, so no placement is ready. */
    public static boolean isReady(String placementId) {
        return false;
    }

    /** Shows nothing; the listeners hear why. */
    public static void show(Activity activity, String placementId) {
        UnityAdsError error = initialized ? UnityAdsError.SHOW_ERROR : UnityAdsError.NOT_INITIALIZED;
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsError(error, "Placement " + placementId + " is not ready");
        }
    }
}
