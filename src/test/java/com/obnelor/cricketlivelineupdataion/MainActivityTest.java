/*
 * Drives MainActivity under Robolectric against the sample feeds that the SampleFeeds rule serves
 * on a local port. It checks the first-run link fetch and its spinner, the score and the chase
 * figures worked out from it, the delayed mini scoreboard, the rate prompt, offline behaviour and
 * the menu intents. Feed requests answer off the main thread, so most tests go through
 * AppRun.waitFor, which idles the main looper until a view has text. The fetched links are kept in
 * the "MyPref" preferences, which tests seed or read through pref().
 */
package com.obnelor.cricketlivelineupdataion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Starts a feed server before each test and rewrites the Firebase replacement's file property
     * to point at it, so a test that aims the property at a missing file changes only itself.
     */
    @Rule
    public final AppRun.SampleFeeds feeds = new AppRun.SampleFeeds();

    /**
     * setup() runs create, start and resume, so the returned activity may not have any score yet.
     */
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Launches and waits for the first score update. */
    static MainActivity started() throws InterruptedException {
        MainActivity main = launch();
        // An empty runs view means no score update has arrived; the wait gives up after ten
        // seconds, failing the caller.
        assertTrue(AppRun.waitFor(() -> !AppRun.text(main, R.id.runs).isEmpty()));
        return main;
    }

    private static SharedPreferences pref(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunWaitsForTheLinksThenFillsTheScore() throws Exception {
        // Stops after create so the spinner shown while the links load can be caught before the
        // later lifecycle steps and looper idling.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof ProgressDialog && spinner.isShowing());

        MainActivity main = controller.start().resume().get();
        // Once the score shows, the spinner must be gone and all three links must be cached in
        // MyPref with checkValidLinks set, which later launches rely on.
        assertTrue(AppRun.waitFor(() -> !AppRun.text(main, R.id.runs).isEmpty()));
        assertFalse(spinner.isShowing());
        SharedPreferences pref = pref("MyPref");
        assertEquals(feeds.base() + "score.json?t=", pref.getString("cricliv", null));
        assertEquals(feeds.base() + "matches.json?t=", pref.getString("scorboard", null));
        assertEquals(feeds.base(), pref.getString("tix", null));
        assertTrue(pref.getBoolean("checkValidLinks", false));

        // 12.3 overs is 12*6+3 = 75 balls of 120, so 45 are left; runs needed are 151-75 = 76; the
        // required rate is 76/7.5 = 10.13 and the current rate is 75/12.5 = 6. At the 15-over
        // mark, 90-75 = 15 balls and 92-75 = 17 runs remain.
        assertEquals("75/ 12.3 2", AppRun.text(main, R.id.runs, R.id.overs, R.id.wickets));
        // 151 to chase, 75 scored with 45 balls (7.5 overs) left
        assertEquals("151 76 10.13 45 6",
                AppRun.text(main, R.id.target, R.id.runsNeeded, R.id.rrr, R.id.ballsLeft, R.id.crr));
        // session line 92 at 15 overs: 17 runs in 15 balls
        assertEquals("90-92 92 15 17 15",
                AppRun.text(main, R.id.session, R.id.sessionOvers, R.id.OversInSession, R.id.runsx, R.id.ballsx));
        // Match id 1001 and innings 2 come from the feed; the menu test expects them again as
        // extras of the scoreboard intent.
        assertEquals("Harbour Hawks", AppRun.text(main, R.id.favouriteTeam));
        assertEquals("1001", AppRun.text(main, R.id.dummyView));
        assertEquals("2", AppRun.text(main, R.id.dummyViewInnings));
        int[] balls = {R.id.ball1, R.id.ball2, R.id.ball3, R.id.ball4, R.id.ball5, R.id.ball6};
        String[] texts = {"1", "4", "W", "1WD", "6", "0"};
        // A 4 or a 6 is yellow, a wicket is red, and anything else, including a wide, is white.
        int[] colours = {Color.WHITE, Color.YELLOW, Color.RED, Color.WHITE, Color.YELLOW, Color.WHITE};
        for (int i = 0; i < 6; i++) {
            TextView ball = main.findViewById(balls[i]);
            assertEquals(texts[i], ball.getText().toString());
            assertEquals(colours[i], ball.getCurrentTextColor());
            // dark ground, so white, yellow and red all read
            assertEquals(0xFF303030, ((ColorDrawable) ball.getBackground()).getColor());
        }
    }

    @Test
    public void destroyedScreenTakesNoMoreLinks() {
        // The replacement posts its value to the main looper and skips any listener removed before
        // the post runs, so idling after destroy shows that a destroyed screen stores no link.
        Robolectric.buildActivity(MainActivity.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pref("MyPref").getString("cricliv", null));
    }

    @Test
    public void miniScoreboardFillsFiveSecondsAfterAnUpdate() throws Exception {
        // The runs view is already filled, but the mini scoreboard stays empty until five seconds
        // of looper time pass after the update.
        MainActivity main = started();
        assertEquals("", AppRun.text(main, R.id.strikerName));
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertTrue(AppRun.waitFor(() -> !AppRun.text(main, R.id.strikerName).isEmpty()));
        assertEquals("Dev Kohli*", AppRun.text(main, R.id.strikerName));
        assertEquals("Eli Moss", AppRun.text(main, R.id.nonStrikerName));
        assertEquals("Ken Ito 2.3 21 1",
                AppRun.text(main, R.id.striker_Bowler_name, R.id.bowler_Over, R.id.bowler_Run, R.id.bowlerWicket));
    }

    @Test
    public void cachedLinksStartUpdatesWithoutTheSpinner() throws Exception {
        // Seeding the links with checkValidLinks true and pointing the database at a missing file
        // proves that the score comes from the cache with no spinner and no link read.
        pref("MyPref").edit().putString("cricliv", feeds.base() + "score.json?t=")
                .putString("scorboard", feeds.base() + "matches.json?t=").putString("tix", feeds.base())
                .putBoolean("checkValidLinks", true).commit();
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "no-such-file.json");
        MainActivity main = started();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("75/", AppRun.text(main, R.id.runs));
    }

    @Test
    public void failedLinkReadOnTheFirstRunEndsTheSpinner() {
        // A missing file makes the replacement call onCancelled, which must dismiss the spinner
        // and show the failure toast.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "no-such-file.json");
        launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Could not load the score links", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Finds the prompt among all dialogs shown so far by its title; null when it never appeared.
     */
    private static AlertDialog rateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "Rate Cricket Live Line".equals(
                    String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void ratePromptFromTheThirdLaunchUntilNoThanks() {
        // Preferences survive between launches within one test, so the launch count builds up. The
        // neutral button leaves the prompt in place for the next launch, and reset clears the
        // shown-dialog list so each later lookup sees only new dialogs. The negative button stores
        // dontshowagain, after which no prompt appears.
        launch();
        launch();
        assertNull(rateDialog());
        launch();
        rateDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
        launch();
        rateDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pref("rate_app").getBoolean("dontshowagain", false));
        ShadowDialog.reset();
        launch();
        assertNull(rateDialog());
    }

    @Test
    public void offlineShowsTheDialogAndFetchesNoLinks() {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet connection.", shadowOf(dialog).getTitle());
        assertTrue(dialog.isShowing());
        // Idling gives any posted link read its chance to run; none must have been stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pref("MyPref").getString("cricliv", null));
    }

    @Test
    public void offlineWithCachedLinksStartsNoUpdatesAndTakesNoPush() {
        // Even with cached links, an offline launch must leave a pushed score unapplied, so the
        // runs view stays empty.
        pref("MyPref").edit().putString("cricliv", feeds.base() + "score.json?t=")
                .putBoolean("checkValidLinks", true).commit();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = launch();
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("data-event").putExtra("messageData", "{\"score\": 80}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AppRun.text(main, R.id.runs));
    }

    @Test
    public void menuItemsStartTheirIntents() throws Exception {
        MainActivity main = started();
        // The scoreboard intent carries the cached score link and the match and innings shown on
        // this screen.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent board = shadowOf(main).getNextStartedActivity();
        assertEquals(ScoreboardActivity.class.getName(), board.getComponent().getClassName());
        assertEquals(feeds.base() + "score.json?t=", board.getStringExtra("url"));
        assertEquals("1001", board.getStringExtra("matchId"));
        assertEquals("2", board.getStringExtra("dummyViewInnings"));

        main.onOptionsItemSelected(new RoboMenuItem(R.id.iplschedule));
        assertEquals("market://details?id=com.schipl.iplschedule2018",
                shadowOf(main).getNextStartedActivity().getDataString());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.cricklivetv));
        assertEquals("market://details?id=com.cricks.livetvcricket.info",
                shadowOf(main).getNextStartedActivity().getDataString());

        String web = "https://play.google.com/store/apps/details?id=" + main.getPackageName();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(web, share.getStringExtra(Intent.EXTRA_TEXT));

        main.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        // With no store app the web page opens
        shadowOf(main.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
    }
}
