/*
 * Starts the Google Mobile Ads SDK and logs its version once it is ready, then registers an AdMob
 * provider with the app's ad framework and makes it the default.
 */
package com.genexus.android.ads.admob;

import android.content.Context;

import com.genexus.android.core.base.services.Services;
import com.genexus.android.core.controls.ads.Ads;
import com.genexus.android.core.framework.GenexusModule;
import com.google.android.gms.ads.MobileAds;

public class AdMobModule implements GenexusModule {

    public void initialize(Context context) {
        // The listener runs when initialization completes, so the provider registration below goes
        // ahead without waiting for the SDK to finish starting.
        MobileAds.initialize(context, initializationStatus -> Services.Log.debug("AdMob", "AdMob Ads initialized. SDK Version: " + MobileAds.getVersion()));
        AdMobAdProvider adMob = new AdMobAdProvider();
        Ads.addProvider(adMob);
        Ads.setDefaultProvider(adMob);
    }
}
