/* Stand-in for the ads SDK's callback on a shown full-screen ad. */
package ads;

public interface AdDisplayCallback {
    void onAdDismissed();

    void onAdFailedToShow(AdError adError);

    void onAdShown();
}
