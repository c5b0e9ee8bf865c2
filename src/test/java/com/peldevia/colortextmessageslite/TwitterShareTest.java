/*
 * Tests the Twitter share. authorizationPage presses "twitter" after send() and polls until a
 * showing dialog holds a WebView. redirect feeds a callback URL to that view's WebViewClient, as
 * if the page had navigated to it. With an oauth_verifier the app connects, uploads share_temp.png
 * and posts its URL; without one the connection fails. HttpClientImpl's static timeline and
 * uploadedFile show what was posted and uploaded.
 */
package com.peldevia.colortextmessageslite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.alvavik.twittershare.TwitterApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

import twitter4j.internal.http.alternative.HttpClientImpl;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TwitterShareTest extends AppTest {

    /** Shares to Twitter and waits for the authorization page; returns its web view. */
    static WebView authorizationPage() throws Exception {
        MainScreenTest.click(ShareTest.send(), "twitter");
        // Polls the same way as ShareTest.awaitToast, up to 500 tries with 10 ms sleeps.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // The WebView has to be the first child of the dialog's content view.
                android.view.ViewGroup content = dialog.findViewById(android.R.id.content);
                if (content.getChildCount() > 0 && content.getChildAt(0) instanceof WebView) {
                    return (WebView) content.getChildAt(0);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("No authorization page");
    }

    static void redirect(WebView page, String url) {
        // Calls the client's shouldOverrideUrlLoading directly in place of a real page load.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    @Test
    public void signInUploadsThePictureAndPostsItsUrl() throws Exception {
        WebView page = authorizationPage();
        // The page that was loaded carries the request token as "oauth_token=".
        assertEquals(true, shadowOf(page).getLastLoadedUrl().contains("oauth_token="));
        redirect(page, TwitterApp.CALLBACK_URL + "?oauth_token=t&oauth_verifier=v123");
        ShareTest.awaitToast("Connected to Twitter as " + HttpClientImpl.SCREEN_NAME);
        String sent = ShareTest.awaitToast("Image sent successfully");
        String url = sent.substring(sent.indexOf("http://"));
        assertEquals("Look at this Photo! " + url,
                HttpClientImpl.timeline.get(HttpClientImpl.timeline.size() - 1));
        // The last path segment is the upload id. Its stored bytes must equal the shared file.
        String id = url.substring(url.lastIndexOf('/') + 1);
        assertArrayEquals(Files.readAllBytes(ShareTest.shareFile().toPath()),
                Files.readAllBytes(HttpClientImpl.uploadedFile(id).toPath()));
    }

    @Test
    public void redirectWithoutVerifierFails() throws Exception {
        // A callback without oauth_verifier must end in the failure toast.
        redirect(authorizationPage(), TwitterApp.CALLBACK_URL + "?denied=t");
        ShareTest.awaitToast("Twitter connection failed");
    }
}
