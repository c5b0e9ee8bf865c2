/*
 * Shares one bitmap on Facebook as a photo upload. Construction puts a new Facebook client and
 * async runner into Utility's shared static fields, restores any saved session and registers
 * session listeners. With a valid session it uploads at once; otherwise a login dialog runs, and
 * its success callback starts the upload. The upload JPEG-encodes the bitmap into a request bundle
 * and reports the outcome through a progress dialog, a posted toast and log lines. Logout, session
 * saving and clearing go through SessionEvents and SessionStore.
 */
package com.alvavik.facebookshare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

/**
 * Used to share an image on the Facebook wall.
 */
public class MyFBHelper {

    private ProgressDialog progressDialog;
    private Context mContext;
    private Handler mHandler;
    private String fb_api_key;
    private Bitmap bitmapForShare;
    
    final int AUTHORIZE_ACTIVITY_RESULT_CODE = 0;
    final int PICK_EXISTING_PHOTO_RESULT_CODE = 1;
    public static final String TAG = "MyFBHelper";

    public MyFBHelper(Context context, String fb_api_key, Bitmap shareImageBitmap) {
        mContext = context;
        this.fb_api_key = fb_api_key;
        bitmapForShare = shareImageBitmap;
        init();
    }

    private void init() {
        // The client is static, so building a new helper replaces whatever client and runner an
        // earlier one left in Utility.
        Utility.mFacebook = new Facebook(fb_api_key);
        // The handler is tied to the thread that builds the helper, and request callbacks post to
        // it to get back to that thread.
        mHandler = new Handler();
        Utility.mAsyncRunner = new AsyncFacebookRunner(Utility.mFacebook);
        SessionStore.restore(Utility.mFacebook, mContext);
        // An earlier helper's listeners belong to the session replaced above and hold its Activity.
        SessionEvents.removeAllListeners();
        SessionEvents.addAuthListener(new SampleAuthListener());
        SessionEvents.addLogoutListener(new SampleLogoutListener());
        if (Utility.mFacebook.isSessionValid()) {
            photoUpload();
        } else {
            login();
        }
    }

    /** activity code used to force dialog-based login */
    public static final int  FORCE_DIALOG_AUTH = -1;
    /**
     * These scopes are passed to authorize in login, so changing them changes what the user is
     * asked to grant.
     */
    String[]                 permissions       = { "offline_access", "publish_stream", "user_photos", "friends_photos", "friends_birthday" };

    public void login() {
        // The cast requires mContext to be an Activity whenever no valid session was restored; any
        // other Context fails here with a ClassCastException.
        Utility.mFacebook.authorize((Activity) mContext, permissions, FORCE_DIALOG_AUTH, new LoginDialogListener());
    }

    public void logout() {
        SessionEvents.onLogoutBegin();
        Utility.mAsyncRunner.logout(mContext, new LogoutRequestListener());
    }

    public class SampleAuthListener implements SessionEvents.AuthListener {

        @Override
        public void onAuthSucceed() {
            Log.d(TAG, "you are log in....");
            // Persists the authorized session so that SessionStore.restore in a later init can
            // find it.
            SessionStore.save(Utility.mFacebook, mContext);
        }

        @Override
        public void onAuthFail(String error) {
            Log.d(TAG, "Error : " + error);
            Toast.makeText(mContext, "Error : The connection to the server was unsuccessful", Toast.LENGTH_LONG).show();
        }

    }

    /*
     * LoginDialogListener used for FaceBook Login
     */
    private final class LoginDialogListener implements Facebook.DialogListener {

        public void onComplete(Bundle values) {
            // Signals SessionEvents first, then starts the upload with the new session.
            SessionEvents.onLoginSuccess();
            Log.d("LOGIN", "login sucessfully........");
            photoUpload();
        }

        public void onFacebookError(FacebookError error) {
            SessionEvents.onLoginError(error.getMessage());
        }

        public void onError(DialogError error) {
            SessionEvents.onLoginError(error.getMessage());
        }

        public void onCancel() {
            // Cancelling the dialog is reported as a login error, so no upload starts.
            SessionEvents.onLoginError("Action Canceled");
        }
    }

    /**
     * Callback for the logout request.
     */
    private class LogoutRequestListener extends BaseRequestListener {
        public void onComplete(String response, final Object state) {
            // callback should be run in the original thread, not the background thread
            mHandler.post(new Runnable() {
                public void run() {
                    SessionEvents.onLogoutFinish();
                }
            });
        }

        @Override
        public void onFacebookError(FacebookError e, Object state) {
            Log.d(TAG, "logout facebook error..." + e);
        }

    }

    /** dismisses the progress dialog if it is showing */

    private void dismissProgressDialog() {
        // Any exception from dismissing is swallowed, so every callback path can call this whether
        // or not a dialog is up.
        try {
            if ((progressDialog != null) && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception exeption) {

        }
    }

    /**
     * to upload image on facebook<br>
     * <br>
     * method :photos.upload<br>
     * picture :byte array of image
     */
    public void photoUpload() {

        // Dismissing first keeps repeated uploads from stacking progress dialogs.
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(mContext, "", "Uploading Photo...", true, true);
        progressDialog.setCancelable(true);

        Bundle params = new Bundle();
        params.putString("method", "photos.upload");
        Log.d(TAG, "row byte are : " + bitmapForShare.getRowBytes());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG, and the whole encoded image is held in memory as one
        // array.
        bitmapForShare.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] data = bos.toByteArray();
        params.putByteArray("picture", data);
        // Runs asynchronously with no graph path; the call is named only by the "method" entry,
        // and PhotoUploadListener gets the result.
        Utility.mAsyncRunner.request(null, params, "POST", new PhotoUploadListener(), null);
    }

    /**
     * Callback for the photo upload request
     */

    public class PhotoUploadListener extends BaseRequestListener {

        @Override
        public void onComplete(final String response, final Object state) {
            dismissProgressDialog();
            // The toast is posted to mHandler so it shows on the thread that created the helper
            // rather than the runner's thread.
            mHandler.post(new Runnable() {

                public void run() {
                    Log.d(TAG, "your photo is shared....");
                    Toast.makeText(mContext, "Your Photo is sucessfully uploaded....", Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onFacebookError(FacebookError e, Object state) {
            // Each failure path lets the base listener handle it first and then dismisses the
            // dialog; failures are only logged, with no toast.
            super.onFacebookError(e, state);
            dismissProgressDialog();
            Log.d(TAG, "Facebook error : " + e);
        }

        @Override
        public void onFileNotFoundException(FileNotFoundException e, Object state) {
            super.onFileNotFoundException(e, state);
            dismissProgressDialog();
            Log.d(TAG, "File not found exception : " + e);

        }
    }

    public class SampleLogoutListener implements SessionEvents.LogoutListener {
        public void onLogoutBegin() {
            Log.d(TAG, "Loging out....");
        }

        public void onLogoutFinish() {
            Log.d(TAG, "you are log out");

            // The stored session is cleared only after the logout request has completed.
            SessionStore.clear(mContext);
        }
    }

}
