// Stand-in for the Facebook SDK (a sign-in service; the served SDK signs in only through Facebook itself):
// only what the facebookshare helpers call. Signing in grants a new local token at once.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {

    /** How long a granted token lasts. */
    static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    public interface DialogListener {

        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    private final String appId;
    private String accessToken;
    private long accessExpires;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    /** Grants a token and its expiry, then tells the listener as the login dialog would. */
    public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
        accessToken = UUID.randomUUID().toString();
        accessExpires = System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS;
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("expires_in", String.valueOf(TOKEN_LIFETIME_MILLIS / 1000));
        listener.onComplete(values);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }
}
