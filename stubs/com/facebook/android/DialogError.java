// Stand-in for the Facebook SDK (a sign-in service; the served SDK signs in only through Facebook itself):
// only what the facebookshare helpers call.
package com.facebook.android;

public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}
