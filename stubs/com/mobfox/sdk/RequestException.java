// Stand-in for the MobFox SDK (an ad service, not served here): only what AdHelper calls. It serves no ads.
package com.mobfox.sdk;

public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}
