/* Stand-in for the ad-side thread pool type that app.ads.AdServices holds. */
package com.google.android.gms.internal.ads;

public interface r90 {
}
