/*
 * Robolectric tests of RateAgent's use counting and the choice flags it keeps in the rate
 * preferences, and of RateDialog's buttons in its like, rate and suggest modes. setUp fixes the
 * limit at 5 and builds a new activity. The helpers read the tips text of the latest dialog, read
 * a stored flag and click a dialog button by id.
 */
package com.pelvitix.util.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvitix.util.R;
import com.pelvitix.util.feedback.Feedback;
import com.pelvitix.util.sharedpreferences.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** RateAgent's use counts and flags, and RateDialog's three modes. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {
    private Activity activity;

    @Before
    public void setUp() {
        // A limit of 5 means active stays false for the first four uses and shows the dialog on
        // the fifth.
        RateAgent.setLimit(5);
        activity = Robolectric.setupActivity(Activity.class);
    }

    private String tips() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips)).getText().toString();
    }

    private boolean flag(String key) {
        // Boolean.valueOf turns a missing value, null, into false, so a flag that was never
        // written reads false.
        return Boolean.valueOf(SharedPreferencesUtil.get(activity, "rate", key));
    }

    private void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void activeShowsLikeFromTheLimitThenRateUntilRatedOrLater() {
        for (int i = 1; i < 5; i++) assertFalse(RateAgent.active(activity, null));
        assertTrue(RateAgent.active(activity, null));
        assertEquals("5", SharedPreferencesUtil.get(activity, "rate", "keyusecount"));
        assertEquals(activity.getString(R.string.rate_like), tips());
        // In the like question the stars are INVISIBLE, hidden but still taking their space.
        assertEquals(View.INVISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.stars).getVisibility());

        RateAgent.like(activity);
        // Once liked, the next use asks for the rating instead.
        assertTrue(RateAgent.active(activity, null));
        assertEquals(activity.getString(R.string.rate_5stars), tips());
        RateAgent.later(activity);
        // later silences the prompt until notLater; after rate it stays silent, and notLike keeps
        // it so.
        assertFalse(RateAgent.active(activity, null));
        RateAgent.notLater(activity);
        assertTrue(RateAgent.active(activity, null));
        RateAgent.rate(activity);
        assertFalse(RateAgent.active(activity, null));
        RateAgent.notLike(activity);
        assertFalse(RateAgent.active(activity, null));
    }

    @Test
    public void active2AsksForTheRatingThreeUsesAfterTheLimit() {
        RateAgent.like(activity);
        // After a like, active2 stays false for uses 1 to 7 and shows on the 8th, three past the
        // limit of 5.
        for (int i = 1; i < 8; i++) assertFalse(RateAgent.active2(activity, null));
        assertTrue(RateAgent.active2(activity, null));
        assertEquals(activity.getString(R.string.rate_5stars), tips());
        RateAgent.notLike(activity);
        assertFalse(RateAgent.active2(activity, null));
    }

    @Test
    public void theDialogsButtonsStoreTheChoicesAndOpenTheStore() {
        RateAgent.showDialog(activity, null);
        // In the like question the right button stores liked and turns the same dialog into the
        // rating prompt.
        press(R.id.rightbutton);
        assertTrue(flag("liked"));
        assertEquals(activity.getString(R.string.rate_5stars), tips());
        assertEquals(activity.getString(R.string.rate_5stars_right),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rightbuttonText)).getText().toString());
        // The second right press stores rated, dismisses the dialog and opens the market page of
        // this package.
        press(R.id.rightbutton);
        assertTrue(flag("rated"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        RateAgent.showDialog(activity, null);
        // The left button stores notLiked in the like question and latered in rate mode.
        press(R.id.leftbutton);
        assertTrue(flag("notLiked"));

        RateDialog rate = new RateDialog(activity, RateDialog.Mode.Rate, null);
        rate.show();
        press(R.id.leftbutton);
        assertTrue(flag("latered"));

        RateDialog likeOnly = new RateDialog(activity);
        // When like and rate are not shown together, the right button closes the dialog instead of
        // switching to rating.
        likeOnly.setIsLikeRateShowSameTime(false);
        likeOnly.show();
        press(R.id.rightbutton);
        assertFalse(likeOnly.isShowing());
    }

    @Test
    public void suggestStartsTheFeedbackMail() {
        new RateDialog(activity, RateDialog.Mode.Suggest, new Feedback(activity)).show();
        assertEquals(activity.getString(R.string.rate_suggest), tips());
        // In suggest mode the right button stores feedbacked and starts a mail through SENDTO.
        press(R.id.rightbutton);
        assertTrue(flag("feedbacked"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mailbox.example", mail.getDataString());
    }
}
