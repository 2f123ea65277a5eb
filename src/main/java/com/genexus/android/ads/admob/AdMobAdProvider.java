/*
 * Gives the host's ads runtime a single interstitial controller: every call of
 * getInterstitialController returns AdMobInterstitialController.INSTANCE.
 */
package com.genexus.android.ads.admob;

import com.genexus.android.core.controls.ads.IAdsInterstitialController;
import com.genexus.android.core.controls.ads.IAdsProvider;

public class AdMobAdProvider implements IAdsProvider {

    public IAdsInterstitialController getInterstitialController() {
        return AdMobInterstitialController.INSTANCE;
    }
}
