// Stand-in for the AdMob SDK (an ad service, not served here): only what AdHelper calls. It serves no ads.
package com.google.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/** The keywords and the testing flag of one ad request. */
public class AdRequest {

    public enum ErrorCode {
        NO_FILL
    }

    private final Set<String> keywords = new LinkedHashSet<String>();
    private boolean testing;

    public void addKeyword(String keyword) {
        keywords.add(keyword);
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }
}
