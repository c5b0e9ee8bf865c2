// Stand-in for the Facebook SDK (a sign-in service; the served SDK signs in only through Facebook itself):
// only what the facebookshare helpers call.
package com.facebook.android;

public class FacebookError extends RuntimeException {

    public FacebookError(String message) {
        super(message);
    }
}
