// Stand-in for the Google Mobile Ads SDK: an interstitial that loads, later, for any well-formed ad unit id.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

class InterstitialAd private constructor(val adUnitId: String) {
	var fullScreenContentCallback: FullScreenContentCallback? = null

	fun show(activity: Activity) {
		if (activity.isFinishing || activity.isDestroyed) {
			fullScreenContentCallback?.onAdFailedToShowFullScreenContent(AdError(ERROR_CODE_NOT_SHOWN, "The activity is finishing or destroyed"))
		} else {
			onScreen = this
		}
	}

	// The user's part: a click on the ad on screen, and its close.
	fun click() = fullScreenContentCallback?.onAdClicked()

	fun dismiss() {
		onScreen = null
		fullScreenContentCallback?.onAdDismissedFullScreenContent()
	}

	companion object {
		private const val ERROR_CODE_INVALID_REQUEST = 1
		private const val ERROR_CODE_NOT_SHOWN = 3
		private val AD_UNIT_ID = Regex("ca-app-pub-\\d+/\\d+")

		/**
		 * Has no counterpart in the real SDK. It holds the ad that the stub last shows, so tests
		 * can click or dismiss it.
		 */
		var onScreen: InterstitialAd? = null
			private set

		fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
			Handler(Looper.getMainLooper()).post {
				if (AD_UNIT_ID.matches(adUnitId)) {
					callback.onAdLoaded(InterstitialAd(adUnitId))
				} else {
					callback.onAdFailedToLoad(LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id: '$adUnitId'"))
				}
			}
		}
	}
}

abstract class InterstitialAdLoadCallback {
	open fun onAdLoaded(interstitialAd: InterstitialAd) {}
	open fun onAdFailedToLoad(adError: LoadAdError) {}
}
