/*
 * Exercises the library's activity bases under Robolectric through the minimal subclasses Seed,
 * Home and Share, plus AppsActivity and GameActivity. Seed records the order in which its hooks
 * run and keeps the Uri passed to startEdit, so the tests can check the lifecycle, image picking
 * and saving. Other tests cover exit confirmation, the process dialog, storage permission, ad
 * source alternation and the interstitial shown on exit, the single home screen, the apps grid,
 * the game web view and the share targets. Shadow package installs and main-looper idling stand
 * between each action and its assertions.
 */
package com.pelvitix.util.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvitix.util.R;
import com.pelvitix.util.activity.apps.AppCell;
import com.pelvitix.util.activity.apps.AppsActivity;
import com.pelvitix.util.activity.game.GameActivity;
import com.pelvitix.util.activity.home.HomeActivitySeed;
import com.pelvitix.util.activity.share.ShareActivitySeed;
import com.pelvitix.util.ad.AdClosedListener;
import com.pelvitix.util.ad.AdLoadFailedListener;
import com.pelvitix.util.ad.InterstitialAdInterface;
import com.pelvitix.util.application.ApplicationSeed;
import com.pelvitix.util.dialog.ProcessDialogFragment;
import com.pelvitix.util.io.write.cache.SDCachePath;
import com.pelvitix.util.sharedpreferences.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The library's screens: ActivitySeed, AdActivitySeed, HomeActivitySeed and the ready ones. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Each hook appends its name to calls, and a "finish" extra in the intent sets the inherited
     * finishing flag.
     */
    public static class Seed extends ActivitySeed {
        final List<String> calls = new ArrayList<>();
        Uri edited;

        @Override
        protected int getContentID() {
            calls.add("content");
            return R.layout.activity_null;
        }

        @Override
        protected void initIntent() {
            calls.add("intent");
            // finishing is the base class's flag. Set here, it makes the seed finish and skip the
            // remaining hooks, as the lifecycle test shows.
            finishing = getIntent().getBooleanExtra("finish", false);
        }

        @Override
        protected void initViews() {
            calls.add("views");
        }

        @Override
        protected void initObjects() {
            calls.add("objects");
        }

        @Override
        protected void setActions() {
            calls.add("actions");
        }

        @Override
        protected void fitScreen() {
            calls.add("fit");
        }

        @Override
        protected void startEdit(Uri picUri) {
            // Keeps the Uri so the tests can see which pick reached the editor.
            edited = picUri;
        }

        @Override
        public void destroy() {
        }
    }

    /**
     * initAd does nothing, so no ads load; the other hooks are empty because only the home
     * screen's app-started rule is tested.
     */
    public static class Home extends HomeActivitySeed {
        @Override
        protected void initAd() {
        }

        @Override
        protected int getContentID() {
            return R.layout.activity_null;
        }

        @Override
        protected void initIntent() {
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void initObjects() {
        }

        @Override
        protected void setActions() {
        }

        @Override
        protected void fitScreen() {
        }

        @Override
        public void destroy() {
        }
    }

    /**
     * Doesn't override initIntent, so the base class reads the image Uri from the intent and
     * finishes when there is none.
     */
    public static class Share extends ShareActivitySeed {
        @Override
        protected void initAd() {
        }

        @Override
        protected int getContentID() {
            return R.layout.activity_null;
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void initObjects() {
        }

        @Override
        protected void setActions() {
        }

        @Override
        protected void fitScreen() {
        }

        @Override
        public void destroy() {
        }
    }

    /**
     * Runs posted main-thread work, such as dialog click handlers and fragment transactions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestAlert() {
        // Works only when the latest dialog is the platform AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        // Idles after the click so the handler's effects are complete before assertions.
        dialog.getButton(which).performClick();
        idle();
    }


    private static void install(Context context, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A bare PackageInfo is enough for getPackageInfo to find the package, so checks such as
        // OtherApp.appInstalled return true.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void aSeedRunsItsHooksInOrderInAFullScreenWindowWithoutTitle() {
        Seed seed = Robolectric.setupActivity(Seed.class);
        // initIntent runs before getContentID, and fitScreen runs last.
        assertEquals(Arrays.asList("intent", "content", "views", "objects", "actions", "fit"), seed.calls);
        assertTrue(seed.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((seed.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        Seed finishing = Robolectric.buildActivity(Seed.class, new Intent().putExtra("finish", true)).setup().get();
        // A finishing seed stops right after initIntent.
        assertEquals(Arrays.asList("intent"), finishing.calls);
        assertTrue(finishing.isFinishing());
    }

    @Test
    public void backAndBackClickAskBeforeExitOnlyWhenSet() {
        Seed seed = Robolectric.setupActivity(Seed.class);
        // askBeforeExit is read when back is pressed, so setting it after setup still takes
        // effect.
        seed.askBeforeExit = true;
        seed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = latestAlert();
        assertEquals(seed.getString(R.string.exit_detail), shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        // The negative button leaves the activity running.
        assertFalse(seed.isFinishing());
        // BackClick is an inner class and needs its activity instance.
        seed.new BackClick().onClick(null);
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(seed.isFinishing());

        Seed plain = Robolectric.setupActivity(Seed.class);
        plain.new BackClick().onClick(null);
        // Without askBeforeExit, BackClick finishes at once with no dialog.
        assertTrue(plain.isFinishing());
    }

    @Test
    public void theProcessDialogShowsAndHides() {
        Seed seed = Robolectric.setupActivity(Seed.class);
        seed.showProcessDialog();
        // Fragment transactions are committed asynchronously, so the dialog exists only after
        // idling.
        idle();
        ProcessDialogFragment fragment = (ProcessDialogFragment) seed.getSupportFragmentManager().findFragmentByTag("process");
        assertTrue(fragment.getDialog().isShowing());
        seed.hideProcessDialog();
        idle();
        // Hiding removes the fragment itself, not just its dialog.
        assertNull(seed.getSupportFragmentManager().findFragmentByTag("process"));
    }

    @Test
    public void cameraAndGalleryPicksEndInStartEdit() {
        // The camera path writes to external storage, so it needs the storage mounted and write
        // permission granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Seed seed = Robolectric.setupActivity(Seed.class);
        seed.new sysGellaryPickImageClickListener().onClick(null);
        Intent gallery = shadowOf(seed).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        Uri picked = Uri.parse("content://media/external/images/1");
        // The gallery result's data Uri goes straight to startEdit.
        shadowOf(seed).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, seed.edited);

        seed.new sysCameraTakePictureClickListener().onClick(null);
        Intent camera = shadowOf(seed).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri cached = SDCachePath.getUri(seed.getPackageName(), "SYS_CAM.jpg");
        assertEquals(cached, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Cleared so the next assertion proves the camera result set it.
        seed.edited = null;
        // The camera result has no intent, so the seed uses the cache file it passed as
        // EXTRA_OUTPUT.
        shadowOf(seed).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(cached, seed.edited);
    }

    @Test
    public void savingWritesTheImageUnderTheAppsFolderAndSharesItsUri() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Seed seed = Robolectric.setupActivity(Seed.class);
        final Uri[] shared = new Uri[1];
        seed.mListener = uri -> shared[0] = uri;
        // A 4 × 4 bitmap is enough to give a non-empty file.
        seed.dstBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        seed.saveImageStart();
        // Polls up to 250 × 20 ms = 5000 ms for the listener. If it never fires, shared[0] stays
        // null and the next line throws.
        for (int i = 0; i < 250 && shared[0] == null; i++) Thread.sleep(20);
        File saved = new File(shared[0].getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Unfollower"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        assertTrue(saved.length() > 0);
        // The saved file is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
    }

    @Test
    public void withoutStoragePermissionItIsAskedForThenTheSettingsAreOffered() {
        Seed seed = Robolectric.setupActivity(Seed.class);
        seed.saveImageStart();
        // The permission wasn't granted here, so the first call only requests it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(seed).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());
        // Denied for good: no rationale after the request, so the settings are offered.
        seed.saveImageStart();
        AlertDialog dialog = latestAlert();
        assertEquals(seed.getString(R.string.permission_readwrite_detail), shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(seed).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package: Uri opens this app's own settings page.
        assertEquals("package:" + seed.getPackageName(), settings.getDataString());
    }

    @Test
    public void adScreensAlternateTheirSourcesAndFallBackToTheOther() throws Exception {
        AppsActivity first = Robolectric.setupActivity(AppsActivity.class);
        // The first screen stores "facebook" for both ad kinds.
        assertEquals("facebook", SharedPreferencesUtil.get(first, "bannerad", "source"));
        assertEquals("facebook", SharedPreferencesUtil.get(first, "interstitialad", "source"));
        idle();
        // After idling, the admob banner and interstitial exist even though facebook was stored,
        // so the failed source gave way to the other.
        assertNotNull(ReflectionHelpers.getField(first, "admob_BannerAd"));
        assertTrue(ReflectionHelpers.getField(first, "mInterstitialAd") instanceof com.pelvitix.util.ad.Admob_InterstitialAd);

        // Preferences persist within the test, so the second screen finds the first one's choice
        // and switches both to "admob".
        AppsActivity second = Robolectric.setupActivity(AppsActivity.class);
        assertEquals("admob", SharedPreferencesUtil.get(second, "bannerad", "source"));
        assertEquals("admob", SharedPreferencesUtil.get(second, "interstitialad", "source"));
        idle();
        assertNotNull(ReflectionHelpers.getField(second, "facebook_BannerAd"));
    }

    @Test
    public void theExitDialogShowsALoadedInterstitialFirst() throws Exception {
        AppsActivity apps = Robolectric.setupActivity(AppsActivity.class);
        final List<String> shown = new ArrayList<>();
        final AdClosedListener[] closed = new AdClosedListener[1];
        // Replaces the interstitial that the activity created with one that reports loaded.
        ReflectionHelpers.setField(apps, "mInterstitialAd", new InterstitialAdInterface() {
            public void loadAd(Context context, String adUnitId) {}
            public boolean loaded() { return true; }
            public void showAd() { shown.add("shown"); }
            public void setListener(AdLoadFailedListener listener) {}
            public void setClosedListener(AdClosedListener listener) { closed[0] = listener; }
            public void reLoad() {}
        });
        apps.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        AlertDialog dialog = latestAlert();
        assertEquals(apps.getString(R.string.exit_canfirm_showad), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button shows the ad instead of finishing.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("shown"), shown);
        assertFalse(apps.isFinishing());
        // colsed is the listener's method as declared; the activity finishes only once the ad
        // closes.
        closed[0].colsed();
        assertTrue(apps.isFinishing());
    }

    @Test
    public void onlyOneHomeScreenRunsAtATime() {
        Home home = Robolectric.setupActivity(Home.class);
        assertFalse(home.isFinishing());
        assertTrue(((ApplicationSeed) home.getApplication()).getAppStarted());
        // The second one finishes at once; its end leaves the first one running.
        Robolectric.buildActivity(Home.class).setup().destroy();
        assertTrue(((ApplicationSeed) home.getApplication()).getAppStarted());
    }

    @Test
    public void theAppsGridListsTheOtherAppsAndOpensThemOrTheirStorePage() {
        AppsActivity apps = Robolectric.setupActivity(AppsActivity.class);
        GridView grid = (GridView) apps.findViewById(R.id.apps_gridview);
        assertEquals(11, grid.getAdapter().getCount());
        // The grid leaves out the running app's own package.
        for (int i = 0; i < 11; i++) assertFalse(apps.getPackageName().equals(grid.getAdapter().getItem(i)));
        AppCell cell = (AppCell) grid.getAdapter().getView(0, null, grid);
        assertEquals("ImageBlur", ((TextView) cell.findViewById(R.id.app_name)).getText().toString());
        assertNotNull(((android.widget.ImageView) cell.findViewById(R.id.app_icon)).getDrawable());

        cell.findViewById(R.id.app_icon).performClick();
        // Not installed, so the icon opens the store page in its market: form.
        assertEquals("market://details?id=com.belnofen.imageblur", shadowOf(apps).getNextStartedActivity().getDataString());
        install(apps, "com.belnofen.imageblur");
        cell.findViewById(R.id.app_name).performClick();
        // Once installed, tapping the name starts the app's own start page instead.
        assertEquals("com.belnofen.imageblur.home.HomeActivity", shadowOf(apps).getNextStartedActivity().getComponent().getClassName());
        // Each app has its own start page; cell 8 checks a second one.
        AppCell patternator = (AppCell) grid.getAdapter().getView(8, null, grid);
        install(apps, "com.belnofen.patternator");
        patternator.findViewById(R.id.app_icon).performClick();
        assertEquals("com.belnofen.patternator.pattern.PatternatorActivity", shadowOf(apps).getNextStartedActivity().getComponent().getClassName());

        cell.findViewById(R.id.app_devname).performClick();
        assertTrue(shadowOf(apps).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
        apps.findViewById(R.id.apps_top_nav).performClick();
        assertEquals(apps.getString(R.string.exit_detail), shadowOf(latestAlert()).getMessage().toString());

        // A package of none of the apps leaves the cell without the icon it released.
        cell.setAppPackage("com.example.other");
        // An unknown package releases the icon's bitmap and empties the name.
        assertNull(((BitmapDrawable) ((android.widget.ImageView) cell.findViewById(R.id.app_icon)).getDrawable()).getBitmap());
        assertEquals("", ((TextView) cell.findViewById(R.id.app_name)).getText().toString());
    }

    @Test
    public void theGameScreenShowsItsUrlWithJavaScriptOrNothing() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                new Intent().putExtra("url", "https://games.example/play")).setup().get();
        WebView web = (WebView) game.findViewById(R.id.game_webview);
        assertEquals("https://games.example/play", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Without a url extra, the game screen finishes.
        assertTrue(Robolectric.setupActivity(GameActivity.class).isFinishing());
    }

    @Test
    public void theShareScreenSendsItsImageToEachTargetAndShowsItsPath() {
        // With no image Uri, the share screen finishes.
        assertTrue(Robolectric.setupActivity(Share.class).isFinishing());
        Uri image = Uri.fromFile(new File("/sdcard/Pictures/a.jpg"));
        Share share = Robolectric.buildActivity(Share.class, new Intent().setData(image)).setup().get();
        View view = new View(share);

        share.new ShareToInstagramClick().onClick(view);
        // With the target app missing, only a warning toast is shown.
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals(share.getString(R.string.warning_no_installed), ShadowToast.getTextOfLatestToast());
        install(share, "com.instagram.android");
        install(share, "com.facebook.katana");
        install(share, "com.sina.weibo");
        share.new ShareToInstagramClick().onClick(view);
        Intent instagram = shadowOf(share).getNextStartedActivity();
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(image, instagram.getParcelableExtra(Intent.EXTRA_STREAM));
        // The caption is the default tag from ShareToInstagram.getDefaultTag, the same one the
        // Facebook and Weibo shares pass.
        assertEquals("#Unfollower @examplemaker ", instagram.getStringExtra(Intent.EXTRA_TEXT));
        share.new ShareToFacebookClick().onClick(view);
        assertEquals("com.facebook.katana", shadowOf(share).getNextStartedActivity().getPackage());
        share.new ShareToWeiboClick().onClick(view);
        assertEquals("com.sina.weibo", shadowOf(share).getNextStartedActivity().getPackage());
        share.new ShareToMoreClick().onClick(view);
        Intent more = shadowOf(share).getNextStartedActivity();
        // ShareToNoTagApp passes a null package and a null tag, so any app can take the send and
        // no text is attached.
        assertNull(more.getPackage());
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertNull(more.getStringExtra(Intent.EXTRA_TEXT));

        share.new SaveClick().onClick(view);
        // The saved path is the file Uri's path.
        assertEquals("Save Path:/sdcard/Pictures/a.jpg", ShadowToast.getTextOfLatestToast());
    }
}
