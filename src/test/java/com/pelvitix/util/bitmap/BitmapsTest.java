/*
 * Checks the bitmap utilities, rectangle and ratio geometry, the colour-matrix builder, three edge
 * renderers and the screen, time, API-level and directory helpers. Native graphics mode makes the
 * pixel checks read real drawing results. alphaAt draws one renderer onto a fresh 100x100 bitmap
 * and returns the alpha of a single pixel.
 */
package com.pelvitix.util.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.pelvitix.util.api.ApiUtil;
import com.pelvitix.util.colormatrix.ColorMatrixUtil;
import com.pelvitix.util.directory.SysDirectory;
import com.pelvitix.util.display.DisplayUtil;
import com.pelvitix.util.display.ScreenUtil;
import com.pelvitix.util.ratio.Ratio;
import com.pelvitix.util.ratio.RatioFloat;
import com.pelvitix.util.rect.RectUtil;
import com.pelvitix.util.renderer.FadeRenderer;
import com.pelvitix.util.renderer.ShadowRender;
import com.pelvitix.util.renderer.ShadowRenderer;
import com.pelvitix.util.time.TimeStamp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Bitmaps, geometry, renderers and the small helpers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapsTest {

    @Test
    public void mutablerTrimsOddSidesAndDestroysTheOriginal() {
        // A 5x3 input becomes 4x2: each odd side loses one pixel, the copy is mutable and the
        // input is recycled. A 4x3 input keeps its even width of 4. Passing the already recycled
        // bitmap gives null.
        Bitmap odd = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);
        Bitmap even = Mutabler.changeToMutable(odd);
        assertEquals(4, even.getWidth());
        assertEquals(2, even.getHeight());
        assertTrue(even.isMutable());
        assertTrue(odd.isRecycled());
        assertEquals(4, Mutabler.changeToMutable(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)).getWidth());
        assertNull(Mutabler.changeToMutable(odd));
    }

    @Test
    public void orientationChangesTurnTheBitmapAndDestroyTheOriginal() {
        Bitmap wide = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        // Angles -1 and 0 return the same bitmap untouched; 90 swaps 4x2 to 2x4 and recycles the
        // input.
        assertSame(wide, OrientationUtil.changeOrientation(wide, -1));
        assertSame(wide, OrientationUtil.changeOrientation(wide, 0));
        Bitmap tall = OrientationUtil.changeOrientation(wide, 90);
        assertEquals(2, tall.getWidth());
        assertEquals(4, tall.getHeight());
        assertTrue(wide.isRecycled());
    }

    @Test
    public void destroyedBitmapsAreNoLongerValid() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        assertTrue(Validator.getValid(bitmap));
        Destroyer.destroy(bitmap);
        assertTrue(Validator.getInvalid(bitmap));
        assertTrue(Validator.getInvalid(null));
        // Destroying null must not throw, and destroyDrawable recycles the bitmap held inside a
        // BitmapDrawable.
        Destroyer.destroy(null);
        Bitmap drawn = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Destroyer.destroyDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), drawn));
        assertTrue(drawn.isRecycled());
    }

    @Test
    public void theSampleSizeRoundsTheLargerRatioUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Against 1000 the larger side decides and the ratio rounds up: 800 gives 1, 1500 and 1400
        // (1.5, 1.4) give 2, and a height of 3000 gives 3.
        assertEquals(1, BitmapSize.getImageSampleSize(context, new BitmapSize(800, 800), 1000));
        assertEquals(2, BitmapSize.getImageSampleSize(context, new BitmapSize(1500, 600), 1000));
        assertEquals(2, BitmapSize.getImageSampleSize(context, new BitmapSize(1400, 600), 1000));
        assertEquals(3, BitmapSize.getImageSampleSize(context, new BitmapSize(600, 3000), 1000));
    }

    @Test
    public void rectsScaleAboutTheirCentreCropAndOffset() {
        // Scaling 101x50 by 0.5 about its centre gives integer edges 25, 12, 75, 37, while the
        // RectF version keeps 12.5 and 37.5.
        assertEquals(new Rect(25, 12, 75, 37), RectUtil.scale(new Rect(0, 0, 101, 50), 0.5f));
        assertEquals(new RectF(25, 12.5f, 75, 37.5f), RectUtil.scale(new RectF(0, 0, 100, 50), 0.5f));
        // Ratio 1 crops a square from the middle of the longer side and keeps the source offset;
        // for example 400x200 at (10,20) gives (110,20,310,220).
        assertEquals(new Rect(100, 0, 300, 200), RectUtil.getCenterCropRect(new Rect(0, 0, 400, 200), 1f));
        assertEquals(new Rect(0, 100, 200, 300), RectUtil.getCenterCropRect(new Rect(0, 0, 200, 400), 1f));
        assertEquals(new Rect(110, 20, 310, 220), RectUtil.getCenterCropRect(new Rect(10, 20, 410, 220), 1f));
        assertEquals(new Rect(10, 120, 210, 320), RectUtil.getCenterCropRect(new Rect(10, 20, 210, 420), 1f));
        // The inner rect is shifted by the outer rect's left and top: (5,5,15,25) plus (10,20)
        // gives (15,25,25,45).
        assertEquals(new Rect(15, 25, 25, 45), RectUtil.getRectInRect(new Rect(10, 20, 90, 90), new Rect(5, 5, 15, 25)));
        assertEquals(new RectF(15, 25, 25, 45), RectUtil.getRectInRect(new RectF(10, 20, 90, 90), new RectF(5, 5, 15, 25)));
        // Percentages are taken of the 200x100 size and then offset: 0.25 and 0.75 of 200 plus 10
        // give 60 and 160, and 0.5 of 100 gives 50.
        assertEquals(new RectF(60, 0, 160, 50), RectUtil.getRectFInRectFromPercent(new Rect(10, 0, 210, 100), new RectF(0.25f, 0, 0.75f, 0.5f)));
        assertEquals(new RectF(1, 2, 3, 4), RectUtil.convertToRectF(new Rect(1, 2, 3, 4)));
    }

    @Test
    public void ratiosAreWidthOverHeightWithMarksForOriginalAndFree() {
        // Ratios are width over height; RORI maps to 0 and RFREE to -1 as markers rather than real
        // ratios.
        assertEquals(16 / 9f, RatioFloat.getRatioFloat(Ratio.R16_9), 0f);
        assertEquals(2 / 3f, RatioFloat.getRatioFloat(Ratio.R2_3), 0f);
        assertEquals(0.618f, RatioFloat.getRatioFloat(Ratio.RGOLDEN), 0f);
        assertEquals(0f, RatioFloat.getRatioFloat(Ratio.RORI), 0f);
        assertEquals(-1f, RatioFloat.getRatioFloat(Ratio.RFREE), 0f);
    }

    @Test
    public void theColorMatrixMapsTonesToContrastBrightnessAndSaturation() {
        // With every input at 50, the expected matrix has scale 0.75 in element 0 and no
        // translation in element 4. Raising the first argument to 100 makes that translation 64.
        float[] middle = ColorMatrixUtil.getColorMatrix(50, 50, 50, 50).getArray();
        assertEquals(0.75f, middle[0], 1e-4f);
        assertEquals(0f, middle[4], 1e-4f);
        assertEquals(64f, ColorMatrixUtil.getColorMatrix(100, 50, 50, 50).getArray()[4], 1e-4f);
        // A third argument of 0 makes the red and green rows equal, which is the grey case.
        float[] grey = ColorMatrixUtil.getColorMatrix(50, 50, 0, 50).getArray();
        assertEquals(grey[0], grey[5], 1e-4f);
        assertEquals(grey[1], grey[6], 1e-4f);
        ColorMatrix turned = ColorMatrixUtil.getColorMatrix(50, 50, 50, 100);
        // The expected value is 0.75 times 0.213 plus 0.787 times -1, the hue term at cosine -1.
        assertEquals(0.75f * (0.213f + 0.787f * -1f), turned.getArray()[0], 1e-3f);
    }

    /**
     * The three renderer types share no common supertype here, so the renderer is taken as Object
     * and dispatched with instanceof.
     */
    private static int alphaAt(int x, int y, Object renderer, RectF rect) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (renderer instanceof FadeRenderer) ((FadeRenderer) renderer).draw(canvas, rect);
        if (renderer instanceof ShadowRender) ((ShadowRender) renderer).draw(canvas, rect);
        if (renderer instanceof ShadowRenderer) ((ShadowRenderer) renderer).draw(canvas, rect);
        return Color.alpha(bitmap.getPixel(x, y));
    }

    @Test
    public void renderersFadeTheEdgesAndShadowOutsideTheRect() {
        // With radius 20 over the full bitmap, the centre stays opaque and column 1 is faded below
        // 40.
        FadeRenderer fade = new FadeRenderer();
        fade.setRadius(20);
        RectF all = new RectF(0, 0, 100, 100);
        assertEquals(255, alphaAt(50, 50, fade, all));
        assertTrue(alphaAt(1, 50, fade, all) < 40);

        RectF inner = new RectF(20, 20, 80, 80);
        // Nothing is drawn inside the rect. The alpha just right of it lies in 101 to 150 and
        // falls off further out.
        ShadowRender render = new ShadowRender();
        assertEquals(0, alphaAt(50, 50, render, inner));
        int near = alphaAt(81, 50, render, inner);
        assertTrue(near > 100 && near <= 150);
        assertTrue(alphaAt(99, 50, render, inner) < near);

        // The same pattern as above, but the band just above the rect lies in 51 to 100.
        ShadowRenderer renderer = new ShadowRenderer();
        assertEquals(0, alphaAt(50, 50, renderer, inner));
        int close = alphaAt(50, 19, renderer, inner);
        assertTrue(close > 50 && close <= 100);
        assertTrue(alphaAt(50, 1, renderer, inner) < close);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void smallHelpersTellTimeScreenApiAndFolders() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(TimeStamp.getString().matches("\\d{8}_\\d{6}"));
        assertTrue(TimeStamp.getyyyyMMddString().matches("\\d{8}"));
        assertTrue(TimeStamp.getStringFromCalendar().matches("\\d{6,8}_\\d{4,9}"));
        // The qualifiers set xhdpi, a density of 2. So 10.3dp becomes 21px, 10px becomes 5dp, and
        // a width of 360dp becomes 720px.
        assertEquals(21, DisplayUtil.getPxFromDp(context, 10.3f));
        assertEquals(5, DisplayUtil.getDpFromPx(context, 10f));
        assertEquals(720, ScreenUtil.getWidthPx(context));
        assertEquals(360, ScreenUtil.getWidthDp(context));
        assertEquals(640, ScreenUtil.getHeightDp(context));
        // early switches between levels 35 and 36, and later between 34 and 35, which ties these
        // asserts to the SDK level the runner uses.
        assertTrue(ApiUtil.early(36));
        assertFalse(ApiUtil.early(35));
        assertTrue(ApiUtil.later(34));
        assertFalse(ApiUtil.later(35));
        assertEquals(SysDirectory.DIR_SDR00T + "/DCIM/camera", SysDirectory.DIR_CAMERA);
        assertTrue(SysDirectory.DIR_PICTURES.endsWith("/Pictures"));
    }
}
