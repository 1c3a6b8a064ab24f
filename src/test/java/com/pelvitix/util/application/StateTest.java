/*
 * Exercises the library's collection classes, preference helpers, view and fragment base classes,
 * application base and camera wallpaper under Robolectric with native graphics. The nested seed
 * subclasses append a tag to the shared static calls list from each hook, so one test can check
 * the order in which the base classes invoke them. Tests that change static state
 * (TypefaceUtil.typefaceCorps, ApplicationSeed.appMemoryLimit) put the old value back afterwards.
 * The ad and camera checks read private fields by reflection to see what loading and hiding did.
 */
package com.pelvitix.util.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvitix.util.R;
import com.pelvitix.util.color.ColorCorps;
import com.pelvitix.util.color.ColorUtil;
import com.pelvitix.util.corps.CorpsSeed;
import com.pelvitix.util.fragment.FragmentSeed;
import com.pelvitix.util.icon.AssertImageIconCorps;
import com.pelvitix.util.icon.AssertImageIconHolder;
import com.pelvitix.util.icon.IconSeed;
import com.pelvitix.util.layout.AdFrameLayoutSeed;
import com.pelvitix.util.layout.AdRelativeLayoutSeed;
import com.pelvitix.util.layout.FrameLayoutSeed;
import com.pelvitix.util.layout.LinearLayoutSeed;
import com.pelvitix.util.list.UndoRedo;
import com.pelvitix.util.memory.MemoryLevel;
import com.pelvitix.util.sharedpreferences.SharedPreferencesUtil;
import com.pelvitix.util.typeface.TypefaceCorps;
import com.pelvitix.util.typeface.TypefaceUtil;
import com.pelvitix.util.wallpaper.CameraLiveWallpaper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Collections and state, the view bases, the application base and the camera wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StateTest {
    /**
     * Static, so it outlives each test and is written to by every nested subclass; the hook-order
     * test clears it before building anything.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Tags all three hooks; the expected list shows them as views, objects, actions, after
     * cell_app is inflated during construction.
     */
    public static class Frame extends FrameLayoutSeed {
        public Frame(Context context) {
            super(context);
        }

        protected int getContentID() {
            return R.layout.cell_app;
        }

        protected void initViews() {
            calls.add("frame views");
        }

        protected void initObjects() {
            calls.add("frame objects");
        }

        protected void setActions() {
            calls.add("frame actions");
        }
    }

    /**
     * Only initViews tags the list, so exactly one linear entry is expected between the frame and
     * fragment entries.
     */
    public static class Linear extends LinearLayoutSeed {
        public Linear(Context context) {
            super(context);
        }

        protected int getContentID() {
            return R.layout.cell_app;
        }

        protected void initViews() {
            calls.add("linear views");
        }

        protected void initObjects() {
        }

        protected void setActions() {
        }
    }

    /**
     * Because showAd returns true, loadAd goes on to load a banner into the ad_content container
     * of activity_game.
     */
    public static class AdFrame extends AdFrameLayoutSeed {
        public AdFrame(Context context) {
            super(context);
        }

        protected boolean showAd() {
            return true;
        }

        protected ViewGroup getAdLayout() {
            return (ViewGroup) findViewById(R.id.ad_content);
        }

        protected int getContentID() {
            return R.layout.activity_game;
        }

        protected void initViews() {
        }

        protected void initObjects() {
        }

        protected void setActions() {
        }
    }

    /**
     * Because showAd returns false, the test expects loadAd to set ad_content to View.GONE instead
     * of loading anything.
     */
    public static class AdRelative extends AdRelativeLayoutSeed {
        public AdRelative(Context context) {
            super(context);
        }

        protected boolean showAd() {
            return false;
        }

        protected ViewGroup getAdLayout() {
            return (ViewGroup) findViewById(R.id.ad_content);
        }

        protected int getContentID() {
            return R.layout.activity_game;
        }

        protected void initViews() {
        }

        protected void initObjects() {
        }

        protected void setActions() {
        }
    }

    /**
     * Logs whether app_name is found in the view passed to initViews, which shows that the
     * inflated content arrives before objects, actions and fitScreen run.
     */
    public static class Part extends FragmentSeed {
        protected void initViews(View v) {
            calls.add("fragment views " + (v.findViewById(R.id.app_name) != null));
        }

        protected int getContentID() {
            return R.layout.cell_app;
        }

        protected void initObjects() {
            calls.add("fragment objects");
        }

        protected void setActions() {
            calls.add("fragment actions");
        }

        protected void fitScreen() {
            calls.add("fragment fit");
        }

        public void destroy() {
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }


    @Test
    public void corpsHoldTheirElementsInOrder() {
        ColorCorps colors = new ColorCorps(context());
        assertEquals(ColorUtil.length, colors.size());
        assertEquals(0xFFF44336, (int) colors.get(3));
        // Its createList adds nothing, so the test can check that get on an empty corps returns
        // null rather than throwing.
        CorpsSeed empty = new CorpsSeed(context()) {
            protected void createList() {
            }
        };
        assertNull(empty.get(0));

        // The bundled font, then the five system ones; no font/list asset is shipped.
        TypefaceCorps typefaces = new TypefaceCorps(context());
        assertEquals(6, typefaces.size());
        assertNotSame(Typeface.DEFAULT, typefaces.get(0));
        assertSame(Typeface.SERIF, typefaces.get(5));
        assertEquals(6, TypefaceUtil.size());
        // Kept aside because clearing the static corps changes TypefaceUtil for the rest of the
        // run. While it is null, size reports 1 and any index, 3 here, falls back to
        // Typeface.DEFAULT.
        TypefaceCorps kept = TypefaceUtil.typefaceCorps;
        TypefaceUtil.typefaceCorps = null;
        assertEquals(1, TypefaceUtil.size());
        assertSame(Typeface.DEFAULT, TypefaceUtil.getTypeface(3));
        // Restored so later tests see the six-entry list again.
        TypefaceUtil.typefaceCorps = kept;
    }

    @Test
    public void assetIconsFitTheirImageInsideTheRect() {
        // The holder carries two asset paths: the corps reports the image path at index 0, while
        // its IconSeed is the holder's own icon object.
        final AssertImageIconHolder holder = new AssertImageIconHolder(context());
        holder.setIconFileName("ui/rec/sight.png");
        holder.setImageFileName("ui/rec/full.png");
        AssertImageIconCorps corps = new AssertImageIconCorps(context()) {
            protected void createList() {
                addElement(holder);
            }
        };
        assertEquals("ui/rec/full.png", corps.get(0));
        IconSeed icon = corps.getIconSeeds().get(0);
        assertSame(holder.getIcon(), icon);
        icon.loadIcon();
        // Drawn into a 200x100 rect, the middle row stays fully transparent at column 40 but shows
        // the asserted colour at columns 62 and 100, so the image is not stretched over the full
        // width.
        Bitmap canvas = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        icon.drawIcon(new Canvas(canvas), new Rect(0, 0, 200, 100), new Paint(), false);
        assertEquals(0, Color.alpha(canvas.getPixel(40, 50)));
        assertEquals(Color.rgb(0, 188, 212), canvas.getPixel(100, 50));
        assertEquals(Color.rgb(0, 188, 212), canvas.getPixel(62, 50));
        holder.destroy();
    }

    @Test
    public void undoRedoKeepsALinearHistory() {
        // Trace: after a, b, c and two undos the current item is a and redo is possible. Adding d
        // discards b and c, leaving a, d. Three undos go past the start, which empties the done
        // list and disables undo. One redo returns to a.
        UndoRedo history = new UndoRedo();
        assertFalse(history.getUndoEnable());
        history.add("a");
        history.add("b");
        history.add("c");
        history.undo();
        history.undo();
        assertEquals("a", history.getCurrent());
        assertTrue(history.getRedoEnable());
        history.add("d");
        assertEquals(2, history.getCount());
        assertEquals(Arrays.<Object>asList("a", "d"), history.getDoneList());
        assertFalse(history.getRedoEnable());
        history.undo();
        history.undo();
        history.undo();
        assertFalse(history.getUndoEnable());
        assertEquals(0, history.getDoneList().size());
        history.redo();
        assertEquals("a", history.getCurrent());
        history.clear();
        assertEquals(0, history.getCount());
    }

    @Test
    public void preferencesKeepStringsAndOrderedStringArrays() {
        Context context = context();
        SharedPreferencesUtil.save(context, "s", "k", "v");
        assertEquals("v", SharedPreferencesUtil.get(context, "s", "k"));
        SharedPreferencesUtil.remove(context, "s", "k");
        assertNull(SharedPreferencesUtil.get(context, "s", "k"));

        // Limit 3, flag false: the repeated a is moved to the end, giving b, c, a, and d is not
        // stored once three entries exist.
        for (String value : new String[]{"a", "b", "c", "a", "d"}) {
            SharedPreferencesUtil.addStringToArray(context, "recent", value, 3, false);
        }
        assertArrayEquals(new String[]{"b", "c", "a"}, SharedPreferencesUtil.getStringArray(context, "recent"));
        // Limit 2, flag true: z is not stored once x and y fill the array.
        for (String value : new String[]{"x", "y", "z"}) {
            SharedPreferencesUtil.addStringToArray(context, "all", value, 2, true);
        }
        assertArrayEquals(new String[]{"x", "y"}, SharedPreferencesUtil.getStringArray(context, "all"));
        // Flag true: the second x is not stored again, so only x and y remain.
        for (String value : new String[]{"x", "y", "x"}) {
            SharedPreferencesUtil.addStringToArray(context, "again", value, 3, true);
        }
        assertArrayEquals(new String[]{"x", "y"}, SharedPreferencesUtil.getStringArray(context, "again"));
    }

    @Test
    public void viewBasesInflateAndRunTheirHooks() throws Exception {
        calls.clear();
        Frame frame = new Frame(context());
        assertNotNull(frame.findViewById(R.id.app_name));
        assertNotNull(new Linear(context()).findViewById(R.id.app_icon));
        // commitNow runs the fragment's hooks synchronously, so its tags are present when the list
        // is compared just below.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Part()).commitNow();
        assertEquals(Arrays.asList("frame views", "frame objects", "frame actions", "linear views",
                "fragment views true", "fragment objects", "fragment actions", "fragment fit"), calls);

        AdFrame first = new AdFrame(activity);
        // The stored ad source after this first load differs from the one stored after the second
        // AdFrame loads, so each load rewrites the preference.
        first.loadAd();
        assertEquals("facebook", SharedPreferencesUtil.get(activity, "ad", "source"));
        // Idling the main looper runs posted work, so the banner field is assigned before it is
        // read by reflection.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ReflectionHelpers.getField(first, "admob_BannerAd"));
        new AdFrame(activity).loadAd();
        assertEquals("admob", SharedPreferencesUtil.get(activity, "ad", "source"));

        // The hidden case needs no looper idling because the expectation is only that the
        // container is set to GONE.
        AdRelative hidden = new AdRelative(activity);
        hidden.loadAd();
        assertEquals(View.GONE, hidden.findViewById(R.id.ad_content).getVisibility());
    }

    @Test
    public void theApplicationSetsMemoryLevelsImageSizeAndTypeface() {
        // The test application is itself an ApplicationSeed, so the typeface it installs differs
        // from Typeface.DEFAULT.
        ApplicationSeed app = (ApplicationSeed) RuntimeEnvironment.getApplication();
        assertNotSame(Typeface.DEFAULT, ApplicationSeed.getSystemTypeface());
        int before = ApplicationSeed.appMemoryLimit;
        try {
            // A limit of 32 gives MemoryLevel.LOW and a maximum image size of 800; a limit of 64
            // gives LARGE without LOW and 1264.
            ApplicationSeed.appMemoryLimit = 32;
            app.initMemory();
            assertTrue(MemoryLevel.LOW);
            assertEquals(800, app.getImageMaxSize());
            ApplicationSeed.appMemoryLimit = 64;
            app.initMemory();
            assertTrue(MemoryLevel.LARGE);
            assertFalse(MemoryLevel.LOW);
            assertEquals(1264, app.getImageMaxSize());
            // The size changes to 1280 without another initMemory call, so getImageMaxSize reads
            // appMemoryLimit each time it is called.
            ApplicationSeed.appMemoryLimit = 256;
            assertEquals(1280, app.getImageMaxSize());
        } finally {
            // Restoring the limit and rerunning initMemory puts the static MemoryLevel flags back
            // to match the real limit for other tests.
            ApplicationSeed.appMemoryLimit = before;
            app.initMemory();
        }
    }

    @Test
    public void theCameraWallpaperReleasesTheCameraWhenHidden() throws Exception {
        CameraLiveWallpaper wallpaper = Robolectric.setupService(CameraLiveWallpaper.class);
        // Becoming visible opens the camera and starts its preview. Becoming hidden releases that
        // same camera and clears the engine's mCamera field.
        CameraLiveWallpaper.CameraEngine engine = (CameraLiveWallpaper.CameraEngine) wallpaper.onCreateEngine();
        engine.onVisibilityChanged(true);
        Camera camera = ReflectionHelpers.getField(engine, "mCamera");
        assertTrue(shadowOf(camera).isPreviewing());
        engine.onVisibilityChanged(false);
        assertTrue(shadowOf(camera).isReleased());
        assertNull(ReflectionHelpers.getField(engine, "mCamera"));
    }
}
