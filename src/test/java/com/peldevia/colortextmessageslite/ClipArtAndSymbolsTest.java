/*
 * Drives the clip art and symbol pickers and checks what they leave in the app's shared state and
 * on a freshly started main screen. Each pick is asserted by the picker finishing itself, then
 * read back from GlobalColorTextMessages or from the main screen as drawn. The helpers here are
 * also called from the main screen tests.
 */
package com.peldevia.colortextmessageslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipArtAndSymbolsTest extends AppTest {

    static SelectClipArtActivity open() {
        SelectClipArtActivity activity = Robolectric.buildActivity(SelectClipArtActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Taps the row whose name is shown as this. */
    static void pick(SelectClipArtActivity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Each row is built anew through the adapter with no recycled view, so rows off screen can
        // be matched too. The first row whose name text equals the label is clicked, with id 0.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tvName)).getText().toString().equals(name)) {
                list.performItemClick(row, i, 0);
                assertTrue(activity.isFinishing());
                return;
            }
        }
        throw new AssertionError("No row " + name);
    }

    /**
     * Samples pixel (1, 1) of the decoded drawable, which the tests compare with the main screen's
     * drawn centre.
     */
    static int colourOf(int drawable) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(1, 1);
    }

    @Test
    public void clipArtBecomesTheBackground() {
        pick(open(), "Bunny");
        assertEquals("bunny_big", GlobalColorTextMessages.selectedClipArt);
        assertEquals(colourOf(R.drawable.bunny_big), MainScreenTest.drawnCenter(MainScreenTest.start()));
    }

    @Test
    public void textureListAndRemove() {
        SelectClipArtActivity activity = open();
        MainScreenTest.click(activity, "textures");
        assertEquals("Select Textures", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        pick(activity, "Swirls");
        assertEquals(colourOf(R.drawable.swirls_big), MainScreenTest.drawnCenter(MainScreenTest.start()));

        // A second, fresh picker removes the texture; the background kind goes back to 1 and the
        // centre to the white that freshState set.
        pick(open(), "Remove Clip Art");
        assertEquals(1, GlobalColorTextMessages.chkBackground);
        assertEquals(Color.WHITE, MainScreenTest.drawnCenter(MainScreenTest.start()));
    }

    static void tapSymbol(String tag) {
        SelectSymbolsActivity symbols = Robolectric.buildActivity(SelectSymbolsActivity.class).setup().get();
        MainScreenTest.click(symbols, tag);
        assertTrue(symbols.isFinishing());
    }

    @Test
    public void symbolIsAppendedAsAnImage() {
        MainScreenTest.type(MainScreenTest.start(), "Hi");
        tapSymbol("smiley_5");
        Spanned message = GlobalColorTextMessages.editable;
        // The symbol arrives as a space after the typed text, so the one ImageSpan starts at index
        // 2, on that space.
        assertEquals("Hi ", message.toString());
        ImageSpan[] images = message.getSpans(0, message.length(), ImageSpan.class);
        assertEquals(1, images.length);
        assertEquals(2, message.getSpanStart(images[0]));
    }

    @Test
    public void firstSymbolOnAFreshStart() {
        // freshState leaves editable null, yet the first symbol still yields an ImageSpan within
        // the first character.
        tapSymbol("smiley_1");
        assertEquals(1, GlobalColorTextMessages.editable.getSpans(0, 1, ImageSpan.class).length);
    }
}
