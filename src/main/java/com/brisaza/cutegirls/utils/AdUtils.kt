package com.brisaza.cutegirls.utils

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

class AdUtils {

    companion object {

        fun buildAdRequest(): AdRequest = AdRequest.Builder().build()

        fun destroyAdView(adView: AdView?) {
            adView?.destroy()
        }

        /** Drops the listener so a pending ad callback no longer reaches a closed screen. */
        fun clearInterstitialListener(interstitialAd: InterstitialAd?) {
            interstitialAd?.setAdListener(null)
        }
    }
}
