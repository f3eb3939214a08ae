/* Stand-in for the ad-side thread pool that app.ads.AdServices builds. */
package com.google.android.gms.internal.ads;

public class wt1 implements r90 {
    public wt1(vt1 first, q90 second) {
    }
}
