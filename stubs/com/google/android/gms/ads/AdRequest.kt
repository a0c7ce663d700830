// Stand-in for the AdMob SDK's ad request (ad services are not rebuilt here): carries nothing.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
