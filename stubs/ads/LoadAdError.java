/* Stand-in for the ads SDK's error when an ad fails to load. */
package ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
