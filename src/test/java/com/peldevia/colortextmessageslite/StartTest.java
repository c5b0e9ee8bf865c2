/*
 * Checks that the launcher intent opens MainActivity showing its default preview and the ad
 * flipper, then draws the window and saves it as a PNG. A second test checks that the generated R
 * constants match the ids that the resources resolve by name.
 */
package com.peldevia.colortextmessageslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start, as the launcher does it; writes a picture of the screen to target/screens/main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();

        assertEquals("Preview", ((TextView) activity.findViewById(R.id.tvResult)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivTextColor).getVisibility());
        // The first child of mobfoxContent must be a ViewFlipper.
        assertTrue(((RelativeLayout) activity.findViewById(R.id.mobfoxContent)).getChildAt(0) instanceof ViewFlipper);

        Bitmap screen = drawn(activity.getWindow().getDecorView());
        File file = new File("target/screens/main.png");
        // Creates target/screens if needed, so the write also works on a clean checkout.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closing flushes the compressed PNG to disk before the existence check.
        out.close();
        assertTrue(file.exists());
    }

    @Test
    public void resourcesHaveTheIdsThatRNames() {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // getIdentifier returns 0 for an unknown name, so each line fails if the resource is
        // missing or R holds a different id.
        assertEquals(R.layout.main, res.getIdentifier("main", "layout", pkg));
        assertEquals(R.id.tvResult, res.getIdentifier("tvResult", "id", pkg));
        assertEquals(R.drawable.bunny_big, res.getIdentifier("bunny_big", "drawable", pkg));
        assertEquals(R.drawable.smiley_104, res.getIdentifier("smiley_104", "drawable", pkg));
        assertEquals(R.color.purpal, res.getIdentifier("purpal", "color", pkg));
        assertEquals(R.array.scale_types, res.getIdentifier("scale_types", "array", pkg));
        assertEquals(R.anim.slidetop, res.getIdentifier("slidetop", "anim", pkg));
    }
}
