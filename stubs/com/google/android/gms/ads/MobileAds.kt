// Stand-in for the AdMob SDK's MobileAds (ad services are not rebuilt here): it starts no ad service
// and only tells the listener that initialization is done.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    fun interface OnInitializationCompleteListener {
        fun onInitializationComplete()
    }

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        // This stub calls the listener at once and with no status argument, unlike the SDK.
        listener.onInitializationComplete()
    }
}
