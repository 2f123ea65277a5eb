/*
 * Runs the AdMob module once under Robolectric and prints what the interstitial controller answers
 * instead of asserting it. Loads finish only when the main looper is idled, and the shown ad is
 * clicked and closed through the stub's onScreen hook.
 */
package com.genexus.android.ads.admob

import android.app.Activity
import android.os.Looper
import com.genexus.android.core.activities.ActivityHelper
import com.genexus.android.core.controls.ads.Ads
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Does the host's part: starts the module, then makes the app's interstitial calls. */
@RunWith(RobolectricTestRunner::class)
class AdMobExample {
	@Test
	fun run() {
		// Sends Robolectric's captured log lines, including the events, to standard output so they
		// appear in the run.
		ShadowLog.stream = System.out
		ActivityHelper.setCurrentActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
		AdMobModule().initialize(RuntimeEnvironment.getApplication())
		val ads = Ads.defaultProvider!!.interstitialController
		ads.requestInterstitial("TEST")
		ads.requestInterstitial("")
		// Runs the load callbacks that the stub InterstitialAd posted; before this, neither
		// request has finished.
		shadowOf(Looper.getMainLooper()).idle()
		println("ready: TEST ${ads.isInterstitialReady("TEST")}, empty id ${ads.isInterstitialReady("")}")
		println("show TEST: ${ads.showInterstitial("TEST")}")
		InterstitialAd.onScreen!!.click()
		InterstitialAd.onScreen!!.dismiss()
		println("show TEST again: ${ads.showInterstitial("TEST")}, show empty id: ${ads.showInterstitial("")}")
	}
}
