// Stand-in for the ad service's SDK: no ads are served here.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Both sizes are dropped here; the SDK's AdSize keeps them.
     */
    public AdSize(int width, int height) {
    }
}
