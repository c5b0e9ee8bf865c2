/*
 * Drives the main screen the way a user does: through tagged views, the keyboard bar, dialogs and
 * answers to activity requests. It checks the preview text, the colours and the background
 * picture. Gallery picks go through a small content provider whose single row holds a file path.
 * answer() replays another app's result around a pause and resume of the static controller that
 * start() sets, so start() must come first. Further tests cover quitting and restarting, a stored
 * glow radius, and how the auto-resizing text view shrinks long text.
 */
package com.peldevia.colortextmessageslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvavik.custom.AutoResizeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends AppTest {

    /** The gallery's part: each picture's file path in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so a test can set the file before the screen queries; every query returns this
         * one path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { path });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Set by start() and used by answer() to pause and resume the same screen; each new start
     * replaces it.
     */
    static ActivityController<MainActivity> controller;

    static MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Gives 1.5 s of main-thread work after creation, so layout and any posted setup are done
        // before views are read.
        idle();
        return controller.get();
    }

    /** Another app answers the request: the screen pauses meanwhile and resumes after the result. */
    static void answer(MainActivity activity, String action, Intent result) {
        // Takes the latest request started for a result and fails if its action differs; the idle
        // afterwards gives posted work 1.5 s to run before the checks.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        controller.pause();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        controller.resume();
        idle();
    }

    static void click(Activity activity, String tag) {
        // Finds the view by tag anywhere in the window; a tag that is not there ends in a
        // NullPointerException.
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
        idle();
    }

    static void type(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.edtMsgBox)).setText(text);
        activity.findViewById(R.id.llKeyboardBar).findViewWithTag("done").performClick();
        idle();
    }

    static String preview(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvResult)).getText().toString();
    }

    /** The colour of the preview's picture at its centre, as drawn. */
    static int drawnCenter(Activity activity) {
        View view = activity.findViewById(R.id.myImageView);
        // Samples the middle pixel of the preview's image view, drawn at its own size.
        return drawn(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    static File picture(String name, int width, int height, int color, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 is the highest setting; for PNG it is ignored, since PNG is lossless.
        bitmap.compress(format, 100, out);
        out.close();
        return file;
    }

    /** Picks the file from the gallery as the user would: choose dialog, gallery, a content URI back. */
    static void pickFromGallery(MainActivity activity, File file) {
        // Registers Gallery under the authority used in the URI answered below, then sets the path
        // it will return.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        Gallery.path = file.getAbsolutePath();
        click(activity, "camera");
        click(activity, "photo_gallery");
        answer(activity, Intent.ACTION_PICK, new Intent().setData(Uri.parse("content://test.gallery/images/1")));
    }

    @Test
    public void typedMessageShowsInPreviewAndClearEmptiesTheBox() {
        MainActivity activity = start();
        type(activity, "Hello");
        // After done, the preview shows the typed text; clear is checked only on the edit box.
        assertEquals("Hello", preview(activity));
        activity.findViewById(R.id.llKeyboardBar).findViewWithTag("clear").performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.edtMsgBox)).getText().toString());
    }

    @Test
    public void pencilsColourTheTargetedPart() {
        MainActivity activity = start();
        click(activity, "bg_color");
        click(activity, "blue");
        // The blue pencil under bg_color fills the picture's centre; picking red under text_color
        // afterwards must leave the background colour blue.
        assertEquals(Color.BLUE, drawnCenter(activity));
        click(activity, "text_color");
        click(activity, "red");
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.tvResult)).getCurrentTextColor());
        assertEquals(Color.BLUE, GlobalColorTextMessages.selectedBGColor);
    }

    @Test
    public void galleryPictureBecomesTheBackground() throws Exception {
        MainActivity activity = start();
        // A small 40 by 20 picture keeps its width of 40, and the background kind becomes 3.
        pickFromGallery(activity, picture("pick.png", 40, 20, Color.GREEN, Bitmap.CompressFormat.PNG));
        assertEquals(3, GlobalColorTextMessages.chkBackground);
        assertEquals(40, GlobalColorTextMessages.bitmapForBackGround.getWidth());
        assertEquals(Color.GREEN, drawnCenter(activity));

        // A camera photo of 8 megapixels comes in smaller, yet still covers the screen.
        pickFromGallery(activity, picture("photo.png", 3264, 2448, Color.BLUE, Bitmap.CompressFormat.PNG));
        Bitmap photo = GlobalColorTextMessages.bitmapForBackGround;
        assertTrue(photo.getWidth() < 3264 && photo.getHeight() < 2448);
        // The decor view's size stands for the screen's.
        View screen = activity.getWindow().getDecorView();
        assertTrue(photo.getWidth() >= Math.max(screen.getWidth(), screen.getHeight()));
        assertEquals(Color.BLUE, drawnCenter(activity));
    }

    @Test
    public void galleryPictureTurnsByItsExifOrientation() throws Exception {
        MainActivity activity = start();
        File file = picture("turned.jpg", 40, 20, Color.GREEN, Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // Orientation 6 is the EXIF value for a 90° clockwise turn, so the 40 by 20 picture must
        // come out 20 by 40.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        pickFromGallery(activity, file);
        assertEquals(20, GlobalColorTextMessages.bitmapForBackGround.getWidth());
        assertEquals(40, GlobalColorTextMessages.bitmapForBackGround.getHeight());
    }

    @Test
    public void cameraPictureBecomesTheBackground() {
        MainActivity activity = start();
        click(activity, "camera");
        click(activity, "camera_capture");
        Bitmap thumbnail = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.MAGENTA);
        // The camera's answer carries a small bitmap in the data extra rather than a URI, and it
        // also sets background kind 3.
        answer(activity, MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", thumbnail));
        assertEquals(3, GlobalColorTextMessages.chkBackground);
        assertEquals(Color.MAGENTA, drawnCenter(activity));
    }

    @Test
    public void quitThenStartAgain() {
        MainActivity activity = start();
        type(activity, "Hello");
        ClipArtAndSymbolsTest.pick(ClipArtAndSymbolsTest.open(), "Bunny");
        click(activity, "text_color");
        click(activity, "red");
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you really want to quit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        // freshState ran only before the test, so the default text, black text colour and white
        // background here show that quitting itself reset the shared state.
        MainActivity again = start();
        assertEquals("Preview", preview(again));
        assertEquals(Color.BLACK, ((TextView) again.findViewById(R.id.tvResult)).getCurrentTextColor());
        assertEquals(Color.WHITE, drawnCenter(again));
    }

    @Test
    public void savedGlowRadiusIsInForceAfterANewStart() {
        // Written before start, so the screen reads the radius from preferences when it is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences(GlobalColorTextMessages.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(GlobalColorTextMessages.GLOW_RADIUS, 4).commit();
        assertEquals(4f, ((TextView) start().findViewById(R.id.tvResult)).getShadowRadius(), 0f);
    }

    @Test
    public void autoResizeLowersOnlyTextThatDoesNotFit() {
        AutoResizeTextView view = new AutoResizeTextView(RuntimeEnvironment.getApplication(), null);
        // The view gets a 300 by 100 box, measured exactly; short text at 40 px fits and keeps its
        // size.
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(300, 100));
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 40);
        view.setText("Hi");
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);
        assertEquals(40f, view.getTextSize(), 0f);

        // Long text must shrink below 40 px, and a layout at that size, at the text width inside
        // the padding, must be no taller than 100.
        view.setText("A message much too long to fit in one short box at this size");
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);
        assertTrue(view.getTextSize() < 40f);
        android.text.StaticLayout shown = android.text.StaticLayout.Builder.obtain(view.getText(), 0,
                view.getText().length(), view.getPaint(), 300 - view.getTotalPaddingLeft() - view.getTotalPaddingRight())
                .build();
        assertTrue(shown.getHeight() <= 100);
    }
}
