// Stand-in for the host runtime: its ads providers, through which the app's ads calls go.
package com.genexus.android.core.controls.ads

interface IAdsInterstitialController {
	fun requestInterstitial(adUnitId: String)
	fun isInterstitialReady(adUnitId: String): Boolean
	fun showInterstitial(adUnitId: String): Boolean
}

interface IAdsProvider {
	val interstitialController: IAdsInterstitialController
}

object Ads {
	private val providers = ArrayList<IAdsProvider>()

	@JvmStatic var defaultProvider: IAdsProvider? = null

	@JvmStatic fun addProvider(provider: IAdsProvider) {
		providers.add(provider)
	}
}
