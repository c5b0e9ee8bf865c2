/*
 * Uploads one image file to Twitpic under the user's Twitter account and then tweets its link. The
 * constructor turns the image Uri into a file path and authorizes a TwitterApp with the given
 * consumer keys. On success the login listener starts ImageSender, which uploads on a background
 * thread using the access token read from TwitterSession. Back on the UI thread it posts the
 * status and shows a toast. Errors show up only as toasts and logs.
 */
package com.alvavik.twittershare;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.net.URL;

import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.http.AccessToken;
import twitter4j.http.OAuthAuthorization;
import twitter4j.util.ImageUpload;

/**
 * Used to share an image on Twitter through Twitpic.
 */
public class MyTwitterHelper
{
    private static final String TAG = "Share Image Twitter";

    private String TWIT_PIC_API_KEY = "";

    private String TWITTER_CONS_SECRET_KEY = "";

    private String TWITTER_CONS_KEY = "";

    private Uri shareImageUri;

    private TwitterApp mTwitterApp;

    private ProgressDialog mProgressDialog;

    private String mPath;

    public Context mContext;

    public MyTwitterHelper(Context context, Uri imageUri, String consumerKey, String consumerSecrectKey, String twitPicKey)
    {
        TWITTER_CONS_KEY = consumerKey;
        TWITTER_CONS_SECRET_KEY = consumerSecrectKey;
        TWIT_PIC_API_KEY = twitPicKey;

        this.mContext = context;
        mTwitterApp = new TwitterApp(context, TWITTER_CONS_KEY, TWITTER_CONS_SECRET_KEY);

        shareImageUri = imageUri;
        mPath = shareImageUri.getPath();

        Log.d("SHARE TWITTER", "image uri :" + imageUri + " mpath : " + mPath);
        init();

    }

    public void init()
    {
        // Any stored token is discarded, so every helper goes through a fresh authorization before
        // uploading.
        if( mTwitterApp.hasAccessToken() )
        {
            mTwitterApp.resetAccessToken();
        }
        mTwitterApp.authorize();
        mTwitterApp.setListener(mTwLoginDialogListener);
    }

    private final TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener()
    {
        @Override
        public void onComplete(String value)
        {
            String username = mTwitterApp.getUsername();
            // An empty username is shown as "No Name" in the toast.
            username = ( username.equals("") ) ? "No Name" : username;

            Toast.makeText(mContext, "Connected to Twitter as " + username, Toast.LENGTH_LONG).show();
            // Executed with no arguments; ImageSender reads the file from mPath instead of its URL
            // parameters.
            new ImageSender().execute();
        }

        @Override
        public void onError(String value)
        {
            Toast.makeText(mContext, "Twitter connection failed", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Helper class which uploads the image to Twitter
     */
    private class ImageSender extends AsyncTask<URL, Integer, Long>
    {
        private String url;

        @Override
        protected void onPreExecute()
        {
            mProgressDialog = ProgressDialog.show(mContext, "", "Sending image...", true);
            // Not cancelable, so the dialog stays until onPostExecute cancels it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Long doInBackground(URL... urls)
        {
            long result = 0;
            // Get the default Access Token
            TwitterSession twitterSession = new TwitterSession(mContext);
            AccessToken accessToken = twitterSession.getAccessToken();

            // Configure the library
            Configuration conf = new ConfigurationBuilder().setOAuthConsumerKey(TWITTER_CONS_KEY)
                        .setOAuthConsumerSecret(TWITTER_CONS_SECRET_KEY)
                        .setOAuthAccessToken(accessToken.getToken())
                        .setOAuthAccessTokenSecret(accessToken.getTokenSecret())
                        .build();
            OAuthAuthorization oAuthAuthorization = new OAuthAuthorization(conf, conf.getOAuthConsumerKey(), conf.getOAuthConsumerSecret(),
                        new AccessToken(conf.getOAuthAccessToken(), conf.getOAuthAccessTokenSecret()));

            ImageUpload imageUpload = ImageUpload.getTwitpicUploader(TWIT_PIC_API_KEY, oAuthAuthorization);

            // Send the image
            Log.d(TAG, "Start sending image...");
            try
            {
                // Send image
                url = imageUpload.upload(new File(mPath));
                // result becomes 1 only when upload returns without throwing; any exception from
                // upload leaves it 0, which onPostExecute treats as failure.
                result = 1;
                Log.d(TAG, "Image uploaded, Twitpic url is " + url);
            }
            catch ( Exception e )
            {
                Log.e(TAG, "Failed to send image");
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
        }

        @Override
        protected void onPostExecute(Long result)
        {
            mProgressDialog.cancel();
            // url is set in doInBackground and read here; AsyncTask makes the background work's
            // results visible to onPostExecute.
            String text = ( result == 1 ) ? ("Image sent successfully.\n Twitpic url is: " + url) : "Failed to send image";
            if( result == 1 )
            {
                try
                {
                    // A failing status update is only printed, so the toast still reports success
                    // once the upload itself worked.
                    mTwitterApp.updateStatus("Look at this Photo! " + url);
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }
            Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
        }
    }
}
