// Stand-in for the Google Mobile Ads SDK type (play-services-ads-lite is not on the build path):
// only the names AdsInitListener uses.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
