// Stand-in for the AdMob SDK (an ad service, not served here): only what AdHelper calls. It serves no ads.
package com.google.ads;

/** One ad request; with no ads served, its keywords and testing flag change nothing. */
public class AdRequest {

    public enum ErrorCode {
        NO_FILL
    }

    public void addKeyword(String keyword) {
    }

    public void setTesting(boolean testing) {
    }
}
