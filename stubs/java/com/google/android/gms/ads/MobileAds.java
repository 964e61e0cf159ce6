// Stand-in for the Google Mobile Ads SDK entry point (an ad service: not rebuilt here). It initialises nothing and
// reports completion to the listener with an empty status, as the SDK does when no ad network answers.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
