/*
 * Each network call runs on its own new thread, and every result comes back through mHandler to
 * the main looper. authorize must come first, since it stores mRequestToken, which processToken
 * later trades in. mProgressDlg is shared by both steps: each step shows its own dialog, and
 * finish dismisses whichever one is showing. updateStatus and the other token methods only use
 * what TwitterSession has stored.
 */
package com.alvavik.twittershare;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.http.AccessToken;
import twitter4j.http.OAuthAuthorization;
import twitter4j.http.RequestToken;

/**
 * Signs in to Twitter with OAuth: a request token, the authorization page in a dialog, then the
 * access token for the verifier that the page hands to CALLBACK_URL. The token and the screen name
 * are kept by TwitterSession; the listener hears how it ended, on the main thread.
 */
public class TwitterApp {

    public static final String CALLBACK_URL = "twitterapp://connect";
    private static final String TAG = "TwitterApp";

    private final Context mContext;
    private final String mConsumerKey;
    private final String mSecretKey;
    private final TwitterSession mSession;
    private final OAuthAuthorization mOAuth;
    /**
     * The handler is bound to the main looper, so posts from the worker threads show dialogs and
     * call the listener on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * mRequestToken is written on authorize's thread and read on processToken's thread.
     */
    private RequestToken mRequestToken;
    private TwDialogListener mListener;
    private ProgressDialog mProgressDlg;

    public interface TwDialogListener {

        void onComplete(String value);

        void onError(String value);
    }

    public TwitterApp(Context context, String consumerKey, String secretKey) {
        mContext = context;
        mConsumerKey = consumerKey;
        mSecretKey = secretKey;
        mSession = new TwitterSession(context);
        // The same OAuth object, built from the consumer key and secret, serves both the
        // request-token call and the access-token call.
        mOAuth = new OAuthAuthorization(new ConfigurationBuilder().build(), consumerKey, secretKey);
    }

    public void setListener(TwDialogListener listener) {
        mListener = listener;
    }

    public boolean hasAccessToken() {
        // hasAccessToken only checks that a token and a secret are stored; it does not check them
        // with Twitter.
        return mSession.getAccessToken() != null;
    }

    public void resetAccessToken() {
        mSession.resetAccessToken();
    }

    public String getUsername() {
        return mSession.getUsername();
    }

    /**
     * Each call builds a new client from the stored token and posts on the caller's thread, so a
     * caller on the main thread waits for the network; any failure is thrown to the caller.
     */
    public void updateStatus(String status) throws Exception {
        new TwitterFactory().getOAuthAuthorizedInstance(mConsumerKey, mSecretKey, mSession.getAccessToken())
                .updateStatus(status);
    }

    /** Gets a request token off the main thread, then shows the authorization page. */
    public void authorize() {
        // The progress dialog appears on the caller's thread before the request thread starts.
        mProgressDlg = ProgressDialog.show(mContext, "", "Initializing ...");
        new Thread() {
            @Override
            public void run() {
                try {
                    mRequestToken = mOAuth.getOAuthRequestToken(CALLBACK_URL);
                    final String authUrl = mRequestToken.getAuthorizationURL();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is closed before the authorization page opens, so only
                            // one of them shows at a time.
                            mProgressDlg.dismiss();
                            new TwitterDialog(authUrl).show();
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "Failed to get request token", e);
                    // On failure, finish dismisses the progress dialog and reports the message to
                    // onError.
                    finish(false, "Failed to get request token");
                }
            }
        }.start();
    }

    /** Trades the verifier that the page handed to the callback URL for the access token. */
    private void processToken(String callbackUrl) {
        // A query of oauth_verifier=abc yields abc; a missing or empty verifier ends the flow with
        // onError and makes no network call.
        final String verifier = Uri.parse(callbackUrl).getQueryParameter("oauth_verifier");
        if (verifier == null || verifier.length() == 0) {
            finish(false, "No verifier in " + callbackUrl);
            return;
        }
        // processToken is called from the WebView callback on the main thread, so the dialog can
        // be shown directly here.
        mProgressDlg = ProgressDialog.show(mContext, "", "Finalizing ...");
        new Thread() {
            @Override
            public void run() {
                try {
                    AccessToken accessToken = mOAuth.getOAuthAccessToken(mRequestToken, verifier);
                    // The token is stored before finish posts, so a listener that calls
                    // hasAccessToken or getUsername in onComplete sees the new values.
                    mSession.storeAccessToken(accessToken, accessToken.getScreenName());
                    finish(true, accessToken.getScreenName());
                } catch (Exception e) {
                    Log.e(TAG, "Failed to get access token", e);
                    finish(false, "Failed to get access token");
                }
            }
        }.start();
    }

    private void finish(final boolean success, final String value) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The check covers the case where the progress dialog is already gone.
                if (mProgressDlg != null && mProgressDlg.isShowing()) {
                    mProgressDlg.dismiss();
                }
                if (mListener == null) {
                    return;
                }
                if (success) {
                    mListener.onComplete(value);
                } else {
                    mListener.onError(value);
                }
            }
        });
    }

    /** Shows the authorization page and catches its redirect to the callback URL. */
    private class TwitterDialog extends Dialog {

        TwitterDialog(String url) {
            super(mContext);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            WebView webView = new WebView(mContext);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only URLs that start with the callback prefix are taken over; returning
                    // false lets the WebView load every other page itself.
                    if (url.startsWith(CALLBACK_URL)) {
                        dismiss();
                        processToken(url);
                        return true;
                    }
                    return false;
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
            setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
