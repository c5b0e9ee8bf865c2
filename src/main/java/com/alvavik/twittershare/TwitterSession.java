/*
 * All three values live in one private preferences file. storeAccessToken writes the token, its
 * secret and the screen name in a single commit, and resetAccessToken removes all three the same
 * way. getAccessToken rebuilds an AccessToken only from a stored pair.
 */
package com.alvavik.twittershare;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.http.AccessToken;

/**
 * Keeps the Twitter access token and the user's screen name in the app's preferences.
 */
public class TwitterSession {

    private static final String SHARED = "Twitter_Preferences";
    private static final String TWEET_AUTH_KEY = "auth_key";
    private static final String TWEET_AUTH_SECRET_KEY = "auth_secret_key";
    private static final String TWEET_USER_NAME = "user_name";

    private final SharedPreferences sharedPref;

    public TwitterSession(Context context) {
        sharedPref = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
    }

    public void storeAccessToken(AccessToken accessToken, String username) {
        // commit writes synchronously, which suits its caller here: TwitterApp's access-token
        // thread.
        sharedPref.edit().putString(TWEET_AUTH_KEY, accessToken.getToken())
                .putString(TWEET_AUTH_SECRET_KEY, accessToken.getTokenSecret())
                .putString(TWEET_USER_NAME, username).commit();
    }

    public void resetAccessToken() {
        sharedPref.edit().remove(TWEET_AUTH_KEY).remove(TWEET_AUTH_SECRET_KEY).remove(TWEET_USER_NAME).commit();
    }

    public String getUsername() {
        // With no stored name this returns the empty string, whereas getAccessToken returns null
        // when nothing is stored.
        return sharedPref.getString(TWEET_USER_NAME, "");
    }

    /** The stored token, or null when none is stored. */
    public AccessToken getAccessToken() {
        String token = sharedPref.getString(TWEET_AUTH_KEY, null);
        String tokenSecret = sharedPref.getString(TWEET_AUTH_SECRET_KEY, null);
        // Both parts must be stored; a token without its secret, or the reverse, gives null.
        if (token != null && tokenSecret != null) {
            return new AccessToken(token, tokenSecret);
        }
        return null;
    }
}
