// Stand-in for the Google Mobile Ads SDK: it serves no ads and starts at once.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
	@JvmStatic fun initialize(context: Context, listener: OnInitializationCompleteListener) {
		listener.onInitializationComplete(InitializationStatus())
	}

	/**
	 * Returns a fixed string here, while the real SDK's getVersion returns a VersionInfo object.
	 */
	@JvmStatic fun getVersion() = "0.0.0-stand-in"
}

class InitializationStatus

fun interface OnInitializationCompleteListener {
	fun onInitializationComplete(initializationStatus: InitializationStatus)
}

class AdRequest private constructor() {
	class Builder {
		fun build() = AdRequest()
	}
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

abstract class FullScreenContentCallback {
	open fun onAdClicked() {}
	open fun onAdDismissedFullScreenContent() {}
	open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}
