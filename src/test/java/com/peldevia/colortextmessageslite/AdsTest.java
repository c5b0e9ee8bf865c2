/*
 * Opens six screens one after another. For each, it checks that the ad area holds a flipper of two
 * ad views, and that the shared ad helper's refresh cycle starts with the screen and stops with
 * it. The helper's private refresh handler is read by reflection. Whether each ad request failed
 * is judged from INFO lines under the tag "Error at Ad". Each pass clears the log, waits for the
 * handler, resumes, and pumps the main looper until the second ad reports. It then tears the
 * screen down and expects the handler gone, so the next pass starts again from a null handler.
 */
package com.peldevia.colortextmessageslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.google.ads.AdView;
import com.mobfox.sdk.MobFoxView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTest {

    /**
     * The field is read afresh on each call, so callers see the handler appear and vanish; it is
     * null until the refresh thread has made it and again after destroy.
     */
    private static Handler refreshHandler() throws Exception {
        Field field = AdHelper.class.getDeclaredField("refreshHandler");
        field.setAccessible(true);
        return (Handler) field.get(GlobalColorTextMessages.adHelper);
    }

    private static boolean logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Error at Ad")) {
            if (item.type == Log.INFO && item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachScreenShowsTheAdFlipperAndRunsItsRefreshCycle() throws Exception {
        Class<?>[] screens = { MainActivity.class, OptionsActivity.class, SelectClipArtActivity.class,
                SelectColorActivity.class, SelectStyleOrSizeActivity.class, SelectSymbolsActivity.class };
        for (Class<?> screen : screens) {
            // Without clearing, log lines left by the previous screen would satisfy this screen's
            // checks.
            ShadowLog.clear();
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    (Class<? extends Activity>) screen, new Intent().putExtra("chk_style_size", 1)).create().start();
            ViewFlipper flipper = (ViewFlipper) ((RelativeLayout) controller.get().findViewById(R.id.mobfoxContent))
                    .getChildAt(0);
            assertEquals(2, flipper.getChildCount());
            assertTrue(flipper.getChildAt(0) instanceof MobFoxView);
            assertTrue(flipper.getChildAt(1) instanceof AdView);

            // The refresh thread makes its handler when it runs; onResume needs it.
            for (int i = 0; i < 500 && refreshHandler() == null; i++) {
                Thread.sleep(10);
            }
            controller.resume();
            for (int i = 0; i < 500 && !logged("Fail to received ad from Admob"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(screen.getName(), logged("No ad Found from MobFox"));
            assertTrue(screen.getName(), logged("Fail to received ad from Admob"));
            // After both requests have failed, the handler must still hold a queued message whose
            // what is 101.
            assertTrue(screen.getName(), refreshHandler().hasMessages(101));

            controller.pause().stop().destroy();
            assertNull(refreshHandler());
        }
    }
}
