/*
 * Robolectric tests for the colour-picking screen and for the picker view it holds. open() starts
 * SelectColorActivity for one target, shown() reads the preview swatch, and touch() replays a
 * press, drag and release. The screen tests touch the picker, then press Choose or Cancel and
 * check the preview, the static fields in GlobalColorTextMessages, the saved preferences and a
 * freshly started main screen. The last three tests lay out a bare 300-pixel ColorPickerView and
 * check each colour its listener reports from the square, the hue bar and the alpha bar. Tests
 * read and set the shared static colour fields directly.
 */
package com.peldevia.colortextmessageslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alvavik.mycolorpickerdialog.ColorDisplayImageView;
import com.alvavik.mycolorpickerdialog.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectColorTest extends AppTest {

    /**
     * The "chk_text_bg" extra chooses what is being coloured. pickerStartsAtTheTargetedColour
     * pairs 1 with text, 2 with background and 3 with glow.
     */
    static SelectColorActivity open(int target) {
        SelectColorActivity activity = Robolectric.buildActivity(SelectColorActivity.class,
                new Intent().putExtra("chk_text_bg", target)).setup().get();
        AppTest.idle();
        return activity;
    }

    /**
     * The swatch follows the picker, so its background is the colour currently picked.
     */
    static int shown(SelectColorActivity activity) {
        return ((ColorDisplayImageView) activity.findViewById(R.id.ivDisplayColor)).getBackGroundColor();
    }

    /**
     * moves holds x, y pairs and must have an even length. With no moves the gesture is a tap that
     * lifts where it pressed.
     */
    static void touch(View view, float x, float y, float... moves) {
        // All events share one down time. MOVE and UP are stamped 10 and 20 ms later, so they read
        // as one gesture in order.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < moves.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, moves[i], moves[i + 1], 0));
        }
        // For example, touch(v, 1, 1, 260, 0) lifts at (260, 0), while touch(v, 0, 0) lifts at (0,
        // 0).
        float upX = moves.length > 0 ? moves[moves.length - 2] : x, upY = moves.length > 0 ? moves[moves.length - 1] : y;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, upX, upY, 0));
    }

    @Test
    public void pickerStartsAtTheTargetedColour() {
        // Each target gets a different colour, so a wrong mapping would show up as a mismatch.
        GlobalColorTextMessages.selectedTextColor = Color.RED;
        GlobalColorTextMessages.selectedBGColor = Color.GREEN;
        GlobalColorTextMessages.selectedGlowShadowColor = Color.BLUE;
        // Each open() builds a new activity, and each one reads the fields again when it starts.
        assertEquals(Color.RED, shown(open(1)));
        assertEquals(Color.GREEN, shown(open(2)));
        assertEquals(Color.BLUE, shown(open(3)));
    }

    @Test
    public void touchedColourIsStoredByChooseAndShownInThePreview() {
        SelectColorActivity activity = open(1);
        View picker = activity.findViewById(R.id.color_picker_view);
        // Black text has no hue: the top right of the square is then full red.
        touch(picker, picker.getPaddingLeft() + 1, picker.getPaddingTop() + 1, picker.getWidth(), 0);
        assertEquals(Color.RED, shown(activity));
        activity.findViewById(R.id.ivChoose).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Color.RED, GlobalColorTextMessages.selectedTextColor);
        // A main screen started after Choose shows the stored colour on its preview text.
        assertEquals(Color.RED,
                ((TextView) MainScreenTest.start().findViewById(R.id.tvResult)).getCurrentTextColor());
    }

    @Test
    public void chooseForBackgroundAndGlowAndCancel() {
        // chkBackground starts at 2, so the later check shows that choosing a background colour
        // sets it to 1.
        GlobalColorTextMessages.chkBackground = 2;
        SelectColorActivity background = open(2);
        View picker = background.findViewById(R.id.color_picker_view);
        // A tap at the left edge, a third of the way down. The test does not fix the colour; it
        // only checks that Choose stores what the preview showed.
        touch(picker, picker.getPaddingLeft() + 1, picker.getHeight() / 3);
        int picked = shown(background);
        background.findViewById(R.id.ivChoose).performClick();
        assertEquals(picked, GlobalColorTextMessages.selectedBGColor);
        assertEquals(1, GlobalColorTextMessages.chkBackground);

        SelectColorActivity glow = open(3);
        // Reuses the first picker's padding and width, on the assumption that this screen's picker
        // has the same size.
        touch(glow.findViewById(R.id.color_picker_view), picker.getPaddingLeft() + 1, picker.getPaddingTop() + 1,
                picker.getWidth(), 0);
        glow.findViewById(R.id.ivChoose).performClick();
        assertEquals(Color.RED, GlobalColorTextMessages.selectedGlowShadowColor);
        // The glow colour is also saved under "glow_shadow_color" in the PREFS_NAME preferences.
        assertEquals(Color.RED, RuntimeEnvironment.getApplication()
                .getSharedPreferences(GlobalColorTextMessages.PREFS_NAME, Context.MODE_PRIVATE)
                .getInt("glow_shadow_color", 0));

        SelectColorActivity cancelled = open(1);
        touch(cancelled.findViewById(R.id.color_picker_view), picker.getPaddingLeft() + 1, picker.getPaddingTop() + 1,
                picker.getWidth(), 0);
        cancelled.findViewById(R.id.ivCancel).performClick();
        assertTrue(cancelled.isFinishing());
        // Cancel throws away the drag to red, so the text colour is still black.
        assertEquals(Color.BLACK, GlobalColorTextMessages.selectedTextColor);
    }

    @Test
    public void glowColourIsSavedAndShownWhenTheAppTargetsNougat() {
        targetNougat();
        GlobalColorTextMessages.selectedGlowRadius = 3;
        StyleAndOptionsTest.openOptions();
        SelectColorActivity glow = open(3);
        View picker = glow.findViewById(R.id.color_picker_view);
        touch(picker, picker.getPaddingLeft() + 1, picker.getPaddingTop() + 1, picker.getWidth(), 0);
        glow.findViewById(R.id.ivChoose).performClick();
        // The chosen glow colour appears as the shadow colour of the main screen's preview.
        assertEquals(Color.RED, ((TextView) MainScreenTest.start().findViewById(R.id.tvResult)).getShadowColor());
    }

    /** A picker 300 wide with no padding: square 0..260 across and down, hue bar 270..300, alpha bar 270..300 down. */
    static ColorPickerView picker(List<Integer> heard) {
        // Built in code with no XML attributes, so the picker uses its own default sizes.
        ColorPickerView picker = new ColorPickerView(RuntimeEnvironment.getApplication(), null);
        // Turning the alpha slider on adds the alpha bar below the square, which the layout in the
        // doc comment depends on.
        picker.setAlphaSliderVisible(true);
        // The listener appends every colour it reports, so heard keeps the whole history.
        picker.setOnColorChangedListener(heard::add);
        // The width is fixed at 300 and the height is left open. The assertion checks that the
        // picker picks 300 for itself.
        picker.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, picker.getMeasuredHeight());
        // The view is laid out over 0..300 both ways, so the touch coordinates in the tests fall
        // where the doc comment places the bars.
        picker.layout(0, 0, 300, 300);
        return picker;
    }

    static int last(List<Integer> heard) {
        // Throws when nothing has been heard, so a missing report fails the test.
        return heard.get(heard.size() - 1);
    }

    @Test
    public void squareGivesSaturationAcrossAndValueDown() {
        List<Integer> heard = new ArrayList<Integer>();
        ColorPickerView picker = picker(heard);
        picker.setColor(Color.BLUE, false);
        // setColor with false sets the colour without telling the listener.
        assertTrue(heard.isEmpty());
        touch(picker, 0, 0);
        // Top left is saturation 0 and value 1, which is white whatever the hue is.
        assertEquals(Color.WHITE, last(heard));
        touch(picker, 200, 0, 260, 0);
        // The right edge at the top gives full saturation and value, so the blue hue comes back as
        // pure blue.
        assertEquals(Color.BLUE, last(heard));
        touch(picker, 130, 200, 130, 260);
        // The bottom of the square has value 0, which is black at any saturation.
        assertEquals(Color.BLACK, last(heard));
    }

    @Test
    public void hueBarAndAlphaBarSetTheirPart() {
        List<Integer> heard = new ArrayList<Integer>();
        ColorPickerView picker = picker(heard);
        picker.setColor(Color.RED, true);
        // setColor with true reports the new colour at once.
        assertEquals(Color.RED, last(heard));
        touch(picker, 285, 130);
        // y = 130 is halfway down the 0..260 hue bar, which is hue 180. At full saturation and
        // value that is cyan.
        assertEquals(Color.CYAN, last(heard));
        touch(picker, 0, 285);
        // x = 0 is the transparent end of the alpha bar. Only the alpha byte changes; the RGB part
        // stays cyan.
        assertEquals(Color.TRANSPARENT & 0xff000000, last(heard) & 0xff000000);
        assertEquals(Color.CYAN & 0x00ffffff, last(heard) & 0x00ffffff);
    }

    @Test
    public void dragKeepsItsBarAndStopsAtTheEdges() {
        List<Integer> heard = new ArrayList<Integer>();
        ColorPickerView picker = picker(heard);
        picker.setColor(Color.RED, false);
        // Starts on the hue bar and leaves it downwards, over the alpha bar: the hue stops at 360.
        touch(picker, 285, 130, 285, 299);
        // A hue of 360 gives the same colour as 0, which is red.
        assertEquals(Color.RED, last(heard));
        // Starts on the square and goes past its right and top: full saturation and value.
        touch(picker, 100, 100, 400, -50);
        assertEquals(Color.RED, last(heard));
        int heardBefore = heard.size();
        // Between the square and the hue bar: nothing is picked.
        touch(picker, 265, 100);
        assertEquals(heardBefore, heard.size());
        // A press in the gap between the square and the hue bar is not consumed, so onTouchEvent
        // returns false.
        assertFalse(picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 265, 100, 0)));
    }
}
