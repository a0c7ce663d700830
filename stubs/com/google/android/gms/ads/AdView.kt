// Stand-in for the AdMob SDK's banner view (ad services are not rebuilt here): an empty view that
// the layouts hold; loadAd fetches and shows nothing.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A plain View in this stub, unlike the SDK's AdView, which is a ViewGroup.
 */
class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(request: AdRequest) {}
}
