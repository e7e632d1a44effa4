// Stand-in for Google Mobile Ads (not served here): no ad is ever loaded or shown.
package com.google.android.gms.ads;

/** every load fails with this: no fill */
public class LoadAdError extends AdError {
}
