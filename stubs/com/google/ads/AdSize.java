// Stand-in for the AdMob SDK (an ad service, not served here): only what AdHelper calls. It serves no ads.
package com.google.ads;

/** A banner size in density-independent pixels. */
public enum AdSize {
    BANNER(320, 50);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
