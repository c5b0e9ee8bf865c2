/*
 * Every error callback that the Facebook request runner can make goes through one body here: it
 * logs the exception's message with the exception at error level under one shared tag. The class
 * stays abstract, so each subclass supplies whatever else the interface needs and may override any
 * of these four methods.
 */
package com.alvavik.facebookshare;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * A request listener whose error callbacks log, so that subclasses handle only what they need.
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {

    private static final String TAG = "Facebook";

    /**
     * The request's state object is ignored, and so are the other three callbacks; a subclass that
     * must react to a failure overrides the method instead of relying on the log.
     */
    public void onFacebookError(FacebookError e, Object state) {
        Log.e(TAG, e.getMessage(), e);
    }

    public void onFileNotFoundException(FileNotFoundException e, Object state) {
        Log.e(TAG, e.getMessage(), e);
    }

    public void onIOException(IOException e, Object state) {
        Log.e(TAG, e.getMessage(), e);
    }

    public void onMalformedURLException(MalformedURLException e, Object state) {
        Log.e(TAG, e.getMessage(), e);
    }
}
