package com.alvavik.facebookshare;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

/**
 * The Facebook session and request runner that MyFBHelper sets up and its listeners share.
 */
public class Utility {

    public static Facebook mFacebook;
    public static AsyncFacebookRunner mAsyncRunner;
}
