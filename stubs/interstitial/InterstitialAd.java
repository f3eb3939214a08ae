/*
 * Stand-in for the ads SDK's interstitial ad: an ad service is not rebuilt here. An ad "loads"
 * for any non-empty ad unit id, and showing it reports it shown, then dismissed. An ad shows once:
 * showing it again reports a failure to show.
 */
package interstitial;

import android.app.Activity;
import android.content.Context;

import ads.AdDisplayCallback;
import ads.AdError;
import ads.AdRequest;
import ads.LoadAdError;

/**
 * No ad is fetched: load ignores the context and request and calls back before it returns, and
 * show ignores the activity.
 */
public final class InterstitialAd {
    private AdDisplayCallback displayCallback;
    private boolean shown;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialLoadCallback callback) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            callback.onAdFailedToLoad(new LoadAdError("No ad unit id given"));
        } else {
            callback.onAdLoaded(new InterstitialAd());
        }
    }

    public void setDisplayCallback(AdDisplayCallback displayCallback) {
        this.displayCallback = displayCallback;
    }

    public void show(Activity activity) {
        if (shown) {
            displayCallback.onAdFailedToShow(new AdError("The ad has already been shown"));
            return;
        }
        shown = true;
        displayCallback.onAdShown();
        displayCallback.onAdDismissed();
    }
}
