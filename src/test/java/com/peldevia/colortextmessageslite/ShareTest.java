/*
 * Robolectric tests for the share panel that opens after "send", and for each way it offers to
 * share. send() marks storage as mounted, types "Hello" and presses send. Saving and uploading
 * finish on other threads and report through toasts, so awaitToast alternates running the main
 * looper with short sleeps. The Facebook test follows one session: it reads the access token in
 * the "facebook-session" preferences and the JPEGs in facebook_uploads. It checks that the first
 * share signs in and uploads, that a second share reuses the token, and that logout clears the
 * token so the next share gets a new one.
 */
package com.peldevia.colortextmessageslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.alvavik.facebookshare.MyFBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTest {

    static MainActivity send() {
        // Storage is mounted before sending. saveToGalleryWithoutSdCardWarns removes it only after
        // the panel has opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = MainScreenTest.start();
        MainScreenTest.type(activity, "Hello");
        MainScreenTest.click(activity, "send");
        // Every share test starts from this panel being visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llShareDialog).getVisibility());
        return activity;
    }

    /** Lets background work and the main thread go on until a toast starting so is shown. */
    static String awaitToast(String start) throws Exception {
        // Up to 500 tries with a 10 ms sleep each, so roughly five seconds plus the time spent
        // idling.
        for (int i = 0; i < 500; i++) {
            // Toasts from background work are posted to the main thread, so they only show once
            // the looper runs.
            shadowOf(Looper.getMainLooper()).idle();
            String text = ShadowToast.getTextOfLatestToast();
            if (text != null && text.startsWith(start)) {
                return text;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("No toast " + start + ", last: " + ShadowToast.getTextOfLatestToast());
    }

    static File shareFile() {
        // Sending writes the drawing area to share_temp.png at the storage root, and "others"
        // offers this same file.
        return new File(Environment.getExternalStorageDirectory(), "share_temp.png");
    }

    @Test
    public void sendWritesThePictureOfTheDrawingArea() {
        View area = send().findViewById(R.id.flDrawingArea);
        Bitmap written = BitmapFactory.decodeFile(shareFile().getPath());
        // The sizes match the drawing area, so the whole area is written without scaling.
        assertEquals(area.getWidth(), written.getWidth());
        assertEquals(area.getHeight(), written.getHeight());
    }

    @Test
    public void saveToGalleryWritesAFileAndNamesIt() throws Exception {
        MainScreenTest.click(send(), "save_to_galley");
        String toast = awaitToast("Your Picture is saved as ");
        // For example, "Color_Text_123.png". The file is then looked for in the "Color Text
        // Messages" folder.
        String name = toast.substring("Your Picture is saved as ".length());
        assertTrue(name.matches("Color_Text_\\d+\\.png"));
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "Color Text Messages"), name);
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
    }

    @Test
    public void saveToGalleryWithoutSdCardWarns() {
        MainActivity activity = send();
        // Storage is unmounted after send(), so the warning comes from the save step itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MainScreenTest.click(activity, "save_to_galley");
        assertEquals("At now you not mounted any SD card.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void othersOffersThePictureToAnyApp() {
        MainActivity activity = send();
        MainScreenTest.click(activity, "others");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(shareFile()), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    static String storedToken() {
        // Returns null when no session is stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("facebook-session", Context.MODE_PRIVATE)
                .getString("access_token", null);
    }

    /** The pictures the Facebook stand-in received, newest last. */
    static File[] uploads() {
        // listFiles gives null if the folder is missing, so callers only use this after an upload.
        File[] files = new File(RuntimeEnvironment.getApplication().getFilesDir(), "facebook_uploads").listFiles();
        // The names are millisecond times plus ".jpg", and names of equal length sort by time.
        java.util.Arrays.sort(files);
        return files;
    }

    @Test
    public void facebookSignsInOnceAndUploadsTheJpeg() throws Exception {
        MainActivity activity = send();
        MainScreenTest.click(activity, "facebook");
        awaitToast("Your Photo is sucessfully uploaded");
        String token = storedToken();
        assertNotNull(token);
        File upload = uploads()[uploads().length - 1];
        byte[] head = java.nio.file.Files.readAllBytes(upload.toPath());
        // FF D8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        assertEquals(activity.findViewById(R.id.flDrawingArea).getWidth(),
                BitmapFactory.decodeFile(upload.getPath()).getWidth());

        // Clears earlier toasts so awaitToast cannot match the first upload's message.
        ShadowToast.reset();
        MainScreenTest.click(activity, "send");
        MainScreenTest.click(activity, "facebook");
        awaitToast("Your Photo is sucessfully uploaded");
        // An unchanged token means the second share did not sign in again.
        assertEquals(token, storedToken());

        Bitmap picture = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        ShadowToast.reset();
        // Just constructing the helper starts an upload, as the toast awaited next shows.
        MyFBHelper helper = new MyFBHelper(activity, "app", picture);
        awaitToast("Your Photo is sucessfully uploaded");
        // Logs are cleared so that only messages from logout are counted.
        ShadowLog.reset();
        helper.logout();
        // Logout clears the token on another thread, so the test polls until the token is gone.
        for (int i = 0; i < 500 && storedToken() != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(null, storedToken());
        // Only the latest helper hears the logout: earlier shares' helpers are not kept.
        assertEquals(1, ShadowLog.getLogsForTag(MyFBHelper.TAG).stream()
                .filter(log -> log.msg.equals("Loging out....")).count());
        ShadowToast.reset();
        new MyFBHelper(activity, "app", picture);
        awaitToast("Your Photo is sucessfully uploaded");
        // After logout, a new helper signs in again and stores a different token.
        assertNotEquals(token, storedToken());
    }
}
