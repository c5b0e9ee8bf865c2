/*
 * Exercises the picture editor: how a main-screen double tap opens it, its effects, frame, colour
 * bar and drag handling, and the round trip through FeatherActivity. openEditor puts a 40 by 40
 * picture into GlobalColorTextMessages.bitmapForEditor before building the activity and keeps the
 * controller in a static field. Effects may finish off the main thread, so effect() polls until
 * both the shared bitmap and the shown one have changed. The colour bar, by contrast, changes the
 * shown copy while the shared bitmap keeps PIXEL. Done writes the composed area to
 * bitmapEditedResult, which a freshly started main screen then draws.
 */
package com.peldevia.colortextmessageslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.alvavik.multitouch.PhotoSortrView;
import com.aviary.android.feather.FeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorTest extends AppTest {

    /**
     * Every channel is distinct and away from the ends, so a negative or tint visibly changes it:
     * 255 minus each gives (245, 55, 225).
     */
    static final int PIXEL = Color.rgb(10, 200, 30);

    static ActivityController<ImageEditorActivity> controller;

    static ImageEditorActivity openEditor() {
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(PIXEL);
        // A white patch in a corner: edge effects have an edge, and every tint step shows on it.
        android.graphics.Paint patch = new android.graphics.Paint();
        patch.setColor(Color.WHITE);
        // The patch fills the 10 by 10 square from (30, 30) to the far corner, so (35, 35) is
        // white while (5, 5) keeps PIXEL.
        new Canvas(picture).drawRect(30, 30, 40, 40, patch);
        GlobalColorTextMessages.bitmapForEditor = picture;
        controller = Robolectric.buildActivity(ImageEditorActivity.class, new Intent().putExtra("height", 400)).setup();
        idle();
        return controller.get();
    }

    static PhotoSortrView photos(Activity editor) {
        return (PhotoSortrView) editor.findViewById(R.id.photoSortrView);
    }

    static Bitmap shown(Activity editor) {
        return ((BitmapDrawable) photos(editor).mImages.get(0).getDrawable()).getBitmap();
    }

    /** Opens the effects panel, taps an effect and waits for it, which may run off the main thread. */
    static Bitmap effect(Activity editor, String tag) throws Exception {
        Bitmap before = GlobalColorTextMessages.bitmapForEditor;
        MainScreenTest.click(editor, "effects");
        MainScreenTest.click(editor, tag);
        // Waits up to 500 rounds of 10 ms, about 5 s, for the shared bitmap to be replaced and for
        // the view to show that same object; idling the main looper lets a result posted back from
        // another thread land.
        for (int i = 0; i < 500 && (GlobalColorTextMessages.bitmapForEditor == before
                || shown(editor) != GlobalColorTextMessages.bitmapForEditor); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle();
        assertSame(GlobalColorTextMessages.bitmapForEditor, shown(editor));
        assertEquals(40, shown(editor).getWidth());
        return shown(editor);
    }

    static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        // Two taps at (50, 50), the second press 100 ms after the first release, fall inside the
        // platform's double-tap timeout.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    @Test
    public void doubleTapOpensTheEditorOnlyForAPicture() {
        MainActivity main = MainScreenTest.start();
        doubleTap(main.findViewById(R.id.llDrawingContant));
        // A fresh state has background kind 1, a colour background, so the dialog appears and no
        // activity is started.
        assertEquals("Color background is not compatible for Image Editor.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Kind 2 with a clip art name gives a picture background, which is copied to
        // bitmapForEditor, 320 wide, and handed over with the drawing area's height.
        GlobalColorTextMessages.chkBackground = 2;
        GlobalColorTextMessages.selectedClipArt = "bunny_big";
        main = MainScreenTest.start();
        doubleTap(main.findViewById(R.id.llDrawingContant));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageEditorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(main.findViewById(R.id.flDrawingArea).getHeight(), started.getIntExtra("height", -1));
        assertEquals(320, GlobalColorTextMessages.bitmapForEditor.getWidth());
    }

    @Test
    public void effectsChangeTheShownPicture() throws Exception {
        ImageEditorActivity editor = openEditor();
        assertEquals(Color.rgb(245, 55, 225), effect(editor, "negative").getPixel(5, 5));
        for (String tag : new String[] { "sepia", "nightvission", "emboss", "sharpen" }) {
            Bitmap before = GlobalColorTextMessages.bitmapForEditor;
            // Compared with the shared bitmap as it stood just before this effect, so every effect
            // in turn must change it.
            assertTrue(tag, !before.sameAs(effect(editor, tag)));
        }
        int gray = effect(editor, "grayscale").getPixel(5, 5);
        assertEquals(Color.red(gray), Color.green(gray));
        assertEquals(Color.green(gray), Color.blue(gray));
        int blackWhite = effect(editor, "blackwhite").getPixel(5, 5);
        assertTrue(blackWhite == Color.BLACK || blackWhite == Color.WHITE);

        MainScreenTest.click(editor, "effects");
        // orgnl brings back the untouched picture, and a later negative starts from it again,
        // giving (245, 55, 225) once more.
        MainScreenTest.click(editor, "orgnl");
        assertEquals(PIXEL, shown(editor).getPixel(5, 5));
        assertEquals(Color.rgb(245, 55, 225), effect(editor, "negative").getPixel(5, 5));
    }

    @Test
    public void frameThenDoneMakesTheEditedBackgroundAsShown() {
        ImageEditorActivity editor = openEditor();
        // The parent of the multitouch view is the editing area; it is what the frame size and the
        // result are measured against below.
        View area = (View) photos(editor).getParent();
        assertTrue(area.getBottom() <= ((View) area.getParent()).getHeight());
        MainScreenTest.click(editor, "frames");
        MainScreenTest.click(editor, "frame_5");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ivFrameContent).getVisibility());
        Bitmap shown = drawn(area);
        MainScreenTest.click(editor, "done");
        assertTrue(editor.isFinishing());
        assertEquals(4, GlobalColorTextMessages.chkBackground);
        Bitmap frame = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                R.drawable.frame_5_big);
        Bitmap result = GlobalColorTextMessages.bitmapEditedResult;
        // The frame resource at full size matches the area exactly, so its pixels line up one to
        // one with the result.
        assertEquals(area.getWidth(), frame.getWidth());
        assertEquals(area.getHeight(), frame.getHeight());
        assertTrue(shown.sameAs(result));
        int w = result.getWidth(), h = result.getHeight(), border = frame.getPixel(0, 0);
        // Points 5 px in from the middle of each edge fall on the frame and must match its corner
        // colour; the centre keeps the picture's own PIXEL.
        for (int[] at : new int[][] { { 5, h / 2 }, { w - 5, h / 2 }, { w / 2, 5 }, { w / 2, h - 5 } }) {
            assertEquals(border, result.getPixel(at[0], at[1]));
        }
        assertEquals(PIXEL, result.getPixel(w / 2, h / 2));
        assertEquals(PIXEL, MainScreenTest.drawnCenter(MainScreenTest.start()));
    }

    @Test
    public void doneWithoutFrameKeepsTheAreaAsShown() {
        ImageEditorActivity editor = openEditor();
        Bitmap shown = drawn(photos(editor));
        MainScreenTest.click(editor, "done");
        assertTrue(shown.sameAs(GlobalColorTextMessages.bitmapEditedResult));
    }

    @Test
    public void rgbBarTintsTheShownPicture() {
        ImageEditorActivity editor = openEditor();
        MainScreenTest.click(editor, "color");
        SeekBar bar = (SeekBar) editor.findViewById(R.id.seekBarRGB);
        bar.setProgress(40);
        // At progress 40 only the shown copy is tinted; the shared bitmap still holds PIXEL.
        assertEquals(Color.rgb(6, 200, 0), shown(editor).getPixel(5, 5));
        assertEquals(PIXEL, GlobalColorTextMessages.bitmapForEditor.getPixel(5, 5));
        int[][] expected = { { 150, Color.rgb(0, 200, 15) }, { 250, Color.rgb(0, 100, 30) }, { 350, Color.rgb(5, 0, 30) } };
        for (int[] at : expected) {
            bar.setProgress(at[0]);
            assertEquals("progress " + at[0], at[1], shown(editor).getPixel(5, 5));
        }
        // Within each band of 100, every position tints the white patch differently.
        for (int band = 0; band < 4; band++) {
            java.util.Set<Integer> tints = new java.util.HashSet<Integer>();
            for (int progress = band * 100 + 1; progress <= band * 100 + 100; progress++) {
                bar.setProgress(progress);
                assertTrue("progress " + progress, tints.add(shown(editor).getPixel(35, 35)));
            }
        }
    }

    @Test
    public void externalEditorResultIsLoaded() {
        ImageEditorActivity editor = openEditor();
        MainScreenTest.click(editor, "aviary");
        // The request must go to FeatherActivity with a file path in its data that decodes as an
        // image.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(FeatherActivity.class.getName(), request.getComponent().getClassName());
        assertNotNull(BitmapFactory.decodeFile(request.getData().getPath()));

        FeatherActivity feather = Robolectric.buildActivity(FeatherActivity.class, request).setup().get();
        // Building FeatherActivity with the request already leaves RESULT_OK and a result intent,
        // which are then handed back to the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(feather).getResultCode());
        // Cleared first, so the assertSame below proves that the result reassigned the shared
        // bitmap.
        GlobalColorTextMessages.bitmapForEditor = null;
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(feather).getResultIntent());
        Bitmap loaded = shown(editor);
        assertSame(GlobalColorTextMessages.bitmapForEditor, loaded);
        int pixel = loaded.getPixel(20, 20);
        assertTrue(Math.abs(Color.green(pixel) - 200) < 8 && Math.abs(Color.red(pixel) - 10) < 8);
    }

    @Test
    public void externalEditorGetsThePictureWithoutExternalStorage() {
        // Targets Android 7 and unmounts external storage, yet the request must still point at a
        // picture file that decodes.
        targetNougat();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ImageEditorActivity editor = openEditor();
        MainScreenTest.click(editor, "aviary");
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertNotNull(BitmapFactory.decodeFile(request.getData().getPath()));
    }

    @Test
    public void dragMovesTheImage() {
        PhotoSortrView view = photos(openEditor());
        int y = view.getHeight() / 2;
        assertEquals(PIXEL, drawn(view).getPixel(10, y));
        long t = SystemClock.uptimeMillis();
        // Pressing at x 100 and moving to 130 drags the image 30 px right and 20 down, so column
        // 10 turns transparent 0 and column 40 shows picture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 130, y + 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 130, y + 20, 0));
        assertEquals(0, drawn(view).getPixel(10, y));
        assertEquals(PIXEL, drawn(view).getPixel(40, y));
    }
}
