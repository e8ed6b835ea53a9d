/*
 * Checks under Robolectric the scale that RotationPageTransformer gives one bare View: 1 at
 * position 0, 0.9 at 0.1 on either side, and 0.85 both at 0.5 and far off at -3, so the shrinking
 * stops at 0.85.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RotationPageTransformerTest {

    @Test
    public void pagesShrinkWithDistanceDownToTheMinimum() {
        RotationPageTransformer transformer = new RotationPageTransformer();
        View page = new View(RuntimeEnvironment.getApplication());
        // The same view is reused, so each assertion reads the scale set by the call just before
        // it; X and Y are checked in turn.
        transformer.transformPage(page, 0f);
        assertEquals(1f, page.getScaleX(), 1e-6);
        transformer.transformPage(page, 0.1f);
        assertEquals(0.9f, page.getScaleY(), 1e-6);
        transformer.transformPage(page, -0.1f);
        assertEquals(0.9f, page.getScaleX(), 1e-6);
        transformer.transformPage(page, 0.5f);
        assertEquals(0.85f, page.getScaleX(), 1e-6);
        transformer.transformPage(page, -3f);
        assertEquals(0.85f, page.getScaleY(), 1e-6);
    }
}
