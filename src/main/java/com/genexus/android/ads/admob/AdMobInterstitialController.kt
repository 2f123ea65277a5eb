/*
 * Keeps one interstitial ad per ad unit id, and loads and shows it with the Google Mobile Ads SDK
 * on the current activity's UI thread. Each id maps to a record holding the ad and a state. A
 * request moves the state to Loading, then to Loaded or Failed. Showing works only from Loaded and
 * moves the state to Shown, then to Closed when the ad is dismissed. Every SDK callback calls
 * ActionExecution.continueCurrent, and most also fire a GeneXus.SD.Ads external object event.
 */
package com.genexus.android.ads.admob

import android.annotation.SuppressLint
import android.app.Activity
import com.genexus.android.core.actions.ActionExecution
import com.genexus.android.core.actions.ExternalObjectEvent
import com.genexus.android.core.activities.ActivityHelper
import com.genexus.android.core.base.services.Services
import com.genexus.android.core.controls.ads.IAdsInterstitialController
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

@SuppressLint("StaticFieldLeak")
object AdMobInterstitialController : IAdsInterstitialController {
    const val TAG = "AdMobInterstitialController"
	private const val TEST_AD_UNIT = "ca-app-pub-3940256099942544/1033173712"

	private enum class InterstitialState {
		Empty,
		Loading,
		Loaded,
		Failed,
		Shown,
		Closed
	}

	private class InterstitialData {
		var ad: InterstitialAd? = null
		var state: InterstitialState = InterstitialState.Empty
	}

	/**
	 * Keyed by the id after checkTest, so "TEST" and the fixed test unit share one entry. Entries
	 * are never removed.
	 */
	private val dataMap: HashMap<String, InterstitialData> = HashMap()

	private fun checkTest(adUnitId: String): String {
		// Only the exact string "TEST" is replaced; any other id passes through unchanged.
		return if (adUnitId == "TEST") TEST_AD_UNIT else adUnitId
	}

	/**
	 * Request Interstitial. Does nothing while it is already loading or loaded.
	 */
	override fun requestInterstitial(adUnitId: String) {
		val adUnitFinal = checkTest(adUnitId)
		// getOrPut reuses an existing record, so repeated requests for one id share its state.
		val data = dataMap.getOrPut(adUnitFinal) { InterstitialData() }
		requestInterstitial(adUnitFinal, data)
	}

	/**
	 * Returns true when the interstitial has been loaded and can be shown.
	 */
	override fun isInterstitialReady(adUnitId: String) = dataMap[checkTest(adUnitId)]?.state == InterstitialState.Loaded

	/**
	 * Show Interstitial. It must have been loaded before, otherwise nothing is shown.
	 * @return Returns true when the interstitial has been successfully displayed
	 */
	override fun showInterstitial(adUnitId: String): Boolean {
		val data = dataMap[checkTest(adUnitId)]
		// Any state but Loaded, including a missing entry, only logs and returns false. It does
		// not start a request.
		if (data?.state == InterstitialState.Loaded) {
			if (showInterstitialImpl(data)) {
				return true
			}
		} else {
			Services.Log.debug(TAG, "Ad Interstitial is not loaded, must be Requested before showing")
		}
		return false
	}

	private fun requestInterstitial(adUnitId: String, data: InterstitialData) {
		val activity: Activity? = ActivityHelper.getCurrentActivity()
		// Empty, Failed, Shown and Closed all allow a new load. With no current activity the call
		// returns silently and the state is left as it was.
		if (activity != null && data.state != InterstitialState.Loaded && data.state != InterstitialState.Loading) {
			// Set before the load is posted, so a second request made before the UI thread runs is
			// ignored.
			data.state = InterstitialState.Loading
			val request = AdRequest.Builder().build()
			activity.runOnUiThread {
				InterstitialAd.load(activity.applicationContext, adUnitId, request,
					object : InterstitialAdLoadCallback() {
						override fun onAdLoaded(interstitialAd: InterstitialAd) {
							super.onAdLoaded(interstitialAd)
							data.state = InterstitialState.Loaded
							data.ad = interstitialAd

							ActionExecution.continueCurrent(activity, true, null)

							val event = ExternalObjectEvent("GeneXus.SD.Ads", "InterstitialLoaded")
							event.fire(listOf(adUnitId))

							Services.Log.debug(TAG, "onAdLoaded Event")
						}

						override fun onAdFailedToLoad(adError: LoadAdError) {
							super.onAdFailedToLoad(adError)
							data.state = InterstitialState.Failed
							data.ad = null

							ActionExecution.continueCurrent(activity, true, null)

							val event = ExternalObjectEvent("GeneXus.SD.Ads", "InterstitialFailedToLoad")
							event.fire(listOf(adUnitId))

							Services.Log.error(TAG, "onAdFailedToLoad Event: ${adError.code} - ${adError.message}")
						}
					})
				Services.Log.debug(TAG, "requestNewInterstitial ${adUnitId}")
			}
		}
	}

	private fun showInterstitialImpl(data: InterstitialData): Boolean {
		// With no current activity nothing is scheduled and false is returned.
		val activity: Activity = ActivityHelper.getCurrentActivity() ?: return false
		activity.runOnUiThread {
			if ( data.ad != null ) {
				data.ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
					override fun onAdDismissedFullScreenContent() {
						super.onAdDismissedFullScreenContent()
						// Read before the ad is cleared, so the InterstitialClosed event still
						// carries the id.
						val closedAdUnitId = data.ad?.adUnitId
						data.ad = null
						data.state = InterstitialState.Closed

						ActionExecution.continueCurrent(activity, true, null)

						val event = ExternalObjectEvent("GeneXus.SD.Ads", "InterstitialClosed")
						event.fire(listOf(closedAdUnitId))

						Services.Log.debug(TAG, "onAdClosed Event")
					}

					override fun onAdFailedToShowFullScreenContent(adError: AdError) {
						super.onAdFailedToShowFullScreenContent(adError)
						data.ad = null
						ActionExecution.continueCurrent(activity, true, null)
					}

					override fun onAdClicked() {
						super.onAdClicked()

						ActionExecution.continueCurrent(activity, true, null)

						val event = ExternalObjectEvent("GeneXus.SD.Ads", "InterstitialClicked")
						event.fire(listOf(data.ad?.adUnitId))

						Services.Log.debug(TAG, "onAdClicked Event")
					}
				}
				// Set before show, so isInterstitialReady now reports false and a new request may
				// start loading.
				data.state = InterstitialState.Shown
				data.ad?.show(activity)
			} else
				Services.Log.debug(TAG, "Ad Interstitial not loaded, so cannot show it")
		}
		// Returned as soon as the work is posted, before the UI thread checks the ad or the SDK
		// displays it.
		return true
	}
}
