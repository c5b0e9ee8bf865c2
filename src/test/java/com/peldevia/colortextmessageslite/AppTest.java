package com.peldevia.colortextmessageslite;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the screen tests share: the app's state as at a first start, time going on, and a view as drawn. */
public abstract class AppTest {

    @Before
    public void freshState() {
        GlobalColorTextMessages.selectedTextColor = Color.BLACK;
        GlobalColorTextMessages.selectedBGColor = Color.WHITE;
        GlobalColorTextMessages.selectedGlowShadowColor = Color.BLACK;
        GlobalColorTextMessages.selectedTypeface = "Arial";
        GlobalColorTextMessages.selectedSize = "18";
        GlobalColorTextMessages.selectedGlowRadius = 0;
        GlobalColorTextMessages.selectedBorderWidth = 0;
        GlobalColorTextMessages.selectedClipArt = null;
        GlobalColorTextMessages.selectedImgScaleType = 0;
        GlobalColorTextMessages.chkBackground = 1;
        GlobalColorTextMessages.bitmapEditedResult = null;
        GlobalColorTextMessages.bitmapForBackGround = null;
        GlobalColorTextMessages.editable = null;
        GlobalColorTextMessages.bitmapForEditor = null;
        GlobalColorTextMessages.bitmapForEditorBackUp = null;
    }

    /** As when the app targets Android 7 or later, which refuses files open to every app. */
    static void targetNougat() {
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
    }

    /** Lets the main thread run what is due in the next second and a half. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** The view as it draws itself, at its own size. */
    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
