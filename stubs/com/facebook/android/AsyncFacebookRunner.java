// Stand-in for the Facebook SDK (a sign-in service; the served SDK signs in only through Facebook itself):
// only what the facebookshare helpers call. An uploaded picture is written into the app's files, in
// facebook_uploads/; each answer comes on a background thread, as the SDK's would.
package com.facebook.android;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

    public interface RequestListener {

        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onMalformedURLException(MalformedURLException e, Object state);

        void onFacebookError(FacebookError e, Object state);
    }

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    public void request(final String graphPath, final Bundle parameters, final String httpMethod,
            final RequestListener listener, final Object state) {
        new Thread() {
            @Override
            public void run() {
                if (!facebook.isSessionValid()) {
                    listener.onFacebookError(new FacebookError("An active access token is required"), state);
                    return;
                }
                byte[] picture = parameters.getByteArray("picture");
                if (picture == null) {
                    listener.onFacebookError(new FacebookError("Unsupported request"), state);
                    return;
                }
                File folder = new File(ActivityThread.currentApplication().getFilesDir(), "facebook_uploads");
                folder.mkdirs();
                File file = new File(folder, System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(picture);
                    out.close();
                    listener.onComplete("{\"id\":\"" + file.getName() + "\"}", state);
                } catch (FileNotFoundException e) {
                    listener.onFileNotFoundException(e, state);
                } catch (IOException e) {
                    listener.onIOException(e, state);
                }
            }
        }.start();
    }

    /** Ends the session, then answers "true" as the logout call does. */
    public void logout(Context context, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                facebook.setAccessToken(null);
                facebook.setAccessExpires(0);
                listener.onComplete("true", null);
            }
        }.start();
    }
}
