/*
 * Receives the callback fired when the Google Mobile Ads SDK finishes initializing and writes the
 * reported status to the debug log.
 */
package com.telbenix.mihua

import android.util.Log

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

internal object AdsInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(initializationStatus: InitializationStatus?) {
        Log.d("hhhh", "obj=${"Google: state=$initializationStatus"}")
    }
}
