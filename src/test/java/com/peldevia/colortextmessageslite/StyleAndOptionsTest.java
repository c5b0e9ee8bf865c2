/*
 * Robolectric tests for the font and size list and for the options screen. openList opens
 * SelectStyleOrSizeActivity in a given "chk_style_size" mode, 1 for fonts and 2 for sizes. pick
 * clicks a row and then a button, "done" to keep the choice or "back" to drop it. The options
 * tests flip the shadow toggle, move the glow and outline bars and pick a scale type, then start a
 * new main screen. They check the result through text width, shadow values, drawn pixels and the
 * image's scale type.
 */
package com.peldevia.colortextmessageslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleAndOptionsTest extends AppTest {

    static SelectStyleOrSizeActivity openList(int mode) {
        SelectStyleOrSizeActivity activity = Robolectric.buildActivity(SelectStyleOrSizeActivity.class,
                new Intent().putExtra("chk_style_size", mode)).setup().get();
        idle();
        return activity;
    }

    /** The row at this position, as the list binds it. */
    static View row(SelectStyleOrSizeActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // No view is passed for reuse, so the adapter binds a new row for the position.
        return list.getAdapter().getView(position, null, list);
    }

    /** The row's arrow; the list gives it the row's position as its id. */
    static ImageView arrow(View row) {
        // The arrow is the row's second child, so this depends on the order of children in the row
        // layout.
        return (ImageView) ((android.view.ViewGroup) row).getChildAt(1);
    }

    static void pick(SelectStyleOrSizeActivity activity, int position, String button) {
        // Clicks the row view itself rather than going through the ListView's item click.
        row(activity, position).performClick();
        MainScreenTest.click(activity, button);
    }

    static float width(Paint paint, String font) {
        // Copies the preview paint so its text size is kept, and swaps only the typeface loaded
        // from assets under Fonts/. Comparing widths then shows which font the preview uses.
        Paint measure = new Paint(paint);
        measure.setTypeface(Typeface.createFromAsset(RuntimeEnvironment.getApplication().getAssets(),
                "Fonts/" + font + ".ttf"));
        return measure.measureText("Preview");
    }

    @Test
    public void fontListPicksAndDiscards() {
        SelectStyleOrSizeActivity activity = openList(1);
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // 18 fonts are listed, and position 8 is Georgia.
        assertEquals(18, list.getAdapter().getCount());
        assertEquals("Georgia", ((TextView) row(activity, 8).findViewById(R.id.tvValue)).getText().toString());
        assertNotNull(arrow(row(activity, 0)).getDrawable());
        // Row 0 shows an arrow drawable and row 8 shows none.
        assertNull(arrow(row(activity, 8)).getDrawable());

        pick(activity, 8, "done");
        assertEquals("Georgia", GlobalColorTextMessages.selectedTypeface);
        // "back" leaves the earlier choice alone, so Georgia is still selected.
        pick(openList(1), 6, "back");
        assertEquals("Georgia", GlobalColorTextMessages.selectedTypeface);

        Paint shown = ((TextView) MainScreenTest.start().findViewById(R.id.tvResult)).getPaint();
        // Within 0.01 of the Georgia width and not within 0.01 of the Arial width.
        assertEquals(width(shown, "Georgia"), shown.measureText("Preview"), 0.01f);
        assertNotEquals(width(shown, "Arial"), shown.measureText("Preview"), 0.01f);
    }

    @Test
    public void sizeListSetsThePreviewTextSize() {
        pick(openList(2), 8, "done");
        // The size is stored as the string "24".
        assertEquals("24", GlobalColorTextMessages.selectedSize);
        TextView preview = (TextView) MainScreenTest.start().findViewById(R.id.tvResult);
        // The size is in sp, so it comes out as 24 times scaledDensity in pixels.
        assertEquals(24 * preview.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01f);
    }

    static OptionsActivity openOptions() {
        OptionsActivity activity = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void shadowToggleIsSavedAndShown() {
        openOptions().findViewById(R.id.toggleShadow).performClick();
        // A single click turns the shadow on and saves chk_shadow as true.
        assertEquals(true, RuntimeEnvironment.getApplication()
                .getSharedPreferences(GlobalColorTextMessages.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("chk_shadow", false));
        TextView preview = (TextView) MainScreenTest.start().findViewById(R.id.tvResult);
        // With the shadow on, the preview has radius 5 and offset (-5, 5).
        assertEquals(5f, preview.getShadowRadius(), 0f);
        assertEquals(-5f, preview.getShadowDx(), 0f);
        assertEquals(5f, preview.getShadowDy(), 0f);
    }

    @Test
    public void glowAndOutlineBarsReachThePreview() {
        OptionsActivity options = openOptions();
        ((SeekBar) options.findViewById(R.id.seekBarGlow)).setProgress(4);
        ((SeekBar) options.findViewById(R.id.seekBarOutline)).setProgress(3);
        // Outline progress 3 is shown as size 6.
        assertEquals("Outline size: 6", ((TextView) options.findViewById(R.id.tvOutline)).getText().toString());

        MainActivity main = MainScreenTest.start();
        TextView preview = (TextView) main.findViewById(R.id.tvResult);
        // Glow progress 4 gives a shadow radius of 4 with no offset.
        assertEquals(4f, preview.getShadowRadius(), 0f);
        assertEquals(0f, preview.getShadowDx(), 0f);
        View picture = main.findViewById(R.id.myImageView);
        Bitmap drawn = drawn(picture);
        // The outline is 6 wide around the edge, half of it inside the view.
        assertEquals(Color.BLACK, drawn.getPixel(2, picture.getHeight() / 2));
        // x = 4 lies past the 3 pixels of outline inside the edge, so it shows the white behind
        // the outline.
        assertEquals(Color.WHITE, drawn.getPixel(4, picture.getHeight() / 2));
    }

    @Test
    public void scaleTypeSpinnerSetsTheBackgroundScaleType() {
        Spinner spinner = (Spinner) openOptions().findViewById(R.id.spinnerScaleType);
        // Position 3 is "Fit XY".
        assertEquals("Fit XY", spinner.getItemAtPosition(3).toString());
        spinner.setSelection(3);
        // Runs pending work so the spinner's selection listener can handle the change.
        idle();
        // Background mode 2 with a clip-art name set before the main screen starts, where the
        // saved scale type is then checked on the image.
        GlobalColorTextMessages.chkBackground = 2;
        GlobalColorTextMessages.selectedClipArt = "bunny_big";
        ImageView picture = (ImageView) MainScreenTest.start().findViewById(R.id.myImageView);
        assertEquals(ImageView.ScaleType.FIT_XY, picture.getScaleType());
    }

    @Test
    public void chooseColorOpensTheGlowColourPicker() {
        OptionsActivity options = openOptions();
        options.findViewById(R.id.ivGlowShadowColor).performClick();
        Intent started = shadowOf(options).getNextStartedActivity();
        assertEquals(SelectColorActivity.class.getName(), started.getComponent().getClassName());
        // Target 3 is the glow colour, which matches SelectColorTest.
        assertEquals(3, started.getIntExtra("chk_text_bg", 0));
    }
}
