/*
 * Checks the AdMob interstitial controller against stub SDK and host classes by reading
 * Robolectric's log by tag: events under ExternalObjectEvent, resumed actions under
 * ActionExecution. Each test first sets the current activity and initializes the module, which
 * makes AdMobAdProvider the default provider. Loads complete only when the main looper is idled.
 */
package com.genexus.android.ads.admob

import android.app.Activity
import android.os.Looper
import com.genexus.android.core.activities.ActivityHelper
import com.genexus.android.core.controls.ads.Ads
import com.genexus.android.core.controls.ads.IAdsInterstitialController
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The controller is one object for the whole run, so each test has its own ad unit ids. */
@RunWith(RobolectricTestRunner::class)
class AdMobInterstitialControllerTest {
	private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
	private lateinit var ads: IAdsInterstitialController

	@Before
	fun start() {
		ActivityHelper.setCurrentActivity(activity)
		AdMobModule().initialize(RuntimeEnvironment.getApplication())
		ads = Ads.defaultProvider!!.interstitialController
	}

	private fun idle() = shadowOf(Looper.getMainLooper()).idle()

	private fun events() = ShadowLog.getLogsForTag("ExternalObjectEvent").map { it.msg }

	/**
	 * Builds the text that the stub ExternalObjectEvent logs, "$objectName.$eventName
	 * $parameters", with a one-element parameter list: event("InterstitialLoaded", "x") gives
	 * "GeneXus.SD.Ads.InterstitialLoaded [x]".
	 */
	private fun event(name: String, unit: String) = "GeneXus.SD.Ads.$name [$unit]"

	@Test
	fun startsTheSdkAndRegistersAdMobAsDefaultProvider() {
		// single() also fails the test unless initialization logged exactly one line under the
		// AdMob tag.
		assertTrue(ShadowLog.getLogsForTag("AdMob").single().msg.startsWith("AdMob Ads initialized"))
		assertTrue(Ads.defaultProvider is AdMobAdProvider)
		assertSame(AdMobInterstitialController, ads)
	}

	@Test
	fun requestLoadsAndResumesTheAction() {
		val unit = "ca-app-pub-1/1"
		ads.requestInterstitial(unit)
		idle()
		assertEquals(listOf(event("InterstitialLoaded", unit)), events())
		// The stub continueCurrent logs one line per call, so a count of one means the load
		// resumed the action once.
		assertEquals(1, ShadowLog.getLogsForTag("ActionExecution").size)
	}

	@Test
	fun readyOnlyOnceLoaded() {
		val unit = "ca-app-pub-1/2"
		assertFalse(ads.isInterstitialReady(unit))
		ads.requestInterstitial(unit)
		// Still false because the stub load only posts to the main looper, so the loaded callback
		// has not run yet.
		assertFalse(ads.isInterstitialReady(unit))
		idle()
		assertTrue(ads.isInterstitialReady(unit))
	}

	@Test
	fun showsThenClickAndCloseFireEventsAndCloseNeedsANewRequest() {
		val unit = "ca-app-pub-1/3"
		ads.requestInterstitial(unit)
		idle()
		assertTrue(ads.showInterstitial(unit))
		InterstitialAd.onScreen!!.click()
		InterstitialAd.onScreen!!.dismiss()
		assertEquals(listOf("InterstitialLoaded", "InterstitialClicked", "InterstitialClosed").map { event(it, unit) }, events())
		assertFalse(ads.isInterstitialReady(unit))
		assertFalse(ads.showInterstitial(unit))
	}

	@Test
	fun testAliasSharesTheTestUnitAndRepeatedRequestsLoadOnce() {
		// Two aliased requests and one direct request, yet a single loaded event: they share one
		// load.
		val unit = "ca-app-pub-3940256099942544/1033173712"
		ads.requestInterstitial("TEST")
		ads.requestInterstitial(unit)
		idle()
		ads.requestInterstitial("TEST")
		idle()
		assertTrue(ads.isInterstitialReady(unit))
		assertEquals(listOf(event("InterstitialLoaded", unit)), events())
	}

	@Test
	fun badUnitFailsAndARequestAfterTheFailureLoadsAgain() {
		ads.requestInterstitial("bad")
		idle()
		assertFalse(ads.isInterstitialReady("bad"))
		assertFalse(ads.showInterstitial("bad"))
		ads.requestInterstitial("bad")
		idle()
		// "bad" fails the stub's ad unit pattern, and the request after the failure loads again,
		// so the failure event appears twice.
		assertEquals(List(2) { event("InterstitialFailedToLoad", "bad") }, events())
	}

	@Test
	fun requestWithoutActivityDoesNothing() {
		val unit = "ca-app-pub-1/4"
		ActivityHelper.setCurrentActivity(null)
		ads.requestInterstitial(unit)
		idle()
		assertTrue(events().isEmpty())
		ActivityHelper.setCurrentActivity(activity)
		ads.requestInterstitial(unit)
		idle()
		assertTrue(ads.isInterstitialReady(unit))
	}

	@Test
	fun showOfANeverRequestedOrFailedShowIsFalseUntilRequestedAgain() {
		val unit = "ca-app-pub-1/5"
		assertFalse(ads.showInterstitial(unit))
		ads.requestInterstitial(unit)
		idle()
		// A finishing activity makes the stub show report a failure to show instead of putting the
		// ad on screen.
		activity.finish()
		ads.showInterstitial(unit)
		// One line comes from the load and one from the failed show.
		assertEquals(2, ShadowLog.getLogsForTag("ActionExecution").size)
		assertFalse(ads.isInterstitialReady(unit))
		assertFalse(ads.showInterstitial(unit))
		ads.requestInterstitial(unit)
		idle()
		assertTrue(ads.isInterstitialReady(unit))
	}
}
