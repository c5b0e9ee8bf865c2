// Stand-in for the AdMob SDK (an ad service, not served here): only what AdHelper calls. It serves no ads.
package com.google.ads;

/** An ad that reports to an AdListener. */
public interface Ad {
}
