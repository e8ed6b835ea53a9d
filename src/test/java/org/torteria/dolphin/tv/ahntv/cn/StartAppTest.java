/*
 * Opens the main screen against the local server and waits until a headline from the server's feed
 * is visible. It then draws the window into a bitmap, writes that as a PNG and prints the file
 * path and the visible texts. Native graphics mode is what lets the window draw real pixels into
 * the bitmap.
 */
package org.torteria.dolphin.tv.ahntv.cn;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.torteria.dolphin.tv.ahntv.cn.ui.MainActivity;

/**
 * The start: the launcher against the local server, a screenshot under target/ and the texts on screen.
 * Run alone with: mvn -q test -Dtest=StartAppTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestSupport {

    @Test
    public void launcherOpensHomeTabWithTheServersFeed() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            // The wait covers the loading too, since the home tab fills from server answers that
            // arrive on other threads.
            waitFor(() -> texts(root).contains("全省今冬首场降雪即将到来"));
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // app.outDir chooses the folder; without it, the file goes under target.
            File out = new File(System.getProperty("app.outDir", "target"), "start-screenshot.png");
            try (OutputStream os = new FileOutputStream(out)) {
                // PNG is lossless, so the quality argument has no effect; compress returns false
                // if writing fails.
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
            }
            System.out.println("Screenshot: " + out);
            System.out.println("On screen: " + texts(root));
        }
    }
}
