/* Stand-in for the ads SDK's callback on an interstitial load. */
package interstitial;

import ads.LoadAdError;

public interface InterstitialLoadCallback {
    void onAdLoaded(InterstitialAd interstitialAd);

    void onAdFailedToLoad(LoadAdError loadAdError);
}
