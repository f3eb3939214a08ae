/* Stand-in for an ad-side helper that app.ads.AdServices builds: a plain class, nothing more. */
package com.google.android.gms.internal.ads;

public class qk {
}
