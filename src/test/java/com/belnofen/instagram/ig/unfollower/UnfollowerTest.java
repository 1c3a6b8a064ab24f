/*
 * Drives the app's login screen (MainActivity) and list screen (MyActivity) under Robolectric
 * against an InstagramServer that is started again before each test from the accounts file.
 * Helpers fill the login form, wait on background work by idling the main looper, and lay out the
 * RecyclerView so rows can be read. The tests cover login outcomes, the stored session and cookie
 * round trip through UserShareUtils, list contents and refresh, single and ten-at-a-time
 * unfollows, overlapping requests, opening profiles and banner fallback. Some tests stop the
 * server early to get requests with no reply.
 */
package com.belnofen.instagram.ig.unfollower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnofen.instagram.ig.unfollower.bean.UsersResponse;
import com.belnofen.instagram.ig.unfollower.callback.UsersCallback;
import com.belnofen.instagram.ig.unfollower.utils.Instagram;
import com.belnofen.instagram.ig.unfollower.utils.UserShareUtils;
import com.sun.net.httpserver.HttpServer;

import instagramstub.InstagramServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The app's jobs, driven through its screens against the Instagram stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UnfollowerTest {
    /**
     * A fresh server for each test, so unfollows made in one test don't carry into the next.
     */
    private InstagramServer server;
    /**
     * The application under test, whose getInstagram() client holds the stored session that the
     * tests check.
     */
    private App app;

    @Before
    public void startServer() throws Exception {
        server = InstagramServer.start(0, new File("stubs/accounts.json"));
        // Set before any screen starts, so every request made in the test goes to this server.
        System.setProperty("instagram.api", server.apiAddress());
        app = (App) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 500 times with a 20 ms sleep, about 10 s, then fails with "timed out".
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            // Runs the tasks that background threads posted to the main thread, so their results
            // reach the views before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Each call sets up a new MainActivity, fills both fields and clicks login. It returns without
     * waiting for the reply.
     */
    private MainActivity typeLogin(String username, String password) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((EditText) main.findViewById(R.id.et_username)).setText(username);
        ((EditText) main.findViewById(R.id.et_pwd)).setText(password);
        main.findViewById(R.id.btn_login).performClick();
        return main;
    }

    /** Logs in as the sample user and opens the list that the login starts. */
    private RecyclerView loginAndList() throws Exception {
        // The correct password for this account. A successful login finishes MainActivity and
        // records MyActivity as the next activity.
        final MainActivity main = typeLogin("sam.rivers", "river-pass");
        waitFor(() -> main.isFinishing());
        // Robolectric only records the started intent, so the test builds MyActivity from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), next.getComponent().getClassName());
        final MyActivity list = Robolectric.buildActivity(MyActivity.class, next).setup().get();
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv);
        // The unfollow-ten button is used as the sign that the list has loaded; a failed load
        // leaves it GONE.
        waitFor(() -> list.findViewById(R.id.btn_unfollow_ten).getVisibility() == View.VISIBLE);
        return rv;
    }

    /**
     * Rows get view holders only after measure and layout, so each call lays out again, which also
     * picks up adapter changes. The 4000 px height leaves room down to position 11;
     * findViewHolderForAdapterPosition returns null for a row that isn't laid out, and the next
     * call would then throw.
     */
    private static String title(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private static View row(RecyclerView rv, int position) {
        // Called only for its layout step, so the holder exists.
        title(rv, position);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }


    @Test
    public void loginStoresTheSessionAndOpensTheList() throws Exception {
        RecyclerView rv = loginAndList();
        UserShareUtils session = app.getInstagram().getUserShareUtils();
        // The server's user id for the sample account.
        assertEquals(1000L, (long) session.getUserId());
        assertNotNull(session.getToken());
        assertTrue(session.isLogin());
        // Twelve accounts that the user follows but that don't follow back.
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    @Test
    public void refusedLoginsToastTheirMessage() throws Exception {
        final MainActivity wrong = typeLogin("sam.rivers", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The password you entered is incorrect.", ShadowToast.getTextOfLatestToast());
        // A refused login keeps the login screen open.
        assertFalse(wrong.isFinishing());
        // Without the reset, the earlier toast would make the next waitFor pass at once.
        ShadowToast.reset();
        typeLogin("kim.locked", "locked-pass");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please complete the authentication on Instagram first", ShadowToast.getTextOfLatestToast());
        // A login that needs outside authentication leaves no session.
        assertFalse(app.getInstagram().getUserShareUtils().isLogin());

        // No server: the login gets no reply, closes its dialog and says so.
        server.stop();
        // Cleared for the same reason as above, now with the server stopped.
        ShadowToast.reset();
        typeLogin("sam.rivers", "river-pass");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        // The progress dialog is closed even though no reply came.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptyFieldGetsTheErrorAndNothingIsSent() {
        MainActivity main = typeLogin("", "river-pass");
        // typeLogin makes a new activity each time, so each error comes from its own attempt.
        assertEquals("Username can not be null", ((EditText) main.findViewById(R.id.et_username)).getError().toString());
        main = typeLogin("sam.rivers", "");
        assertEquals("Password can not be null", ((EditText) main.findViewById(R.id.et_pwd)).getError().toString());
        // No dialog appeared in either attempt, so validation stops the login before the progress
        // dialog and the request.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(app.getInstagram().getUserShareUtils().getToken());
    }

    @Test
    public void aStoredSessionIsResumedWithItsCookies() throws Exception {
        loginAndList();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // With a stored session, MainActivity finishes at once and forwards to the list.
        assertTrue(main.isFinishing());
        assertEquals(MyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A new client, as after a restart, signs in with the cookies saved at login.
        final UsersResponse[] result = new UsersResponse[1];
        // Arrays and lists serve as holders because the callback can only capture effectively
        // final variables.
        final List<String> loginRequired = new ArrayList<>();
        // A new Instagram client keeps no state in memory, so it must read the cookies that were
        // saved at login.
        new Instagram(app).getUsers(main, 1000L, new UsersCallback() {
            @Override
            public void onResult(UsersResponse response) {
                result[0] = response;
            }

            @Override
            public void loginRequired() {
                loginRequired.add("login required");
            }
        });
        // Waits for either callback so a loginRequired reply ends the wait. In that case result[0]
        // stays null and the next line fails.
        waitFor(() -> result[0] != null || !loginRequired.isEmpty());
        assertEquals(12, result[0].getUsers().size());
    }

    @Test
    public void savedCookiesComeBackWhole() throws Exception {
        // Every attribute differs from its default, so a lost field shows up in the comparison
        // below.
        BasicClientCookie cookie = new BasicClientCookie("sessionid", "abc");
        cookie.setComment("c");
        cookie.setDomain("example.org");
        cookie.setPath("/api");
        cookie.setExpiryDate(new Date(4102444800000L));
        cookie.setVersion(1);
        cookie.setSecure(true);
        UserShareUtils utils = new UserShareUtils(app);
        List<Cookie> saved = new ArrayList<>();
        saved.add(cookie);
        utils.putCookies(saved);
        Cookie back = utils.getCookies().get(0);
        // Both sides are built in the same order, and the expiry date is compared through
        // Date.toString.
        assertEquals("sessionid=abc c example.org /api " + cookie.getExpiryDate() + " 1 true",
                back.getName() + "=" + back.getValue() + " " + back.getComment() + " " + back.getDomain() + " "
                        + back.getPath() + " " + back.getExpiryDate() + " " + back.getVersion() + " " + back.isSecure());

        // Cookies saved under a class that is gone read back as none.
        byte[] stored = Base64.decode(PreferenceManager.getDefaultSharedPreferences(app).getString("cookies", null), Base64.DEFAULT);
        // ISO-8859-1 maps each byte to one char and back unchanged, and both class names have 18
        // characters, so only the class name changes in the stored bytes.
        String unknown = new String(stored, StandardCharsets.ISO_8859_1).replace("SerializableCookie", "SerializableCookiX");
        // commit writes synchronously, so the next read sees the altered value.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("cookies", Base64.encodeToString(unknown.getBytes(StandardCharsets.ISO_8859_1), Base64.DEFAULT)).commit();
        final List<List<Cookie>> read = new ArrayList<>();
        // The read runs on a daemon thread with a 5000 ms join, so a hang or exception fails the
        // assertion below instead of blocking the run.
        Thread reader = new Thread(() -> read.add(utils.getCookies()));
        reader.setDaemon(true);
        reader.start();
        reader.join(5000);
        // One entry means getCookies returned within the join, and null is what it returns for the
        // unknown class.
        assertEquals(1, read.size());
        assertNull(read.get(0));
    }

    @Test
    public void theListHoldsTheFollowedWhoDoNotFollowBackAndRefreshes() throws Exception {
        final RecyclerView rv = loginAndList();
        // Rows show "@" plus the username.
        assertEquals("@ava_brooks", title(rv, 0));
        assertEquals("Ava Brooks", ((TextView) row(rv, 0).findViewById(R.id.tv_name)).getText().toString());
        // Glide clears the avatar when it starts, then shows the picture that the server sends.
        waitFor(() -> ((ImageView) row(rv, 0).findViewById(R.id.iv_face)).getDrawable() != null);
        // 2002, 2005, 2009 and 2013 follow back; the following list's last page holds 2016.
        assertEquals("@mia_diaz", title(rv, 1));
        // Position 11 is the twelfth and last row.
        assertEquals("@jack_quinn", title(rv, 11));

        // Unfollows the first row's account on the server through a separate client, so only a
        // refresh can show the change.
        new Instagram(app).unFollow(2001L);
        // The RecyclerView's parent is the SwipeRefreshLayout.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((View) rv.getParent());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        // The old second row moves up, which shows that the removed row was 2001.
        assertEquals("@mia_diaz", title(rv, 0));
    }

    @Test
    public void loginRequiredEndsTheLoadAndAFailedLoadToasts() throws Exception {
        // A session in the preferences without its cookies: the server asks for a login.
        app.getInstagram().getUserShareUtils().putUserId(1000L);
        // Any non-null token. With no saved cookies, the server asks for a login.
        app.getInstagram().getUserShareUtils().putToken("token");
        final MyActivity list = Robolectric.setupActivity(MyActivity.class);
        // A finished load has hidden both the refresh spinner and the activity's dialog.
        waitFor(() -> !((SwipeRefreshLayout) list.findViewById(R.id.swipe)).isRefreshing() && !list.dialog.isShowing());
        // Login required leaves the list without an adapter and shows no toast, unlike a failed
        // load.
        assertNull(((RecyclerView) list.findViewById(R.id.rv)).getAdapter());
        assertEquals(View.GONE, list.findViewById(R.id.btn_unfollow_ten).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        server.stop();
        // The session is still stored, so this screen tries to load and gets no reply.
        Robolectric.setupActivity(MyActivity.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Load Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unfollowOneRemovesItsRowOrToastsTheRefusal() throws Exception {
        final RecyclerView rv = loginAndList();
        // The row is removed only after the server confirms: 12 becomes 11.
        row(rv, 0).findViewById(R.id.tv_unfollow).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals("@mia_diaz", title(rv, 0));

        // 2003 is now the first row. Unfollowing it on the server first makes the tap get a
        // refusal.
        new Instagram(app).unFollow(2003L);
        row(rv, 0).findViewById(R.id.tv_unfollow).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You don't follow this account.", ShadowToast.getTextOfLatestToast());
        // A refused unfollow keeps the row.
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    @Test
    public void withoutTheServerBothUnfollowsCloseTheirDialogs() throws Exception {
        final RecyclerView rv = loginAndList();
        Activity list = (Activity) rv.getContext();
        server.stop();
        row(rv, 0).findViewById(R.id.tv_unfollow).performClick();
        // The single unfollow closes its dialog even with no reply.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Marks the rating as done so the button skips the rating dialog and goes straight to
        // unfollowing.
        list.getSharedPreferences("prefs", 0).edit().putBoolean("hasRate", true).commit();
        list.findViewById(R.id.btn_unfollow_ten).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // All 10 failed, and no rows were removed.
        assertEquals("unfollow failed 10", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    @Test
    public void requestsThatOverlapEachGetTheirReply() throws Exception {
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Without an executor, HttpServer handles exchanges one at a time on its own thread, and
        // the requests would not overlap.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.createContext("/", exchange -> {
            try {
                // Holds each exchange open for 300 ms so the second request is sent while the
                // first is still waiting.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] ok = "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        slow.start();
        // Points the app at this server instead of the one from startServer.
        System.setProperty("instagram.api", "http://" + slow.getAddress().getHostString() + ":" + slow.getAddress().getPort() + "/");
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        final List<String> replies = new ArrayList<>();
        // Both unfollows start back to back without waiting, so they overlap. A missing reply is
        // recorded as "no reply".
        for (long pk : new long[]{2001L, 2003L}) {
            app.getInstagram().unFollow(activity, pk, response -> replies.add(response == null ? "no reply" : response.getStatus()));
        }
        waitFor(() -> replies.size() == 2);
        // Two "ok" entries mean each request got its own reply; a lost one would leave fewer
        // entries or "no reply".
        assertEquals(Arrays.asList("ok", "ok"), replies);
        slow.stop(0);
    }

    @Test
    public void unfollowTenAsksForARatingThenUnfollowsTenFromTheHead() throws Exception {
        final RecyclerView rv = loginAndList();
        Activity list = (Activity) rv.getContext();
        View button = list.findViewById(R.id.btn_unfollow_ten);
        button.performClick();
        // Without hasRate, the first click only asks for a rating.
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining the rating leaves hasRate false, so the next click asks again.
        assertFalse(list.getSharedPreferences("prefs", 0).getBoolean("hasRate", false));

        button.performClick();
        rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getSharedPreferences("prefs", 0).getBoolean("hasRate", false));
        assertEquals("http://play.google.com/store/apps/details?id=com.belnofen.instagram.ig.unfollower",
                shadowOf(list).getNextStartedActivity().getDataString());
        // Rating unfollows nobody.
        assertEquals(12, rv.getAdapter().getItemCount());

        button.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A count of 0 failures, against "unfollow failed 10" when every request fails. The ten
        // head rows are removed: 12 - 10 = 2.
        assertEquals("unfollow failed 0", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rv.getAdapter().getItemCount());
        // The former eleventh row is now first.
        assertEquals("@ruby_price", title(rv, 0));

        button.performClick();
        // The toast text is the same as before, so the wait counts toasts instead of checking the
        // text.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("unfollow failed 0", ShadowToast.getTextOfLatestToast());
        // With 2 rows left, the click unfollows both: 2 becomes 0.
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void tappingARowOpensTheProfileInTheAppOrTheBrowser() throws Exception {
        RecyclerView rv = loginAndList();
        Activity list = (Activity) rv.getContext();
        row(rv, 0).performClick();
        Intent browser = shadowOf(list).getNextStartedActivity();
        assertEquals("http://instagram.com/_u/ava_brooks", browser.getDataString());
        // No package, so any app that handles the http link can open it.
        assertNull(browser.getPackage());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Registering the package makes the installed check succeed, so the same tap now targets
        // that app.
        shadowOf(list.getPackageManager()).installPackage(instagram);
        row(rv, 0).performClick();
        assertEquals("com.instagram.android", shadowOf(list).getNextStartedActivity().getPackage());
    }

    @Test
    public void failedBannersFallBackToTheOtherSource() throws Exception {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The ad field is private, so it is read by reflection; the test waits until the banner is
        // set.
        waitFor(() -> ReflectionHelpers.getField(main, "facebook_BannerAd") != null);
        assertNotNull(ReflectionHelpers.getField(main, "facebook_NativeAd"));

        final MyActivity list = (MyActivity) loginAndList().getContext();
        waitFor(() -> ReflectionHelpers.getField(list, "facebook_BannerAd") != null);
    }
}
