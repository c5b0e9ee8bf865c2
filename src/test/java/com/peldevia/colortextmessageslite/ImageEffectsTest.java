/*
 * Checks ImageEffects on tiny one-row bitmaps whose results can be worked by hand: the per-pixel
 * effects, the black and white threshold, and the emboss and sharpen filters on a flat row and on
 * a lone bright pixel.
 */
package com.peldevia.colortextmessageslite;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageEffectsTest {

    private final ImageEffects effects = new ImageEffects();

    /** A width x 1 picture of these pixels. */
    static Bitmap row(int... pixels) {
        Bitmap bitmap = Bitmap.createBitmap(pixels.length, 1, Bitmap.Config.ARGB_8888);
        // Stride equals the width, so the array fills the single row from left to right.
        bitmap.setPixels(pixels, 0, pixels.length, 0, 0, pixels.length, 1);
        return bitmap;
    }

    @Test
    public void pointEffectsFollowTheirFormulasAndKeepAlphaAndSize() {
        Bitmap src = row(Color.rgb(10, 200, 30), Color.WHITE, Color.argb(0x80, 10, 200, 30));
        Bitmap negative = effects.setNegativeEffect(src);
        // Negative is 255 minus each channel: 255 − 10, 255 − 200 and 255 − 30 give (245, 55,
        // 225).
        assertEquals(Color.rgb(245, 55, 225), negative.getPixel(0, 0));
        assertEquals(0x80, Color.alpha(negative.getPixel(2, 0)));
        assertEquals(3, negative.getWidth());
        // 124 agrees with 0.3·10 + 0.59·200 + 0.11·30 = 124.3, cut to a whole number.
        assertEquals(Color.rgb(124, 124, 124), effects.setGrayScaleEffect(src).getPixel(0, 0));
        Bitmap sepia = effects.setSepiaEffect(src);
        assertEquals(Color.rgb(163, 146, 113), sepia.getPixel(0, 0));
        // White saturates red and green at 255, while blue lands at 239.
        assertEquals(Color.rgb(255, 255, 239), sepia.getPixel(1, 0));
        assertEquals(Color.rgb(12, 186, 12), effects.setNightVisionEffect(src).getPixel(0, 0));
    }

    @Test
    public void blackWhiteSplitsAtHalfBrightness() {
        // Grey 128 turns white and 127 black, so the split lies between these two values.
        Bitmap bw = effects.setBlackWhiteEffect(row(Color.rgb(128, 128, 128), Color.rgb(127, 127, 127)));
        assertEquals(Color.WHITE, bw.getPixel(0, 0));
        assertEquals(Color.BLACK, bw.getPixel(1, 0));
    }

    @Test
    public void kernelsLeaveFlatAreasAndMarkEdges() {
        Bitmap flat = row(Color.rgb(60, 90, 120), Color.rgb(60, 90, 120), Color.rgb(60, 90, 120));
        assertEquals(Color.rgb(128, 128, 128), effects.setEmbossEffect(flat).getPixel(1, 0));
        assertEquals(Color.rgb(60, 90, 120), effects.setSharpenEffect(flat).getPixel(1, 0));

        Bitmap spot = row(Color.BLACK, Color.rgb(40, 40, 40), Color.BLACK);
        Bitmap sharpened = effects.setSharpenEffect(spot);
        // The lone 40 pixel between black ones comes out at 120, three times its value, while the
        // black edge pixel stays black.
        assertEquals(Color.rgb(120, 120, 120), sharpened.getPixel(1, 0));
        assertEquals(Color.BLACK, sharpened.getPixel(0, 0));
        // Emboss: the upper-left neighbour is taken off and the lower-right one added, around grey.
        Bitmap embossed = effects.setEmbossEffect(spot);
        // Pixel 0 gets its lower-right neighbour of 40 added to 128, giving 168; pixel 2 has 40
        // taken off, giving 88.
        assertEquals(Color.rgb(168, 168, 168), embossed.getPixel(0, 0));
        assertEquals(Color.rgb(88, 88, 88), embossed.getPixel(2, 0));
    }
}
