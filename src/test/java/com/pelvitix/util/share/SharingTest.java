/*
 * Robolectric tests of the intents that the share, market and follow helpers start, each read back
 * once through next(). install() makes a package visible to the shadow package manager, which is
 * how the tests switch an app between present and absent. Shared images are first written to the
 * external storage, so the tests decode the file behind the stream Uri to check it. Native
 * graphics mode lets those files be compressed and decoded for real.
 */
package com.pelvitix.util.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.pelvitix.util.R;
import com.pelvitix.util.app.OtherApp;
import com.pelvitix.util.developer.DeveloperInMarket;
import com.pelvitix.util.follow.FollowFacebook;
import com.pelvitix.util.rate.RateInMarket;
import com.pelvitix.util.share.image.ShareToInstagram;
import com.pelvitix.util.share.summary.ShareApp;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The sharing helpers, and the market and follow helpers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharingTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * A PackageInfo holding only its name is enough for the package to count as installed.
     */
    private static void install(Context context, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareToAppSendsImagesTextAndMail() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        assertTrue(ShareToApp.shareImage(activity, null, "subject", "text", bitmap));
        Intent image = next();
        assertEquals(Intent.ACTION_SEND, image.getAction());
        assertEquals("image/*", image.getType());
        Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith("/." + activity.getPackageName() + "/Unfollower.jpg"));
        assertNotNull(BitmapFactory.decodeFile(stream.getPath()));
        assertEquals("subject", image.getStringExtra(Intent.EXTRA_TITLE));

        // A null bitmap warns and returns false, and so does a target package that is not
        // installed; neither starts an activity.
        assertFalse(ShareToApp.shareImage(activity, null, "s", "t", null));
        assertEquals(activity.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
        assertFalse(ShareToApp.shareImage(activity, "com.instagram.android", "s", "t", bitmap));
        assertEquals(activity.getString(R.string.warning_no_installed), ShadowToast.getTextOfLatestToast());
        assertNull(next());

        assertTrue(ShareToApp.shareText(activity, null, "subject", "hello"));
        Intent text = next();
        assertEquals("text/plain", text.getType());
        assertEquals("hello", text.getStringExtra(Intent.EXTRA_TEXT));
        ShareApp.share(activity, "title", "look");
        assertEquals("look", next().getStringExtra(Intent.EXTRA_TEXT));

        // Mailing takes an existing Uri and adds a fixed recipient, with the rfc822 type.
        assertTrue(ShareToApp.emailImageFromUri(activity, null, "s", "t", stream));
        Intent mail = next();
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"feedback@mailbox.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void shareToInstagramTagsTheCaptionAndPadsToASquare() {
        install(activity, "com.instagram.android");
        Bitmap wide = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        // A 100x60 image is padded to 100x100, matching its 100 px side.
        ShareToInstagram.shareImage(activity, wide, true);
        Intent intent = next();
        assertEquals("com.instagram.android", intent.getPackage());
        assertEquals("#Unfollower @examplemaker ", intent.getStringExtra(Intent.EXTRA_TEXT));
        Bitmap square = BitmapFactory.decodeFile(((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        // Row 5 lies in the padding, whose green channel is over 200, while the middle at row 50
        // keeps the image's red.
        assertTrue(Color.green(square.getPixel(50, 5)) > 200);
        assertTrue(Color.green(square.getPixel(50, 50)) < 60 && Color.red(square.getPixel(50, 50)) > 200);
    }

    @Test
    public void shareCorpsListsTheInstalledTargetsBetweenTheFixedOnes() {
        install(activity, "com.instagram.android");
        install(activity, "com.facebook.katana");
        install(activity, "com.tencent.mm");
        ShareCorps corps = new ShareCorps(activity);
        String[] names = new String[corps.size()];
        for (int i = 0; i < names.length; i++) names[i] = corps.getShareAppName(i);
        // The three fixed entries come first and More comes last, with installed targets between
        // them; only two of the three installed packages are listed under the default locale.
        assertArrayEquals(new String[]{"Save", "Game", "Email", "Instagram", "Facebook", "More"}, names);
        // Icons are checked only for the fixed entries, at 0, 1, 2 and 5.
        for (int i : new int[]{0, 1, 2, 5}) assertNotNull(corps.getShareAppIconDrawable(i));

        Locale before = Locale.getDefault();
        // The entry at index 3 follows the default locale; the finally block restores the locale
        // so the change does not leak out of this test.
        Locale.setDefault(Locale.CHINA);
        try {
            assertEquals("WeChat", new ShareCorps(activity).getShareAppName(3));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void marketAndFollowHelpersFallBackToTheWeb() {
        assertFalse(OtherApp.appInstalled(activity, "com.facebook.katana"));
        FollowFacebook.follow(activity);
        // Without the app, the follow helper opens the web page; once the app is installed, the
        // intent addresses its package.
        assertEquals("https://www.facebook.com/", next().getDataString());
        install(activity, "com.facebook.katana");
        assertTrue(OtherApp.appInstalled(activity, "com.facebook.katana"));
        FollowFacebook.follow(activity);
        assertEquals("com.facebook.katana", next().getPackage());

        RateInMarket.Rate(activity, "com.example.app");
        Intent market = next();
        assertEquals("market://details?id=com.example.app", market.getDataString());
        // The market intent carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        DeveloperInMarket.Rate(activity, "maker");
        assertEquals("market://pub:maker", next().getDataString());
        // playStoreIntent pins the store package.
        assertEquals("com.android.vending", DeveloperInMarket.playStoreIntent("maker").getPackage());

        // Without a market app only the browser takes the store pages.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        for (String page : new String[]{"http://play.google.com/store/apps/details?id=com.example.app",
                "http://play.google.com/store/apps/developer?id=maker"}) {
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        }
        OtherApp.openInMarket(activity, "com.example.app");
        assertEquals("http://play.google.com/store/apps/details?id=com.example.app", next().getDataString());
        DeveloperInMarket.Rate(activity, "maker");
        assertEquals("http://play.google.com/store/apps/developer?id=maker", next().getDataString());
    }
}
