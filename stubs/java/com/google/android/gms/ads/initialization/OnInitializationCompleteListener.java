// Stand-in for the Google Mobile Ads SDK callback (play-services-ads-lite is not on the build path).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
