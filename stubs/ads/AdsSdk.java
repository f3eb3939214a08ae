/* Stand-in for the ads SDK's entry point: an ad service is not rebuilt here. */
package ads;

import android.content.Context;

import adinit.InitializationListener;
import adinit.InitializationStatus;

public final class AdsSdk {
    private AdsSdk() {
    }

    /** Reports at once that the SDK is ready. */
    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }
}
